/*
 * Shared base for drawable game objects, holding position, size, visibility and a removal flag,
 * plus an optional sprite and an optional animation. Subclasses move x, y, and update then copies
 * those into whichever drawable is set and advances the animation. Render draws both drawables
 * when visible. setSize pushes size changes through at once, while a position change only reaches
 * the drawables on the next update.
 */
package com.briretec.sunka.GameEntity;

import android.graphics.Canvas;

import com.briretec.sunka.Graphics.Animation;
import com.briretec.sunka.Graphics.Sprite;
import com.briretec.sunka.Interfaces.GameEntityInterface;

public abstract class GameEntity implements GameEntityInterface
{
    protected Sprite sprite = null;
    protected Animation animation = null;

    /**
     * Once set, this flag is never cleared in this class.
     */
    protected boolean needsRemoval = false;
    protected boolean isVisible = true;

    protected float x = 0.0f;
    protected float y = 0.0f;
    protected float width = 0.0f;
    protected float height = 0.0f;

    @Override
    public void update(float deltaTime)
    {
        if (sprite != null) { sprite.setPosition(x, y); }
        if(animation != null) { animation.setPosition(x, y); animation.update(deltaTime); }
    }

    @Override
    public void render(Canvas canvas)
    {
        if(!isVisible) { return; }
        if (sprite != null) { sprite.render(canvas); }
        if (animation != null) { animation.render(canvas); }
    }

    public void setPosition(float x, float y) { this.x = x; this.y = y; }
    /**
     * Adds offsets rather than replacing the position: changePosition(5, -2) from (10, 10) gives
     * (15, 8).
     */
    public void changePosition(float x, float y) { this.x += x; this.y += y; }
    public void setVisible(boolean visible) { this.isVisible = visible; }

    public void setSize(float width, float height)
    {
        this.width = width;
        this.height = height;

        if (sprite != null) { sprite.setSize(this.width, this.height); }
        if(animation != null) { animation.setSize(this.width, this.height); }
    }

    public void remove() { this.needsRemoval = true; }

    @Override
    public boolean getNeedsRemoval() { return this.needsRemoval; }
    public float getX() { return this.x; }
    public float getY() { return this.y; }
    public float getWidth() { return this.width; }
    public float getHeight() { return this.height; }
    public Sprite getSprite() { return this.sprite; }
    public Animation getAnimation() { return this.animation; }
}
