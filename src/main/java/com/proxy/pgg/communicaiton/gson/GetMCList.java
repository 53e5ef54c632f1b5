/*
 * Response whose JSON key list maps to shopLists; each nested ShopList carries a category id and
 * name, a photo and a url.
 */
package com.proxy.pgg.communicaiton.gson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetMCList {

    public String resultCode;

    //使用 SerializedName 硬刻 json name
    @SerializedName("list")
    public List<ShopList> shopLists;

    public class ShopList{
        public String categoryId;
        public String categoryName;
        public String photo;
        public String url;
    }
}
