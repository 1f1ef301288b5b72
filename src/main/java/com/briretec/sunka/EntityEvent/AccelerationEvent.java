/*
 * Moves a game entity each update under constant acceleration for a set time, then marks itself
 * finished and, if asked, removes the entity. The static helper computes an acceleration value
 * from a start position, height, speed and time.
 */
package com.briretec.sunka.EntityEvent;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.briretec.sunka.GameEntity.GameEntity;
import com.briretec.sunka.Interfaces.GameEntityInterface;

public class AccelerationEvent implements GameEntityInterface {
    private float velocityX;
    private float velocityY;
    private float destinationX;
    private float destinationY;
    private float accelX;
    private float accelY;
    private float duration;
    private GameEntity puppet;
    private boolean needsRemoval = false;
    private boolean removeAtEnd;

    public AccelerationEvent(GameEntity puppet, float velocityX, float velocityY, float accelX, float accelY, float duration, boolean removeAtEnd) {
        this.removeAtEnd = removeAtEnd;
        this.duration = duration;
        this.puppet = puppet;
        this.velocityX = velocityX;
        this.velocityY = velocityY;
        this.accelX = accelX;
        this.accelY = accelY;
    }

    public static float accelYOffScreenValueUp(float initialY, float elementHeight, float initialVelocity, float duration) {
        // initialY cancels out, so this is 2 × (elementHeight + initialVelocity × duration) /
        // duration²; height 100, speed 0 and duration 2 give 50.
        return (float) ((2f * (initialY + elementHeight + initialVelocity * duration - initialY)) / Math.pow(duration, 2));
    }

    @Override
    public void update(float delta) {
        // The move uses the speed from before this frame's acceleration is added.
        puppet.changePosition(velocityX * delta, velocityY * delta);
        velocityX += accelX * delta;
        velocityY += accelY * delta;
        duration -= delta;
        // No snap to a final point: the entity stays wherever the last step left it. Finishing
        // needs duration below zero, so a remaining time of exactly zero takes one more update.
        if (duration < 0) {
            if (removeAtEnd)
                puppet.remove();
            needsRemoval = true;
        }
    }

    @Override
    public void render(Canvas canvas) {
    }

    @Override
    public boolean getNeedsRemoval() {
        return needsRemoval;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }
}
