/*
 * Holds a User list under key user; no resultCode is mapped here.
 */
package com.proxy.pgg.communicaiton.gson;

import java.util.List;

public class GetWaitingList {

    public List<User> user;

}
