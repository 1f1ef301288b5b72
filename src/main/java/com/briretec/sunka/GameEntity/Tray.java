/*
 * Runs one board of a two-player sowing game with fourteen small pots (0–6 for player A, 7–13 for
 * B) and two big pots that serve as stores. The constructor links the pots into a ring and into
 * facing pairs, then fills each small pot with seven pebbles. Releasing an unlocked pot calls
 * distributePebbles, which pops that pot's pebbles and queues one PebbleMoveEvent per target
 * through setPebbleInPot. update starts the queued events one every 0.1 s and drives them. When
 * the queues drain with both move flags set, it frees touches and, unless lastPebbleAction granted
 * an extra turn, switches player and relocks pots.
 */
package com.briretec.sunka.GameEntity;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.briretec.sunka.Audio.SoundManager;
import com.briretec.sunka.EntityEvent.PebbleMoveEvent;
import com.briretec.sunka.Enum.Player;
import com.briretec.sunka.FileIO.moveTimer;
import com.briretec.sunka.GlobalVariables;
import com.briretec.sunka.Interfaces.GameEntityInterface;
import com.briretec.sunka.R;
import com.briretec.sunka.Screen.ScreenManager;
import com.briretec.sunka.UIComponents.CustomFrames.TimedMessageFrame;
import com.briretec.sunka.UIComponents.UIUtilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

public class Tray extends GameEntity{

  private int numberOfSmallPots = 14;
  private int numberOfBigPots = 2;
  private int pebblesPerPot = 7;

  /**
   * bigPots[0] is player A's store, drawn at the right edge; bigPots[1] is B's store, drawn at x
   * 0.
   */
  protected BigPot[] bigPots;
  protected SmallPot[] smallPots;

  /**
   * Every pebble the tray updates and draws. lastPebbleAction takes captured pebbles out of this
   * list before queueing their moves, and each PebbleMoveEvent is handed this same list.
   */
  private ArrayList<GameEntity> pebbles = new ArrayList<>();

  /**
   * events holds moves in progress. standingEvents holds moves waiting in order, and update
   * promotes one of them every pebbleMoveTime seconds, so pebbles fly one after another.
   */
  private ArrayList<GameEntityInterface> events = new ArrayList<>();
  private ArrayList<GameEntityInterface> standingEvents = new ArrayList<>();

  private static final float pebbleMoveTime = 0.1f;
  private boolean hasExtraTurn = false;
  /**
   * Counts down the gap before the next standing event may start; a value of 0 or less means one
   * may start now.
   */
  private float pebbleMoveTimeCounter = 0;

  /**
   * pebbleMovingLock makes onTouchEvent swallow touches while a move runs. Both flags set, with
   * both queues empty, is what update treats as the end of a move.
   */
  protected boolean pebbleMovingLock = false;
  protected boolean lastPebbleSet = false;

  private boolean played;
  /**
   * 1 when A's store holds more pebbles, 0 for a tie, -1 when B's holds more; findGameEnd rewrites
   * it on every update once the game is over.
   */
  public int gameResult;

  protected String notPlayerTurn = "It is not your turn yet!";
  protected String notSmallPot = "Please select the smaller pots!";
  protected String gameIsOver = "Game Over!";

  protected float notPlayerTurnDuration = 1.5f;
  protected float notSmallPotDuration = 1.5f;
  protected float extraTurnDuration = 2.0f;
  protected float gameIsOverDuration = 10.0f;
  protected float playerSkipsTurnDuration = 2.0f;

  protected moveTimer timer = new moveTimer();
  protected Player currentPlayer = Player.A;
  /**
   * While true, the next pot released on the board decides which player starts, according to the
   * side that pot is on.
   */
  protected boolean isFirstTouch;
  protected TimedMessageFrame messageFrame;

  public moveTimer getTimer() {
    return timer;
  }

  /**
   * Clearing isFirstTouch keeps a later touch from choosing the starting player again.
   */
  public void setCurrentPlayer(Player currentPlayer) {
    this.currentPlayer = currentPlayer;
    isFirstTouch = false;
  }

