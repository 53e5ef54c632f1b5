/*
 * Holds a resultCode string and an integer statusId that Gson reads.
 */
package com.proxy.pgg.communicaiton.gson;

public class SetWaitingForSelected {
    public String resultCode;

    public int statusId;
}
