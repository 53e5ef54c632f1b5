/*
 * Holds the data for a single hole: its hole number and a map from a String key to each player's
 * PlayerScoreData. The setter stores the given map and the getter returns it without copying.
 */
package com.proxy.pgg.fragment.myscorecard;

import java.util.HashMap;

public class GameData { // 單一洞的資料

    private int hole; // 所屬洞號

    private HashMap<String, PlayerScoreData> playerScoreDataHashMap;

    public int getHole() {
        return hole;
    }

    public void setHole(int hole) {
        this.hole = hole;
    }

    public HashMap<String, PlayerScoreData> getPlayerScoreDataHashMap() {
        return playerScoreDataHashMap;
    }

    public void setPlayerScoreDataHashMap(HashMap<String, PlayerScoreData> playerScoreDataHashMap) {
        this.playerScoreDataHashMap = playerScoreDataHashMap;
    }
}
