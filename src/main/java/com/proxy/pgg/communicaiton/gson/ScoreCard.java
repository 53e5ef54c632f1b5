/*
 * One score card with ids, play details, ScInfoData players, friend arrays, court, handicap,
 * weather and result strings, and int flags; toString serializes it with Gson, which omits null
 * fields.
 */
package com.proxy.pgg.communicaiton.gson;

import com.google.gson.Gson;

import java.util.List;

public class ScoreCard {

    public String id;
    public String scoreCardSn;

    public String playType;
    public List<ScInfoData> scInfo;

    public String gameType;
    public String playDate;

    public String teamRank;
    public String groupRank;

    public String timestamp;

    public String[] holes;

    /**
     * balance and chip stay 0 when the JSON lacks them, because Gson builds this class through its
     * no-arg constructor, which runs these initializers.
     */
    public int balance = 0;

    public int chip = 0;

    /**
     * Friend ac, name and image are three separate arrays, and nothing here ties their lengths
     * together.
     */
    public String[] friendAc;
    public String[] friendName;
    public String[] friendImage;

    public String photo;
    public String handicapName;
    public String handicapPoint;
    public String handicapNo;
    public String eventId;
    public String courtId;
    public String courtName;
    public String teamName;
    public String net;
    public String point;
    public String record;
    public String total;
    public String putt;
    public String gir;
    public String weatherStatus;
    public String weatherDegree;

    public int publish;
    public int uploadComplete;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
