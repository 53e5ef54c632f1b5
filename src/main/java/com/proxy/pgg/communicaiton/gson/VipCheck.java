/*
 * Gson target with a resultCode and an explicit no-argument constructor.
 */
package com.proxy.pgg.communicaiton.gson;

public class VipCheck {
    public String resultCode;

    public VipCheck(){

    }
}
