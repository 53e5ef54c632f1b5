/*
 * Team handicap response: key list maps to nested HandicapData rows, each a name and handicap
 * string; toString writes the rows back under the key list.
 */
package com.proxy.pgg.communicaiton.gson;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetTeamHandicapList {

    public String resultCode;

    //使用 SerializedName 硬刻 json name
    @SerializedName("list")
    public List<HandicapData> handicapDataList;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public class HandicapData{
        public String name;
        public String handicap;
    }
}
