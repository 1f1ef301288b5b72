/*
 * Shows a single static image as a game entity. The constructor builds the sprite from the given
 * bounds, each update copies x, y into it, and the base class draws it while visible. Touch events
 * are ignored.
 */
package com.briretec.sunka.GameEntity;

import android.view.MotionEvent;

import com.briretec.sunka.Graphics.Sprite;

public class SpriteEntity extends GameEntity
{
    public SpriteEntity(float x, float y, float width, float height, int resourceID)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;

        sprite = new Sprite(this.x, this.y, this.width, this.height, resourceID);
    }

    @Override
    public void update(float deltaTime)
    {
        sprite.setPosition(x, y);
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
