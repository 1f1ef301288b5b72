package com.briretec.sunka.FileIO;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Measures game time and named event durations from the wall clock, in whole seconds.
 */
public class moveTimer {

    //    Bool to track if the game has ended and started
    private boolean gameEnded = false;
    private boolean gameStarted = false;

    //    Tracks start and end time with long
    private long gameTimeStart;
    private long gameTimeEnd;

    //    Dictionary to track the start time of active events and the durations of ended events
    private HashMap<String, Long> timerEvents = new HashMap<String, Long>();
    private HashMap<String, Long> deadEvents = new HashMap<String, Long>();

    //    Method to start timer to track game time elapsed
    public void startGame() {
        gameStarted = true;
        gameEnded = false;
        gameTimeStart = System.currentTimeMillis();
    }

    //    Method to get the seconds elapsed since the game started, up to its end if it has ended
    public long getGameElapsedTimeSeconds() {
        // Always 0 before startGame.
        if (!gameStarted)
            return 0;

        // After stopGame the value stays fixed at the end time.
        if (gameEnded) {
            long difference = gameTimeEnd - gameTimeStart;
            return calculateSeconds(difference);
        }

        long currentTime = System.currentTimeMillis();
        long difference = currentTime - gameTimeStart;
        return calculateSeconds(difference);
    }

    //    Method to start a new event and assign the start time
    public void startNewEvent(String eventName) {
        // Restarting a name overwrites its start time.
        timerEvents.put(eventName, System.currentTimeMillis());
    }

    //    Method to calculate the time event has been running
    public long getEventTimeSeconds(String eventName) {
        // An unknown or ended name throws NullPointerException when the missing Long is unboxed.
        long timeDiff = System.currentTimeMillis() - timerEvents.get(eventName);
        return calculateSeconds(timeDiff);
    }

    //    Method to remove event from active list and transfer to dead list
    public void endEvent(String eventName) {
        // Ending a name twice, or one never started, throws NullPointerException. Ending a
        // repeated name overwrites its earlier duration.
        long timeDiff = System.currentTimeMillis() - timerEvents.remove(eventName);
        deadEvents.put(eventName, timeDiff);
    }

    //    Method to get time active event was active in seconds
    public long getDeadEventSeconds (String eventName) {
        return calculateSeconds(deadEvents.get(eventName));
    }

    //    Method to convert milliseconds to seconds
    private long calculateSeconds(long diffInMills) {
        // Truncates, so 1999 ms gives 1 second.
        return TimeUnit.MILLISECONDS.toSeconds(diffInMills);
    }

    //    Method to stop game timer
    public void stopGame() {
        gameEnded = true;
        // Calling this again moves the end time later.
        gameTimeEnd = System.currentTimeMillis();
    }
}
