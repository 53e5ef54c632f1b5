/*
 * Point history response filled from key pointHistory; toString nests each PointHistoryContent's
 * fields as JSON, not the output of its own toString.
 */
package com.proxy.pgg.communicaiton.gson;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetPointHistory {

    public String resultCode;

    //使用 SerializedName 硬刻 json name
    @SerializedName("pointHistory")
    public List<PointHistoryContent> pointHistoryContentList;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
