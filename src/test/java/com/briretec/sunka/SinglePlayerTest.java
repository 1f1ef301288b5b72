/*
 * Tests of games against the easy, medium and hard AI. open walks from the main menu through the
 * difficulty frame to the First or Second question and checks that nobody moves before it is
 * answered. awaitPlayersTurn then polls until control is back with player A or the game has ended.
 * playToGameOver keeps tapping the player's first non-empty pot until Game Over. The last test
 * builds each AI tray directly and drives its update itself, so the AI's pot choice is checked
 * without any screen.
 */
package com.briretec.sunka;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.briretec.sunka.Enum.Player;
import com.briretec.sunka.GameEntity.Tray;
import com.briretec.sunka.GameEntity.TrayAI;
import com.briretec.sunka.GameEntity.TrayEasyAI;
import com.briretec.sunka.GameEntity.TrayHardAI;
import com.briretec.sunka.Screen.AIGameScreen;
import com.briretec.sunka.Screen.EasyAIGameScreen;
import com.briretec.sunka.Screen.HardAIGameScreen;
import com.briretec.sunka.Screen.ScreenManager;
import com.briretec.sunka.UIComponents.CustomFrames.AiSelectionFrame;
import com.briretec.sunka.UIComponents.CustomFrames.SelectTurnFrame;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

public class SinglePlayerTest extends GameHarness {

    /** Opens a game from the difficulty frame and answers the First or Second question. */
    private Tray open(String difficulty, Class<?> screenType, String turn) throws Exception {
        menuDown();
        press("startButton", 2.5f);
        press("singlePlayerButton", 0.7f);
        AiSelectionFrame difficulties = find(AiSelectionFrame.class);
        assertNotNull(difficulties);
        press(difficulties, difficulty);
        step(1.5f);
        assertTrue(screenType.isInstance(ScreenManager.getCurrentScreen()));
        step(0.6f);
        SelectTurnFrame question = find(SelectTurnFrame.class);
        assertNotNull("the player is asked first or second", question);
        Tray tray = field(ScreenManager.getCurrentScreen(), "tray");
        int[] before = counts(tray);
        step(0.5f);
        assertArrayEquals("nobody moves before the answer", before, counts(tray));
        press(question, turn);
        step(0.6f);
        return tray;
    }

    /** Steps in real time until the AI has moved and it is the player's turn again. */
    private void awaitPlayersTurn(Tray tray) throws InterruptedException {
        // Gives the AI up to 20 seconds of real time, finishing early once the game is over.
        stepUntil(20, () -> tray.isGameOver() || (currentPlayer(tray) == Player.A && !moving(tray)));
    }

    /** The AI moved from one of its own pots: one of pots 7-13 was emptied. */
    private static void assertAiPlayedItsSide(int[] before, int[] after) {
        boolean emptied = false;
        // Pots 7-13 are the AI's side; a pot that had pebbles and now has none shows where it
        // played.
        for (int i = 7; i < 14; i++) emptied |= before[i] > 0 && after[i] == 0;
        assertTrue("the AI played one of pots 7-13", emptied);
    }

    /** The player taps its first non-empty pot whenever it is its turn, until Game Over. */
    private void playToGameOver(Tray tray) throws Exception {
        // Stops after 300 moves so a game that never ends fails the assertion below instead of
        // looping. The player takes the lowest non-empty pot of 0-5, or pot 6 when 0-5 are all
        // empty.
        for (int move = 0; move < 300 && !tray.isGameOver(); move++) {
            int pot = 0;
            while (pot < 6 && smallPots(tray)[pot].getPebbleCount() == 0) pot++;
            tap(smallPots(tray)[pot]);
            awaitPlayersTurn(tray);
        }
        assertTrue(tray.isGameOver());
        assertEquals("Game Over!", shownMessage());
        step(0.1f);
        // After Game Over both the small and big pots of the player's side must stay locked.
        assertTrue("the player's side stays locked", smallPots(tray)[0].isLocked() && bigPots(tray)[0].isLocked());
    }

    private void secondLetsTheAiOpenAndGameEnds(String difficulty, Class<?> screenType) throws Exception {
        Tray tray = open(difficulty, screenType, "secondButton");
        int[] start = counts(tray);
        awaitPlayersTurn(tray);
        assertAiPlayedItsSide(start, counts(tray));
        int[] before = counts(tray);
        // Pot 0 unless the AI's opening left it empty, in which case pot 1.
        int pot = before[0] > 0 ? 0 : 1;
        tap(smallPots(tray)[pot]);
        assertTrue(moving(tray));
        settle(tray);
        // The AI moves again only if the player's move handed the turn to B; an extra turn for A
        // skips this check.
        if (currentPlayer(tray) == Player.B) {
            int[] afterPlayer = counts(tray);
            awaitPlayersTurn(tray);
            assertAiPlayedItsSide(afterPlayer, counts(tray));
        }
        playToGameOver(tray);
    }

    @Test
    public void easyAiOpensWhenPlayerGoesSecondAndGameEnds() throws Exception {
        secondLetsTheAiOpenAndGameEnds("easyAiButton", EasyAIGameScreen.class);
    }

    @Test
    public void hardAiOpensWhenPlayerGoesSecondAndGameEnds() throws Exception {
        secondLetsTheAiOpenAndGameEnds("hardAiButton", HardAIGameScreen.class);
    }

    @Test
    public void mediumAiAnswersWhenPlayerGoesFirstAndGameEnds() throws Exception {
        Tray tray = open("mediumAiButton", AIGameScreen.class, "firstButton");
        assertEquals(Player.A, currentPlayer(tray));
        tap(smallPots(tray)[2]);
        settle(tray);
        assertEquals(Player.B, currentPlayer(tray));
        int[] afterPlayer = counts(tray);
        awaitPlayersTurn(tray);
        assertAiPlayedItsSide(afterPlayer, counts(tray));
        playToGameOver(tray);
    }

    @Test
    public void eachAiPlaysOnlyNonEmptyPotsOfItsSide() throws Exception {
        // All three AI trays share the same geometry, so each starts from the same board.
        Tray[] trays = {new TrayEasyAI(0, 366, 1920, 349), new TrayAI(0, 366, 1920, 349), new TrayHardAI(0, 366, 1920, 349)};
        for (Tray tray : trays) {
            // B's only pebbles are the two in pot 9, so any legal AI move must start there.
            setCounts(tray, 1, 1, 1, 1, 1, 1, 1, 0, 0, 2, 0, 0, 0, 0, 0, 0);
            tray.setCurrentPlayer(Player.B);
            tray.toggleLockedPots();
            long end = System.currentTimeMillis() + 20000;
            // Updates the tray in 1/60 second steps and runs posted main-looper work until pot 9
            // is empty and nothing moves, failing after 20 seconds.
            while (counts(tray)[9] != 0 || moving(tray)) {
                assertTrue(tray.getClass().getSimpleName() + " did not move", System.currentTimeMillis() < end);
                tray.update(1 / 60f);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(1);
            }
            // The two pebbles go to pots 10 and 11. The last lands in empty pot 11, which captures
            // it with the opposite pot 2 (13 - 11) into store 15, leaving 2 there.
            assertArrayEquals(tray.getClass().getSimpleName(),
                    new int[]{1, 1, 0, 1, 1, 1, 1, 0, 0, 0, 1, 0, 0, 0, 0, 2}, counts(tray));
        }
    }
}
