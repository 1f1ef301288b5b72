/*
 * Plays a two-device game in which the host is Player.A and owns small pots 0 to 6, and the client
 * is Player.B and owns the rest. A local move in onTouchEvent is first played on a
 * VirtualStateTray copy to learn whether it ends the game, then on the live pots, and is then
 * queued as the text "index,player,isGameOver,result". update replays the opponent's move when
 * DataTransmissionManager's send counter is exactly one ahead of its receive counter, and
 * otherwise animates a waiting message. toggleLockedPots keeps only the side of the player to move
 * touchable.
 */
package com.briretec.sunka.GameEntity;

import android.view.MotionEvent;

import com.briretec.sunka.Audio.SoundManager;
import com.briretec.sunka.EntityEvent.EventController;
import com.briretec.sunka.Enum.Player;
import com.briretec.sunka.Enum.ScreenState;
import com.briretec.sunka.FileIO.DataTransmissionManager;
import com.briretec.sunka.R;
import com.briretec.sunka.Screen.ScreenManager;
import com.briretec.sunka.Screen.TransitionEffect.ChangeScreenTimer;
import com.briretec.sunka.UIComponents.CustomFrames.MessageFrame;

public class TrayOnline extends Tray {

    /**
     * Comma-split fields of the last game-state message; it keeps its old value when a handshake
     * message arrives.
     */
    String[] gameStateData;
    String gameState = "";
    private boolean isHost; // true if this is the host device
    private Player deviceUser; // Player using this device

    String waitForOpponent = "Opponent is thinking";
    private boolean isGameOver = false; // false if game is not over
    private int touchedPotIndex = -1;
    /**
     * -2 means no result yet; it is still sent in every message until the game ends.
     */
    private int gameResult = -2; // -1 is PlayerB wins; 0 is draw; 1 is PlayerA wins

    private float opponentMessageTimer = 0; // time left until the wait-for-opponent message is updated
    private float opponentMessageTimerDuration = 0.4f;

    public TrayOnline(float tx, float ty, float tWidth, float tHeight, boolean isHost) {
        super(tx, ty, tWidth, tHeight);
        this.isHost = isHost;

        if (this.isHost) {
            deviceUser = Player.A;
        } else {
            deviceUser = Player.B;
        }

        toggleLockedPots();

        // Both counters start at zero so the first exchange is gated the same way on both devices.
        DataTransmissionManager.sendCounter = 0;
        DataTransmissionManager.receiveCounter = 0;
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);

        if (gameState == null)
            gameState = "";

