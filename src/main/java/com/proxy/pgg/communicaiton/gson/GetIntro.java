package com.proxy.pgg.communicaiton.gson;

import com.google.gson.annotations.SerializedName;

/**
 * Maps the JSON key "page" to introPage.
 */
public class GetIntro {

    public String resultCode;

    //使用 SerializedName 硬刻 json name
    @SerializedName("page")
    public IntroPage introPage;

}