  public int getPlayerScore(Player player){
    if (player == Player.A){
      return this.bigPots[0].getPebbleCount();
    } else {
      return this.bigPots[1].getPebbleCount();
    }
  }

  /**
   * Sizes are in units of width/11: a store is 2 units square and a small pot 1 unit, so a row of
   * seven pots spans units 2–9 between the stores. For example, width 1100 gives 200-pixel stores
   * and 100-pixel pots. A's pots sit one pot-height lower and run left to right from x 200, while
   * B's run right to left from x 800, so pot i lies directly above pot 13 - i.
   */
  public Tray(float x, float y, float width, float height) {

    smallPots = new SmallPot[numberOfSmallPots];
    bigPots = new BigPot[numberOfBigPots];

    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;

    bigPots[0] = new BigPot(this.width - (2 * this.width / 11), this.y, (2 * this.width / 11), (2 * this.width / 11));
    bigPots[1] = new BigPot(0, this.y, (2 * this.width / 11), (2 * this.width / 11));

    float smallPotXY = (2 * this.width / 11);

    for (int i = 0; i < smallPots.length / 2; i++) {
      smallPots[i] = new SmallPot(smallPotXY + i * (smallPotXY / 2), this.y + (smallPotXY / 2), smallPotXY / 2, smallPotXY / 2);
    }

    for (int i = smallPots.length / 2; i < smallPots.length; i++) {
      smallPots[i] = new SmallPot(this.width - smallPotXY - ((i - 6) * (smallPotXY / 2)), this.y, smallPotXY / 2, smallPotXY / 2);
    }

    isFirstTouch = true;

    setNextReferences();
    setOppositeReferences();
    assignPotsToPlayers();
    setStartingConfiguration();

    update(0);
  }

  /**
   * Builds the sowing ring 0→…→6→A's store→7→…→13→B's store→0.
   */
  private void setNextReferences() {
    for (int i = 0; i < smallPots.length / 2 - 1; i++) {
      smallPots[i].setNextPot(smallPots[i + 1]);
    }
    smallPots[smallPots.length / 2 - 1].setNextPot(bigPots[0]);
    bigPots[0].setNextPot(smallPots[smallPots.length / 2]);

    for (int i = smallPots.length / 2; i < smallPots.length - 1; i++) {
      smallPots[i].setNextPot(smallPots[i + 1]);
    }
    smallPots[smallPots.length - 1].setNextPot(bigPots[1]);
    bigPots[1].setNextPot(smallPots[0]);
  }

  /**
   * Pairs pot i with pot 13 - i, for example 0 with 13 and 6 with 7, which are the pots facing
   * each other across the board.
   */
  private void setOppositeReferences() {
    for (int i = 0; i < smallPots.length; i++) {
      smallPots[i].setOppositePot(smallPots[smallPots.length - 1 - i]);
    }
  }

  private void assignPotsToPlayers(){
    for (int i = 0; i < smallPots.length / 2; i++) {
      smallPots[i].setPlayer(Player.A);
    }
    for (int i = smallPots.length / 2; i < smallPots.length; i++) {
      smallPots[i].setPlayer(Player.B);
    }
    bigPots[0].setPlayer(Player.A);
    bigPots[1].setPlayer(Player.B);
  }

