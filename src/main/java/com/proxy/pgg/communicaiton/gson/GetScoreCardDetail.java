/*
 * Full score card detail: gameType string, integer playType, initialHole, secondaryHole, in and
 * out, Sc entries, ScInfoData players, balance, chip and msg.
 */
package com.proxy.pgg.communicaiton.gson;

import java.util.List;

public class GetScoreCardDetail {

    public String resultCode;
    public String gameType;
    public int playType;
    public int initialHole;
    public int secondaryHole;
    public int in;
    public int out;
    public List<Sc> sc;

    public List<ScInfoData> scInfo;

    public int balance;
    public int chip;

    public String msg;
}
