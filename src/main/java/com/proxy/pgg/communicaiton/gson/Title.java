/*
 * The JSON key "job" is read into name, while id maps directly.
 */
package com.proxy.pgg.communicaiton.gson;

import com.google.gson.annotations.SerializedName;

public class Title {
    @SerializedName("job")
    public String name;
    public String id;
}
