package com.proxy.pgg.communicaiton.gson;

import com.google.gson.Gson;

import java.util.List;

/**
 * Start-up information: the app versions the server accepts, the ad page, unread news counts, the
 * handicap range labels, the ranking month, the user's points and the server menu.
 */
public class GetCurrentInfo {

    public String resultCode;
    public float appMiniVersion;
    public float appVersion;
    public String updateInfo;
    public String adURL;
    public String teamNewNotifyNo;
    public String systemNewNotifyNo;
    public String[] handicapRange;
    public String month;
    public String point;
    public float bonusPoint;
    public String matchStatus;
    public String userId;

    private List<ApiMenus.Menu> menu;

    public List<ApiMenus.Menu> getMenu() {
        return menu;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
