/*
 * Match list response: key events maps to teamEventDataList of nested TeamEventData, each only a
 * title and url; toString writes the list back under the events key.
 */
package com.proxy.pgg.communicaiton.gson;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetMatchList {

    public String resultCode;

    //使用 SerializedName 硬刻 json name
    @SerializedName("events")
    public List<TeamEventData> teamEventDataList;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public class TeamEventData{
        public String title;
        public String url;

    }
}
