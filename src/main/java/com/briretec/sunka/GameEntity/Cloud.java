/*
 * Spawns a cloud image, chosen at random and randomly scaled, just past the right edge of the
 * background and drifts it to the left. It flags itself for removal once it has fully left the
 * background on the left side. Its position lives in the inherited x, y, and the base update
 * copies that into the sprite after each move.
 */
package com.briretec.sunka.GameEntity;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.briretec.sunka.GlobalVariables;
import com.briretec.sunka.Graphics.ImageManager;
import com.briretec.sunka.Graphics.Sprite;
import com.briretec.sunka.R;

public class Cloud extends GameEntity
{
    private static final float absoluteSpeed = 20;
    private float speed;

    public Cloud()
    {
        // nextInt(1) adds 0, so scale is the sum of two floats in [0, 1) and lands in [0, 2).
        float scale = GlobalVariables.random.nextInt(1) + GlobalVariables.random.nextFloat() + GlobalVariables.random.nextFloat();
        int i = GlobalVariables.random.nextInt(7);
        int cloudId = 0;

        switch(i)
        {
            case 0: cloudId = R.drawable.cloud1; break;
            case 1: cloudId = R.drawable.cloud2; break;
            case 2: cloudId = R.drawable.cloud3; break;
            case 3: cloudId = R.drawable.cloud4; break;
            case 4: cloudId = R.drawable.cloud5; break;
            case 5: cloudId = R.drawable.cloud6; break;
            case 6: cloudId = R.drawable.cloud7; break;
        }

        width = ImageManager.getBitmapWidth(cloudId) * scale * GlobalVariables.backgroundRatio;
        height = ImageManager.getBitmapHeight(cloudId) * scale * GlobalVariables.backgroundRatio;
        x = GlobalVariables.backgroundOffsetX + GlobalVariables.backgroundWidth;
        // Vertical position is a random 0 to 399 in background units, converted to screen units by
        // the ratio.
        y = GlobalVariables.random.nextInt(400) * GlobalVariables.backgroundRatio;

        sprite = new Sprite(x, y, width, height, cloudId);

        // Bigger clouds move faster, more than linearly: scale 1.5 gives 20 × 1.5^1.2 ≈ 20 × 1.63
        // ≈ 32.6 units per second before the screen ratio is applied.
        speed = absoluteSpeed * (float)Math.pow(scale, 1.2);
        speed *= GlobalVariables.backgroundRatio;
    }

    @Override
    public void update(float deltaTime)
    {
        x -= speed * deltaTime;
        // The cloud is flagged only after its right edge passes the background's left edge, that
        // is when x + width < backgroundOffsetX.
        if (x < (GlobalVariables.backgroundOffsetX - width)) { needsRemoval = true; }

        super.update(deltaTime);
    }

    @Override
    public void render(Canvas canvas)
    {
        super.render(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return false;
    }
}
