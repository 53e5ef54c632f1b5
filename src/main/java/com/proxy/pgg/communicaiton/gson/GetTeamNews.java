/*
 * News response; key page maps to a TeamNews list, unlike GetPageInfo where page is one object.
 */
package com.proxy.pgg.communicaiton.gson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetTeamNews {

    public String resultCode;

    //使用 SerializedName 硬刻 json name
    @SerializedName("page")
    public List<TeamNews> teamNews;
}
