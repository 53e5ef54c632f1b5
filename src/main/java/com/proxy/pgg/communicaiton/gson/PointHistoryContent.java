/*
 * One point history row with an int point; toString returns the row as JSON.
 */
package com.proxy.pgg.communicaiton.gson;

import com.google.gson.Gson;

public class PointHistoryContent {

    public String subject;
    public int point;
    public String timestamp;

    public String type;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
