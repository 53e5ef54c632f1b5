/*
 * Lists the current user's score cards and opens a detail screen for the chosen card. onResume
 * queries the current user. queryResult then starts a CursorLoader for that account's cards and
 * looks up the newest stored card, whose timestamp becomes the modify-time boundary of a server
 * sync request. Loader results are swapped into the adapter while the scroll position is kept. A
 * tapped card is serialised and handed to UpdatedFragment or LocalFragment depending on its upload
 * state, and the get-score button clicks a menu entry.
 */
package com.proxy.pgg.fragment.myscorecard;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FilterQueryProvider;
import android.widget.ListView;
import android.widget.SearchView;

import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.adapter.MyScoreSelectAdapter;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallBackMgr;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.database.DatabaseCallback;
import com.proxy.pgg.database.OperationData;
import com.proxy.pgg.database.Operations;
import com.proxy.pgg.fragment.MenuFragment;
import com.proxy.pgg.main.MainActivity;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.util.LogUtil;

public class SelectFragment extends BaseFragment implements DatabaseCallback, View.OnClickListener, AdapterView.OnItemClickListener, SearchView.OnQueryTextListener, LoaderManager.LoaderCallbacks<Cursor> {
    public static final String TAG = SelectFragment.class.getSimpleName();
    private MyScoreSelectAdapter adapter;
    private OnFragmentAction onFragmentAction;
    private ListView myScoreList;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // When the activity does not implement OnFragmentAction the cast fails, the failure is
        // only logged, and onFragmentAction stays null.
        try {
            onFragmentAction = (OnFragmentAction) activity;
        } catch (Exception e) {
            LogUtil.w(TAG, activity.toString() + " must implement OnFragmentAction");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_my_score_card_select, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts with no cursor; rows arrive later through onLoadFinished.
        adapter = new MyScoreSelectAdapter(getActivity(), null);
        // Typing in the search view filters the adapter, which asks this provider for a
        // replacement cursor.
        FilterQueryProvider filterQueryProvider = new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence charSequence) {
                return getQueryCursor();
            }
        };
        adapter.setFilterQueryProvider(filterQueryProvider);
        myScoreList = (ListView) view.findViewById(R.id.my_score_list);
        View emptyView = view.findViewById(R.id.my_score_empty);
        // The empty view is shown while the adapter has no rows.
        myScoreList.setEmptyView(emptyView);
        myScoreList.setTextFilterEnabled(true);
        myScoreList.setOnItemClickListener(this);
        myScoreList.setAdapter(adapter);
        view.findViewById(R.id.my_score_get_score).setOnClickListener(this);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).performFirstTimeUsagePrompt();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the chain of queries: the user lookup answers in queryResult with URI_USER, which
        // in turn starts the card loader and the newest-card query.
        queryCurrentUser(this);
        getActivity().getActionBar().setTitle(getString(R.string.menu_my_score_card));
        getActivity().invalidateOptionsMenu();
    }

    private Cursor getQueryCursor() {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Each item is the adapter's cursor moved to that row, so its columns are read directly.
        Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
        if (cursor != null) {
            // A positive upload_complete opens the uploaded-card view and zero opens the local
            // one; both receive the card's toString text under "CardData".
            int ifUpload = cursor.getInt(cursor.getColumnIndex("upload_complete"));
            Bundle bundle = new Bundle();
            bundle.putString("CardData", getCardData(cursor).toString());
            if (ifUpload > 0) {
                UpdatedFragment updatedFragment = UpdatedFragment.newInstance(bundle);
                onFragmentAction.addFragment(updatedFragment, PGGApplication.getContext().getString(R.string.menu_my_score_card), UpdatedFragment.TAG);
            } else {
                LocalFragment localFragment = LocalFragment.newInstance(bundle);
                onFragmentAction.addFragment(localFragment, PGGApplication.getContext().getString(R.string.menu_my_score_card), LocalFragment.TAG);
            }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        adapter.getFilter().filter(newText);
        return false;
    }

    @Override
    public void queryResult(Uri uri, OperationData data) {
        // Results arriving after the fragment is detached are dropped.
        if (isAdded()) {
            Cursor cursor = data.getCursor();
            // One callback serves two queries, told apart by URI: the user lookup and the
            // newest-card lookup from queryLatestScoreCard.
            if (DataProvider.URI_USER.equals(uri)) {
                String account = getUserAccount(cursor);
                userPhoto = getUserPhotoUrl(cursor);
                userName = getUserName(cursor);
                if (getLoaderManager() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("account", account);
                    // initLoader with id 0 reuses a loader that already exists and ignores the new
                    // bundle, so later resumes keep the first account's loader.
                    getLoaderManager().initLoader(0, bundle, this);
                }
                queryLatestScoreCard(account);
            } else if (DataProvider.URI_SCORE_CARD.equals(uri)) {
                // With no stored card the boundary stays 1 and is sent as "0"; otherwise it is the
                // newest timestamp minus one, e.g. 1500 becomes "1499", just below the newest
                // stored card.
                long last = 1;
                if (cursor != null && cursor.moveToFirst()) {
                    last = cursor.getLong(cursor.getColumnIndex("timestamp"));
                }
                syncScoreCard(data.getAccount(), String.valueOf(last - 1));
            }
        }
    }

    private void syncScoreCard(String account, String modifyTime) {
        // The sync reply goes to the shared RequestCallBackMgr, not to this fragment.
        RequestData.Builder builder = new RequestData.Builder(ApiURL.Type.GetScoreCardLists, RequestCallBackMgr.getInstance());
        builder.account(account).scQueryModifyTime(modifyTime);
        RequestData requestData = builder.build();
        CommunicationManager.getInstance().addRequest(requestData);
    }

    private void queryLatestScoreCard(String account) {
        OperationData.Builder bu = new OperationData.Builder();
        bu.account(account).uri(DataProvider.URI_SCORE_CARD).type(Operations.Type.Query).callback(this);
        // The LIMIT is appended to the sort order string, so the query yields at most the single
        // newest card for the account.
        OperationData data = bu.sortOrder("timestamp DESC  LIMIT 1 ").selection("account = ? ").selectionArgs(new String[]{account}).build();
        Operations operations = new Operations();
        operations.execute(data);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String account = args.getString("account");
        // Loads all of the account's cards, newest play date first; the CursorLoader reloads them
        // when the provider reports changes.
        return new CursorLoader(getActivity(), DataProvider.URI_SCORE_CARD, null, "account = ? ", new String[]{account}, "play_date DESC ");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Saving and restoring the scroll position around the swap keeps the list from jumping to
        // the top when rows change.
        saveScrollPosition(myScoreList);
        adapter.swapCursor(data);
        restoreScrollPosition(myScoreList);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the cursor so the adapter no longer reads from one the loader is releasing.
        adapter.swapCursor(null);
    }

    @Override
    public void onClick(View v) {
        switchFragment();
    }


    /**
     * Reuses the menu's own navigation by clicking its menu_pgg_life entry; does nothing when the
     * menu fragment, its view or that entry is absent.
     */
    private void switchFragment() {
        if (getFragmentManager() != null) {
            MenuFragment fragment = (MenuFragment) getFragmentManager().findFragmentByTag(MenuFragment.TAG);
            if (fragment != null) {
                View view = fragment.getView();
                if (view != null && view.findViewById(R.id.menu_pgg_life) != null) {
                    view.findViewById(R.id.menu_pgg_life).performClick();
                }
            }
        }
    }
}
