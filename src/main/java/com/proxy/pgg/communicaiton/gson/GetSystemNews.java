/*
 * Response listing SystemNews items under the key systemNews.
 */
package com.proxy.pgg.communicaiton.gson;

import java.util.List;

public class GetSystemNews {

    public String resultCode;
    public List<SystemNews> systemNews;
}
