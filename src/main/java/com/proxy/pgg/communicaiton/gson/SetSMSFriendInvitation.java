/*
 * Gson target with a resultCode plus msg and error text fields.
 */
package com.proxy.pgg.communicaiton.gson;

public class SetSMSFriendInvitation {

    public String resultCode ;
    public String msg ;
    public String error;
}
