/*
 * Login response carrying uid, token and userId strings alongside resultCode.
 */
package com.proxy.pgg.communicaiton.gson;

public class Login {

    public String resultCode;
    public String uid;
    public String token;
    public String userId;
}
