/*
 * One hole entry with its integer number, name and url; toString returns the entry as JSON.
 */
package com.proxy.pgg.communicaiton.gson;

import com.google.gson.Gson;

public class FareWay {
    public int hole;     //球洞編號
    public String holeName; //球洞名稱
    public String url;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
