/*
 * A serializable holder for a user's profile fields. toString returns Gson's JSON of every field.
 * key starts as "", while the other fields start null.
 */
package com.proxy.pgg.fragment;

import com.google.gson.Gson;

import java.io.Serializable;

public class UserData implements Serializable {
    public String key = "";
    public String account;
    public String name;
    public String nickname;
    public String email;
    public String password;
    public String jobTitle;
    public String job;
    public String payEasyId;
    public String photoUrl;
    public String address;
    public String birthday;
    public String gender;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
