/*
 * One message; the JSON key must be uppercase URL, since Gson matches key names case-sensitively.
 */
package com.proxy.pgg.communicaiton.gson;

public class PersonalMessage {

    public String title;
    public String content;
    public String timestamp;
    public String URL;

}
