package com.briretec.sunka.GameEntity;

import com.briretec.sunka.Enum.Player;

/**
 * Single-player tray. The human plays Player A on the first half of smallPots, and EasyAIMove
 * plays the Player B side.
 */
public class TrayEasyAI extends Tray {

    protected boolean AIThinking = false;
    protected int waitTime = 150; // time in frames remaining until Player has to wait for AI to compute move
    private String message = "AI is thinking";

    public TrayEasyAI(float tx, float ty, float tWidth, float tHeight) {
        super(tx, ty, tWidth, tHeight);
        this.isFirstTouch = false;
        notPlayerTurn = "Please select pots from the other side!";
        toggleLockedPots(); // locks smallPots on Player B side
    }

    public void distributePebblesAI(int index) {
        distributePebbles(smallPots[index]);
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);

        if (isGameOver()) {
            lockPots();
            currentPlayer = null;
        }

        if (isTurnAI() && waitTime > 0) {
            waitTime -= deltaTime;

            // Exact equality on a float remainder: a dot is added only on frames where waitTime
            // lands on a multiple of 20.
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
            // Set before the thread starts so that later frames of the same AI turn do not launch
            // a second EasyAIMove.
            AIThinking = true;
            (new EasyAIMove(this, smallPots)).start();
        }
    }

    private void lockPots() {

        for (int i = 0; i < smallPots.length; i++) {
            // Once the game is over both sides and both bigPots stay locked.
            smallPots[i].setLocked(true);
        }

        bigPots[0].setLocked(true);
        bigPots[1].setLocked(true);
    }

    /**
     * Starting at index 7 assumes 14 small pots, so 7 is length / 2, the first Player B pot.
     */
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
            // The human side opens only on Player A's turn and stays locked while the AI moves.
            boolean lockPots = (currentPlayer == Player.A) ? false : true;

            for (int i = 0; i < smallPots.length / 2; i++)
                smallPots[i].setLocked(lockPots);

            bigPots[0].setLocked(lockPots);
        }
    }
}
