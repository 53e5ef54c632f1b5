/*
 * Input mode response with an int buttonStatus and a list of nested Users entries, each an ac and
 * an int status; both the response and each entry print as JSON through toString.
 */
package com.proxy.pgg.communicaiton.gson;

import com.google.gson.Gson;

import java.util.List;

public class GetInputMode {

    public String resultCode;
    public int buttonStatus;
    public List<Users> users;

    public class Users{
        public String ac;
        public int status = -1;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