  /**
   * Each pebble gets one of seven gem drawables at random and is half its pot's size. Placing it
   * at the pot corner plus a quarter of the pot height centres a half-size pebble, and a random
   * offset is then added in a whole-degree direction. For a 100-high pot and a 50-high pebble,
   * nextInt(25) plus nextFloat keeps that offset under 25.
   */
  private void setStartingConfiguration() {
    int gemId = 0;
    Pebble newPebble;
    for (SmallPot pot : smallPots) {
      for (int i = 0; i < pebblesPerPot; i++) {
        switch (GlobalVariables.random.nextInt(7)) {
          case 0:
            gemId = R.drawable.red_gem_1;
            break;
          case 1:
            gemId = R.drawable.green_gem_1;
            break;
          case 2:
            gemId = R.drawable.yellow_gem_1;
            break;
          case 3:
            gemId = R.drawable.cerulean_gem_1;
            break;
          case 4:
            gemId = R.drawable.blue_gem_1;
            break;
          case 5:
            gemId = R.drawable.purple_gem_1;
            break;
          case 6:
            gemId = R.drawable.magenta_gem_1;
            break;
          default:
            gemId = 0;
            break;
        }
        newPebble = new Pebble(0, 0, pot.getWidth() / 2, pot.getHeight() / 2, gemId);

        float newRandomDistance = GlobalVariables.random.nextInt((int) (pot.getHeight() / 2 - newPebble.getHeight() / 2)) + GlobalVariables.random.nextFloat();
        float randomAngle = GlobalVariables.random.nextInt(360);

        float randomX = (float) (newRandomDistance * Math.cos(Math.toRadians(randomAngle)));
        float randomY = (float) (newRandomDistance * Math.sin(Math.toRadians(randomAngle)));

        float x = pot.getX() + pot.getHeight() / 4;
        float y = pot.getY() + pot.getHeight() / 4;

        newPebble.setPosition(x + randomX, y + randomY);
        pebbles.add(newPebble);

        pot.addPebble(newPebble);
      }
    }
  }

  /**
   * Reuses the frame still on screen and swaps in only a different text and duration, so repeating
   * the text already shown leaves its duration unchanged. When there is no frame, or the current
   * one needs removal, a new frame is added to the current screen's overlay.
   */
  protected void showMessage(String message, float duration){
    if (messageFrame != null){
      if (!messageFrame.getMessage().equals(message) & !messageFrame.getNeedsRemoval()){
        messageFrame.setDuration(duration);
        messageFrame.setMessage(message);
      } else if (messageFrame.getNeedsRemoval()) {
        messageFrame = new TimedMessageFrame(message, duration);
        ScreenManager.getCurrentScreen().addToOverlay(messageFrame);
      }
    } else {
      messageFrame = new TimedMessageFrame(message, duration);
      ScreenManager.getCurrentScreen().addToOverlay(messageFrame);
    }
  }

  /**
   * isCurrentPlayerA is true when the current player is not A. So with A to move, A's pots and
   * store unlock and B's lock, and the reverse holds otherwise. Once the game is over, everything
   * locks and the game-over message shows.
   */
  public void toggleLockedPots(){
    if (!isGameOver()){
      boolean isCurrentPlayerA = (currentPlayer != Player.A);
      for (int i = 0; i < smallPots.length; i++) {
        if (i < smallPots.length / 2) {
          smallPots[i].setLocked(isCurrentPlayerA);
        } else {
          smallPots[i].setLocked(!isCurrentPlayerA);
        }
      }

      bigPots[0].setLocked(isCurrentPlayerA);
      bigPots[1].setLocked(!isCurrentPlayerA);
    } else {
      for (SmallPot pot : smallPots){
        pot.setLocked(true);
      }

      bigPots[0].setLocked(true);
      bigPots[1].setLocked(true);


      showMessage(gameIsOver, gameIsOverDuration);
    }
  }

  private void findGameEnd(){
    int playerAScore = bigPots[0].getPebbleCount();
    int playerBScore = bigPots[1].getPebbleCount();

    if (playerAScore > playerBScore){
      gameResult = 1;
    } else if (playerAScore == playerBScore){
      gameResult = 0;
    } else {
      gameResult = -1;
    }
  }

  /**
   * A player whose row is empty loses the turn while the other still has pebbles: the mover keeps
   * playing and the skip message shows. If both rows are empty, the turn still passes.
   */
  private void switchPlayer(){
    if (currentPlayer == Player.A){
      if (playerPotsAreEmpty(Player.B) && !(playerPotsAreEmpty(Player.A))){
        showPlayerSkipsTurnMessage(Player.B);
      } else {
        currentPlayer = Player.B;
      }
    } else {
      if (playerPotsAreEmpty(Player.A) && !(playerPotsAreEmpty(Player.B))){
        showPlayerSkipsTurnMessage(Player.A);
      } else {
        currentPlayer = Player.A;
      }
    }
  }

