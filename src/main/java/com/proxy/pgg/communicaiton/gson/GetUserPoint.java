/*
 * Response whose userPoint is read as a float, so fractional values survive.
 */
package com.proxy.pgg.communicaiton.gson;

public class GetUserPoint {
    public String resultCode;
    public float userPoint;
}
