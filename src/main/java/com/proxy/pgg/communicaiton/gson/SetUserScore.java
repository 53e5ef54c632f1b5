/*
 * Holds a resultCode and an error string, both filled by Gson.
 */
package com.proxy.pgg.communicaiton.gson;

public class SetUserScore {
    public String resultCode;
    public String error;
}
