/*
 * Keeps player records and plain string lists in the "playerFile" SharedPreferences. Player
 * records live as strings in one string set under the key "players": getAllPlayers parses the set
 * held in playerSet, getPlayer looks one up by name, and addPlayer re-reads the stored set,
 * inserts or replaces by name, and writes the whole set back. saveData and getData store any other
 * list of strings under its own key in the same file, as an unordered set.
 */
package com.briretec.sunka.FileIO;

import android.content.Context;
import android.content.SharedPreferences;

import com.briretec.sunka.GlobalVariables;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class DataManager {

    String PREFS_NAME = "playerFile";
    SharedPreferences players = GlobalVariables.currentActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    /**
     * Read once when the object is built; getAllPlayers parses this field, and addPlayer refreshes
     * it from storage and then holds the set it wrote.
     */
    Set<String> playerSet = players.getStringSet("players",null);

    public ArrayList<GamePlayer> getAllPlayers(){
        ArrayList<GamePlayer> playerArray = new ArrayList<>();

        if(playerSet != null) {
            for (String player : playerSet) {
                String[] playerData = player.split(",");
                // Each record needs at least seven comma-separated fields, parsed in order as a
                // name, a long and five ints; a field that is not a number throws
                // NumberFormatException.
                playerArray.add(new GamePlayer(playerData[0], Long.valueOf(playerData[1]), Integer.valueOf(playerData[2]), Integer.valueOf(playerData[3]), Integer.valueOf(playerData[4]), Integer.valueOf(playerData[5]), Integer.valueOf(playerData[6])));
            }
        }

        return playerArray;
    }

    public GamePlayer getPlayer(String playerName){
        ArrayList<GamePlayer> allPlayers = getAllPlayers();
        // Returned unchanged when no stored name matches, e.g. an empty store yields a player with
        // this name and every counter zero, and that player is not written.
        GamePlayer returnPlayer = new GamePlayer(playerName,0,0,0,0,0,0);

        if(allPlayers == null){
            addPlayer(returnPlayer);

            return returnPlayer;
        }

        for(int x = 0; x < allPlayers.size(); x++){
            // The comparison is exact and case-sensitive, and the first match wins.
            if(allPlayers.get(x).getName().equals(playerName)){
                returnPlayer = allPlayers.get(x);
                break;
            }
        }

        return returnPlayer;
    }

//    This method adds the gamePlayer object to the list, replacing a stored player with the same name
    public void addPlayer(GamePlayer player) {

        SharedPreferences.Editor editor = players.edit();
        // Re-read so the edit and the parsed list start from what is stored rather than the
        // construction snapshot.
        playerSet = players.getStringSet("players",null);
        ArrayList<GamePlayer> allPlayers = getAllPlayers();

        if (playerSet != null) {
            // The set returned by getStringSet must not be changed in place, so the edits below go
            // to a copy.
            playerSet = new HashSet<String>(playerSet);
        }

        if(playerSet == null) {
            playerSet = new HashSet<String>();
            playerSet.add(player.toString());
            allPlayers.add(player);

        }else if(allPlayers.size() != 0) {
            boolean didFindPlayer = false;

            // A player is replaced by name rather than by string, because the stored string also
            // holds the counters; adding the new string alone would keep the old record too, so
            // the set is rebuilt from the updated parsed list.
            for(int i = 0; i < allPlayers.size(); i++){
                if(allPlayers.get(i).getName().equals(player.getName())){

                    allPlayers.set(i,player);
                    playerSet.clear();

                    for(GamePlayer player1: allPlayers){
                        playerSet.add(player1.toString());
                    }

                    didFindPlayer = true;
                    break;
                }
            }

            // No stored record has this name, so it is added as a new entry.
            if(!didFindPlayer) {
                playerSet.add(player.toString());
            }

        }else{
            // A stored but empty set parses to an empty list, so the player is just added.
            playerSet.add(player.toString());

        }
        editor.putStringSet("players", playerSet);
        // commit writes synchronously, so a later getStringSet on this file sees the new set.
        editor.commit();

    }

    public void clearPlayers(){
        SharedPreferences.Editor editor = players.edit();
        editor.remove("players");
        editor.commit();
    }

    /**
     * Stored as a set, so duplicate strings collapse to one and the order is lost; using the key
     * "players" here would overwrite the player records.
     */
    public void saveData(String key, ArrayList<String> data){
        HashSet<String> hashData = new HashSet<>();

        for(int x = 0; x < data.size(); x++){
            hashData.add(data.get(x));
        }

        players.edit().putStringSet(key,hashData).commit();
    }

    /**
     * Returns an empty list when nothing is stored under the key; otherwise the order follows the
     * set's iteration.
     */
    public ArrayList<String> getData(String key){
        ArrayList<String> stringData = new ArrayList<>();

        Set<String> data = players.getStringSet(key,null);
        if(data != null){
            for(String string: data){
                stringData.add(string);
            }
        }
        return stringData;
    }
}