  /**
   * Steps run in this order: tick the gap timer, promote at most one standing event, update
   * pebbles, drop events that need removal, update the rest, then close the move. Closing needs
   * both flags and both queues empty, so a turn ends only after every queued pebble move, captures
   * included, has left the queues.
   */
  @Override
  public synchronized void update(float deltaTime) {

    if (pebbleMoveTimeCounter > 0){
      pebbleMoveTimeCounter -= deltaTime;
    }

    if (standingEvents.size() > 0 & pebbleMoveTimeCounter <= 0){
      events.add(standingEvents.get(0));
      standingEvents.remove(0);

      pebbleMoveTimeCounter = pebbleMoveTime;
    }

    for (int i = 0; i < pebbles.size(); i++) {
      pebbles.get(i).update(deltaTime);
    }

    Iterator<GameEntityInterface> iterator = events.iterator();
    while (iterator.hasNext()) {
      if (iterator.next().getNeedsRemoval()) {
        iterator.remove();
      }
    }

    for (GameEntityInterface event : events) {
      event.update(deltaTime);
    }

    if (pebbleMovingLock & lastPebbleSet & events.size() == 0 & standingEvents.size() == 0){

      pebbleMovingLock = false;
      lastPebbleSet = false;

      if (!hasExtraTurn){
        switchPlayer();
        toggleLockedPots();
      }

    }

    // Runs on every frame once no move is pending and all small pots are empty. It recomputes
    // gameResult and sets currentPlayer to null, which keeps isTurnAI false.
    if (isGameOver()){
      if (!played){
        played = true;
      }

      findGameEnd();
      currentPlayer = null;
    }

  }

  /**
   * Count labels go below A's pots and stores and above B's; the text size is half of what fits a
   * small pot's height.
   */
  @Override
  public void render(Canvas canvas) {

    GlobalVariables.paint.setColor(Color.BLUE);
    GlobalVariables.paint.setTextSize(UIUtilities.findTextSizeByHeight("1", smallPots[0].getHeight()) / 2);

    for (SmallPot pot : smallPots) {
      pot.render(canvas);

      if (pot.getPlayer() == Player.A) {
        canvas.drawText(String.valueOf(pot.getPebbleCount()), pot.getX() + pot.getWidth() / 2, pot.getY() + 3 * pot.getHeight() / 2, GlobalVariables.paint);
      } else {
        canvas.drawText(String.valueOf(pot.getPebbleCount()), pot.getX() + pot.getWidth() / 2, pot.getY(), GlobalVariables.paint);
      }
    }

    for (BigPot pot : bigPots) {
      pot.render(canvas);

      if (pot.getPlayer() == Player.A) {
        canvas.drawText(String.valueOf(pot.getPebbleCount()), pot.getX() + pot.getWidth() / 2, pot.getY() + pot.getHeight() + smallPots[0].getHeight() / 2, GlobalVariables.paint);
      } else {
        canvas.drawText(String.valueOf(pot.getPebbleCount()), pot.getX() + pot.getWidth() / 2, pot.getY(), GlobalVariables.paint);
      }
    }

    // The loops work on copies because update is synchronized and render is not, so the shared
    // lists may change during drawing. Events are drawn from last to first, so the earliest-queued
    // ones end up on top.
    ArrayList<GameEntityInterface> localPebbles = new ArrayList<>(pebbles);
    for (GameEntityInterface pebble : localPebbles) {
      pebble.render(canvas);
    }

    ArrayList<GameEntityInterface> localStandingEvents = new ArrayList<>(standingEvents);
    for (int i = localStandingEvents.size()-1; i >= 0; i--){
      localStandingEvents.get(i).render(canvas);
    }

    ArrayList<GameEntityInterface> localEvents = new ArrayList<>(events);
    for (int i = localEvents.size() - 1; i >= 0; i--) {
      localEvents.get(i).render(canvas);
    }
  }



