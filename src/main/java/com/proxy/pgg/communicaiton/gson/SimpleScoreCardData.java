/*
 * Plain Gson-mappable record in which each field reads the JSON key of identical name.
 */
package com.proxy.pgg.communicaiton.gson;

public class SimpleScoreCardData {

    public String ac;

    public double handicap;
    public String  courtId;
    public int  out;
    public int  in;
    public int  T;

    public String time;
}
