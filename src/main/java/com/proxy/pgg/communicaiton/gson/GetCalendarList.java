/*
 * Response wrapping CalendarList entries; toString serializes the whole tree, writing each entry's
 * fields rather than its title-only toString.
 */
package com.proxy.pgg.communicaiton.gson;

import com.google.gson.Gson;

import java.util.List;

public class GetCalendarList {

    public String resultCode;
    public List<CalendarList> calendarList;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
