/*
 * Stores high scores as "name,score" strings in a string set under "scores" in the "HighscoreFile"
 * preferences. scoreSet is read once when the object is built; getScores parses it and sorts
 * highest first, while addScore and clearScores update both this field and storage, so later reads
 * on the same object see their changes.
 */
package com.briretec.sunka.FileIO;

import android.content.Context;
import android.content.SharedPreferences;

import com.briretec.sunka.GlobalVariables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class HighScoreManager {

    String PREFS_NAME = "HighscoreFile";
    SharedPreferences scores = GlobalVariables.currentActivity.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
    Set<String> scoreSet = scores.getStringSet("scores",null);

    public HighScoreManager() {

    }

    //    Returns the stored scores, highest first
    public ArrayList<HighScore> getScores() {
        ArrayList<HighScore> highScoreArrayList = new ArrayList<HighScore>();

        if(scoreSet != null) {
            for (String score : scoreSet) {
                String[] values = score.split(",");
                // Only the first two fields are read, so the count that addScore appends is
                // dropped: "ann,50,3" gives ann with 50.
                highScoreArrayList.add(new HighScore(values[0], Integer.parseInt(values[1])));
            }
        }

        Collections.sort(highScoreArrayList);
        return highScoreArrayList;
    }

    //    Adds player and score to the scores set
    public void addScore(String playerName, int score) {
        HighScore highScore = new HighScore(playerName, score);

        SharedPreferences.Editor editor = scores.edit();

        if(scoreSet == null) {
            scoreSet = new HashSet<String>();
            scoreSet.add(highScore.toString());

        } else {
            // The set returned by getStringSet must not be changed in place, so each add works on
            // a copy.
            scoreSet = new HashSet<String>(scoreSet);
            // The appended set size keeps equal name/score entries distinct
            scoreSet.add(highScore.toString() + "," + scoreSet.size());
        }
        editor.putStringSet("scores", scoreSet);

        editor.commit();
    }

    //    Clears the set
    public void clearScores() {

        SharedPreferences.Editor editor = scores.edit();
        if(scoreSet != null) {
            // The field is emptied too, so getScores on this object returns an empty list without
            // reading storage again.
            scoreSet.clear();
        }
        editor.remove("scores");

        editor.commit();
    }
}
