package com.briretec.sunka;

import com.briretec.sunka.Screen.ScreenManager;

public class UpdateCycle extends Thread {
    //sleepTimeInterval set to match desired fps
    private final static int sleepTimeInterval = 16;
    private final static int fps = 60;

    public boolean gameRunning = false;

    private Thread renderThread = new Thread() {
        @Override
        public void run() {
            //this is the thread that calls the onDraw function
            GlobalVariables.gameDisplay.render();
        }
    };

    private long lastUpdateTime = 0;
    //the "delta variable in the update cycle is measured in seconds. This program is written
    //so that the delta varible can be utilized in order to control frame rate
    private float delta = 0;
    //last framerate, is also the current framerate, kept for debugging
    private float lastFrameRate = 0;

    //object that "freezes" the update cycle when the game is paused, must be called when the app goes in background
    private Object pauseObject = new Object();

    public UpdateCycle() {
        gameRunning = true;
        lastUpdateTime = System.nanoTime();
    }

    //these functions are called from Main Activity
    public void onPause() {
        synchronized (pauseObject) {
            gameRunning = false;
        }

    }

    public void onResume() {
        synchronized (pauseObject) {
            gameRunning = true;
            pauseObject.notifyAll();
        }
    }

    @Override
    public void run() {
        // Runs for the app's life: a pause waits below, so a pause between passes cannot end it
        while (true) {
            //tries to sleep a given amount
            try {
                // Interruptions are ignored; delta below measures the real elapsed time, so a
                // short sleep just gives a smaller step.
                sleep(sleepTimeInterval);
            } catch (Exception e) {
            }
            //get the change in time since last time update was called in seconds
            delta = (System.nanoTime() - lastUpdateTime) / 1000000000f;
            // Nanoseconds become seconds, so a 16 ms frame gives a delta of 0.016. The paused time
            // is left out: the clock restarts when the pause ends.
            lastUpdateTime = System.nanoTime();

            //for debugging, ensures that the game runs at correct speed
            lastFrameRate = 1 / delta;
            //goes to the UI thread to run the display
            GlobalVariables.currentActivity.runOnUiThread(renderThread);
            ScreenManager.update(delta);

            //used to freeze the game thread
            synchronized (pauseObject) {
                while (!gameRunning) {
                    try {
                        pauseObject.wait();
                        lastUpdateTime = System.nanoTime();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }
}
