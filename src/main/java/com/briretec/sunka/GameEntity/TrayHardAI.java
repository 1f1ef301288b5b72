/*
 * Runs a single-player game against a computer opponent on top of Tray. Each frame, update locks
 * the board once the game is over, shows an animated "thinking" message while the AI's turn lasts,
 * and starts one HardAIMove thread for that turn. The thread gets a VirtualStateTray snapshot from
 * copyState, so its search works on copied pebble counts rather than on the live pots.
 */
package com.briretec.sunka.GameEntity;

import com.briretec.sunka.Enum.Player;

public class TrayHardAI extends Tray {

    public static int AINextPot = -1;

    protected boolean AIThinking = false;
    protected int waitTime = 150; // time in frames remaining until Player has to wait for AI to compute move
    private String message = "AI is thinking";
    boolean boardInitialised = false;

    public TrayHardAI(float tx, float ty, float tWidth, float tHeight) {
        super(tx, ty, tWidth, tHeight);

        // The user is given side 0 to smallPots.length / 2 - 1 and big pot 0, so indices 7 upward
        // and big pot 1 are locked here.
        toggleLockedPots();

        this.isFirstTouch = false;
        notPlayerTurn = "Please select pots from the other side!";
    }

    public void distributePebblesAI(int index) {
        distributePebbles(smallPots[index]);
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);

        if (isGameOver()) {
            lockAllPots();
            currentPlayer = null;
        }

        if (isTurnAI() && waitTime > 0) {
            // waitTime is an int, so the compound assignment narrows the float result back to int.
            // The dot is added whenever the remainder is exactly zero (140, 120, …), cycling "AI
            // is thinking" through one, two and three dots and back.
            waitTime -= deltaTime;

            if (waitTime % 20f == 0) {
                if (message.endsWith("..."))
                    message = "AI is thinking";
                else
                    message += ".";
            }
            showMessage(message, 0.5f);
        }

        // if it's AI's turn and AI is not already computing move
        if (isTurnAI() && !AIThinking) {
            // The flag is raised before the thread starts, so later frames do not start a second
            // search while it stays true.
            AIThinking = true;
            (new HardAIMove(copyState(this), this)).start();
        }
    }

    public VirtualStateTray copyState(TrayHardAI tray) {
        // The pots come from the tray argument but the player comes from this tray. The
        // VirtualStateTray constructor copies only pebble counts into new VirtualStatePot objects.
        return new VirtualStateTray(tray.smallPots, tray.bigPots, this.currentPlayer);
    }

    private void lockAllPots() {

        for (SmallPot p : smallPots)
            p.setLocked(true);

        bigPots[0].setLocked(true);
        bigPots[1].setLocked(true);

        showMessage(gameIsOver, gameIsOverDuration);
    }

    @Override
    public void toggleLockedPots() {
        // by default they are all locked in single player with AI

        for (int i = 7; i < smallPots.length; i++)
            smallPots[i].setLocked(true);

        bigPots[1].setLocked(true);

        if (isGameOver()) { // lock all pots and display end game message
            for (SmallPot p : smallPots)
                p.setLocked(true);
            bigPots[0].setLocked(true);
            bigPots[1].setLocked(true);

            showMessage(gameIsOver, gameIsOverDuration);
        } else {
            // Only Player.A unlocks the user's half; Player.B or a null currentPlayer locks it.
            boolean lockPots = (currentPlayer == Player.A) ? false : true;

            for (int i = 0; i < smallPots.length / 2; i++)
                smallPots[i].setLocked(lockPots);

            bigPots[0].setLocked(lockPots);
        }
    }
}
