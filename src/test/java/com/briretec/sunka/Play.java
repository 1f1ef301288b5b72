package com.briretec.sunka;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs MainActivity in Robolectric as a phone would, its own UpdateCycle thread running
 * in real time, and plays the steps given in -Dsteps, separated by ';':
 * "tap:X,Y" taps the screen, "drag:X1,Y1,X2,Y2" drags from X1,Y1 to X2,Y2, "wait:S" waits S
 * seconds, "text:T" types T into the open dialog and presses its OK button. A PNG of the screen
 * is written under target/screens (or -Dscreens) after the start and after each step.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Play {
    private MainActivity activity;

    @Test
    public void play() throws Exception {
        // an hour per sound: the looping music must not complete a loop within a session, as
        // Robolectric's MediaPlayer doubles its pending playback events at each loop
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File folder = new File(System.getProperty("screens", "target/screens"));
        folder.mkdirs();
        run(3);
        shot(folder, "00-start");
        String steps = System.getProperty("steps", "").trim();
        int n = 0;
        for (String stepText : steps.isEmpty() ? new String[0] : steps.split(";")) {
            String[] step = stepText.trim().split(":", 2);
            if (step[0].equals("tap")) {
                String[] xy = step[1].split(",");
                GameHarness.touch(activity, MotionEvent.ACTION_DOWN, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                run(0.05f);
                GameHarness.touch(activity, MotionEvent.ACTION_UP, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                run(0.1f);
            } else if (step[0].equals("drag")) {
                String[] xy = step[1].split(",");
                float x1 = Float.parseFloat(xy[0]), y1 = Float.parseFloat(xy[1]);
                float x2 = Float.parseFloat(xy[2]), y2 = Float.parseFloat(xy[3]);
                GameHarness.touch(activity, MotionEvent.ACTION_DOWN, x1, y1);
                run(0.05f);
                for (int i = 1; i <= 5; i++) {
                    GameHarness.touch(activity, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
                    run(0.05f);
                }
                GameHarness.touch(activity, MotionEvent.ACTION_UP, x2, y2);
                run(0.1f);
            } else if (step[0].equals("wait")) {
                run(Float.parseFloat(step[1]));
            } else if (step[0].equals("text")) {
                AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
                ((EditText) shadowOf(dialog).getView()).setText(step[1]);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                run(0.1f);
            }
            shot(folder, String.format("%02d-%s", ++n, step[0]));
        }
        GlobalVariables.updateCycle.onPause();
    }

    // lets the game run in real time, running what the update thread posts to the main looper
    private void run(float seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    private void shot(File folder, String name) throws Exception {
        Bitmap bitmap = GameHarness.screenshot();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + new File(folder, name + ".png"));
    }
}
