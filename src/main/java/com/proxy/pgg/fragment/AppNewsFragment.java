/*
 * Shows the signed-in user's system news list and keeps it in step with the server. After the view
 * is created it asks for the current user, and queryResult then checks that user's app-news sync
 * time. When the last sync is more than ONE_HOUR old, it queries the newest stored news row and
 * sends that row's timestamp in a GetSystemNews request. It also starts a CursorLoader that feeds
 * the list from local rows. receivedContent bulk-inserts the returned items and records the sync
 * time in the user row. Tapping an item or the training menu opens a web view.
 */
package com.proxy.pgg.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.R;
import com.proxy.pgg.adapter.NewsAdapter;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.GetSystemNews;
import com.proxy.pgg.communicaiton.gson.SystemNews;
import com.proxy.pgg.database.AppNewsTable;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.database.DatabaseCallback;
import com.proxy.pgg.database.OperationData;
import com.proxy.pgg.database.Operations;
import com.proxy.pgg.database.UserTable;
import com.proxy.pgg.main.MainActivity;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own loader, click, network and database callback, so every asynchronous
 * result comes back to this instance.
 */
public class AppNewsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>
        , AdapterView.OnItemClickListener
        , RequestCallback
        , DatabaseCallback {
    public static final String TAG = AppNewsTable.class.getSimpleName();
    private OnFragmentAction onFragmentAction;
    private ListView appNewsList;
    private NewsAdapter newsAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast throws when the host does not implement OnFragmentAction. The error is only
            // logged, so onFragmentAction stays null and is passed as is to openWebView.
            onFragmentAction = (OnFragmentAction) activity;
        } catch (Exception e) {
            // Activity does not implement OnFragmentAction
            LogUtil.w(TAG, activity.toString() + " must implement OnFragmentAction");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so that onCreateOptionsMenu is called and adds the training item.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_app_news, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);

        // The resulting user row is handled by queryResult under DataProvider.URI_USER.
        queryCurrentUser(this);

        // The first-time usage prompt runs only when the host is MainActivity.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).performFirstTimeUsagePrompt();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.training, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, training included, returns the superclass result, so this method itself
        // never reports the event as consumed.
        switch (item.getItemId()) {
            case R.id.action_training:
                LogUtil.i(TAG, "onOptionsItemSelected, action_training");
                String url = getString(R.string.training_url);
                openWebView(onFragmentAction, url);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView(View view) {
        appNewsList = (ListView) view.findViewById(R.id.app_news_list);

        View emptyView = view.findViewById(R.id.app_news_empty);
        // The empty view is shown while the adapter has no rows.
        appNewsList.setEmptyView(emptyView);

        // Starts with no cursor; onLoadFinished supplies one once the loader has queried.
        newsAdapter = new NewsAdapter(getActivity(), null);
        appNewsList.setAdapter(newsAdapter);
        appNewsList.setOnItemClickListener(this);
    }

    @Override
    public void queryResult(Uri uri, OperationData operationData) {
        // The same callback serves two queries, the user row and the newest news row, told apart
        // by uri.
        Cursor cursor = operationData.getCursor();
        //如果登入中的使用者有,取得最新資料, 刷新本地資料
        if (DataProvider.URI_USER.equals(uri)) {
            // Both steps use this user row. A stale sync time leads to queryLatestAppNews, whose
            // result returns through the URI_APP_NEWS branch below, while loadAppNew shows
            // whatever is already stored.
            long localAppNewsSyncTime = getLocalAppNewsSyncTime(cursor);
            String account = getUserAccount(cursor);

            // 資料是否需要刷新
            trySyncAppNews(localAppNewsSyncTime, account);

            // 登入者的資料載入
            loadAppNew(account);
        } else if (DataProvider.URI_APP_NEWS.equals(uri)) {
            //將最新系統通知資訊從Server 取出
            String lastAppNewTimestamp = getLastAppNewTimestamp(cursor);
            // The newest stored timestamp, or "0" when no row is stored, becomes the request
            // timestamp. The account set in queryLatestAppNews rides on the request so that
            // receivedContent can store items under it.
            RequestData requestData = new RequestData.Builder(ApiURL.Type.GetSystemNews, this)
                    .timestamp(lastAppNewTimestamp)
                    .account(operationData.getAccount())
                    .build();
            CommunicationManager.getInstance().addRequest(requestData);
        }
        // Closes the query cursor after its values are read in either branch; the loader works on
        // its own cursor.
        cursor.close();
    }

    /**
     * Returns 0 when the cursor is null or has no row, which makes the news look never synced.
     */
    private long getLocalAppNewsSyncTime(Cursor userCursor) {
        long lastAppNewsSyncTime = 0;
        if (userCursor != null && userCursor.moveToFirst()) {
            lastAppNewsSyncTime = userCursor.getLong(userCursor.getColumnIndex(UserTable.KEY_SYNC_APP_NEWS_TIME));
        }
        return lastAppNewsSyncTime;
    }

    //try 最新系統通知 , 執行與否依據上次更新時間
    private void trySyncAppNews(long localAppNewsSyncTime, String account) {
        long current = getCurrentTimestamp();
        LogUtil.i(TAG, String.format("trySyncAppNews, localAppNewsSyncTime : %s | getCurrentTimestamp : %s ", localAppNewsSyncTime, current));
        // The comparison is strict. For example, a sync time of 0 makes the difference the whole
        // current timestamp, so a sync runs; a sync time exactly ONE_HOUR before current skips.
        if ((current - localAppNewsSyncTime) > ONE_HOUR) {
            LogUtil.i(TAG, "資料於設定時間內末更新過");
            queryLatestAppNews(account);
        } else {
            LogUtil.i(TAG, "資料於設定時間內已更新過");
        }
    }

    private void queryLatestAppNews(String account) {
        // Asks for only the newest stored row for this account. " LIMIT 1" rides inside sortOrder,
        // which relies on sortOrder being appended after ORDER BY in the query.
        OperationData operationData = new OperationData.Builder()
                .account(account)
                .uri(DataProvider.URI_APP_NEWS)
                .type(Operations.Type.Query)
                .callback(this)
                .sortOrder("timestamp DESC  LIMIT 1 ")
                .selection("account = ? ")
                .selectionArgs(new String[]{account})
                .build();

        Operations operations = new Operations();
        operations.execute(operationData);
    }

    /**
     * Reads the timestamp column as a string for the request, defaults to "0" with no row, and
     * closes the cursor itself.
     */
    private String getLastAppNewTimestamp(Cursor appNewCursor) {
        String lastAppNewsSyncTime = "0";
        if (appNewCursor != null && appNewCursor.moveToFirst()) {
            lastAppNewsSyncTime = appNewCursor.getString(appNewCursor.getColumnIndex("timestamp"));
        }
        appNewCursor.close();
        return lastAppNewsSyncTime;
    }

    /***
     * 登入者的資訊載入 load資料
     */
    private void loadAppNew(String account) {
        // Starts loader 0 only when an account is known and the fragment is attached. initLoader
        // reuses an existing loader with id 0 and ignores the new bundle, so a later call keeps
        // the first account's query.
        if (account != null && isAdded() && getLoaderManager() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("account", account);
            getLoaderManager().initLoader(0, bundle, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // Filters app news by the account in the bundle, with the provider's default order.
        String account = bundle.getString("account");
        return new CursorLoader(getActivity(),
                DataProvider.URI_APP_NEWS,
                null,
                "account = ? ",
                new String[]{account},
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // swapCursor does not close the previous cursor, because the loader owns and closes its
        // cursors.
        newsAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // Drops the adapter's reference before the loader closes the cursor.
        newsAdapter.swapCursor(null);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The adapter item is the cursor moved to the clicked row, so url comes from that row.
        Cursor cursor = (Cursor) appNewsList.getItemAtPosition(position);
        if (cursor != null) {
            String url = cursor.getString(cursor.getColumnIndex("url"));
            openWebView(onFragmentAction, url);
        }
    }

    @Override
    public void receivedContent(ApiURL.Type type, RequestData requestData) {
        // resultCode "0" stores the news; "1" only logs. A null result or any other code does
        // nothing and leaves the sync time unchanged, so a later hourly check tries again.
        GetSystemNews getSystemNews = covertObj(requestData.getResultContent(), GetSystemNews.class);
        //有結果
        if (getSystemNews != null && "0".equals(getSystemNews.resultCode)) {
            // The sync time is updated even when systemNews is null, so a success with no items
            // still counts as a sync.
            String account = requestData.getAccount();
            // 資料存入
            if (getSystemNews.systemNews != null) {
                insertAppNews(account, getSystemNews.systemNews);
            }
            // update 拉取資料的時間
            updateLastAppNewTimestamp(account);
        } else if (getSystemNews != null && "1".equals(getSystemNews.resultCode)) {     //沒有新資料
            LogUtil.i(LOGTAG, "GetSystemNews沒有新資料");
        }
    }

    /**
     * Turns each item into a row with literal column names and writes them all in one BulkInsert
     * with no callback. An empty list still leads to a bulk insert of zero rows.
     */
    private void insertAppNews(String account, List<SystemNews> systemNewses) {
        ArrayList<ContentValues> valuesArrayList = new ArrayList<>();
        for (SystemNews systemNews : systemNewses) {
            ContentValues newsValue = new ContentValues();
            newsValue.put("account", account);
            newsValue.put("title", systemNews.title);
            newsValue.put("content", systemNews.content);
            newsValue.put("url", systemNews.URL);
            newsValue.put("timestamp", systemNews.timestamp);
            valuesArrayList.add(newsValue);

        }
        OperationData operationData = new OperationData.Builder()
                .uri(DataProvider.URI_APP_NEWS)
                .type(Operations.Type.BulkInsert)
                .contentValuesList(valuesArrayList)
                .build();

        Operations operations = new Operations();
        operations.execute(operationData);
    }

    /**
     * Builds a single row with the account and the current timestamp under the sync-time column,
     * plus a selection on account, and sends it as an Insert operation. trySyncAppNews compares
     * against this stored value on the next user query.
     */
    private void updateLastAppNewTimestamp(String account) {
        ArrayList<ContentValues> valuesArrayList = new ArrayList<>();
        ContentValues value = new ContentValues();
        value.put(UserTable.KEY_SYNC_APP_NEWS_TIME, getCurrentTimestamp());
        value.put(UserTable.KEY_ACCOUNT, account);
        valuesArrayList.add(value);
        OperationData updateUserSyncTime = new OperationData.Builder()
                .uri(DataProvider.URI_USER)
                .type(Operations.Type.Insert)
                .contentValuesList(valuesArrayList)
                .selection(UserTable.KEY_ACCOUNT + " = ? ")
                .selectionArgs(new String[]{account})
                .build();

        Operations userSyncTime = new Operations();
        userSyncTime.execute(updateUserSyncTime);
    }
}
