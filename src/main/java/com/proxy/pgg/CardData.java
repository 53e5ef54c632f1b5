package com.proxy.pgg;

import com.google.gson.Gson;
import com.proxy.pgg.communicaiton.gson.ScInfoData;
import com.proxy.pgg.communicaiton.gson.User;

import java.util.ArrayList;
import java.util.Date;

/**
 * One score card: filled step by step by the get-score-card wizard, read back from the score_card
 * table (BaseFragment.getCardData) and shown by the my-score-card screens. Screens hand it on as
 * its Gson JSON (toString) and parse it back with Gson.
 */
public class CardData {

    public String account;
    public String scoreCardId;
    /** Card serial number given by the server once the group is formed. */
    public String scoreCardSn;
    /** When the server issued the score card id (epoch seconds). */
    public String timestamp;
    public int statusId;

    public String courtId;
    public String courtName;
    public String eventId;
    public String teamName;
    /** 0, 1 or 2: how the round is played. */
    public int playType;
    /** "0", "1" or "2": the game played with the card. */
    public String gameType;
    /** 2 when this user enters the scores, 0 when only reading them. */
    public int inputMode;

    /** Day chosen on the calendar. */
    public Date selectedDate;
    /** Epoch seconds. */
    public String playDate;
    /** playDate as "yyyy-MM-dd HH:mm" (or "yyyy-MM-dd"). */
    public String formatPlayDate;

    public String weather;
    public String weatherStatus;
    public String weatherDegree;
    public String weatherDegreeType;

    /** Handicap name. */
    public String diff;
    public float handicapPoint;
    public String totalPut;
    public float net;
    public float gir;
    public float putt;
    public String point;
    public String group_rank;
    public String team_rank;
    public int chip;
    public int balance;
    /** First hole of the first and of the second nine played (1, 10, 19 or 28; 0 when not chosen). */
    public int initialHole;
    public int secondaryHole;

    /** 1 when the card has a voice record, a photo, was uploaded, was published. */
    public int record;
    public int photo;
    public int uploadComplete;
    public int publish;

    public String userName;
    public String photoUrl;
    public ArrayList<User> teammates;
    /** The cards of the group, this user's and the teammates'. */
    public ArrayList<ScInfoData> scInfos;

    /**
     * Gson JSON of this card.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
