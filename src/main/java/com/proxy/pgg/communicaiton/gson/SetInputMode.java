/*
 * Holds a resultCode, and toString turns the object back into JSON through a new Gson instance.
 */
package com.proxy.pgg.communicaiton.gson;

import com.google.gson.Gson;

public class SetInputMode {
    public String resultCode;
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
