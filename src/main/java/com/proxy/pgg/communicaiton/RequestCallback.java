/*
 * Request calls this on the UI thread once a POST finishes, passing the request type and its data.
 */
package com.proxy.pgg.communicaiton;

public interface RequestCallback {

    void receivedContent(ApiURL.Type type, RequestData requestData);

}
