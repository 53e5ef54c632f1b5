/*
 * Response listing CourtMatchList rows; the SerializedName key equals the field name, so renaming
 * the field keeps the JSON key unchanged.
 */
package com.proxy.pgg.communicaiton.gson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCourtHandicapList {

    public String resultCode;
    //使用 SerializedName 硬刻 json name
    @SerializedName("courtMatchList")
    public List<CourtMatchList> courtMatchList;

}
