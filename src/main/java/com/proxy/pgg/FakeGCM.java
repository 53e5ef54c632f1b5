package com.proxy.pgg;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.database.OperationData;
import com.proxy.pgg.database.Operations;
import com.proxy.pgg.util.LogUtil;

import java.util.ArrayList;

/**
 * Hourly poll in place of a push message, started by PGGApplication's alarm: asks GetCurrentInfo,
 * as the splash does, for the news that came since the newest stored ones and stores the counts
 * on the user row, where the menu shows them.
 */
public class FakeGCM extends IntentService implements RequestCallback {
    public static final String TAG = FakeGCM.class.getSimpleName();

    public FakeGCM() {
        super(TAG);
    }

    /**
     * Does nothing while no user is logged in.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        String account = newest(DataProvider.URI_USER, "account", null, null, "login_time");
        if (account == null) {
            return;
        }
        String[] args = new String[]{account};
        String systemTimestamp = newest(DataProvider.URI_APP_NEWS, "timestamp", "account = ? ", args, "timestamp");
        String teamTimestamp = newest(DataProvider.URI_TEAM_NEWS, "timestamp", "account = ? ", args, "timestamp");

        RequestData requestData = new RequestData.Builder(ApiURL.Type.GetCurrentInfo, this)
                .operatingSystem("android").account(account)
                .systemTimestamp(systemTimestamp == null ? "0" : systemTimestamp)
                .teamTimestamp(teamTimestamp == null ? "0" : teamTimestamp).build();
        CommunicationManager.getInstance().addRequest(requestData);
    }

    /**
     * The column of the row that is last in the given order, or null when there is none.
     */
    private String newest(Uri uri, String column, String selection, String[] args, String order) {
        String value = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, args, order + " DESC  LIMIT 1 ");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                value = cursor.getString(cursor.getColumnIndex(column));
            }
            cursor.close();
        }
        return value;
    }

    @Override
    public void receivedContent(ApiURL.Type type, RequestData requestData) {
        JsonObject info = null;
        try {
            info = new Gson().fromJson(requestData.getResultContent(), JsonObject.class);
        } catch (JsonParseException e) {
            LogUtil.e(e.getMessage(), e);
        }
        if (info == null || !"0".equals(text(info, "resultCode"))) {
            return;
        }
        ArrayList<ContentValues> arrayList = new ArrayList<>();
        ContentValues values = new ContentValues();
        values.put("account", requestData.getAccount());
        values.put("teamNewNotify", text(info, "teamNewNotifyNo"));
        values.put("appNewNotify", text(info, "systemNewNotifyNo"));
        arrayList.add(values);
        OperationData operationData = new OperationData.Builder()
                .uri(DataProvider.URI_USER).type(Operations.Type.Insert).contentValuesList(arrayList).build();
        new Operations().execute(operationData);
    }

    private static String text(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
