/*
 * Response with resultCode and the farewayPicture value as a string.
 */
package com.proxy.pgg.communicaiton.gson;

public class GetFareWayPicture {

    public String resultCode;
    public String farewayPicture;
}
