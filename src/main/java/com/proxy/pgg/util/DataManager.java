package com.proxy.pgg.util;

/**
 * The signed-in session, kept in memory only: the token and uid from the last Login reply, null
 * before login and after logout.
 */
public class DataManager {

    private static String token;
    private static String uid;

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        DataManager.token = token;
    }

    public static String getUid() {
        return uid;
    }

    public static void setUid(String uid) {
        DataManager.uid = uid;
    }
}
