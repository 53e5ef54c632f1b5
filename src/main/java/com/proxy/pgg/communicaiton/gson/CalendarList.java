/*
 * Holds one calendar entry parsed from JSON; toString yields only the title, while toGsonString
 * re-serializes every non-null field as JSON.
 */
package com.proxy.pgg.communicaiton.gson;

import com.google.gson.Gson;

public class CalendarList {

    public String title;
    public String url;
    public String id;
    public String timestamp;

    public int count;
    public int type;
    public int localReadCount;

    @Override
    public String toString() {
        return title;
    }

    public String toGsonString() {
        return new Gson().toJson(this);
    }
}