  /**
   * Touches are swallowed while a move runs. The first small pot that claims the event handles it
   * and ends the search, and a touch on a store only shows a hint.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {

    if (pebbleMovingLock) {
      return true;
    }

    boolean touchEventHappened = false;

    for (int i = 0; i < smallPots.length; i++) {
      touchEventHappened = smallPots[i].onTouchEvent(event);

      if (touchEventHappened) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            // Pressing a locked pot clears its selection, so the matching ACTION_UP does nothing.
            if (smallPots[i].isLocked()) {
              showMessage(notPlayerTurn, notPlayerTurnDuration);
              smallPots[i].selected = false;
            } else {
              smallPots[i].highlightConsecutivePots(true);
            }
            break;
          case MotionEvent.ACTION_UP:
            if (smallPots[i].selected && !smallPots[i].isLocked()) {
              // On the very first move, the row of the touched pot sets currentPlayer, and the
              // pots are relocked before sowing starts.
              if (isFirstTouch){
                if (i < (smallPots.length / 2)) {
                  currentPlayer = Player.A;
                } else {
                  currentPlayer = Player.B;
                }

                isFirstTouch = false;
                toggleLockedPots();
              }
              smallPots[i].selected = false;
              smallPots[i].highlightConsecutivePots(false);
              distributePebbles(smallPots[i]);
            }
            break;
          default:
            break;
        }
        return true;
      }
    }

    for (BigPot pot : bigPots) {
      touchEventHappened = pot.onTouchEvent(event);

      if (touchEventHappened) {
        showMessage(notSmallPot, notSmallPotDuration);
        return true;
      }
    }

    return false;

  }

  /**
   * Sets both flags before queueing, so isGameOver and isTurnAI report false until the queue
   * drains. An empty pot is no move: nothing is set or queued and the turn stays.
   */
  public synchronized void distributePebbles(SmallPot selectedPot) {

    if (selectedPot.getPebbleCount() == 0) {
      return;
    }

    pebbleMovingLock = true;
    lastPebbleSet = true;

    // The count is read before anything is popped, and the loop pops once per pebble. Each step
    // follows getNextPot and skips the opponent's store. For example, A's pot 4 holding 11 pebbles
    // fills 5, 6, A's store and 7–13, skips B's store, and ends in pot 0; only that final pebble's
    // move is flagged as last.
    int pebbleCount = selectedPot.getPebbleCount();
    Stack<Pebble> selectedPotPebbles = selectedPot.getPebbles();
    Pot currentPot = selectedPot;

    for (int i = 0; i < pebbleCount; i++) {
      currentPot = currentPot.getNextPot();

      if (currentPot instanceof BigPot) {
        if (currentPot.getPlayer() != selectedPot.getPlayer()) {
          currentPot = currentPot.getNextPot();
        }
      }

      Pebble newPebble = selectedPotPebbles.pop();

      Iterator iterator = selectedPotPebbles.iterator();
      while (iterator.hasNext()) {
        if (iterator.next() == newPebble) {
          iterator.remove();
          break;
        }
      }

      setPebbleInPot(newPebble, currentPot, i == pebbleCount - 1);
    }

  }

  /**
   * Ending in a store grants an extra turn unless the mover's row is now empty. Ending alone in
   * one of the mover's own pots is a capture: that pebble is pushed onto the opposite pot's stack,
   * and the whole stack is queued into the mover's store. For example, 4 opposite pebbles send 5
   * to the store, and an empty opposite pot still sends the single pebble. Setting lastPebbleSet
   * at the end lets update close the move.
   */
  public void lastPebbleAction(Pebble newPebble, Pot lastPot) {

    hasExtraTurn = false;

    if (lastPot == bigPots[0] || lastPot == bigPots[1]) {
      if (!playerPotsAreEmpty(currentPlayer)) {
        showMessage("Player " + currentPlayer.name() + " gets an extra turn!", extraTurnDuration);
        hasExtraTurn = true;
      }
    } else if (lastPot.getPebbleCount() == 1 && lastPot.getPlayer() == currentPlayer) {

      Stack<Pebble> landingPotPebbles = lastPot.getPebbles();
      Stack<Pebble> oppositeLandingPot = ((SmallPot) lastPot).getOppositePot().getPebbles();

      SoundManager.playSound(R.raw.gem_steal);
      oppositeLandingPot.push(landingPotPebbles.pop());

      int oppositePebbles = oppositeLandingPot.size();

      for (int i = 0; i < oppositePebbles; i++) {
        Pebble tempPeb;

        if (currentPlayer == Player.A) {
          tempPeb = oppositeLandingPot.pop();

          // Each captured pebble is taken out of pebbles before its move is queued, and the move
          // event receives that same list.
          Iterator iterator = pebbles.iterator();
          while (iterator.hasNext()) {
            if (iterator.next() == tempPeb) {
              iterator.remove();
              break;
            }
          }

          setPebbleInPot(tempPeb, bigPots[0], false);
        } else {
          tempPeb = oppositeLandingPot.pop();

          Iterator iterator = pebbles.iterator();
          while (iterator.hasNext()) {
            if (iterator.next() == tempPeb) {
              iterator.remove();
              break;
            }
          }

          setPebbleInPot(tempPeb, bigPots[1], false);
        }
      }

    }

    lastPebbleSet = true;

  }

