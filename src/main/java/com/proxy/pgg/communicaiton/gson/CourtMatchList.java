/*
 * Ranked row of a court handicap list; only rank is numeric, while net, total and handicap stay
 * strings.
 */
package com.proxy.pgg.communicaiton.gson;

public class CourtMatchList {
  public String  handicap;
  public int  rank;
  public String  photo;
  public String  ac;
  public String  scoreCardId;
  public String  net;
  public String  teamName;
  public String  name;
  public String  total;
}
