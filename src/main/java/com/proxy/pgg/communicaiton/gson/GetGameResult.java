/*
 * Game result response combining per-player ScInfoData, Sc entries, nested Debt rows that each
 * pair ac with an int point, integer chip and balance, and a msg string.
 */
package com.proxy.pgg.communicaiton.gson;

import java.util.List;

public class GetGameResult {

    public String resultCode;
    public String eventId;
    public String gameType;
    public String uploadComplete;
    public List<ScInfoData> scInfo;
    public List<Sc> sc;
    public List<Debt> debt;
    public int chip;
    public int balance;
    public String msg;

    public class Debt {
        public String ac;
        public int point;
    }
}
