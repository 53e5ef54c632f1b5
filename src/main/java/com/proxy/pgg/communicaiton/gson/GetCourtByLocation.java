/*
 * Response with a single Court object, not a list, plus resultCode.
 */
package com.proxy.pgg.communicaiton.gson;

public class GetCourtByLocation {

    public String resultCode;
    public Court court;

}
