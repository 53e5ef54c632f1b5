/*
 * Message response with a timestamp, a msg and PersonalMessage entries read from key messageList.
 */
package com.proxy.pgg.communicaiton.gson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetPersonalMessage {

    public String resultCode;
    public String timestamp;

    //使用 SerializedName 硬刻 json name
    @SerializedName("messageList")
    public List<PersonalMessage> personalMessages;

    public String msg;
}
