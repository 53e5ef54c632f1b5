package com.proxy.pgg.database;

import android.net.Uri;

/**
 * Callback with one method, queryResult, which hands a content Uri together with an OperationData
 * to the implementer.
 */
public interface DatabaseCallback {

    public void queryResult(Uri uri,OperationData operationData);

}
