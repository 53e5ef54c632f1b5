/*
 * Holds a single resultCode string, which Gson fills from JSON.
 */
package com.proxy.pgg.communicaiton.gson;

public class SetHolesResult {
    public String resultCode;

}
