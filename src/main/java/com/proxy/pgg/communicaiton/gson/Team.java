/*
 * Pairs a teamId with a teamName, both of them read as strings.
 */
package com.proxy.pgg.communicaiton.gson;

public class Team {
    public String teamId;
    public String teamName;
}
