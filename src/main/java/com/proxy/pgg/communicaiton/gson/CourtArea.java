/*
 * One court area; toString prints its JSON form, not a display label.
 */
package com.proxy.pgg.communicaiton.gson;

import com.google.gson.Gson;

public class CourtArea {
    public String caName;
    public String caHole;//球洞數

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
