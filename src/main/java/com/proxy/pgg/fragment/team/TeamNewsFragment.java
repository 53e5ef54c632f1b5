/*
 * Shows the signed-in user's team news from the local content provider and keeps it in step with
 * the server through a chain of async steps. After the view is created, the user lookup is
 * answered in queryResult under the user URI, which stores the account and starts two local
 * queries: the user's team rows and the newest stored team news. A team row starts the cursor
 * loader, requests the joined teams and flips to the list; the newest news row triggers a
 * GetTeamNews request. Server replies arrive in receivedContent, which stores news and a sync time
 * or keeps the joined-team list for the team-switch dialog.
 */
package com.proxy.pgg.fragment.team;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.R;
import com.proxy.pgg.adapter.NewsAdapter;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.GetJoinTeam;
import com.proxy.pgg.communicaiton.gson.GetTeamNews;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.database.DatabaseCallback;
import com.proxy.pgg.database.OperationData;
import com.proxy.pgg.database.Operations;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own loader, list-click, network-reply and database-reply callback, so every async
 * result comes back to a method of this class.
 */
public class TeamNewsFragment extends BaseFragment
        implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener , RequestCallback, DatabaseCallback {
    
    public static final String TAG = TeamNewsFragment.class.getSimpleName();
    
    /**
     * Set in onAttach and stays null when the activity does not implement OnFragmentAction; it is
     * passed as is to openWebView on item clicks.
     */
    private OnFragmentAction onFragmentAction;
    
    /**
     * Starts true and becomes false only when a successful getJoinTeam reply carries no team list;
     * onCreateOptionsMenu reads it.
     */
    private boolean showMenu = true;
    
    private ListView teamNewsList;
    
    private NewsAdapter teamNewsAdapter;
    
    /**
     * Filled when the user row arrives in queryResult, so the team-switch dialog can reload news
     * for that account.
     */
    private String currentAccount;
    
    /**
     * Null until a getJoinTeam reply with result code "0" and a non-null list; replaced whole on
     * each such reply.
     */
    private List<GetJoinTeam.TeamData> teamDataList;
    
    /**
     * Rebuilt from teamDataList each time the switch item is chosen, in the same order, so dialog
     * indexes map back to teamDataList.
     */
    private String[] teamNames;
    
    public TeamNewsFragment() {
        
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A failed cast is only logged, so the fragment keeps running with a null
        // onFragmentAction.
        try {
            onFragmentAction = (OnFragmentAction) activity;
        } catch (Exception e) {
            LogUtil.w(TAG, activity.toString() + " must implement OnFragmentAction");
        }
    }
    
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        
        super.onCreateView(inflater, container, savedInstanceState);
        // Without this call onCreateOptionsMenu would never run and the team-switch item would not
        // appear.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_team_news, container, false);
    }
    
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // Shows child 0 of the flipper until the user-team query confirms a team row, which flips
        // to child 1.
        switchView(view, 0);
        initView(view);
        // initView runs first so the adapter already exists when the loader delivers rows.
        queryCurrentUser(this);
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_team_news, menu);
        MenuItem team_switch_item = menu.findItem(R.id.action_team_switch);
        // invalidateOptionsMenu in receivedContent re-runs this method, which is how setting
        // showMenu to false hides the item.
        team_switch_item.setVisible(showMenu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_team_switch:
                LogUtil.i(LOGTAG, "action_team_switch clicked!");
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("已參加球隊");
    
                // With a null or empty teamDataList, teamNames keeps its previous value, which is
                // null before the first build, so the dialog shows no items.
                if(teamDataList != null && teamDataList.size() > 0){
                    teamNames = new String[teamDataList.size()];
                    for(int i = 0 ; i < teamDataList.size() ; i++)
                        teamNames[i] = teamDataList.get(i).teamName;
                }
                
                builder.setItems(teamNames, new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the tapped entry in teamNames, which was built
                        // from teamDataList in the same order.
                        String teamId = teamDataList.get(which).teamId;
                        LogUtil.i(LOGTAG, "onContextItemSelected, teamId :  " + teamId);
                        // Restarts the shared loader with a teamId, so onCreateLoader narrows the
                        // list to that team.
                        loadTeamNews(currentAccount, teamId);
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Does nothing when the view or flipper is missing, for example when getView() returns null
     * for a fragment whose view is gone.
     */
    private void switchView(View view, int childIndex) {
        if (view != null) {
            ViewFlipper viewFlipper = (ViewFlipper) view.findViewById(R.id.team_news_view_flipper);
            if (viewFlipper != null) {
                viewFlipper.setDisplayedChild(childIndex);
            }
        }
    }
    
    private void initView(View view) {
        // Starts with no cursor; onLoadFinished supplies rows later, and until then the empty view
        // is shown.
        teamNewsAdapter = new NewsAdapter(getActivity(), null);
        teamNewsList = (ListView) view.findViewById(R.id.team_news_list);
        View emptyView = view.findViewById(R.id.team_news_empty);
        teamNewsList.setEmptyView(emptyView);
        teamNewsList.setAdapter(teamNewsAdapter);
        teamNewsList.setOnItemClickListener(this);
    }
    
    @Override
    public void queryResult(Uri uri, OperationData operationData) {
        // The cursor is owned here and closed after whichever branch runs; the loader path does
        // not use it.
        Cursor cursor = operationData.getCursor();
        if (DataProvider.URI_USER.equals(uri)) {
            long localTeamNewsSyncTime = getLocalTeamNewsSyncTime(cursor);
            String account = getUserAccount(cursor);
            currentAccount = account ;
            // Two independent queries start here, and each answer comes back into this method
            // under its own URI.
            queryUserTeam(account);
            trySyncTeamNews(localTeamNewsSyncTime, account);
        } else if (DataProvider.URI_USER_TEAM.equals(uri)) {
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                // Only the first row's account is used; one matching row is enough to load all
                // news for that account and show the list.
                String account = cursor.getString(cursor.getColumnIndex("account"));
                loadTeamNews(account);
                getJoinTeam(account);
                switchView(getView(), 1);
            } else {
                switchView(getView(), 0);
            }
            
        } else if (DataProvider.URI_TEAM_NEWS.equals(uri)) {
            // Yields the newest stored timestamp, or "0" when no news is stored; the account comes
            // from operationData because queryLatestTeamNews set it on the query.
            String lastTeamNewTimestamp = getLastTeamNewTimestamp(cursor);
            String account = operationData.getAccount();
            getTeamNews(account, lastTeamNewTimestamp, "");
        }
        
        if (cursor != null)
            cursor.close();
    }
    
    /**
     * The reply arrives in receivedContent as GetTeamNews; the account travels in the request so
     * the handler can read it back from requestData.
     */
    private void getTeamNews(String account, String lastTeamNewTimestamp, String teamId) {
        RequestData requestData = new RequestData
                .Builder(ApiURL.Type.GetTeamNews, this)
                .timestamp(lastTeamNewTimestamp)
                .account(account)
                .build();
        CommunicationManager.getInstance().addRequest(requestData);
    }
    
    private void getJoinTeam(String account){
        RequestData requestData = new RequestData
                .Builder(ApiURL.Type.getJoinTeam, this)
                .account(account)
                .build();
        CommunicationManager.getInstance().addRequest(requestData);
    }
    
    /**
     * The result comes back to queryResult under URI_USER_TEAM.
     */
    private void queryUserTeam(String account) {
        OperationData userTeamQuery = new OperationData.Builder()
                .uri(DataProvider.URI_USER_TEAM)
                .type(Operations.Type.Query)
                .callback(this)
                .selection("account = ? ")
                .selectionArgs(new String[]{ account })
                .build();
        
        Operations operations = new Operations();
        operations.execute(userTeamQuery);
    }
    
    /**
     * Returns 0 when the cursor is null or has no rows.
     */
    private long getLocalTeamNewsSyncTime(Cursor userCursor) {
        long teamNewsSyncTime = 0;
        if (userCursor != null && userCursor.moveToFirst()) {
            teamNewsSyncTime = userCursor.getLong(userCursor.getColumnIndex("sync_team_news"));
        }
        
        return teamNewsSyncTime;
    }
    
    private void trySyncTeamNews(long localTeamNewsSyncTime, String account) {
        queryLatestTeamNews(account);
    }
    
    /**
     * The sort order text carries LIMIT 1, so at most one row comes back, the one with the largest
     * timestamp.
     */
    private void queryLatestTeamNews(String account) {
        OperationData queryLatestTeamNews = new OperationData.Builder()
                .account(account)
                .uri(DataProvider.URI_TEAM_NEWS)
                .type(Operations.Type.Query)
                .callback(this)
                .sortOrder("timestamp DESC  LIMIT 1 ")
                .selection("account = ? ")
                .selectionArgs(new String[]{ account })
                .build();
        
        Operations operations = new Operations();
        operations.execute(queryLatestTeamNews);
    }
    
    /**
     * Example: with no stored news for the account the cursor is empty and "0" is returned.
     */
    private String getLastTeamNewTimestamp(Cursor teamNewCursor) {
        String teamNewsSyncTime = "0";
        if (teamNewCursor != null && teamNewCursor.moveToFirst()) {
            teamNewsSyncTime = teamNewCursor.getString(teamNewCursor.getColumnIndex("timestamp"));
        }
        
        return teamNewsSyncTime;
    }
    
    /**
     * Both overloads use loader id 0 and restartLoader, so a new call replaces the previous query;
     * this one uses an account-only filter.
     */
    private void loadTeamNews(String account) {
        // Skips loading when there is no account or no loader manager.
        if (account != null && getLoaderManager() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("account", account);
            getLoaderManager().restartLoader(0, bundle, this);
        }
    }
    
    private void loadTeamNews(String account, String teamId) {
        if (account != null && getLoaderManager() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("account", account);
            bundle.putString("teamId", teamId);
            getLoaderManager().restartLoader(0, bundle, this);
        }
    }
    
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // Both callers always pass a bundle; teamId is absent for the account-only overload.
        String account = bundle.getString("account");
        String teamId =  bundle.getString("teamId");
        String selection ;
        String[] selectionArgs ;
    
        // An empty or missing teamId falls back to the account-only filter; a teamId narrows to
        // that team.
        if(!TextUtils.isEmpty(teamId)){
            selection = "account = ? AND teamId = ? ";
        
            selectionArgs = new String[] {account, teamId};
        }else{
            selection = "account = ? ";
            selectionArgs = new String[]{ account };
        }
       
        // A null projection and sort order ask for all columns in the provider's default order.
        return new CursorLoader(
                getActivity(), DataProvider.URI_TEAM_NEWS, null, selection, selectionArgs, null);
    }
    
    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        if (teamNewsAdapter != null) {
            // The loader keeps ownership of the cursor; the adapter only swaps in the new one.
            teamNewsAdapter.swapCursor(cursor);
        }
    }
    
    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        if (teamNewsAdapter != null) {
            // Drops the adapter's reference before the loader's cursor goes away.
            teamNewsAdapter.swapCursor(null);
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item at a position is the adapter's cursor placed on that row, so its columns can be
        // read directly.
        Cursor cursor = (Cursor) teamNewsList.getItemAtPosition(position);
        if (cursor != null) {
            String url = cursor.getString(cursor.getColumnIndex("url"));
            openWebView(onFragmentAction, url);
        }
    }
    
    @Override
    public void receivedContent(ApiURL.Type type,RequestData requestData) {
        switch (type) {
            case GetTeamNews:
                // Result code "0" with news stores the news and records a sync time; "1" is logged
                // as nothing new; any other reply is ignored.
                GetTeamNews getTeamNews = covertObj(requestData.getResultContent(), GetTeamNews.class);
                if (getTeamNews != null && getTeamNews.teamNews != null
                        && "0".equals(getTeamNews.resultCode)) {
                    String account = requestData.getAccount();
                    insertTeamNews(account, getTeamNews.teamNews);
                    // The sync time is queued right after the insert, using the current timestamp
                    // instead of the timestamps in the news.
                    updateLastTeamNewTimestamp(account);
                } else if (getTeamNews != null && "1".equals(getTeamNews.resultCode)) {
                    LogUtil.i(LOGTAG, "GetTeamNews沒有新資料");
                }
                break;
            case getJoinTeam:
                GetJoinTeam getJoinTeam = covertObj(requestData.getResultContent(), GetJoinTeam.class);
                if(getJoinTeam != null && getJoinTeam.teamDataList != null
                        && "0".equals(getJoinTeam.resultCode)){
                    teamDataList = getJoinTeam.teamDataList;
                }else if(getJoinTeam != null && getJoinTeam.teamDataList == null
                        && "0".equals(getJoinTeam.resultCode)){
                    LogUtil.i(LOGTAG, "沒有參加球隊，右上角按鈕拿掉");
                    showMenu = false;
                    ActivityCompat.invalidateOptionsMenu(getActivity());
                }else{
                    LogUtil.i(LOGTAG, "GetJoinTeam發生錯誤");
                }
                break;
            
            default:
        }
    }
    
    private void updateLastTeamNewTimestamp(String account) {
        // The account and current time go as an Insert on the user URI with an account selection;
        // no callback is set, so nothing returns to queryResult.
        ContentValues values = new ContentValues();
        values.put("account", account);
        values.put("sync_team_news", getCurrentTimestamp());
        ArrayList<ContentValues> contentValuesArrayList = new ArrayList<>();
        contentValuesArrayList.add(values);
        OperationData updateUserSyncTime = new OperationData.Builder()
                .uri(DataProvider.URI_USER)
                .type(Operations.Type.Insert)
                .contentValuesList(contentValuesArrayList)
                .selectionArgs(new String[]{ account })
                .selection("account = ? ")
                .build();
        
        Operations operations = new Operations();
        operations.execute(updateUserSyncTime);
    }
    
}
