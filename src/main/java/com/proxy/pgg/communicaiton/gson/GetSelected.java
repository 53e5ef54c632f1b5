/*
 * Response with User entries held in an ArrayList field rather than a List.
 */
package com.proxy.pgg.communicaiton.gson;

import java.util.ArrayList;

public class GetSelected {

    public String resultCode;
    public ArrayList<User> user;
}
