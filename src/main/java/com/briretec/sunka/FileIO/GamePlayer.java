/*
 * Holds one player's running totals. GameScreen builds a new record from the stored one plus one
 * game's time, result and score, and toString gives the comma-joined form that DataManager stores.
 */
package com.briretec.sunka.FileIO;

/**
 * A player's record: play time in seconds, games played, wins, draws, losses and the total score.
 */
public class GamePlayer {
    private String name;
    private long totalTime;
    private int gamesPlayed;
    private int wins;
    private int draws;
    private int losses;
    private int totalScore;

    public GamePlayer(String name, long totalTime, int gamesPlayed, int wins, int draws, int losses, int totalScore) {
        this.name = name;
        this.totalTime = totalTime;
        this.gamesPlayed = gamesPlayed;
        this.wins = wins;
        this.draws = draws;
        this.losses = losses;
        this.totalScore = totalScore;
    }

    public String getName() { return name; }
    public long getTotalTime() { return totalTime; }
    public int getGamesPlayed() { return gamesPlayed; }
    public int getWins() { return wins; }
    public int getDraws() { return draws; }
    public int getLosses() { return losses; }
    public int getTotalScore() { return totalScore; }

    public int getAverageScore() {
        if (gamesPlayed == 0)
            return 0;
        // Integer division: a total of 98 over 2 games gives 49, and 99 over 2 also gives 49. With
        // zero games it returns 0 above rather than dividing.
        return totalScore / gamesPlayed;
    }

    // The record as DataManager stores and parses it
    @Override
    public String toString() {
        // The fields keep constructor order, so anything parsing this string must read them in the
        // same sequence.
        return name + "," + totalTime + "," + gamesPlayed + "," + wins + "," + draws + "," + losses + "," + totalScore;
    }
}
