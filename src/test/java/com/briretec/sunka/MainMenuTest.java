package com.briretec.sunka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briretec.sunka.Enum.ScreenState;
import com.briretec.sunka.Screen.GameSelectionScreen;
import com.briretec.sunka.Screen.MainMenuScreen;
import com.briretec.sunka.Screen.ScreenManager;

import org.junit.Test;

public class MainMenuTest extends GameHarness {

    @Test
    public void startGameOpensGameSelection() throws Exception {
        assertTrue(ScreenManager.getCurrentScreen() instanceof MainMenuScreen);
        step(2.5f);
        tap(field(ScreenManager.getCurrentScreen(), "startButton"));
        step(1.5f);
        assertTrue(ScreenManager.getCurrentScreen() instanceof GameSelectionScreen);
        assertEquals(ScreenState.gameSelection, ScreenManager.getScreenState());
    }
}
