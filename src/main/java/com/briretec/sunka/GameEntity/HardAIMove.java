/*
 * Plays one move for the computer player on its own thread. It searches a copied board for a pot,
 * briefly highlights that pot on the real tray, sows it, swaps which pots are locked and clears
 * the thinking flag. The search tries each upper-half pot on a VirtualStateTray copy and then each
 * lower-half reply, scoring each result by the difference between the two big pots.
 */
package com.briretec.sunka.GameEntity;

import com.briretec.sunka.Enum.Player;

import java.util.ArrayList;

public class HardAIMove extends Thread
{
    VirtualStateTray virtualTray;
    TrayHardAI actualTray;

    public HardAIMove(VirtualStateTray virtualTray, TrayHardAI actualTray)
    {
        this.virtualTray = virtualTray;
        this.actualTray = actualTray;
    }

    @Override
    public void run()
    {
        try{ Thread.sleep(500); } catch (InterruptedException e) { e.printStackTrace(); }

        int pot = getAIMoveIndex();

        // When no pot qualifies the search returns -1, which this range check filters out, so
        // nothing is played.
        if(pot >= 7 && pot <= 13)
        {
            SmallPot smallPot = actualTray.smallPots[pot];

            smallPot.highlightConsecutivePots(true);

            if(smallPot.getPebbleCount() == 0) { return; }
            else { actualTray.waitTime = 150; }

            try{ Thread.sleep(400); } catch (InterruptedException e) { e.printStackTrace(); }

            smallPot.highlightConsecutivePots(false);
            actualTray.distributePebbles(smallPot);

            actualTray.toggleLockedPots();
            actualTray.AIThinking = false;
        }
    }

    /**
     * The score is positive when big pot 1 holds more than big pot 0; for example 20 against 14
     * gives 6.
     */
    private int getGameScore(VirtualStatePot[] bigPots) { return bigPots[1].getPebbles() - bigPots[0].getPebbles(); }
    private int getAIMoveIndex()
    {
        // The chosen pot is also stored in the static field on TrayHardAI, where other code can
        // read it.
        TrayHardAI.AINextPot = minimax(this.virtualTray);
        return TrayHardAI.AINextPot;
    }

    // Picks a pot that grants another turn if possible, otherwise the pot whose
    // worst-case score after the opponent's reply is highest
    private int minimax(VirtualStateTray tray)
    {
        int move = -1;

        ArrayList<VirtualStateTray> possibleStates = new ArrayList<VirtualStateTray>();
        ArrayList<VirtualStateTray> candidateStates = new ArrayList<VirtualStateTray>();

        for(int i = tray.smallPots.length / 2; i < tray.smallPots.length; ++i)
        {
            VirtualStateTray candidate = new VirtualStateTray(tray);
            candidate.AIDistributePebbles(candidate.smallPots[i]);
            possibleStates.add(candidate);
        }

        int bestValue = Integer.MIN_VALUE;
        for(int i = 0; i < possibleStates.size(); ++i)
        {
            if(possibleStates.get(i).currentPlayer == Player.B)
            {
                // Position i in possibleStates is pot i + 7. The last non-empty pot that leaves
                // player B to move wins, and MAX_VALUE skips the scoring below.
                if(tray.smallPots[i + 7].getPebbles() != 0)
                {
                    bestValue = Integer.MAX_VALUE;
                    move = i + 7;
                }
            }
        }

        if(bestValue == Integer.MAX_VALUE) { return move; }

        for(int i = 0; i < possibleStates.size(); ++i)
        {
            // Starts at the maximum so the first reply always replaces it; replies scoring 3, -1
            // and 2 leave -1.
            int score = Integer.MAX_VALUE;

            for(int j = 0; j < possibleStates.get(i).smallPots.length / 2; ++j)
            {
                VirtualStateTray candidate = new VirtualStateTray(possibleStates.get(i));
                candidate.AIDistributePebbles(candidate.smallPots[j]);

                int tempScore = getGameScore(candidate.bigPots);
                if (tempScore <= score) { score = tempScore; }
            }

            // Strict > keeps the earlier pot on ties, and empty pots are never chosen.
            if(score > bestValue)
            {
                if(tray.smallPots[i + 7].getPebbles() != 0)
                {
                    bestValue = score;
                    move = i + 7;
                }
            }
        }

        return move;
    }
}