  /**
   * True only on B's turn with no move pending; TrayAI polls it on every update.
   */
  protected boolean isTurnAI() {
    return ((currentPlayer == Player.B) & !pebbleMovingLock & !lastPebbleSet);
  }

  protected void showPlayerSkipsTurnMessage(Player player){
    String other = (player == Player.A) ? "B" : "A";
    showMessage("Player " + player.name() + "'s side is empty. It's still Player " + other + "'s turn.", playerSkipsTurnDuration);
  }

  /**
   * Queues a move rather than performing it. The target is the pot corner plus 2/5 of its height
   * for a store, or 1/4 for a small pot, plus a random offset bounded as in
   * setStartingConfiguration; update starts queued moves one at a time.
   */
  public void setPebbleInPot(Pebble targetPebble, Pot targetPot, boolean lastPebble) {

    float randomDistance = GlobalVariables.random.nextInt((int) (targetPot.getHeight() / 2 - targetPebble.getHeight() / 2)) + GlobalVariables.random.nextFloat();
    float randomAngle = GlobalVariables.random.nextInt(360);

    float randomX = (float) (randomDistance * Math.cos(Math.toRadians(randomAngle)));
    float randomY = (float) (randomDistance * Math.sin(Math.toRadians(randomAngle)));

    float x = 0;
    float y = 0;

    if (targetPot instanceof BigPot) {
      x = targetPot.getX() + targetPot.getHeight()/5 * 2;
      y = targetPot.getY() + targetPot.getHeight()/5 * 2;
    } else {
      x = targetPot.getX() + targetPot.getHeight()/4;
      y = targetPot.getY() + targetPot.getHeight()/4;
    }

    standingEvents.add(new PebbleMoveEvent(targetPebble, targetPot, x + randomX, y + randomY, pebbles, this, lastPebble));
  }

  /**
   * A's row is pots 0–6 and B's is pots 7–13; the result is true only when every pot on that row
   * holds zero pebbles.
   */
  protected boolean playerPotsAreEmpty(Player player){
    if (player == Player.A){
      for (int i = 0; i < smallPots.length / 2; i++){
        if (smallPots[i].getPebbleCount() != 0){
          return false;
        }
      }
      return true;
    } else {
      for (int i = smallPots.length / 2; i < smallPots.length; i++){
        if (smallPots[i].getPebbleCount() != 0){
          return false;
        }
      }
      return true;
    }
  }

  /**
   * Sleeps 150 ms on the calling thread between turning the highlight on and off, so the caller
   * (TrayAI's update) blocks for that long.
   */
  public void highlightOpponentConsecutivePots(int potIndex){
    smallPots[potIndex].highlightConsecutivePots(true);

    try {
      Thread.sleep(150);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }

    smallPots[potIndex].highlightConsecutivePots(false);
  }

  /**
   * A move in progress never counts as game over. Otherwise the game ends only when all fourteen
   * small pots are empty, whatever the stores hold.
   */
  public boolean isGameOver(){

    if (pebbleMovingLock | lastPebbleSet){
      return false;
    }

    for (SmallPot pot : smallPots){
      if (pot.getPebbleCount() != 0){
        return false;
      }
    }

    return true;
  }

}
