package com.briretec.sunka;

import com.briretec.sunka.Audio.SoundManager;
import com.briretec.sunka.FileIO.SettingsManager;

/**
 * The settings in force while the game runs, loaded from and saved through SettingsManager.
 */
public class GameSettings {
    public static boolean soundOn = true;
    public static boolean musicOn = true;
    public static int soundVolume = 80;
    public static int musicVolume = 60;
    public static boolean fancyAnimationOn = true;

    //loads the stored settings (SettingsManager writes the defaults on first run)
    public static void initialize() {
        SettingsManager settingsManager = new SettingsManager();
        soundOn = settingsManager.getSoundOn();
        soundVolume = settingsManager.getSoundVolume();
        musicOn = settingsManager.getMusicOn();
        musicVolume = settingsManager.getMusicVolume();
        fancyAnimationOn = settingsManager.getAnimationOn();
        SoundManager.toggleSound(soundOn);
    }

    //stores the current values, keeping the stored hints setting
    public static void saveSettings() {
        SettingsManager settingsManager = new SettingsManager();
        settingsManager.saveSettings(soundOn, soundVolume, musicOn, musicVolume, fancyAnimationOn, settingsManager.getHintsOn());
    }
}
