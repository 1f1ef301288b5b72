package com.briretec.sunka.GameEntity;

import android.graphics.Canvas;

import com.briretec.sunka.Enum.Player;
import com.briretec.sunka.GlobalVariables;

import java.util.Stack;

/**
 * A pot of the tray: the pebbles it holds, the next pot on the sowing ring and its owner. It is
 * drawn as a plain oval, lit while highlighted.
 */
public abstract class Pot extends GameEntity
{
    private Stack<Pebble> pebbles = new Stack<Pebble>();
    private Pot nextPot;
    private Player player;
    private boolean locked = false;
    protected boolean highlighted = false;

    public Pot(float x, float y, float width, float height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void addPebble(Pebble pebble) { pebbles.push(pebble); }
    public int getPebbleCount() { return pebbles.size(); }
    public Stack<Pebble> getPebbles() { return pebbles; }

    public void setNextPot(Pot nextPot) { this.nextPot = nextPot; }
    public Pot getNextPot() { return nextPot; }

    public void setPlayer(Player player) { this.player = player; }
    public Player getPlayer() { return player; }

    public void setLocked(boolean locked) { this.locked = locked; }
    public boolean isLocked() { return locked; }

    @Override
    public void render(Canvas canvas)
    {
        // the tray draws the pebble counts with the colour it set before
        int color = GlobalVariables.paint.getColor();
        float inset = width / 20;
        GlobalVariables.paint.setColor(highlighted ? 0xffffd54f : 0xff6d4c41);
        canvas.drawOval(x + inset, y + inset, x + width - inset, y + height - inset, GlobalVariables.paint);
        GlobalVariables.paint.setColor(color);
    }
}
