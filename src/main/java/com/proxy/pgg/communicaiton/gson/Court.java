/*
 * One court entry; every value, including point and fee, arrives as a string.
 */
package com.proxy.pgg.communicaiton.gson;

public class Court {
    public String id;
    public String name;
    public String point;

    public String courtTicketName; //優惠券名稱
    public String fee;
}
