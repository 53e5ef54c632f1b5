/*
 * Member data held as three separate arrays of id, name and photo.
 */
package com.proxy.pgg.communicaiton.gson;

public class Member {
  public String[] id;
  public String[] name;
  public String[] photo;
}
