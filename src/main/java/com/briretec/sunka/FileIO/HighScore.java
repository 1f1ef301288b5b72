package com.briretec.sunka.FileIO;

/**
 * Pairs a player name with an integer score; toString writes "name,score" for storage, and
 * compareTo returns 1 when the other score is higher, so a sort puts 90 before 40.
 */
public class HighScore implements Comparable<HighScore> {
    String name;
    int scoreValue;

    public HighScore(String name, int scoreValue) {
        this.name = name;
        this.scoreValue = scoreValue;
    }

    public String getName() {
        return name;
    }

    public int getScoreValue() {
        return scoreValue;
    }

    @Override
    public String toString() {
        return name + "," +  scoreValue;
    }

    // Orders higher scores first
    @Override
    public int compareTo(HighScore highScore) {
        if(highScore.getScoreValue() == this.scoreValue){
            return 0;
        } else if(highScore.getScoreValue() > this.getScoreValue()){
            return 1;
        } else {
            return -1;
        }
    }
}
