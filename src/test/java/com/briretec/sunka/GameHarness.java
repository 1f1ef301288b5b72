package com.briretec.sunka;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.briretec.sunka.Enum.Player;
import com.briretec.sunka.GameEntity.BigPot;
import com.briretec.sunka.GameEntity.GameEntity;
import com.briretec.sunka.GameEntity.Pebble;
import com.briretec.sunka.GameEntity.Pot;
import com.briretec.sunka.GameEntity.SmallPot;
import com.briretec.sunka.GameEntity.Tray;
import com.briretec.sunka.UIComponents.CustomFrames.TimedMessageFrame;
import com.briretec.sunka.Screen.Screen;
import com.briretec.sunka.Screen.ScreenManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Starts MainActivity as a phone would and drives it: the tests pause its UpdateCycle thread and
 * step ScreenManager themselves, sending touches through the activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startActivity() throws Exception {
        // Robolectric's MediaPlayer needs media info for the raw sounds
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        pauseLoop();
    }

    @After
    public void clearMasterOverlay() throws Exception {
        // transitions and messages left in the master overlay would reach the next test
        ((List<?>) field(ScreenManager.class, null, "masterOverlay")).clear();
        ((List<?>) field(ScreenManager.class, null, "masterOverlayToAdd")).clear();
    }

    protected void pauseLoop() throws InterruptedException {
        GlobalVariables.updateCycle.onPause();
        long end = System.currentTimeMillis() + 5000;
        while (GlobalVariables.updateCycle.getState() != Thread.State.WAITING
                && GlobalVariables.updateCycle.getState() != Thread.State.TERMINATED) {
            assertTrue("update cycle did not pause", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    /** Steps the game for the given seconds at 60 frames a second. */
    protected void step(float seconds) {
        for (int i = 0; i < seconds * 60; i++) {
            ScreenManager.update(1 / 60f);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Steps a frame each real millisecond or so until the condition holds, failing after the given
     * real seconds; the AI threads sleep in real time.
     */
    protected void stepUntil(float seconds, java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ScreenManager.update(1 / 60f);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(1);
        }
        assertTrue("condition not reached in " + seconds + " s", condition.getAsBoolean());
    }

    protected void touch(int action, float x, float y) {
        touch(activity, action, x, y);
    }

    /** Sends a touch through the activity, as the screen does. */
    static void touch(MainActivity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    protected void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Taps the centre of an entity. */
    protected void tap(GameEntity entity) {
        tap(entity.getX() + entity.getWidth() / 2, entity.getY() + entity.getHeight() / 2);
    }

    protected void menuDown() {
        step(2.5f);
    }

    /** Taps a button of the current screen and lets the screen change or frame open. */
    protected void press(String button, float seconds) throws Exception {
        tap((GameEntity) field(ScreenManager.getCurrentScreen(), button));
        step(seconds);
    }

    /** Taps a button of a frame. */
    protected void press(Object frame, String button) throws Exception {
        tap((GameEntity) field(frame, button));
        step(0.1f);
    }

    protected static SmallPot[] smallPots(Tray tray) {
        return field(Tray.class, tray, "smallPots");
    }

    protected static BigPot[] bigPots(Tray tray) {
        return field(Tray.class, tray, "bigPots");
    }

    /** Pebble counts of pots 0-13, then store A and store B. */
    protected static int[] counts(Tray tray) {
        int[] counts = new int[16];
        for (int i = 0; i < 14; i++) counts[i] = smallPots(tray)[i].getPebbleCount();
        counts[14] = bigPots(tray)[0].getPebbleCount();
        counts[15] = bigPots(tray)[1].getPebbleCount();
        return counts;
    }

    /** Puts the given counts (pots 0-13, store A, store B) in the tray's pots. */
    protected static void setCounts(Tray tray, int... counts) throws Exception {
        Pot[] pots = new Pot[16];
        System.arraycopy(smallPots(tray), 0, pots, 0, 14);
        pots[14] = bigPots(tray)[0];
        pots[15] = bigPots(tray)[1];
        for (int i = 0; i < 16; i++) {
            pots[i].getPebbles().clear();
            for (int j = 0; j < counts[i]; j++) {
                pots[i].addPebble(new Pebble(pots[i].getX(), pots[i].getY(), 20, 20, R.drawable.red_gem_1));
            }
        }
    }

    protected static boolean moving(Tray tray) {
        return (boolean) field(Tray.class, tray, "pebbleMovingLock") || (boolean) field(Tray.class, tray, "lastPebbleSet");
    }

    /** Steps until the tray's sowing has ended. */
    protected void settle(Tray tray) {
        for (int i = 0; i < 60 * 30 && moving(tray); i++) {
            ScreenManager.update(1 / 60f);
        }
        assertTrue("the sowing did not end", !moving(tray));
    }

    protected static Player currentPlayer(Tray tray) {
        return field(Tray.class, tray, "currentPlayer");
    }

    /** The tray's message on screen, or null. */
    protected static String shownMessage() {
        TimedMessageFrame frame = find(TimedMessageFrame.class);
        return frame == null || frame.getNeedsRemoval() ? null : frame.getMessage();
    }

    /** The newest entity of the given class on the current screen or in the master overlay, or null. */
    protected static <T> T find(Class<T> type) {
        T found = null;
        for (String layer : new String[]{"underlay", "gameEntities", "userInterface", "overlay",
                "addToUnderlay", "addToGameEntities", "addToUserInterface", "addToOverlay"}) {
            for (Object entity : (List<?>) field(Screen.class, ScreenManager.getCurrentScreen(), layer)) {
                if (type.isInstance(entity)) found = type.cast(entity);
            }
        }
        for (String layer : new String[]{"masterOverlay", "masterOverlayToAdd"}) {
            for (Object entity : (List<?>) field(ScreenManager.class, null, layer)) {
                if (type.isInstance(entity)) found = type.cast(entity);
            }
        }
        return found;
    }

    /** Reads a private field, walking up the class hierarchy. */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Class<?> type, Object owner, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("no field " + name);
    }

    protected static <T> T field(Object owner, String name) {
        return field(owner.getClass(), owner, name);
    }

    /** The screen as the GameDisplay draws it. */
    protected static Bitmap screenshot() {
        Bitmap bitmap = Bitmap.createBitmap(GlobalVariables.screenSizeX, GlobalVariables.screenSizeY, Bitmap.Config.ARGB_8888);
        GlobalVariables.gameDisplay.draw(new Canvas(bitmap));
        return bitmap;
    }
}