        // A received state is applied only in this state of the counters; otherwise the else
        // branch shows the waiting message.
        if (DataTransmissionManager.sendCounter == DataTransmissionManager.receiveCounter + 1) {
            if (!DataTransmissionManager.getReceivedMessages().isEmpty()) {
                // A message equal to the current gameState is not split again, unless gameState is
                // still empty.
                if (!gameState.equals(DataTransmissionManager.getLastMessage()) || gameState.equals("")) {
                    gameState = DataTransmissionManager.getLastMessage();

                    // The readiness handshake strings are kept in gameState but never split, so
                    // the game-state branch below skips them.
                    if (!gameState.equals("Client is ready") && !gameState.equals("Host is ready")) {
                        // game state is represented as "touchedPotIndex,currentPlayer,isGameOver,gameResult"
                        gameStateData = gameState.split(",");
                    }
                }
            }

            if (!gameState.equals("") && !gameState.equals("Client is ready") && !gameState.equals("Host is ready")) {
                // A message without commas splits into one field and is taken as the opponent
                // leaving, unless the game is over and the peer closes as it should. The tray
                // stops the connection and marks itself for removal.
                if (gameStateData.length == 1 && !isGameOver) { // other player disconnected
                    DataTransmissionManager.stopConnection();

                    EventController ec = new EventController();
                    ec.addEvent(new MessageFrame("The other player has left the game!"));
                    ec.addEvent(new ChangeScreenTimer(0, ScreenState.mainMenu));

                    ScreenManager.addToMasterOverlay(ec);
                    DataTransmissionManager.destroyObjects();
                    this.needsRemoval = true;
                    return;
                }

                // Returning here leaves the receive counter unchanged, so the same rejected
                // message is seen again next frame.
                if (!isValidGameState(gameStateData))
                    return;

                // Field 1 is the player to move after the sender's move. A null currentPlayer,
                // which means no move has been played yet, is filled in before the move is
                // replayed.
                if (deviceUser.name().equals(gameStateData[1])) { // the current player must be the same as this device's player
                    if (currentPlayer == null)
                        currentPlayer = deviceUser;
                } else if (!deviceUser.name().equals(gameStateData[1])) { // the current player is this device's opponent
                    if (currentPlayer == null)
                        currentPlayer = getOpponent(deviceUser);

                    // The opponent has made the opening move, so this device can no longer choose
                    // a side by touch.
                    isFirstTouch = false;
                }

                highlightOpponentConsecutivePots(Integer.parseInt(gameStateData[0]));

                SoundManager.playSound(R.raw.game_wood_hit_hard);

                // The opponent's move is replayed on the local pots, then the sender's player
                // replaces whatever currentPlayer the local distribution left.
                distributePebbles(smallPots[Integer.parseInt(gameStateData[0])]);
                currentPlayer = Player.valueOf(gameStateData[1]);

                // Boolean.parseBoolean never throws, which is why isValidGameState leaves field 2
                // unchecked; any text but "true" (in any case) counts as false.
                isGameOver = Boolean.parseBoolean(gameStateData[2]);

                if (isGameOver) {
                    DataTransmissionManager.stopConnection();

                    // Field 3 is 1 when A wins, -1 when B wins and 0 for a draw, as computed by
                    // the sender.
                    gameResult = Integer.parseInt(gameStateData[3]);
                    ScreenManager.getCurrentScreen().addToOverlay(new TemporaryText(0, 0, computeEndGameMessage(), 10f));
                }

                toggleLockedPots();

                // Called only after a state has been fully applied; the early returns above skip
                // it.
                DataTransmissionManager.updateReceiveCounter();
            }
        } else {
            // Refreshes the waiting text every 0.4 seconds, but only when it is the opponent's
            // turn and a side has been chosen.
            if (opponentMessageTimer > 0) {
                opponentMessageTimer -= deltaTime;
            } else if (!isFirstTouch && deviceUser != currentPlayer && !isGameOver) {

                opponentMessageTimer = opponentMessageTimerDuration;

                if (waitForOpponent.endsWith("..."))
                    waitForOpponent = "Opponent is thinking";
                else
                    waitForOpponent += ".";
                showMessage(waitForOpponent, 0.5f);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Touches are swallowed while pebbles are moving, so no move can start mid-animation.
        if (pebbleMovingLock)
            return true;

        // Before the first move either device may touch, because no side has been given the turn
        // yet.
        if (currentPlayer != deviceUser && !isFirstTouch) { // not player turn (except for first touch)
            showMessage(notPlayerTurn, notPlayerTurnDuration);
        } else {
            for (int i = 0; i < smallPots.length; i++) {
                if (smallPots[i].onTouchEvent(e)) {
                    switch (e.getAction()) {

                        case MotionEvent.ACTION_DOWN:
                            if (smallPots[i].isLocked()) { // not current player
                                showMessage("Please select pots from the other side!", notPlayerTurnDuration);
                                smallPots[i].selected = false;
                            } else {
                                smallPots[i].highlightConsecutivePots(true);
                            }
                            break;

                        case MotionEvent.ACTION_UP:
                            if (smallPots[i].selected) {
                                if (!smallPots[i].isLocked()) {

                                    if (isFirstTouch) {
                                        // The first touched pot decides who starts: an index below
                                        // 7 makes Player.A current, otherwise Player.B.
                                        if (i < 7) {
                                            currentPlayer = Player.A;
                                        } else {
                                            currentPlayer = Player.B;
                                        }
                                        isFirstTouch = false;
                                        // The counters are reset again so the opening message is
                                        // counted from zero on both devices.
                                        DataTransmissionManager.sendCounter = 0;
                                        DataTransmissionManager.receiveCounter = 0;
                                    }

                                    smallPots[i].selected = false;
                                    touchedPotIndex = i;
                                    smallPots[i].highlightConsecutivePots(false);

                                    // The move is played on a copy first, so that the state sent
                                    // tells whether it ends the game and with which result.
                                    VirtualStateTray afterMove = new VirtualStateTray(smallPots, bigPots, currentPlayer);
                                    // The game is over only if every small pot on the copy is
                                    // empty after the move. For example, stores of 40 and 58 give
                                    // signum(-18) = -1, a win for B.
                                    afterMove.AIDistributePebbles(afterMove.smallPots[i]);
                                    isGameOver = true;
                                    for (VirtualStatePot pot : afterMove.smallPots)
                                        isGameOver &= pot.getPebbles() == 0;
                                    if (isGameOver)
                                        gameResult = Integer.signum(afterMove.bigPots[0].getPebbles() - afterMove.bigPots[1].getPebbles());

                                    // The live move is played after the simulation, so the copy
                                    // starts from the counts before this move.
                                    distributePebbles(smallPots[i]);

                                    toggleLockedPots();
                                    if (isGameOver)
                                        showMessage(computeEndGameMessage(), 10f);

                                    // For example, a move from pot 3 that leaves B to play, with
                                    // the game running, is sent as "3,B,false,-2". currentPlayer
                                    // is read after distributePebbles has run.
                                    gameState = updateGameState();
                                    gameStateData = getGameStateData();
                                    DataTransmissionManager.queueMessageForSending(gameState);
                                }
                            }
                            break;
                    }
                    return true;
                }
            }

            // Big pots are not playable; touching one only shows a hint.
            for (BigPot p : bigPots) {
                if (p.onTouchEvent(e)) {
                    showMessage(notSmallPot, notSmallPotDuration);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void toggleLockedPots() {

        // Before the opening move each device unlocks only its own half: the host pots 0 to 6, the
        // client pots 7 upward.
        if (isFirstTouch) { // only this device's side is unlocked
            if (isHost) {
                for (int i = 0; i < smallPots.length / 2; i++)
                    smallPots[i].setLocked(false);

                for (int i = 7; i < smallPots.length; i++)
                    smallPots[i].setLocked(true);
            } else {
                for (int i = 0; i < smallPots.length / 2; i++)
                    smallPots[i].setLocked(true);

                for (int i = 7; i < smallPots.length; i++)
                    smallPots[i].setLocked(false);
            }
        } else {

            // Once the game is over every pot is locked, whichever player is current.
            if (isGameOver) { // locks all pots and displays end game message
                for (SmallPot p : smallPots)
                    p.setLocked(true);
                bigPots[0].setLocked(true);
                bigPots[1].setLocked(true);

                showMessage(gameIsOver, gameIsOverDuration);
            } else if (currentPlayer == Player.A) { // current player is host
                if (isHost) { // user is host
                    for (int i = 0; i < smallPots.length / 2; i++)
                        smallPots[i].setLocked(false);
                } else { // user is client
                    for (int i = 7; i < smallPots.length; i++) // lock pots
                        smallPots[i].setLocked(true);
                }
            } else { // current player is client
                if (isHost) { // user is host
                    for (int i = 0; i < smallPots.length / 2; i++) // lock pots
                        smallPots[i].setLocked(true);
                } else { // user is client
                    for (int i = 7; i < smallPots.length; i++)
                        smallPots[i].setLocked(false);
                }
            }
        }
    }

    /**
     * The host is Player.A, so a result of 1 is a win for the host and a loss for the client; -1
     * is the reverse. Any other value, such as the initial -2, gives an empty string.
     */
    private String computeEndGameMessage() {
        if (gameResult == 0)
            return "It's a draw.";
        else if (this.isHost) {
            if (gameResult == 1)
                return "You won!";
            else if (gameResult == -1)
                return "You lost...";
        } else {
            if (gameResult == 1)
                return "You lost.";
            else if (gameResult == -1)
                return "You won!";
        }
        return "";
    }

    private Player getOpponent(Player player) {
        // Any value other than Player.A, including null, yields Player.A.
        if (player == Player.A)
            return Player.B;
        else
            return Player.A;
    }

    private String updateGameState() {
        // Builds the four fields in the same order that update reads them back.
        return touchedPotIndex + "," + currentPlayer.name() + "," + isGameOver + "," + gameResult;
    }

    private String[] getGameStateData() {
        return gameState.split(",");
    }

    /**
     * Checks that there are at least four fields, that the pot index lies within smallPots, that
     * the player name is a Player constant and that the result is an integer.
     * NumberFormatException is an IllegalArgumentException, so one catch covers both kinds of
     * parse failure.
     */
    private boolean isValidGameState(String[] data) {
        if (data == null || data.length < 4)
            return false;
        try {
            int index = Integer.parseInt(data[0]);
            if (index < 0 || index >= smallPots.length)
                return false;
            Player.valueOf(data[1]);
            Integer.parseInt(data[3]);
        } catch (IllegalArgumentException e) {
            return false;
        }
        return true;
    }
}
