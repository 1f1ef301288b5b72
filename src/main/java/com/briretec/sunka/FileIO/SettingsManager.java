/*
 * Loads and saves six game settings kept as a string set under "settings" in the "gameSettings"
 * preferences. The constructor calls loadSettings, which writes default values first when nothing
 * is stored and then parses each stored "index value" entry into the fields behind the getters.
 * saveSettings sets those fields and writes all six entries back, replacing the stored set.
 */
package com.briretec.sunka.FileIO;

import android.content.Context;
import android.content.SharedPreferences;

import com.briretec.sunka.GlobalVariables;

import java.util.HashSet;
import java.util.Set;

//A class to retrieve and save app settings
public class SettingsManager {
    private static final String PREFS_NAME = "gameSettings";
    private static final String key = "settings";
    /**
     * Needs GlobalVariables.currentActivity to be set before any SettingsManager is built.
     */
    private SharedPreferences settings = GlobalVariables.currentActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    private Set<String> settingsValues;

    private boolean soundOn;
    private int soundVolume;
    private boolean musicOn;
    private int musicVolume;
    private boolean animationOn;
    private boolean hintsOn;

    public SettingsManager(){
        loadSettings();
    }

    //Getters
    public boolean getSoundOn(){
        return soundOn;
    }

    public int getSoundVolume(){
        return soundVolume;
    }

    public boolean getMusicOn(){
        return musicOn;
    }

    public int getMusicVolume(){
        return musicVolume;
    }

    public boolean getAnimationOn(){
        return animationOn;
    }

    public boolean getHintsOn(){
        return hintsOn;
    }

    private void removeSettings(){
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        editor.commit();
    }

    //Load settings from the device to local variables
    private void loadSettings(){
        // The set is null only when no settings have been saved on this device.
        settingsValues = settings.getStringSet(key,null);

        //When first loading the game no settings are currently set
        if(settingsValues == null){
            //setup default settings for the game
            saveSettings(true,80,true,60,true,true);

            // Read back after saving the defaults so the loop below parses the stored entries.
            settingsValues = settings.getStringSet(key,null);
        }

        // A set has no order, so each entry carries its own index and the iteration order does not
        // matter.
        for(String options: settingsValues) {
            // Entries written by saveSettings contain no comma, so each yields one pair; an entry
            // such as "1 true,2 80" would give two.
            String[] result = options.split(",");

            for(String temp: result) {
                // For example "2 80" splits into index 2 and the value "80".
                String[] setting = temp.split(" ");

                int index = Integer.parseInt(setting[0]);
                // An index outside 1 to 6 is ignored, and a field it skips keeps its default Java
                // value.
                switch (index) {
                    case 1:
                        // parseBoolean gives true only for "true" in any case, so any other text
                        // reads as false.
                        soundOn = Boolean.parseBoolean(setting[1]);
                        break;
                    case 2:
                        soundVolume = Integer.parseInt(setting[1]);
                        break;
                    case 3:
                        musicOn = Boolean.parseBoolean(setting[1]);
                        break;
                    case 4:
                        musicVolume = Integer.parseInt(setting[1]);
                        break;
                    case 5:
                        animationOn = Boolean.parseBoolean(setting[1]);
                        break;
                    case 6:
                        hintsOn = Boolean.parseBoolean(setting[1]);
                        break;
                }
            }
        }
    }

    //Save the settings values into the device
    public void saveSettings(boolean soundOn,int soundVolume,boolean musicOn,int musicVolume,boolean animationOn,boolean hintsOn){
        this.soundOn = soundOn;
        this.soundVolume = soundVolume;
        this.musicOn = musicOn;
        this.musicVolume = musicVolume;
        this.animationOn = animationOn;
        this.hintsOn = hintsOn;

        SharedPreferences.Editor editor = settings.edit();
        Set<String> data = new HashSet<String>();

        // Each value is prefixed with its index so loadSettings can tell them apart; the defaults
        // store "2 80" and "4 60".
        data.add("1 " + String.valueOf(soundOn));
        data.add("2 " + String.valueOf(soundVolume));
        data.add("3 " + String.valueOf(musicOn));
        data.add("4 " + String.valueOf(musicVolume));
        data.add("5 " + String.valueOf(animationOn));
        data.add("6 " + String.valueOf(hintsOn));

        editor.remove(key);
        editor.putStringSet(key, data);

        editor.commit();
    }
}
