/*
 * group and position default to -1, so an absent key differs from a real 0.
 */
package com.proxy.pgg.communicaiton.gson;

public class GetUserHandicapMonthlyList {

    public String resultCode;
    public int group = -1;
    public int position = -1;
}
