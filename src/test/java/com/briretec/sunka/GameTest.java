/*
 * Drives a two-player game through the harness. Each test opens the multiplayer screen from the
 * main menu, may overwrite the pot counts, taps pots and steps until the sowing ends. It then
 * checks the count array (indexes 0-13 are the pots, 14 is store A, 15 is store B), whose turn it
 * is and the message shown. Other tests compare VirtualStateTray with the real tray, check the
 * records a finished game stores, and walk the leave dialog.
 */
package com.briretec.sunka;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.briretec.sunka.Enum.Player;
import com.briretec.sunka.FileIO.DataManager;
import com.briretec.sunka.FileIO.GamePlayer;
import com.briretec.sunka.FileIO.HighScore;
import com.briretec.sunka.FileIO.HighScoreManager;
import com.briretec.sunka.GameEntity.SmallPot;
import com.briretec.sunka.GameEntity.Tray;
import com.briretec.sunka.GameEntity.VirtualStateTray;
import com.briretec.sunka.Screen.MainMenuScreen;
import com.briretec.sunka.Screen.MultiplayerGameScreen;
import com.briretec.sunka.Screen.ScreenManager;
import com.briretec.sunka.UIComponents.CustomFrames.HighscoreFrame;
import com.briretec.sunka.UIComponents.CustomFrames.LeaveGameFrame;
import com.briretec.sunka.UIComponents.HighScoreEntry;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameTest extends GameHarness {

    /**
     * menuDown waits for the main menu to come in, and each press steps long enough for that
     * screen change to finish before the tray field is read.
     */
    private Tray startMultiplayer() throws Exception {
        menuDown();
        press("startButton", 2.5f);
        press("multiplayerButton", 1.5f);
        assertTrue(ScreenManager.getCurrentScreen() instanceof MultiplayerGameScreen);
        return field(ScreenManager.getCurrentScreen(), "tray");
    }

    /** A tray whose player is A, with the given counts. */
    private Tray position(Player player, int... counts) throws Exception {
        Tray tray = startMultiplayer();
        setCounts(tray, counts);
        // Setting the player and then toggling the locks leaves only the mover's pots playable.
        // GameScreen uses the same order when the AI side is chosen.
        tray.setCurrentPlayer(player);
        tray.toggleLockedPots();
        return tray;
    }

    private void play(Tray tray, int pot) throws Exception {
        tap(smallPots(tray)[pot]);
        settle(tray);
        // 0.05 s at 60 frames a second runs three more frames after the sowing, so the turn change
        // and its message appear.
        step(0.05f);
    }

    @Test
    public void firstTapPicksSideAndOtherSideAndStoresAreRefused() throws Exception {
        Tray tray = startMultiplayer();
        play(tray, 9);
        // Pot 9's seven pebbles go to pots 10-13, store B, and pots 0 and 1. The first tap
        // therefore made B move, and the turn passes to A.
        assertArrayEquals(new int[]{8, 8, 7, 7, 7, 7, 7, 7, 7, 0, 8, 8, 8, 8, 0, 1}, counts(tray));
        assertEquals(Player.A, currentPlayer(tray));
        tap(smallPots(tray)[10]);
        assertEquals("It is not your turn yet!", shownMessage());
        tap(bigPots(tray)[0]);
        assertEquals("Please select the smaller pots!", shownMessage());
        assertEquals(0, counts(tray)[14]);
    }

    @Test
    public void lastPebbleInOwnStoreGivesAnotherTurn() throws Exception {
        // Pot 6 is followed on the ring by store A, so A's single pebble from pot 6 lands in its
        // own store.
        Tray tray = position(Player.A, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0);
        play(tray, 6);
        assertEquals(1, counts(tray)[14]);
        assertEquals(Player.A, currentPlayer(tray));
        assertEquals("Player A gets an extra turn!", shownMessage());
    }

    @Test
    public void sowingStepsOverTheOpponentsStore() throws Exception {
        Tray tray = position(Player.B, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 11, 1, 1, 0, 0);
        play(tray, 11);
        // 12, 13, store B, 0-6, store A stepped over, 7
        assertArrayEquals(new int[]{2, 2, 2, 2, 2, 2, 2, 2, 1, 1, 1, 0, 2, 2, 0, 1}, counts(tray));
        // The last pebble lands in pot 7, which already held one, so the turn passes to A.
        assertEquals(Player.A, currentPlayer(tray));
    }

    @Test
    public void endingInAnEmptyOwnPotCapturesTheFacingPot() throws Exception {
        Tray tray = position(Player.A, 1, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 5, 1, 0, 0);
        play(tray, 0);
        assertEquals(0, counts(tray)[1]);
        assertEquals(0, counts(tray)[12]);
        // One pebble sown into empty pot 1 captures the five in facing pot 12 (1 and 12 sum to
        // 13), so store A gets 1 + 5 = 6.
        assertEquals(6, counts(tray)[14]);
        assertEquals(Player.B, currentPlayer(tray));
    }

    @Test
    public void moverKeepsTheTurnWhileTheOtherSideIsEmpty() throws Exception {
        // Pots 7-13 are all empty, so after A moves its pebble from pot 0 to pot 1, B has nothing
        // to play.
        Tray tray = position(Player.A, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 4);
        play(tray, 0);
        assertEquals(Player.A, currentPlayer(tray));
        assertEquals("Player B's side is empty. It's still Player A's turn.", shownMessage());
    }

    @Test
    public void lastPebbleEndsTheGameWithTheResult() throws Exception {
        Tray tray = position(Player.A, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 10, 20);
        play(tray, 6);
        assertTrue(tray.isGameOver());
        // The result is taken from A's side: -1 because A's 11 is below B's 20. GameScreen stores
        // this for A and the negation for B.
        assertEquals(-1, tray.gameResult);
        assertEquals("Game Over!", shownMessage());
        assertTrue(smallPots(tray)[0].isLocked() && smallPots(tray)[13].isLocked());
        assertEquals(11, tray.getPlayerScore(Player.A));
        assertEquals(20, tray.getPlayerScore(Player.B));
    }

    @Test
    public void virtualStateTrayAgreesWithTray() throws Exception {
        Tray tray = startMultiplayer();
        Random random = new Random(7);
        for (int round = 0; round < 6; round++) {
            int[] start = new int[16];
            // The seed 7 makes the rounds repeatable. About one pot in four is empty, and the
            // others hold 0-16 pebbles, while both stores start at 0.
            for (int i = 0; i < 14; i++) start[i] = random.nextInt(4) == 0 ? 0 : random.nextInt(17);
            Player player = round % 2 == 0 ? Player.A : Player.B;
            // A picks from pots 0-6 and B from 7-13. The next line gives the chosen pot at least
            // one pebble so the move can be played.
            int pot = (player == Player.A ? 0 : 7) + random.nextInt(7);
            start[pot] = Math.max(start[pot], 1);
            setCounts(tray, start);
            tray.setCurrentPlayer(player);
            // The virtual tray is built before the real one sows, so both start from the same
            // counts. distributePebbles is called directly, without a touch.
            VirtualStateTray virtual = new VirtualStateTray(smallPots(tray), bigPots(tray), player);
            virtual.AIDistributePebbles(virtual.smallPots[pot]);
            tray.distributePebbles(smallPots(tray)[pot]);
            settle(tray);
            int[] expected = new int[16];
            for (int i = 0; i < 14; i++) expected[i] = virtual.smallPots[i].getPebbles();
            expected[14] = virtual.bigPots[0].getPebbles();
            expected[15] = virtual.bigPots[1].getPebbles();
            assertArrayEquals("round " + round, expected, counts(tray));
        }
    }

    /** Plays the first non-empty pot of the side to move until the game is over. */
    private void playWholeGame(Tray tray) throws Exception {
        // The cap of 500 moves ends the loop if the game never finishes. The scan up from the
        // mover's first pot expects a non-empty pot while the game goes on.
        for (int move = 0; move < 500 && !tray.isGameOver(); move++) {
            int first = currentPlayer(tray) == Player.A ? 0 : 7;
            int pot = first;
            while (smallPots(tray)[pot].getPebbleCount() == 0) pot++;
            play(tray, pot);
        }
        assertTrue(tray.isGameOver());
    }

    @Test
    public void wholeGameReachesGameOverAndRecordsResults() throws Exception {
        Tray tray = startMultiplayer();
        // This seeds a stored record for Player A (100 s, 1 game, 1 draw, score 49), which the
        // finished game must add to.
        new DataManager().addPlayer(new GamePlayer("Player A", 100, 1, 0, 1, 0, 49));
        playWholeGame(tray);
        step(0.1f);
        assertEquals("Game Over!", shownMessage());
        int a = tray.getPlayerScore(Player.A), b = tray.getPlayerScore(Player.B);
        // Fourteen pots of seven pebbles make 98, and all of them end up in the two scores.
        assertEquals(98, a + b);
        assertEquals(Integer.signum(a - b), tray.gameResult);

        List<String> names = new ArrayList<>();
        for (HighScore score : new HighScoreManager().getScores()) names.add(score.getName() + score.getScoreValue());
        assertTrue(names.contains("Player A" + a) && names.contains("Player B" + b));
        long seconds = tray.getTimer().getGameElapsedTimeSeconds();
        GamePlayer playerA = new DataManager().getPlayer("Player A");
        assertEquals(2, playerA.getGamesPlayed());
        // The time adds the game's elapsed seconds to the 100 stored before.
        assertEquals(100 + seconds, playerA.getTotalTime());
        assertEquals(49 + a, playerA.getTotalScore());
        GamePlayer playerB = new DataManager().getPlayer("Player B");
        assertEquals(1, playerB.getGamesPlayed());
        assertEquals(b > a ? 1 : 0, playerB.getWins());
        assertEquals(a > b ? 1 : 0, playerB.getLosses());
        assertEquals(a > b ? 1 : 0, playerA.getWins());
        // The stored draw counts once, plus one more if this game was drawn.
        assertEquals(a == b ? 2 : 1, playerA.getDraws());
        assertEquals(a < b ? 1 : 0, playerA.getLosses());

        press("leaveButton", 0.6f);
        press(find(LeaveGameFrame.class), "yesButton");
        step(2.5f);
        assertTrue(ScreenManager.getCurrentScreen() instanceof MainMenuScreen);
        press("highscoresButton", 0.7f);
        List<HighScoreEntry> entries = field(find(HighscoreFrame.class), "highScoreEntries");
        HighScoreEntry top = entries.get(0);
        HighScoreEntry second = entries.get(1);
        // The two entries may come in either order, so A's entry is picked by name.
        HighScoreEntry entryA = "Player A".equals(field(top, "name")) ? top : second;
        assertEquals(String.valueOf(a), field(entryA, "entryScore"));
        // The average is (49 + a) / 2 in integer division over A's two games, the same as
        // getAverageScore.
        assertEquals(String.valueOf((49 + a) / 2), field(entryA, "averageScore"));
        assertEquals(String.valueOf(a > b ? 1 : 0), field(entryA, "wins"));
    }

    @Test
    public void addingAPlayerStartsFromWhatIsStored() throws Exception {
        DataManager earlier = new DataManager();
        new DataManager().addPlayer(new GamePlayer("Player A", 10, 1, 1, 0, 0, 30));
        // The earlier DataManager was created before the other one stored its record. Still only
        // one record remains, holding this second write's two games.
        earlier.addPlayer(new GamePlayer("Player A", 20, 2, 1, 1, 0, 50));
        List<GamePlayer> players = new DataManager().getAllPlayers();
        assertEquals(1, players.size());
        assertEquals(2, players.get(0).getGamesPlayed());
    }

    @Test
    public void leaveAsksNoClosesYesReturnsToMainMenu() throws Exception {
        Tray tray = startMultiplayer();
        press("leaveButton", 0.6f);
        LeaveGameFrame frame = find(LeaveGameFrame.class);
        assertNotNull(frame);
        assertEquals("Are you sure you want to leave?", field(frame, "message"));
        // Answering no must close the frame and leave the game playable, as playing pot 2 then
        // shows by emptying it.
        press(frame, "noButton");
        step(1);
        assertNull(find(LeaveGameFrame.class));
        play(tray, 2);
        assertEquals(0, counts(tray)[2]);
        press("leaveButton", 0.6f);
        press(find(LeaveGameFrame.class), "yesButton");
        step(2.5f);
        // After yes, the 2.5 s of steps let the transition reach the main menu.
        assertTrue(ScreenManager.getCurrentScreen() instanceof MainMenuScreen);
    }
}
