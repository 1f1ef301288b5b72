package com.briretec.sunka.GameEntity;

import android.view.MotionEvent;

import com.briretec.sunka.Physics;

/**
 * A player's store. It cannot be played; a touch going down on it is reported to the tray.
 */
public class BigPot extends Pot
{
    public BigPot(float x, float y, float width, float height)
    {
        super(x, y, width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return event.getAction() == MotionEvent.ACTION_DOWN
                && Physics.checkPointRectangleCollision(event.getX(), event.getY(), x, y, width, height);
    }
}
