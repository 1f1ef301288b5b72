/*
 * Plays player B automatically on top of Tray. update first runs the shared move logic, then on
 * B's turn either counts down before playing a chosen pot or picks one by trying strategies in
 * priority order. The strategies number B's pots 7–13 and B's store 14, and each one that succeeds
 * sets chosenPotIndex itself. toggleLockedPots is overridden so that B's row and store stay locked
 * to touch.
 */
package com.briretec.sunka.GameEntity;

import com.briretec.sunka.Enum.Player;
import com.briretec.sunka.GlobalVariables;

public class TrayAI extends Tray {

  /**
   * -1 means no pot is chosen. Chosen values are always 7–13, so update's > 0 test means a choice
   * is pending.
   */
  private int chosenPotIndex = -1;
  /**
   * Counted in update calls: subtracting a fractional deltaTime from an int truncates, so a 0.016
   * s frame takes 30 down to 29.
   */
  private int waitTime = 30;
  private String message = "AI is thinking";

  /**
   * Tray's constructor calls update(0), which dispatches to this class's update before these
   * fields are initialised; it does nothing only because currentPlayer starts as A. Clearing
   * isFirstTouch means A always moves first.
   */
  public TrayAI(float x, float y, float width, float height) {
    super(x, y, width, height);

    toggleLockedPots();

    isFirstTouch = false;
    notPlayerTurn = "Please select pots from the other side!";
  }

  private int getSmallPotPebbles(int i) {
    return smallPots[i].getPebbleCount();
  }

  private int getOppositePotPebbles(int i) {
    return smallPots[i].getOppositePot().getPebbleCount();
  }

  private void distributePebblesAI(int i) {
    distributePebbles(smallPots[i]);
  }

  @Override
  public void update(float deltaTime) {
    super.update(deltaTime);

    if (isTurnAI()){

      if (chosenPotIndex > 0){

        if (waitTime > 0){
          waitTime -= deltaTime;

          // A dot is added, or the text is reset after three dots, whenever the count reaches a
          // multiple of 20.
          if (waitTime % 20 == 0){
            if (message.endsWith("...")){
              message = "AI is thinking";
            } else{
              message = message + ".";
            }
          }
          showMessage(message, 0.5f);
        } else {

          // If the chosen pot has emptied in the meantime, nothing is played and the index resets,
          // so the next frame picks again. After a move, the next wait is 150.
          if (getSmallPotPebbles(chosenPotIndex) != 0){
            highlightOpponentConsecutivePots(chosenPotIndex);
            distributePebblesAI(chosenPotIndex);
            toggleLockedPots();
            waitTime = 150;
          }

          chosenPotIndex = -1;
        }

      // each strategy check sets chosenPotIndex itself when it succeeds
      } else if (canGetExtraTurnAI()) {

      } else if (canStealOpponentPebbles()) {

      } else if (canFillOpponentEmptyPots()) {

      } else if (canMoveToOpponentSide()) {

      } else {

        // Fallback: a random B pot, which may be empty; the wait branch then plays nothing and a
        // new pick follows.
        chosenPotIndex = GlobalVariables.random.nextInt(7) + 7;

      }
    }

  }

  /**
   * B's pots and store are always locked; A's row and store unlock only while A is to move.
   */
  @Override
  public void toggleLockedPots(){

    int trueHalf = smallPots.length/2;

    for (int i = trueHalf; i < smallPots.length; i++) {
      smallPots[i].setLocked(true);
    }

    bigPots[1].setLocked(true);

    if (!isGameOver()){
      boolean isCurrentPlayerA = (currentPlayer != Player.A);
      for (int i = 0; i < smallPots.length; i++) {
        if (i < smallPots.length / 2) {
          smallPots[i].setLocked(isCurrentPlayerA);
        }
      }

      bigPots[0].setLocked(isCurrentPlayerA);
    } else {
      for (SmallPot pot : smallPots){
        pot.setLocked(true);
      }

      bigPots[0].setLocked(true);
      bigPots[1].setLocked(true);


      showMessage(gameIsOver, gameIsOverDuration);
    }
  }

  /**
   * Pot i needs 14 - i pebbles to end in B's store; for example, pot 11 with 3 pebbles sows 12,
   * 13, then the store.
   */
  private boolean canGetExtraTurnAI() {
    int index = 13;

    while (index > 6) {
      if (getSmallPotPebbles(index) == 14 - index) {
        chosenPotIndex = index;
        return true;
      }

      index--;
    }

    return false;
  }

  /**
   * For each empty B pot, looks for a lower B pot whose pebbles land exactly there modulo 15, and
   * keeps the one facing the most A pebbles. For example, pot 8 with 2 pebbles lands in an empty
   * pot 10. Returns false when nothing would be captured.
   */
  private boolean canStealOpponentPebbles() {
    int index;
    int secondIndex;
    int maxStolen = 0;

    index = 13;

    while (index > 6) {
      if (getSmallPotPebbles(index) == 0) {
        secondIndex = index - 1;
        while (secondIndex > 6) {
          if ((index == ((getSmallPotPebbles(secondIndex) + secondIndex) % 15))) {
            if (getOppositePotPebbles(index) > maxStolen) {
              maxStolen = getOppositePotPebbles(index);
              chosenPotIndex = secondIndex;
            }
          }
          secondIndex--;
        }
      }
      index--;
    }
    return maxStolen > 0;
  }

  /**
   * True when the sowing wraps past store B (position 14) and reaches pebbleLocation on A's row.
   */
  private boolean canMoveToCertainPot(int pebbleLocation, int positionNumber) {
    return (positionNumber + getSmallPotPebbles(positionNumber) >= 15 + pebbleLocation);
  }

  /**
   * Scans A's pots 6 down to 1 for an empty one facing a B pot that holds pebbles. It picks the
   * first B pot, from 13 down, that sows far enough to drop a pebble there; for example, pot 12
   * with 6 pebbles reaches pot 3.
   */
  private boolean canFillOpponentEmptyPots() {
    int index;
    int secondIndex;

    index = 6;

    while (index > 0) {
      if (getSmallPotPebbles(index) == 0) {
        if (getOppositePotPebbles(index) > 0) {

          secondIndex = 13;
          while (secondIndex > 6) {
            if (canMoveToCertainPot(index, secondIndex)) {
              chosenPotIndex = secondIndex;
              return true;
            }

            secondIndex--;
          }
        }
      }
      index--;
    }

    return false;
  }

  /**
   * Chooses the first pot i, from 13 down, holding more than 14 - i pebbles, so its sowing passes
   * B's store into A's row.
   */
  private boolean canMoveToOpponentSide() {
    int index;

    index = 13;
    while (index > 6) {
      if (getSmallPotPebbles(index) > (14 - index)) {
        chosenPotIndex = index;
        return true;
      }
      index--;
    }
    return false;
  }

}
