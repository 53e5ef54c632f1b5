/*
 * Player info response; max, min and appInstalled stay 0 when their keys are absent.
 */
package com.proxy.pgg.communicaiton.gson;

public class GetPlayerInfo {

    public String resultCode;
    public int max = 0;
    public int min = 0;
    public int appInstalled = 0;
}
