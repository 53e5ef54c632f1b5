/*
 * Response mapping only resultCode; Gson drops any other keys.
 */
package com.proxy.pgg.communicaiton.gson;

public class SaveToken {
    public String resultCode;
}
