/*
 * Holds the active screen in static state and forwards update, render and touch events to it. A
 * master overlay of entities is updated and drawn above whichever screen is active. changeScreen
 * builds the new screen at once, while fadeOutTo schedules the switch through timed overlay
 * events. The master overlay survives a swap because it belongs to this class, not to the screen.
 * isHost is set by the online setup screen before switching and is passed to the online game
 * screen's constructor.
 */
package com.briretec.sunka.Screen;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.briretec.sunka.EntityEvent.EventController;
import com.briretec.sunka.Enum.ScreenState;
import com.briretec.sunka.Interfaces.GameEntityInterface;
import com.briretec.sunka.Screen.TransitionEffect.ChangeScreenTimer;
import com.briretec.sunka.Screen.TransitionEffect.ColorFade;

import java.util.ArrayList;
import java.util.Iterator;

public class ScreenManager {

    private static Screen currentScreen;
    private static ScreenState currentState;
    public static boolean transitioning;
    private static ArrayList<GameEntityInterface> masterOverlay = new ArrayList<GameEntityInterface>();
    /**
     * Pending master-overlay entities, merged at the end of update like a screen's pending lists.
     */
    private static ArrayList<GameEntityInterface> masterOverlayToAdd = new ArrayList<GameEntityInterface>();

    public static boolean isHost;

    /**
     * Must run before update, render or touch handling, since those use currentScreen directly;
     * the first screen fades in through a ColorFade on its own overlay.
     */
    public static void initialize() {
        currentScreen = new MainMenuScreen();
        currentState = ScreenState.mainMenu;
        transitioning = true;
        currentScreen.addToOverlay(new ColorFade(false, 1.0f, true, true));
    }

    /**
     * Queues a transition in the master overlay: a ColorFade, then a ChangeScreenTimer that swaps
     * to newState with opaque black, then a second ColorFade. Because the master overlay is not
     * replaced, the later events survive the swap.
     */
    public static void fadeOutTo(ScreenState newState) {
        EventController ec = new EventController();
        ec.addEvent(new ColorFade(true, 0.5f, false, true));
        ec.addEvent(new ChangeScreenTimer(0.0f, newState, Color.BLACK));
        ec.addEvent(new ColorFade(false, 0.5f, false, true));
        addToMasterOverlay(ec);
    }

    /**
     * Replaces the screen on the spot with a fresh instance, dropping the old screen's entities
     * and state; the online game reads isHost, which must be set first.
     */
    public static void changeScreen(ScreenState newState) {
        currentState = newState;
        switch (newState) {
            case mainMenu:  currentScreen = new MainMenuScreen();
                            break;
            case localMultiplayerGame: currentScreen = new MultiplayerGameScreen();
                            break;
            case gameSelection: currentScreen = new GameSelectionScreen();
                            break;
            case aiGameEasy: currentScreen = new EasyAIGameScreen();
                            break;
            case aiGameMedium: currentScreen = new AIGameScreen();
                            break;
            case aiGameHard: currentScreen = new HardAIGameScreen();
                            break;
            case onlineMultiplayerGame: currentScreen = new OnlineGameScreen(isHost);
                            break;
            case onlineMenu: currentScreen = new OnlineMenuScreen();
                                        break;
        }
    }

    public static ScreenState getScreenState () {
        return currentState;
    }

    public static Screen getCurrentScreen() {
        return currentScreen;
    }

    public static void update(float delta) {
        currentScreen.update(delta);

        // Follows the same order as Screen.update: prune flagged entries, update a copy, then
        // merge pending additions. The master overlay updates after the screen does.
        Iterator itr = masterOverlay.iterator();
        while (itr.hasNext()) {
            GameEntityInterface gameEntity = (GameEntityInterface) itr.next();
            if (gameEntity.getNeedsRemoval())
                itr.remove();
        }

        itr = new ArrayList<GameEntityInterface>(masterOverlay).iterator();
        while (itr.hasNext()) {
            GameEntityInterface gameEntity = (GameEntityInterface) itr.next();
            gameEntity.update(delta);
        }

        masterOverlay.addAll(masterOverlayToAdd);
        masterOverlayToAdd.clear();
    }

    public static void addToMasterOverlay(GameEntityInterface gameEntity) {
        masterOverlayToAdd.add(gameEntity);
    }

    public static void render(Canvas canvas) {
        // Master-overlay entities render after the screen, so fades cover it entirely.
        currentScreen.render(canvas);

        Iterator itr = new ArrayList<GameEntityInterface>(masterOverlay).iterator();
        while (itr.hasNext()) {
            GameEntityInterface gameEntity = (GameEntityInterface) itr.next();
            gameEntity.render(canvas);
        }
    }

    public static void onTouchEvent(MotionEvent motionEvent) {
        boolean consumed = false;

        // Unlike Screen, every master-overlay entity gets the event even after one has consumed
        // it, and any consumer keeps the event from the screen.
        Iterator itr = new ArrayList<GameEntityInterface>(masterOverlay).iterator();
        while (itr.hasNext()) {
            GameEntityInterface gameEntity = (GameEntityInterface) itr.next();
            if (gameEntity.onTouchEvent(motionEvent))
                consumed = true;
        }

        if (!consumed)
            currentScreen.onTouchEvent(motionEvent);
    }
}
