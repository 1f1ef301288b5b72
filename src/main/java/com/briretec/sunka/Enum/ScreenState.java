package com.briretec.sunka.Enum;

/**
 * The screen state enum keeps track of what step of the game the user is in.
 *
 * @see Player
 */
public enum ScreenState {
    mainMenu,
    gameSelection,
    /**
     * Each AI difficulty has its own state rather than a separate setting.
     */
    aiGameEasy,
    aiGameMedium,
    aiGameHard,
    localMultiplayerGame,
    onlineMultiplayerGame,
    onlineMultiplayerSetup,
    highScores,
    instructions,
    onlineMenu
}
