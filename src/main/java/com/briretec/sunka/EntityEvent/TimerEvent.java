/*
 * Does nothing but count down a set time, then mark itself finished, so it can serve as a pause
 * step in a chain of events.
 */
package com.briretec.sunka.EntityEvent;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.briretec.sunka.Interfaces.GameEntityInterface;

public class TimerEvent implements GameEntityInterface {
    private float duration;
    private boolean needsRemoval = false;

    public TimerEvent(float duration) {
        this.duration = duration;
    }

    @Override
    public void update(float delta) {
        duration -= delta;
        if (duration <= 0) {
            needsRemoval = true;
        }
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
