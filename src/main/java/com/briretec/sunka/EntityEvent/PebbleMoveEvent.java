/*
 * Flies one pebble in a straight line into a pot and, on arrival, hands it to the pot and the
 * shared pebble list, plays a sound, and for the last pebble of a move calls the tray's follow-up
 * action. A PositionEvent drives the flight and an optional TempSizeEvent pulses the pebble's
 * size. Until it lands, this event draws the pebble itself.
 */
package com.briretec.sunka.EntityEvent;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.briretec.sunka.Audio.SoundManager;
import com.briretec.sunka.GameEntity.GameEntity;
import com.briretec.sunka.GameEntity.Pebble;
import com.briretec.sunka.GameEntity.Pot;
import com.briretec.sunka.GameEntity.Tray;
import com.briretec.sunka.GameSettings;
import com.briretec.sunka.Interfaces.GameEntityInterface;
import com.briretec.sunka.R;

import java.util.ArrayList;

public class PebbleMoveEvent implements GameEntityInterface {
    private static final float moveSpeedPebbleRatio = 8f;
    private boolean needsRemoval = false;
    private Pebble pebble;
    private Pot pot;
    private PositionEvent moveEvent;
    private TempSizeEvent tempSizeEvent;
    private ArrayList<GameEntity> pebbles;
    private boolean isLastPebble;
    private Tray tray;

    public PebbleMoveEvent(Pebble pebble, Pot pot, float destinationX, float destinationY, ArrayList<GameEntity> pebbles, Tray tray, boolean lastPebble) {
        this.pebble = pebble;
        this.pot = pot;
        this.pebbles = pebbles;
        this.isLastPebble = lastPebble;
        this.tray = tray;
        double distance = Math.sqrt(Math.pow(pebble.getX() - destinationX, 2) + Math.pow(pebble.getY() - destinationY, 2));
        // Speed is eight pebble widths per second: a 50-wide pebble going 800 units takes 800 /
        // 400 = 2 seconds.
        float duration = (float) (distance / (this.pebble.getWidth() * moveSpeedPebbleRatio));
        moveEvent = new PositionEvent(pebble, destinationX, destinationY, duration, false, false);
        if (GameSettings.fancyAnimationOn)
            tempSizeEvent = new TempSizeEvent(pebble, 20f, duration);
    }

    @Override
    public void update(float delta) {
        if (needsRemoval == true)
            return;
        // Landing is handled once, on the first update after the flight ends; later updates return
        // at the check above.
        if (moveEvent.getNeedsRemoval() == true) {
            pot.addPebble(pebble);
            pebbles.add(pebble);
            SoundManager.playSound(R.raw.gem_move);
            if (isLastPebble == true)
                tray.lastPebbleAction(pebble, pot);
            needsRemoval = true;
        }
        // This still runs on the landing update, so the pebble and both events get one last step.
        pebble.update(delta);
        moveEvent.update(delta);
        if (tempSizeEvent != null)
            tempSizeEvent.update(delta);

    }

    @Override
    public void render(Canvas c) {
        pebble.render(c);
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
