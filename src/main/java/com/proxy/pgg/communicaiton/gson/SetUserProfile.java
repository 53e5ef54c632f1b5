/*
 * Gson result with a resultCode and the photoUrl string from JSON.
 */
package com.proxy.pgg.communicaiton.gson;

public class SetUserProfile {

    public String resultCode;

    public String photoUrl ;

}
