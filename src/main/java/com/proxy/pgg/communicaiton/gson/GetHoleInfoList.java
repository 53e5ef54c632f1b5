/*
 * Hole info response whose list arrives under key court; HoleInfo here is the nested class, which
 * shadows the top-level HoleInfo inside this type.
 */
package com.proxy.pgg.communicaiton.gson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetHoleInfoList {

    //使用 SerializedName 硬刻 json name
    @SerializedName("court")
    public List<HoleInfo> mHoleInfos;
    public String resultCode;

    public class HoleInfo{
        public int picNumbers;
        public int courtId;
        public String courtName;
    }
}
