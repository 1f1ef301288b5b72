/*
 * Robolectric tests that drive the main menu the way a user would. Each test reads private buttons
 * and state by reflection with field, taps or presses them, and steps the game. It then checks the
 * frames and screens that appear, the GameSettings statics, values read back from storage through
 * fresh manager objects, and SoundManager's static MediaPlayers. openFrame is the shared route
 * into each dialog-like frame: lower the menu, tap the named button, let the frame open, then find
 * it. The main-menu screen and several static fields are shared state, so most tests begin with
 * menuDown before touching buttons.
 */
package com.briretec.sunka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;

import com.briretec.sunka.Audio.SoundManager;
import com.briretec.sunka.FileIO.DataManager;
import com.briretec.sunka.FileIO.GamePlayer;
import com.briretec.sunka.FileIO.HighScoreManager;
import com.briretec.sunka.FileIO.SettingsManager;
import com.briretec.sunka.GameEntity.GameEntity;
import com.briretec.sunka.Screen.GameSelectionScreen;
import com.briretec.sunka.Screen.MainMenuScreen;
import com.briretec.sunka.Screen.OnlineMenuScreen;
import com.briretec.sunka.Screen.ScreenManager;
import com.briretec.sunka.UIComponents.CustomFrames.CreditsFrame;
import com.briretec.sunka.UIComponents.CustomFrames.HighscoreFrame;
import com.briretec.sunka.UIComponents.CustomFrames.InstructionsFrame;
import com.briretec.sunka.UIComponents.CustomFrames.MessageFrame;
import com.briretec.sunka.UIComponents.CustomFrames.SettingsFrame;
import com.briretec.sunka.UIComponents.HighScoreEntry;
import com.briretec.sunka.UIComponents.UISlider;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class MainMenuTest extends GameHarness {

    /**
     * Taps the current screen's button held in the private field named by button, steps 0.7
     * seconds so the frame has opened, and returns the frame found by type. It fails at once if
     * none is shown, so callers can use the result directly.
     */
    private <T> T openFrame(String button, Class<T> frameType) throws Exception {
        menuDown();
        tap(field(ScreenManager.getCurrentScreen(), button));
        step(0.7f);
        T frame = find(frameType);
        assertNotNull(frame);
        return frame;
    }

    /**
     * Reads the MessageFrame's private message text so a test can compare what the frame shows.
     */
    private static String message(MessageFrame frame) throws Exception {
        return field(frame, "message");
    }

    @Test
    public void startDropsMenuPlaysMusicAndPauseStopsLoop() throws Exception {
        assertTrue(ScreenManager.getCurrentScreen() instanceof MainMenuScreen);
        GameEntity start = field(ScreenManager.getCurrentScreen(), "startButton");
        // The start button's rest position is 288 design units (358 - 70) scaled by the background
        // ratio and shifted by the background offset; with ratio 0.5 and offset 10 it would rest
        // at 154.
        float restY = GlobalVariables.backgroundOffsetY + GlobalVariables.backgroundRatio * (358 - 70);
        // After 0.9 seconds the button is still above the screen, and after 2.5 seconds in all it
        // must sit within one pixel of restY.
        step(0.9f);
        assertTrue("the menu waits for the fade", start.getY() < 0);
        step(1.6f);
        assertEquals(restY, start.getY(), 1f);

        // A null instance makes field read SoundManager's static bgm player.
        MediaPlayer bgm = field(SoundManager.class, null, "bgm");
        assertTrue("music starts on resume", bgm.isPlaying());
        GlobalVariables.updateCycle.onResume();
        controller.pause();
        assertFalse(bgm.isPlaying());
        pauseLoop();
        // lastUpdateTime must stay the same across a 500 ms sleep, which shows the update loop is
        // not ticking while paused.
        long pausedAt = field(GlobalVariables.updateCycle, "lastUpdateTime");
        Thread.sleep(500);
        assertEquals(pausedAt, (long) field(GlobalVariables.updateCycle, "lastUpdateTime"));
        controller.resume();
        assertTrue(bgm.isPlaying());
        // Spins for up to two seconds until the loop records a new update time after the resume.
        long end = System.currentTimeMillis() + 2000;
        while ((long) field(GlobalVariables.updateCycle, "lastUpdateTime") == pausedAt) {
            assertTrue("the loop runs again", System.currentTimeMillis() < end);
        }
        // The first delta after resuming must stay under 0.25 s, so the half second spent paused
        // is not fed into the game as one large step.
        assertTrue("the paused time is no step", (float) field(GlobalVariables.updateCycle, "delta") < 0.25f);
        pauseLoop();

        // as on a device, a stopped player refuses to start
        shadowOf(bgm).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        SoundManager.stopBGM();
        SoundManager.resumeBGM();
        // The field is read again rather than reusing bgm, so the check holds for whatever player
        // the field refers to after resumeBGM.
        assertTrue("music resumes after a stop", ((MediaPlayer) field(SoundManager.class, null, "bgm")).isPlaying());
    }

    @Test
    public void soundsHoldASlotUntilTheyFinish() throws Exception {
        menuDown();
        // mp is SoundManager's static array of sound players; a filled slot is a sound still
        // playing.
        MediaPlayer[] slots = field(SoundManager.class, null, "mp");
        // sounds of earlier tests never finish, as their looper is gone
        Arrays.fill(slots, null);
        tap(field(ScreenManager.getCurrentScreen(), "creditsButton"));
        // With every slot cleared beforehand, the click of the credits button must occupy slot 0.
        assertNotNull("the click's sound holds a slot", slots[0]);
        // Idling the main looper for 500 ms lets the player's completion run, which must null the
        // slot again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull("a finished sound frees its slot", slots[0]);
    }

    @Test
    public void instructionsShowRulesAndTutorialMessage() throws Exception {
        InstructionsFrame frame = openFrame("instructionButton", InstructionsFrame.class);
        // The instructions text must be non-empty before the tutorial and OK buttons are tried.
        assertTrue(((String) field(frame, "instructions")).length() > 0);
        press(frame, "tutorialButton");
        step(0.6f);
        assertEquals("Tutorials coming soon!", message(find(MessageFrame.class)));
        press(find(MessageFrame.class), "okButton");
        step(1);
        assertNull(find(MessageFrame.class));
        press(frame, "okButton");
        step(1);
        assertNull(find(InstructionsFrame.class));
    }

    /**
     * Drags a slider from one pixel inside its left edge to the given share of its width, at its
     * vertical middle. For example, share 0.3 on a slider 200 wide at x 100 presses at 101 and
     * moves and releases at 160. The settings tests expect 0.3 to give a value of 30.
     */
    private void drag(UISlider slider, float share) {
        float y = slider.getY() + slider.getHeight() / 2;
        touch(MotionEvent.ACTION_DOWN, slider.getX() + 1, y);
        touch(MotionEvent.ACTION_MOVE, slider.getX() + slider.getWidth() * share, y);
        touch(MotionEvent.ACTION_UP, slider.getX() + slider.getWidth() * share, y);
    }

    @Test
    public void settingsOkStoresValues() throws Exception {
        SettingsFrame frame = openFrame("settingsButton", SettingsFrame.class);
        press(frame, "soundButton");
        press(frame, "musicButton");
        press(frame, "fancyAnimationButton");
        drag(field(frame, "soundVolume"), 0.3f);
        drag(field(frame, "musicVolume"), 0.5f);
        press(frame, "okButton");
        assertFalse(GameSettings.soundOn);
        assertFalse(GameSettings.musicOn);
        assertFalse(GameSettings.fancyAnimationOn);
        assertEquals(30, GameSettings.soundVolume);
        assertEquals(50, GameSettings.musicVolume);
        SettingsManager stored = new SettingsManager();
        assertFalse(stored.getSoundOn());
        assertFalse(stored.getMusicOn());
        assertFalse(stored.getAnimationOn());
        assertEquals(30, stored.getSoundVolume());
        assertEquals(50, stored.getMusicVolume());
        // Hints are not on the settings frame, so their stored value must come through the save
        // unchanged.
        assertTrue("hints are kept", stored.getHintsOn());
    }

    @Test
    public void settingsCancelKeepsStoredValuesAndDefaultStagesDefaults() throws Exception {
        SettingsFrame frame = openFrame("settingsButton", SettingsFrame.class);
        press(frame, "soundButton");
        drag(field(frame, "musicVolume"), 0.1f);
        // Default stages 80 and 60 on the sliders and switches the temporary toggles back on,
        // undoing the sound press and the music drag before anything is saved.
        press(frame, "defaultButton");
        assertEquals(80, ((UISlider) field(frame, "soundVolume")).getCurrentValue());
        assertEquals(60, ((UISlider) field(frame, "musicVolume")).getCurrentValue());
        assertTrue(field(frame, "tempSoundOn"));
        assertTrue(field(frame, "tempFancyAnimation"));
        drag(field(frame, "soundVolume"), 0.2f);
        // Cancel drops the later drag to about 20, so both storage and GameSettings still hold 80
        // and sound stays on.
        press(frame, "cancelButton");
        step(1);
        assertNull(find(SettingsFrame.class));
        SettingsManager stored = new SettingsManager();
        assertEquals(80, stored.getSoundVolume());
        assertEquals(80, GameSettings.soundVolume);
        assertTrue(stored.getSoundOn());
    }

    @Test
    public void settingsClearScoresAndPlayers() throws Exception {
        // Seeds one score and one player so each clear button has something to remove.
        new HighScoreManager().addScore("Player A", 30);
        new DataManager().addPlayer(new GamePlayer("Player A", 10, 1, 1, 0, 0, 30));
        SettingsFrame frame = openFrame("settingsButton", SettingsFrame.class);
        press(frame, "clearHighScores");
        step(0.6f);
        // Each clear shows its own confirmation message, and the message frame is dismissed before
        // the second clear.
        assertEquals("All high scores have been cleared.", message(find(MessageFrame.class)));
        assertTrue(new HighScoreManager().getScores().isEmpty());
        press(find(MessageFrame.class), "okButton");
        step(1);
        press(frame, "clearPlayerHistory");
        step(0.6f);
        assertEquals("All player history has been cleared.", message(find(MessageFrame.class)));
        assertTrue(new DataManager().getAllPlayers().isEmpty());
    }

    @Test
    public void soundButtonTogglesSoundAndMusic() throws Exception {
        menuDown();
        GameEntity soundButton = field(ScreenManager.getCurrentScreen(), "soundButton");
        // One tap turns sound and music off together, stores music off, and stops the background
        // player.
        tap(soundButton);
        assertFalse(GameSettings.soundOn);
        assertFalse(GameSettings.musicOn);
        assertFalse(new SettingsManager().getMusicOn());
        assertFalse(((MediaPlayer) field(SoundManager.class, null, "bgm")).isPlaying());
        // The short step between taps lets the second tap register as a new press, and it must
        // switch both flags back on in storage.
        step(0.1f);
        tap(soundButton);
        assertTrue(GameSettings.soundOn);
        assertTrue(new SettingsManager().getSoundOn());
        assertTrue(new SettingsManager().getMusicOn());
    }

    @Test
    public void highscoresPageThroughScoresHighestFirst() throws Exception {
        HighScoreManager scores = new HighScoreManager();
        // Scores 2 to 26 for P1 to P13, so P13 ranks first with 26 and each later entry is 2
        // lower.
        for (int i = 1; i <= 13; i++) {
            scores.addScore("P" + i, i * 2);
        }
        // The player record gives P13's expected statistics; the expected 1h2m5s equals 3725
        // seconds (3600 + 120 + 5).
        new DataManager().addPlayer(new GamePlayer("P13", 3725, 2, 1, 0, 1, 40));
        HighscoreFrame frame = openFrame("highscoresButton", HighscoreFrame.class);
        List<HighScoreEntry> entries = field(frame, "highScoreEntries");
        int perPage = field(HighscoreFrame.class, null, "entriesPerScreen");
        // At least two pages are needed, so fewer than 13 entries may fit on one.
        assertTrue(perPage < 13);
        HighScoreEntry first = entries.get(0);
        assertEquals("26", field(first, "entryScore"));
        assertEquals("P13", field(first, "name"));
        assertEquals("20", field(first, "averageScore"));
        assertEquals("1", field(first, "wins"));
        assertEquals("1", field(first, "losses"));
        assertEquals("1h2m5s", field(first, "totalTimePlayed"));
        // The last entry on the first page holds 26 - 2 × (perPage - 1); with five per page that
        // is 18.
        assertEquals(String.valueOf(26 - 2 * (perPage - 1)), field(entries.get(perPage - 1), "entryScore"));
        press(frame, "nextButton");
        // The same entry objects are refilled on paging, so index 0 then shows 26 - 2 × perPage
        // (16 for five per page) with rank perPage + 1.
        assertEquals(String.valueOf(26 - 2 * perPage), field(entries.get(0), "entryScore"));
        assertEquals(String.valueOf(perPage + 1), field(entries.get(0), "rank"));
        press(frame, "prevButton");
        assertEquals("26", field(entries.get(0), "entryScore"));
        press(frame, "doneButton");
        step(1);
        assertNull(find(HighscoreFrame.class));
    }

    @Test
    public void creditsOpenAndClose() throws Exception {
        CreditsFrame frame = openFrame("creditsButton", CreditsFrame.class);
        // shownCredits is a static array read with a null instance.
        assertTrue(((String[]) field(CreditsFrame.class, null, "shownCredits")).length > 0);
        press(frame, "okButton");
        step(1);
        assertNull(find(CreditsFrame.class));
    }

    @Test
    @SuppressWarnings("removal")
    public void exitEndsTheApp() throws Exception {
        menuDown();
        SecurityManager previous = System.getSecurityManager();
        // The installed manager allows every permission except exit, so the exit button's
        // System.exit throws a SecurityException carrying its status instead of stopping the test
        // JVM. The finally block restores the previous manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            tap(field(ScreenManager.getCurrentScreen(), "exitButton"));
            fail("Exit did not end the app");
        } catch (SecurityException e) {
            // The status must be 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void startGameOpensGameSelectionAndBackButtonsReturn() throws Exception {
        menuDown();
        // Start, online, back and back again must visit these screens in order, each pair at the
        // same index. The 1.5 second steps let each transition finish before the next press.
        String[] buttons = {"startButton", "onlineGameButton", "backButton", "backButton"};
        Class<?>[] screens = {GameSelectionScreen.class, OnlineMenuScreen.class, GameSelectionScreen.class, MainMenuScreen.class};
        for (int i = 0; i < buttons.length; i++) {
            press(buttons[i], 1.5f);
            assertTrue(screens[i].isInstance(ScreenManager.getCurrentScreen()));
            step(1.5f);
        }
    }
}
