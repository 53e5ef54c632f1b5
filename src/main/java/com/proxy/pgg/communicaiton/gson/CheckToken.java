/*
 * Response mapping just resultCode; Gson ignores any other JSON keys.
 */
package com.proxy.pgg.communicaiton.gson;

public class CheckToken {
    public String resultCode;
}
