/*
 * Gson-mapped score card result whose JSON keys match the field names, except GIR and PUTT in
 * capitals; toString serializes the object back to JSON using those same key names.
 */
package com.proxy.pgg.communicaiton.gson;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class SetUserScoreCard {

    public String resultCode;
    public int uploadComplete;

    @SerializedName("GIR")
    public String gir;
    @SerializedName( "PUTT")
    public String putt;

    public String point;
    public String timestamp;
    public String handicapPoint;
    public String groupRank;
    public String teamRank;
    public String msg;
    public float totalPoint;

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
