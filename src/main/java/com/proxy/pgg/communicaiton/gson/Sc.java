package com.proxy.pgg.communicaiton.gson;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class Sc {

    // Single-letter field names are the server's JSON keys

    public int C = 0;
    /**
     * Fields without an initializer are 0 or null when their key is absent.
     */
    public int H ;
    public int G ;
    public String P ;
    public String R ;
    public int T;

    //使用 SerializedName 硬刻 json name
    @SerializedName("lat")
    public float latitude = 0;

    @SerializedName("long")
    public float longitude = 0;

    /**
     * Serialized under the key "time"; it stays 0 when not set.
     */
    public long time = 0;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
