/*
 * Plays looping background music on one shared player and short effects on a fixed pool of
 * players, all in static state for the app's life. Each effect gets a new player in the first free
 * pool slot, and the shared completion listener clears that slot when it ends. Pausing records the
 * music position so a resume can seek back to it. Volumes come from GameSettings on a 0–100 scale
 * and become MediaPlayer's 0–1 range.
 */
package com.briretec.sunka.Audio;

import android.media.MediaPlayer;

import com.briretec.sunka.GameSettings;
import com.briretec.sunka.GlobalVariables;
import com.briretec.sunka.R;

public class SoundManager {
    /**
     * Pool of effect players; a null slot is free, so at most 29 effects sound at once.
     */
    private static MediaPlayer[] mp = new MediaPlayer[29];
    private static MediaPlayer bgm = null;
    private static CustomOnCompletionListener listener = new CustomOnCompletionListener();
    private static boolean musicOn = true;
    private static boolean soundOn = true;
    /**
     * Music position in milliseconds, written by pauseBGM and read by resumeBGM.
     */
    private static int length = 0;

    public static void playBGM(int id) {
        // Stops and releases any music player there before a new looping player replaces it.
        if (bgm != null) {
            bgm.stop();
            bgm.release();
        }
        bgm = MediaPlayer.create(GlobalVariables.currentActivity, id);
        bgm.setLooping(true);
        bgm.start();
        setMusicVolume(GameSettings.musicVolume);

    }

    public static void pauseBGM() {
        if (bgm != null && bgm.isPlaying()) {
            length = bgm.getCurrentPosition();
            bgm.pause();
        }
    }

    public static void stopBGM() {
        if (bgm != null && bgm.isPlaying()) {
            bgm.stop();
            // A stopped player cannot start again, so resumeBGM makes a new one
            bgm.release();
            bgm = null;
        }
    }

    /**
     * A paused player seeks back to the saved position; with no player (never started, or stopped)
     * bgm2 starts from the beginning instead.
     */
    public static void resumeBGM() {
        if (bgm != null) {
            if (!bgm.isPlaying()) {
                bgm.seekTo(length);
                bgm.start();

            }

        } else {
            playBGM(R.raw.bgm2);
        }
    }

    public static void playSound(int id) {
        if (soundOn == false) return;
        // The first slot that is empty or no longer playing gets the sound; if all 29 are busy,
        // the sound is silently dropped.
        for (int i = 0; i < mp.length; i++) {
            MediaPlayer mi = mp[i];
            if (mi == null) {
                mp[i] = loadSound(mi, id);
                break;
            } else if (!mi.isPlaying()) {
                mp[i] = loadSound(mi, id);
                break;
            }
        }
    }

    //creates a new player for the sound; it releases itself when finished
    private static MediaPlayer loadSound(MediaPlayer mi, int id) {
        mi = MediaPlayer.create(GlobalVariables.currentActivity, id);
        mi.setOnCompletionListener(listener);
        // A setting of 75 gives 0.75 on both channels.
        mi.setVolume(GameSettings.soundVolume / 100f, GameSettings.soundVolume / 100f);
        mi.start();
        return mi;
    }

    /**
     * Stops and releases each effect player once it finishes, and frees its slot.
     */
    static class CustomOnCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mp != null) {
                mp.stop();
                mp.release();
                for (int i = 0; i < SoundManager.mp.length; i++) {
                    // Matched by identity, so only the finished player's slot is freed.
                    if (SoundManager.mp[i] == mp)
                        SoundManager.mp[i] = null;
                }

            }
        }
    }

    public static void setMusicVolume(int musicVolume) {
        // Clamped only for this call; GameSettings is left unchanged, so 150 plays at full volume
        // 1.0.
        if (musicVolume < 0)
            musicVolume = 0;
        else if (musicVolume > 100)
            musicVolume = 100;
        if (bgm != null) {
            bgm.setVolume(musicVolume / 100f, musicVolume / 100f);
        }
    }

    public static void playSampleSound(int soundVolume) {
        if (soundVolume < 0)
            soundVolume = 0;
        else if (soundVolume > 100)
            soundVolume = 100;
        // loadSound reads GameSettings.soundVolume while the sample starts, so the preview volume
        // is swapped in and the saved value put back right after.
        int savedVolume = GameSettings.soundVolume;
        GameSettings.soundVolume = soundVolume;
        playSound(R.raw.gem_steal);
        GameSettings.soundVolume = savedVolume;
    }

    public static void toggleSound(boolean b) {
        soundOn = b;
    }

    public static void toggleMusic(boolean b) {
        musicOn = b;
        if (bgm != null) {
            if (!musicOn) {

                pauseBGM();
            } else {
                resumeBGM();
            }
        } else if (musicOn) {
            playBGM(R.raw.bgm2);
        }

    }
}
