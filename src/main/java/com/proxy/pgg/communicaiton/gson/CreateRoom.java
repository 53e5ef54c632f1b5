/*
 * Response holding resultCode and url; toString prints the object back as JSON.
 */
package com.proxy.pgg.communicaiton.gson;

import com.google.gson.Gson;

public class CreateRoom {

    public String resultCode;

    public String url;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
