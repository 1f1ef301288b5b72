/*
 * Wraps a frame-based Animation as a game entity. The constructor builds the animation from the
 * entity's bounds, and each update pushes the current x, y into it and advances it by the frame
 * time. Render draws it only while the entity is visible, and touch events are never consumed.
 */
package com.briretec.sunka.GameEntity;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.briretec.sunka.Graphics.Animation;
import com.briretec.sunka.Graphics.Frame;

public class AnimationEntity extends GameEntity
{
    public AnimationEntity(float x, float y, float width, float height, int frameWidth, int frameHeight, Frame[] frames, float frameDuration, int resId)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;

        animation = new Animation(this.x, this.y, this.width, this.height, frameWidth, frameHeight, frames, frameDuration, resId);
    }

    @Override
    public void update(float deltaTime)
    {
        // Position is copied in before advancing, so the drawn frame follows any move made since
        // the last update.
        animation.setPosition(x, y);
        animation.update(deltaTime);
    }

    @Override
    public void render(Canvas canvas)
    {
        if(!isVisible) { return; }
        animation.render(canvas);
    }

    @Override
    public void remove()
    {
        this.needsRemoval = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return false;
    }
}
