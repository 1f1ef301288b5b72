package com.briretec.sunka;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.briretec.sunka.GameEntity.GameEntity;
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

    /** Steps until the condition holds, failing after the given seconds of game time. */
    protected void stepUntil(float seconds, java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < seconds * 60 && !condition.getAsBoolean(); i++) {
            ScreenManager.update(1 / 60f);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not reached in " + seconds + " s", condition.getAsBoolean());
    }

    protected void touch(int action, float x, float y) {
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

    /** The newest entity of the given class on the current screen or in the master overlay, or null. */
    protected static <T> T find(Class<T> type) throws Exception {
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
    protected static <T> T field(Class<?> type, Object owner, String name) throws Exception {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    protected static <T> T field(Object owner, String name) throws Exception {
        return field(owner.getClass(), owner, name);
    }

    /** The screen as the GameDisplay draws it. */
    protected static Bitmap screenshot() {
        Bitmap bitmap = Bitmap.createBitmap(GlobalVariables.screenSizeX, GlobalVariables.screenSizeY, Bitmap.Config.ARGB_8888);
        GlobalVariables.gameDisplay.draw(new Canvas(bitmap));
        return bitmap;
    }
}
