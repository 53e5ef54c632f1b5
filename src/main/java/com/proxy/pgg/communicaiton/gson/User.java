/*
 * User record with id, name, account, photo and selected, all stored as strings.
 */
package com.proxy.pgg.communicaiton.gson;

public class User {

    public String id;
    public String name;
    public String account;

    public String photo;
    public String selected;
}
