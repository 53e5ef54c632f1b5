/*
 * Course detail response with name, address, string coordinates, map and a FareWay list under key
 * fareway; the key long needs SerializedName because long is a Java keyword, and toString writes
 * the original key names back.
 */
package com.proxy.pgg.communicaiton.gson;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetFareWayInfo {

    public String resultCode;

    public String fullName;
    public String address;

    //使用 SerializedName 硬刻 json name
    @SerializedName("long")
    public String longitude;

    @SerializedName("lat")
    public String latitude;

    public String map;

    @SerializedName("fareway")
    public List<FareWay> mFareWayList;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
