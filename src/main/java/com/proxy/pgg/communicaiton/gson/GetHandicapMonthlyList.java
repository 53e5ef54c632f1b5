/*
 * Monthly handicap response: a range string plus MonthlyMatchList rows read from key
 * monthlyMatchList, which matches the field name.
 */
package com.proxy.pgg.communicaiton.gson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetHandicapMonthlyList {

    public String resultCode;
    public String range;

    //使用 SerializedName 硬刻 json name
    @SerializedName("monthlyMatchList")
    public List<MonthlyMatchList> monthlyMatchList;

}
