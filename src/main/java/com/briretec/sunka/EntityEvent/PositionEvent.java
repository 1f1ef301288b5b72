/*
 * Moves an entity at constant speed from where it stands to a target over a set time, then snaps
 * it exactly onto the target. The target may be absolute or an offset from the start point.
 */
package com.briretec.sunka.EntityEvent;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.briretec.sunka.GameEntity.GameEntity;
import com.briretec.sunka.Interfaces.GameEntityInterface;

//This event changes an entity's position over time.
//this is linear movement
public class PositionEvent implements GameEntityInterface {
    private float velocityX;
    private float velocityY;
    private float destinationX;
    private float destinationY;
    private float duration;
    private GameEntity puppet;
    private boolean needsRemoval = false;
    private boolean removeAtEnd;

    public PositionEvent(GameEntity puppet, float destinationX, float destinationY, float duration, boolean relative, boolean removeAtEnd) {
        this.removeAtEnd = removeAtEnd;
        this.duration = duration;
        this.puppet = puppet;

        if (relative == true) {
            this.destinationX = destinationX + puppet.getX();
            this.destinationY = destinationY + puppet.getY();
        } else {
            this.destinationX = destinationX;
            this.destinationY = destinationY;
        }
        // Velocity is distance over time, so duration must be positive: going from x 0 to 100 in 2
        // seconds gives 50 per second, or 0.8 in a 0.016 s frame.
        this.velocityX = (this.destinationX - puppet.getX()) / this.duration;
        this.velocityY = (this.destinationY - puppet.getY()) / this.duration;
    }

    @Override
    public void update(float delta) {
        puppet.changePosition(velocityX * delta, velocityY * delta);
        duration -= delta;
        if (duration < 0) {
            // Snapping clears the overshoot of the last frame and any rounding build-up.
            puppet.setPosition(destinationX, destinationY);
            if (removeAtEnd)
                puppet.remove();
            needsRemoval = true;
        }
    }

    @Override
    public boolean getNeedsRemoval() {
        return needsRemoval;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }

    @Override
    public void render(Canvas c) {

    }

}
