package com.briretec.sunka.GameEntity;

import android.view.MotionEvent;

import com.briretec.sunka.Physics;

/**
 * A player's pot. A touch going down inside selects it; the tray reads and clears the flag.
 */
public class SmallPot extends Pot
{
    public boolean selected = false;
    private SmallPot oppositePot;

    public SmallPot(float x, float y, float width, float height)
    {
        super(x, y, width, height);
    }

    public void setOppositePot(SmallPot oppositePot) { this.oppositePot = oppositePot; }
    public SmallPot getOppositePot() { return oppositePot; }

    //marks or unmarks the pots this pot's pebbles would be sown into, stepping over the opponent's store
    public void highlightConsecutivePots(boolean highlight)
    {
        Pot pot = this;
        for (int i = 0; i < getPebbleCount(); i++) {
            pot = pot.getNextPot();
            if (pot instanceof BigPot && pot.getPlayer() != getPlayer()) {
                pot = pot.getNextPot();
            }
            pot.highlighted = highlight;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!Physics.checkPointRectangleCollision(event.getX(), event.getY(), x, y, width, height)) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            selected = true;
        }
        return true;
    }
}
