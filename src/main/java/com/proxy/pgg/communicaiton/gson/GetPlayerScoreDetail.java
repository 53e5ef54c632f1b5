/*
 * Score detail with integer total, in and out plus a per-hole HoleInfo list.
 */
package com.proxy.pgg.communicaiton.gson;

import java.util.List;

public class GetPlayerScoreDetail {

    public String resultCode;
    public int total;

    public int in;
    public int out;
    public List<HoleInfo> holeInfo;
}
