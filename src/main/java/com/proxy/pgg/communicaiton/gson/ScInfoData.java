/*
 * Per-player score card summary with name, photo, scoreCardId, gameType and an int groupRank;
 * toString returns the summary as JSON.
 */
package com.proxy.pgg.communicaiton.gson;

import com.google.gson.Gson;

public class ScInfoData{

    public String name;
    public String ac;
    public String photo;
    public String scoreCardId;
    public String gameType;
    public int groupRank;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
