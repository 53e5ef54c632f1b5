/*
 * Event response mapping snake_case keys such as court_id, court_name and play_date onto camelCase
 * fields; members is one Member object holding separate id, name and photo arrays.
 */
package com.proxy.pgg.communicaiton.gson;

import com.google.gson.annotations.SerializedName;

public class GetEventInfo {

    public String resultCode;
    public String scoreCardId;
    //使用 SerializedName 硬刻 json name
    @SerializedName("court_id")
    public String courtId;

    @SerializedName("court_name")
    public String courtName;

    @SerializedName("play_date")
    public String playDate;

    public Member members;
}
