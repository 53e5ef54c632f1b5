/*
 * One match player row: rank, holeNo, group and accumulateNo are ints, while net and handicap stay
 * strings.
 */
package com.proxy.pgg.communicaiton.gson;

public class MatchInfoUserData {

    public String id;
    public String name;
    public String net;
    public String photo;
    public String handicap;

    public int rank;
    public int holeNo;

    public int group; //分組編號

    public int accumulateNo;



}
