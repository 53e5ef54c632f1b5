/*
 * Response mapping only resultCode from the reply.
 */
package com.proxy.pgg.communicaiton.gson;

public class SetAccount {
    public String resultCode;
}
