/*
 * Same shape as GetAreaAllCourtLists: resultCode plus a Court list.
 */
package com.proxy.pgg.communicaiton.gson;

import java.util.List;

public class GetFreeTicketCourtLists {
    public String resultCode;
    public List<Court> court;
}
