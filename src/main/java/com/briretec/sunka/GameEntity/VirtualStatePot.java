/*
 * Holds one pot of a simulated board: its owner, its pebble count and two links. nextPot forms the
 * sowing ring, and oppositePot is set only on small pots, so a null opposite marks a big pot,
 * which AIDistributePebbles uses to skip the opponent's store.
 */
package com.briretec.sunka.GameEntity;

import com.briretec.sunka.Enum.Player;

public class VirtualStatePot {

    Player player;
    int pebbles = 0;

    public VirtualStatePot nextPot = null;
    public VirtualStatePot oppositePot = null;

    public void setPlayer (Player player) {
        this.player = player;
    }

    public Player getPlayer () {
        return player;
    }

    public void setPebbles (int pebbleCount) {
        this.pebbles = pebbleCount;
    }

    public int getPebbles () {
        return pebbles;
    }

    public void setNextPot (VirtualStatePot pot) {
        this.nextPot = pot;
    }

    public VirtualStatePot getNextPot () {
        return this.nextPot;
    }

    public void setOppositePot (VirtualStatePot pot) {
        this.oppositePot = pot;
    }

    public VirtualStatePot getOppositePot () {
        return this.oppositePot;
    }
}
