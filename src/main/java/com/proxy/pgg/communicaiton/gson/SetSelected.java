/*
 * A Gson-mapped object that carries only one string, resultCode.
 */
package com.proxy.pgg.communicaiton.gson;

public class SetSelected {
    public String resultCode;

}
