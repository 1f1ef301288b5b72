package com.briretec.sunka.GameEntity;

import com.briretec.sunka.Enum.Player;

// simulation of game state to test possible AI moves
public class VirtualStateTray {

    public VirtualStatePot[] smallPots;
    public VirtualStatePot[] bigPots;

    Player currentPlayer;

    /**
     * Copies only the live pebble counts and rebuilds all links, so simulated moves leave the live
     * pots untouched.
     */
    public VirtualStateTray(SmallPot[] smallPotArray, BigPot[] bigPotArray, Player player) {

        smallPots = new VirtualStatePot[smallPotArray.length];
        bigPots = new VirtualStatePot[bigPotArray.length];

        currentPlayer = player;

        for (int i = 0; i < smallPots.length; i++) {
            smallPots[i] = new VirtualStatePot();
            smallPots[i].setPebbles(smallPotArray[i].getPebbleCount());
        }

        for (int i = 0; i < bigPots.length; i++) {
            bigPots[i] = new VirtualStatePot();
            bigPots[i].setPebbles(bigPotArray[i].getPebbleCount());
        }

        AISetOppositeReferences(smallPots);
        AISetNextReferences(smallPots, bigPots);
        AIAssignPotsToPlayers(smallPots, bigPots);
    }

    /**
     * Deep copy, so each trial move works on its own pots and cannot change the tray it was copied
     * from.
     */
    public VirtualStateTray(VirtualStateTray vsTray) {
        smallPots = new VirtualStatePot[vsTray.smallPots.length];
        bigPots = new VirtualStatePot[vsTray.bigPots.length];

        currentPlayer = vsTray.currentPlayer;

        for (int i = 0; i < smallPots.length; i++) {
            smallPots[i] = new VirtualStatePot();
            smallPots[i].setPebbles(vsTray.smallPots[i].getPebbles());
        }

        for (int i = 0; i < bigPots.length; i++) {
            bigPots[i] = new VirtualStatePot();
            bigPots[i].setPebbles(vsTray.bigPots[i].getPebbles());
        }

        AISetOppositeReferences(smallPots);
        AISetNextReferences(smallPots, bigPots);
        AIAssignPotsToPlayers(smallPots, bigPots);
    }

    private void AISetOppositeReferences(VirtualStatePot[] smallPotArray) {
        for (int i = 0; i < smallPotArray.length; i++) {
            // Mirror pairing: with 14 pots, 0 faces 13 and 6 faces 7. Big pots get no opposite and
            // keep null.
            smallPotArray[i].setOppositePot(smallPotArray[smallPotArray.length - 1 - i]);
        }
    }

    private void AISetNextReferences(VirtualStatePot[] smallPotArray, VirtualStatePot[] bigPotArray) {
        // for 0-5
        for (int i = 0; i < smallPotArray.length / 2 - 1; i++)
            smallPotArray[i].setNextPot(smallPotArray[i + 1]);

        // Last Player A pot (6 of 14) feeds A's big pot, which feeds B's first pot.
        smallPotArray[smallPotArray.length / 2 - 1].setNextPot(bigPotArray[0]);

        bigPotArray[0].setNextPot(smallPotArray[smallPotArray.length / 2]);

        // for 7-12
        for (int i = smallPotArray.length / 2; i < smallPotArray.length - 1; i++)
            smallPotArray[i].setNextPot(smallPotArray[i + 1]);

        smallPotArray[smallPotArray.length - 1].setNextPot(bigPotArray[1]);

        // B's big pot closes the ring back to pot 0, so sowing can lap the board.
        bigPotArray[1].setNextPot(smallPotArray[0]);
    }

    private void AIAssignPotsToPlayers(VirtualStatePot[] smallPotArray, VirtualStatePot[] bigPotArray) {
        for (int i = 0; i < smallPotArray.length / 2; i++)
            smallPotArray[i].setPlayer(Player.A);

        for (int i = smallPotArray.length / 2; i < smallPotArray.length; i++)
            smallPotArray[i].setPlayer(Player.B);

        bigPotArray[0].setPlayer(Player.A);

        bigPotArray[1].setPlayer(Player.B);
    }

    /**
     * Sows one pebble per pot along nextPot, skipping the opponent's big pot. Example: 3 pebbles
     * from pot 5 (A) go to pot 6, bigPots[0], then pot 7. Pot 7 is B's, so the last pebble is
     * dropped there and the turn passes to B.
     */
    public void AIDistributePebbles(VirtualStatePot pot) {
        // store pot.getPebbles() to use in loop
        int pebblesInHand = pot.getPebbles();

        // initialize the total pebble count
        int pebbleTotal = pot.getPebbles();

        // pot's pebble count is about to change, so set it to zero now
        pot.setPebbles(0);

        // variable to store last pot reached
        VirtualStatePot distributionPot = pot;

        // Both counters fall once per pass, so the loop runs once per pebble. An empty starting
        // pot changes nothing.
        for (int i = 0; i < pebblesInHand && pebbleTotal > 0; i++) {

            // get the next pot in pot queue
            distributionPot = distributionPot.getNextPot();

            // skip the opponent's big pot
            if (distributionPot.getOppositePot() == null && distributionPot.getPlayer() != pot.getPlayer()) {
                distributionPot = distributionPot.getNextPot();
            }

            if (pebbleTotal > 1) { // if not last pebble in hand
                pebbleTotal--;
                // increase the pot's pebble count
                distributionPot.setPebbles(distributionPot.getPebbles() + 1);
            } else {
                // Capture: the last pebble reaching an empty small pot on the mover's side goes,
                // with everything opposite, to the mover's big pot. This holds even when the
                // opposite pot has 0.
                if (distributionPot.getPebbles() == 0 && distributionPot.getPlayer() == pot.getPlayer() && distributionPot.getOppositePot() != null) {
                    VirtualStatePot opposite = distributionPot.getOppositePot();

                    // take the pebbles from the small pot on the opposite side
                    int oppositePebbles = opposite.getPebbles();

                    // empty the other players pot
                    opposite.setPebbles(0);

                    if (pot.getPlayer() == Player.A) {
                        // put the pebbles in the big pot at the end
                        bigPots[0].setPebbles(bigPots[0].getPebbles() + oppositePebbles + 1);
                        pebbleTotal--;
                    } else {
                        bigPots[1].setPebbles(bigPots[1].getPebbles() + oppositePebbles + 1);
                        pebbleTotal--;
                    }
                } else { // otherwise drop the last pebble in this pot
                    pebbleTotal--;
                    distributionPot.setPebbles(distributionPot.getPebbles() + 1);
                }

                // The turn is kept only when the last pebble ends in the mover's own big pot,
                // since the opponent's is skipped.
                if (distributionPot.getOppositePot() != null || (distributionPot.getPlayer() != pot.getPlayer())) {
                    // if pot is small pot or current player is not the one having move
                    currentPlayer = (currentPlayer == Player.A) ? Player.B : Player.A;
                }
            }
        }
    }
}
