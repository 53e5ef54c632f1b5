/*
 * Row with the same fields as CourtMatchList; only rank is numeric, the rest are strings.
 */
package com.proxy.pgg.communicaiton.gson;

public class MonthlyMatchList {

    public String ac;
    public int rank;
    public String photo;
    public String scoreCardId;
    public String net;
    public String teamName;
    public String name;
    public String total;
    public String handicap;


}
