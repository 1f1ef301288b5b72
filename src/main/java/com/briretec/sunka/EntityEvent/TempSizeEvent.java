/*
 * Makes an entity briefly grow and then shrink back to its original size over a set time, around
 * its current centre, then restores that size and calls remove on the entity.
 */
package com.briretec.sunka.EntityEvent;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.briretec.sunka.GameEntity.GameEntity;
import com.briretec.sunka.Interfaces.GameEntityInterface;

public class TempSizeEvent implements GameEntityInterface {
    private float currentWidth;
    private float currentHeight;
    private float changeInWidth;
    private float changeInHeight;
    private float duration;
    private GameEntity puppet;
    private boolean needsRemoval = false;
    private float centerX;
    private float centerY;
    private float originalWidth;
    private float originalHeight;
    private float changeOfChangeInWidth;
    private float changeOfChangeInHeight;

    public TempSizeEvent(GameEntity puppet, float changeSize, float duration) {
        this.puppet = puppet;
        this.duration = duration;
        originalWidth = this.puppet.getWidth();
        originalHeight = this.puppet.getHeight();
        currentWidth = originalWidth;
        currentHeight = originalHeight;

        // The rate of growth starts at duration × k / 2 and falls by k per second, so the entity
        // grows for half the time and shrinks for the other half. Its peak extra size is duration²
        // × k / 8. Width 40, changeSize 20 and duration 1 give k ≈ 156.2, so it peaks about 19.5
        // wider.
        this.changeOfChangeInWidth = (float) (Math.sqrt(Math.abs((changeSize - 1) * originalWidth * 32 / (this.duration * this.duration))) + .25);
        this.changeOfChangeInHeight = (float) (Math.sqrt(Math.abs((changeSize - 1) * originalHeight * 32 / (this.duration * this.duration))) + .25);

        this.changeInWidth = this.duration * this.changeOfChangeInWidth / 2f;
        this.changeInHeight = this.duration * this.changeOfChangeInHeight / 2f;


    }

    @Override
    public void update(float delta) {
        // The centre is read anew each update, so the pulse follows the entity if another event
        // moves it at the same time.
        centerX = puppet.getX() + puppet.getWidth() / 2f;
        centerY = puppet.getY() + puppet.getHeight() / 2f;
        currentWidth += changeInWidth * delta;
        currentHeight += changeInHeight * delta;

        // The size step just added is discarded here; the original size and centred position are
        // set instead.
        if (duration <= 0) {
            puppet.remove();
            puppet.setSize(originalWidth, originalHeight);
            puppet.setPosition(centerX - originalWidth / 2f, centerY - originalHeight / 2f);
            needsRemoval = true;
            return;
        }

        duration -= delta;
        changeInWidth -= changeOfChangeInWidth * delta;
        changeInHeight -= changeOfChangeInHeight * delta;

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
