package com.briretec.sunka.EntityEvent;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.briretec.sunka.Interfaces.GameEntityInterface;

import java.util.ArrayList;

/**
 * This class has an array of events and does them one by one. This is used to create
 * sequences of events
 */
public class EventController implements GameEntityInterface {
    private boolean needsRemoval = false;
    private ArrayList<GameEntityInterface> events;

    public EventController() {
        events = new ArrayList<GameEntityInterface>();
    }

    /**
     * @param event Add a event to the list
     */
    public void addEvent(GameEntityInterface event) {
        events.add(event);
    }

    @Override
    public void update(float delta) {
        // Needs at least one event, since get(0) on an empty list throws. A finished event is
        // dropped on one frame, and the next one first updates on the following frame.
        GameEntityInterface g = events.get(0);
        if (g.getNeedsRemoval() == true) {
            events.remove(0);
        } else {
            events.get(0).update(delta);
        }
        if (events.size() == 0) {
            needsRemoval = true;
        }
    }

    @Override
    public void render(Canvas c) {
        // Once the last event is removed the list is empty, so this check keeps get(0) from
        // throwing.
        if (needsRemoval == true)
            return;
        events.get(0).render(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (events.size() != 0)
            return events.get(0).onTouchEvent(e);
        else
            return false;
    }

    @Override
    public boolean getNeedsRemoval() {
        return needsRemoval;
    }
}
