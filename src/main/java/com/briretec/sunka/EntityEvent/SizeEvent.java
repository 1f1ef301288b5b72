/*
 * Resizes an entity over time while keeping its starting centre fixed, then sets the final size,
 * optionally removes the entity, and marks itself finished. One constructor goes to a given size.
 * The other grows the entity in from nothing or shrinks it away.
 */
package com.briretec.sunka.EntityEvent;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.briretec.sunka.GameEntity.GameEntity;
import com.briretec.sunka.Interfaces.GameEntityInterface;

//this event changes the width and height of a gameEntity over time
public class SizeEvent implements GameEntityInterface {
    private float currentWidth;
    private float currentHeight;
    private float changeInWidth;
    private float changeInHeight;
    private float finalWidth;
    private float finalHeight;
    private float duration;
    private GameEntity puppet;
    private boolean needsRemoval = false;
    private float centerX;
    private float centerY;
    private float originalWidth;
    private float originalHeight;
    private boolean removeAtEnd = true;

    public SizeEvent(GameEntity puppet, float duration, float finalWidth, float finalHeight, boolean removeAtEnd) {
        this.puppet = puppet;
        this.duration = duration;
        this.removeAtEnd = removeAtEnd;
        originalWidth = this.puppet.getWidth();
        originalHeight = this.puppet.getHeight();
        // The resize starts from the entity's own size.
        currentWidth = originalWidth;
        currentHeight = originalHeight;
        this.finalWidth = finalWidth;
        this.finalHeight = finalHeight;
        // Centre is fixed here, so each later size change grows or shrinks evenly around this
        // point.
        centerX = this.puppet.getX() + originalWidth / 2f;
        centerY = this.puppet.getY() + originalHeight / 2f;
        changeInWidth = (this.finalWidth - originalWidth) / this.duration;
        changeInHeight = (this.finalHeight - originalHeight) / this.duration;
    }

    public SizeEvent(GameEntity puppet, float duration, boolean growIn, boolean removeAtEnd) {
        this.puppet = puppet;
        this.removeAtEnd = removeAtEnd;
        this.duration = duration;
        originalWidth = this.puppet.getWidth();
        originalHeight = this.puppet.getHeight();
        centerX = this.puppet.getX() + originalWidth / 2f;
        centerY = this.puppet.getY() + originalHeight / 2f;
        // Growing goes from 0 toward 105% of the original size and ends set back to the original.
        // Width 40 over 0.5 s grows 84 per second, reaches about 42, then is set to 40.
        if (growIn == true) {
            this.puppet.setSize(0, 0);
            currentWidth = 0;
            currentHeight = 0;
            changeInWidth = originalWidth * 1.05f / duration;
            changeInHeight = originalHeight * 1.05f / duration;
            finalWidth = originalWidth;
            finalHeight = originalHeight;
        } else {
            // Shrinking shows the entity at 105% at once but counts down from the original size,
            // so the first step jumps back to about the original size before heading to zero.
            this.puppet.setSize(originalWidth * 1.05f, originalHeight * 1.05f);
            currentWidth = originalWidth;
            currentHeight = originalHeight;
            changeInWidth = -originalWidth * 1.05f / duration;
            changeInHeight = -originalHeight * 1.05f / duration;
            finalWidth = 0;
            finalHeight = 0;
        }
    }

    @Override
    public void update(float delta) {
        // The finishing step runs on the update after the time is used up, so the last timed step
        // can pass the target before this line sets the final size.
        if (duration <= 0) {
            if (removeAtEnd == true)
                puppet.remove();
            puppet.setSize(finalWidth, finalHeight);
            // The entity goes back to its starting top-left corner, whatever the final size.
            puppet.setPosition(centerX - originalWidth / 2f, centerY - originalHeight / 2f);
            needsRemoval = true;
            return;
        }
        duration -= delta;
        currentWidth += changeInWidth * delta;
        currentHeight += changeInHeight * delta;

        puppet.setSize(currentWidth, currentHeight);
        puppet.setPosition(centerX - currentWidth / 2f, centerY - currentHeight / 2f);
    }

    @Override
    public void render(Canvas c) {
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
