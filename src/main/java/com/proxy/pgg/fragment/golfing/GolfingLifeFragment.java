/*
 * Hosts the golfing screens behind four action-bar tabs and syncs score cards from the server into
 * the local golfing table. Attaching adds record, chart, gir and putt tabs. Selecting a tab
 * replaces golifing_content with the matching fragment under its TAG, and onQueryTextChange later
 * uses that TAG to forward search text. Once the view exists, a chain of callbacks runs: the user
 * query yields the account, a golfing query yields that account's newest stored timestamp, a
 * GetScoreLists request sends that timestamp, and the cards in the reply are bulk-inserted.
 * Detaching restores standard navigation and removes the tabs.
 */
package com.proxy.pgg.fragment.golfing;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.GetScoreLists;
import com.proxy.pgg.communicaiton.gson.ScoreCard;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.database.DatabaseCallback;
import com.proxy.pgg.database.OperationData;
import com.proxy.pgg.database.Operations;

import java.util.ArrayList;
import java.util.List;

public class GolfingLifeFragment extends BaseFragment implements ActionBar.TabListener, DatabaseCallback, RequestCallback, SearchView.OnQueryTextListener {
    public static final String TAG = GolfingLifeFragment.class.getSimpleName();
    public static final String KEY_SEARCH_TEXT = "query";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getActivity() != null && getActivity().getActionBar() != null) {
            ActionBar actionBar = getActivity().getActionBar();
            // Tabs are added in a fixed order, and positions 0 to 3 must match the switches in
            // onTabSelected and onQueryTextChange.
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            actionBar.addTab(actionBar.newTab().setText(PGGApplication.getContext().getString(R.string.golfing_record)).setTabListener(this));
            actionBar.addTab(actionBar.newTab().setText(PGGApplication.getContext().getString(R.string.golfing_chart)).setTabListener(this));
            actionBar.addTab(actionBar.newTab().setText(PGGApplication.getContext().getString(R.string.golfing_gir)).setTabListener(this));
            actionBar.addTab(actionBar.newTab().setText(PGGApplication.getContext().getString(R.string.golfing_put)).setTabListener(this));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (getActivity() != null && getActivity().getActionBar() != null) {
            // Tabs are added on every attach, so removing them here keeps a later attach from
            // showing duplicates.
            getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            getActivity().getActionBar().removeAllTabs();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Without this call, onCreateOptionsMenu is not invoked and the search view never appears.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_golfing_life, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This starts the sync chain; the user row comes back through queryResult with URI_USER.
        queryCurrentUser(this);
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // An unknown position leaves fragment null, so no transaction is committed.
        Fragment fragment = null;
        String tag = null;
        switch (tab.getPosition()) {
            case 0:
                fragment = new RecordFragment();
                tag = RecordFragment.TAG;
                break;
            case 1:
                fragment = new ChartFragment();
                tag = ChartFragment.TAG;
                break;
            case 2:
                fragment = new GirFragment();
                tag = GirFragment.TAG;
                break;
            case 3:
                fragment = new PuttFragment();
                tag = PuttFragment.TAG;
                break;
            default:
                break;
        }
        if (fragment != null && getFragmentManager() != null) {
            // The fragment is added under its TAG so onQueryTextChange can find the one currently
            // shown.
            getFragmentManager().beginTransaction().replace(R.id.golifing_content, fragment, tag).commit();
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu, menu);
        MenuItem menuItem = menu.findItem(R.id.search);
        if (menuItem != null) {
            // The search view reports text changes to this fragment, which forwards them to the
            // active tab.
            SearchView mSearchView = (SearchView) menuItem.getActionView();
            if (mSearchView != null) {
                mSearchView.setQueryHint(getResources().getString(R.string.my_score_court));
                mSearchView.setOnQueryTextListener(this);
            }
            menuItem.setVisible(true);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void queryResult(Uri URI, OperationData operationData) {
        // Results are told apart by URI. Both branches read the cursor synchronously before it is
        // closed below, so the cursor must not be kept past this method.
        Cursor cursor = operationData.getCursor();
        if (DataProvider.URI_USER.equals(URI)) {
            String account = getUserAccount(cursor);
            // The account travels inside the next OperationData, so the golfing result can recover
            // it through getAccount.
            queryLastTimestamp(account);
        } else if (DataProvider.URI_GOLFING.equals(URI)) {
            String timestamp = getLastTimestamp(cursor);
            getScoreLists(operationData.getAccount(), timestamp);
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    private void queryLastTimestamp(String account) {
        // LIMIT 1 is appended to the ORDER BY clause, so the query returns only the row with the
        // newest timestamp for the account.
        OperationData operationData = new OperationData.Builder()
                .account(account)
                .uri(DataProvider.URI_GOLFING)
                .type(Operations.Type.Query)
                .callback(this)
                .sortOrder("timestamp DESC  LIMIT 1 ")
                .selection("account = ? ")
                .selectionArgs(new String[]{account})
                .build();
        new Operations().execute(operationData);
    }

    private String getLastTimestamp(Cursor cursor) {
        // "0" is the fallback when the account has no stored rows, so the request always carries a
        // timestamp.
        String lastTimestamp = "0";
        if (cursor != null && cursor.moveToFirst()) {
            lastTimestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
        }
        return lastTimestamp;
    }

    private void getScoreLists(String account, String lastTimestamp) {
        RequestData requestData = new RequestData.Builder(ApiURL.Type.GetScoreLists, this)
                .account(account)
                .lastQueryDatetime(lastTimestamp)
                .build();
        // The reply arrives asynchronously in receivedContent with type GetScoreLists.
        CommunicationManager.getInstance().addRequest(requestData);
    }


    @Override
    public void receivedContent(ApiURL.Type requestAPIType, RequestData requestData) {
        switch (requestAPIType) {
            case GetScoreLists:
                GetScoreLists getScoreLists = covertObj(requestData.getResultContent(), GetScoreLists.class);
                // Only a parsed reply whose resultCode is "0" and whose sc list is non-null leads
                // to an insert. Any other reply is dropped without a message.
                if (getScoreLists != null && "0".equals(getScoreLists.resultCode)) {
                    if (getScoreLists.sc != null) {
                        insertScoreLists(requestData.getAccount(), getScoreLists.sc);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void insertScoreLists(String account, List<ScoreCard> scoreCards) {
        ArrayList<ContentValues> list = new ArrayList<>();
        // Each score card becomes one row, and each row carries the account because the
        // bulk-insert operation is built without one.
        for (ScoreCard scoreCard : scoreCards) {
            ContentValues newsValue = new ContentValues();
            newsValue.put("account", account);
            newsValue.put("play_date", scoreCard.playDate);
            newsValue.put("total", scoreCard.total);
            newsValue.put("handicap_no", scoreCard.handicapNo);
            newsValue.put("gir", scoreCard.gir);
            newsValue.put("putt", scoreCard.putt);
            newsValue.put("court_id", scoreCard.courtId);
            newsValue.put("court_name", scoreCard.courtName);
            newsValue.put("timestamp", scoreCard.timestamp);
            if (scoreCard.holes != null) {
                // holeindex counts only non-empty entries that are not "0", so values are packed
                // into consecutive columns. Holes {"4", "", "0", "5"} give hole_1t = 4 and hole_2t
                // = 5. Any value after the eighteenth kept one falls to default and is dropped.
                int holeindex = 0;
                for (int i = 0; i < scoreCard.holes.length; i++) {
                    if (!TextUtils.isEmpty(scoreCard.holes[i]) && !"0".equals(scoreCard.holes[i])) {
                        switch (holeindex) {
                            case 0:
                                newsValue.put("hole_1t", scoreCard.holes[i]);
                                break;
                            case 1:
                                newsValue.put("hole_2t", scoreCard.holes[i]);
                                break;
                            case 2:
                                newsValue.put("hole_3t", scoreCard.holes[i]);
                                break;
                            case 3:
                                newsValue.put("hole_4t", scoreCard.holes[i]);
                                break;
                            case 4:
                                newsValue.put("hole_5t", scoreCard.holes[i]);
                                break;
                            case 5:
                                newsValue.put("hole_6t", scoreCard.holes[i]);
                                break;
                            case 6:
                                newsValue.put("hole_7t", scoreCard.holes[i]);
                                break;
                            case 7:
                                newsValue.put("hole_8t", scoreCard.holes[i]);
                                break;
                            case 8:
                                newsValue.put("hole_9t", scoreCard.holes[i]);
                                break;
                            case 9:
                                newsValue.put("hole_10t", scoreCard.holes[i]);
                                break;
                            case 10:
                                newsValue.put("hole_11t", scoreCard.holes[i]);
                                break;
                            case 11:
                                newsValue.put("hole_12t", scoreCard.holes[i]);
                                break;
                            case 12:
                                newsValue.put("hole_13t", scoreCard.holes[i]);
                                break;
                            case 13:
                                newsValue.put("hole_14t", scoreCard.holes[i]);
                                break;
                            case 14:
                                newsValue.put("hole_15t", scoreCard.holes[i]);
                                break;
                            case 15:
                                newsValue.put("hole_16t", scoreCard.holes[i]);
                                break;
                            case 16:
                                newsValue.put("hole_17t", scoreCard.holes[i]);
                                break;
                            case 17:
                                newsValue.put("hole_18t", scoreCard.holes[i]);
                                break;
                            default:
                                break;
                        }
                        holeindex++;
                    }
                }
            }
            list.add(newsValue);
        }
        // An empty sc list still reaches here and produces a bulk insert with no rows.
        OperationData insertData = new OperationData.Builder()
                .uri(DataProvider.URI_GOLFING)
                .type(Operations.Type.BulkInsert)
                .contentValuesList(list)
                .build();
        new Operations().execute(insertData);
    }

    @Override
    public boolean onQueryTextSubmit(String queryText) {
        // Returning false leaves submit handling to the SearchView itself; filtering happens only
        // on text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The fragment shown for the selected tab is found by its TAG, and the text is forwarded
        // to it. The method returns true only when such a fragment exists, and false otherwise,
        // including before any tab has been selected.
        if (getActivity() != null && getActivity().getActionBar() != null && getActivity().getActionBar().getSelectedTab() != null) {
            int tabIndex = getActivity().getActionBar().getSelectedTab().getPosition();
            if(getFragmentManager() != null) {
                SearchBaseFragment fragment = null;
                switch (tabIndex) {
                    case 0:
                        fragment = (SearchBaseFragment) getFragmentManager().findFragmentByTag(RecordFragment.TAG);
                        break;
                    case 1:
                        fragment = (SearchBaseFragment) getFragmentManager().findFragmentByTag(ChartFragment.TAG);
                        break;
                    case 2:
                        fragment = (SearchBaseFragment) getFragmentManager().findFragmentByTag(GirFragment.TAG);
                        break;
                    case 3:
                        fragment = (SearchBaseFragment) getFragmentManager().findFragmentByTag(PuttFragment.TAG);
                        break;
                    default:
                        break;
                }
                if(fragment != null){
                    fragment.onQueryTextChange(newText);
                    return true;
                }
            }
        }
        return false;
    }
}
