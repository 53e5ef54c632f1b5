/*
 * Lets the user pick a court from the current area's list and moves on to the info form only when
 * their points cover that court's cost. onViewCreated starts three things at once: a stored-user
 * query whose answer in queryResult sends GetUserPoint, a GetFreeTicketCourtLists request whose
 * reply is bulk-inserted into URI_EXCHANGE, and a CursorLoader on URI_EXCHANGE filtered by area
 * that feeds the adapter. Picking a row in the select dialog goes through onItemClick into
 * setClickResult, which stores the court id and name and compares nowPoint with the row's point
 * cost. Until the point reply arrives, nowPoint stays 0.
 */
package com.proxy.pgg.fragment.exchange;

import android.app.Activity;
import android.content.ContentValues;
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
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.adapter.ExchangeAdapter;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.Court;
import com.proxy.pgg.communicaiton.gson.GetFreeTicketCourtLists;
import com.proxy.pgg.communicaiton.gson.GetUserPoint;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.database.DatabaseCallback;
import com.proxy.pgg.database.OperationData;
import com.proxy.pgg.database.Operations;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ExchangeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        DatabaseCallback, RequestCallback, LoaderManager.LoaderCallbacks<Cursor> {

    public final static String TAG = ExchangeFragment.class.getSimpleName();
    private OnFragmentAction onFragmentAction;
    private ExchangeAdapter adapter;
    /**
     * Set together with courtName in setClickResult and read when the next button is clicked.
     * setClickResult is also where the next button gets this class as its click listener.
     */
    private String selectCourtId;
    /**
     * Stays 0 until a GetUserPoint reply with result "0" arrives, so a court picked before then is
     * compared against 0 points.
     */
    private float nowPoint = 0;
    private String courtName;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the cast fails, only a warning is logged and the field stays null.
            onFragmentAction = (OnFragmentAction) activity;
        } catch (Exception e) {
            LogUtil.w(TAG, activity.toString() + " must implement OnFragmentAction");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_exchange, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Child 0 is shown first. A successful point reply switches to child 1, and a "-1" reply
        // switches back to 0.
        switchViewFlipper(view, 0);
        // The warning stays hidden until a selected court costs more than nowPoint.
        view.findViewById(R.id.exchange_warming).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.exchange_click_layout).setOnClickListener(this);
        // The answer comes back through queryResult, which then asks the server for this user's
        // points.
        queryCurrentUser(this);
        // The area sent here is read back in receivedContent with requestData.getArea(), so the
        // stored rows are tagged with the area the list was fetched for.
        RequestData requestData = new RequestData.Builder(ApiURL.Type.GetFreeTicketCourtLists, this).area(getArea()).build();
        CommunicationManager.getInstance().addRequest(requestData);
        // The adapter starts with no cursor and is filled by onLoadFinished.
        adapter = new ExchangeAdapter(getActivity(), null);
        if (getLoaderManager() != null) {
            // Loader id 0 leads to onCreateLoader, which selects the URI_EXCHANGE rows whose area
            // matches getArea().
            getLoaderManager().initLoader(0, null, this);
        }
    }

    /**
     * The null check matters because the network replies that call this may arrive when getView()
     * is null.
     */
    private void switchViewFlipper(View view, int childIndex) {
        if (view != null) {
            ViewFlipper viewFlipper = (ViewFlipper) view.findViewById(R.id.exchange_view_flipper);
            viewFlipper.setDisplayedChild(childIndex);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exchange_click_layout:
                // The dialog shows the loader-backed adapter and reports taps to onItemClick on
                // this fragment.
                showSelectDialog(PGGApplication.getContext().getString(R.string.exchange_select_court), adapter, this);
                break;
            case R.id.exchange_next:
                // The court id and name chosen in setClickResult travel to the form as fragment
                // arguments.
                InfoFragment fragment = InfoFragment.newInstance(selectCourtId, courtName);
                onFragmentAction.replaceFragment(fragment, PGGApplication.getContext().getString(R.string.menu_exchange), InfoFragment.TAG);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read as a Cursor and passed to setClickResult, which reads the columns of
        // its current row.
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        setClickResult(cursor);
    }

    @Override
    public void queryResult(Uri uri, OperationData operationData) {
        // Replies for any URI other than the user URI are ignored.
        Cursor cursor = operationData.getCursor();
        if (DataProvider.URI_USER.equals(uri)) {
            String account = getUserAccount(cursor);
            RequestData requestData = new RequestData.Builder(ApiURL.Type.GetUserPoint, this).account(account).build();
            CommunicationManager.getInstance().addRequest(requestData);
        }
    }

    @Override
    public void receivedContent(ApiURL.Type type, RequestData requestData) {
        switch (type) {
            case GetUserPoint:
                GetUserPoint getUserPoint = covertObj(requestData.getResultContent(), GetUserPoint.class);
                // Only result "0" updates the points and flips to child 1, and "-1" flips back to
                // 0. A null parse or any other code leaves the view as it is.
                if (getUserPoint != null && "0".equals(getUserPoint.resultCode)) {
                    nowPoint = getUserPoint.userPoint;
                    setPointView(nowPoint);
                    switchViewFlipper(getView(), 1);
                } else if (getUserPoint != null && "-1".equals(getUserPoint.resultCode)) {
                    switchViewFlipper(getView(), 0);
                }
                break;
            case GetFreeTicketCourtLists:
                GetFreeTicketCourtLists getFreeTicketCourtLists = covertObj(requestData.getResultContent(), GetFreeTicketCourtLists.class);
                if (getFreeTicketCourtLists != null && "0".equals(getFreeTicketCourtLists.resultCode)) {
                    if (getFreeTicketCourtLists.court != null) {
                        // Rows are stored only for a "0" result with a non-null court list.
                        insertExchange(getFreeTicketCourtLists.court, requestData.getArea());
                    }
                }
                break;
            default:
                break;
        }
    }

    private void setPointView(float nowUserPoint) {
        if (getView() != null) {
            TextView totalPoint = (TextView) getView().findViewById(R.id.exchange_point);
            totalPoint.setText(String.valueOf(nowUserPoint));
        }
    }

    /**
     * Builds one ContentValues per court and sends them all as a single BulkInsert to
     * URI_EXCHANGE. The column names here must match the ones onCreateLoader filters on and
     * setClickResult reads. An empty list still produces a BulkInsert with no rows.
     */
    private void insertExchange(List<Court> courts, String area) {
        ArrayList<ContentValues> valuesArrayList = new ArrayList<>();
        for (Court court : courts) {
            ContentValues newsValue = new ContentValues();
            newsValue.put("area", area);
            newsValue.put("court_id", court.id);
            newsValue.put("name", court.name);
            newsValue.put("fee", court.fee);
            newsValue.put("point", court.point);
            newsValue.put("ticket", court.courtTicketName);
            valuesArrayList.add(newsValue);
        }
        OperationData operationData = new OperationData.Builder()
                .uri(DataProvider.URI_EXCHANGE)
                .type(Operations.Type.BulkInsert)
                .contentValuesList(valuesArrayList)
                .build();

        Operations operations = new Operations();
        operations.execute(operationData);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The area filter is bound from getArea() when the loader is created.
        return new CursorLoader(getActivity(), DataProvider.URI_EXCHANGE, null,
                "area = ? ",
                new String[]{getArea()}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // swapCursor is used because the loader owns its cursors and closes the old one itself.
        adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // Drops the adapter's reference before the loader closes the cursor.
        adapter.swapCursor(null);
    }

    /**
     * Fills the price text from the row, then enables or blocks the next button. For example, with
     * nowPoint 120 and a court point of 200, the warning shows and the next button turns gray with
     * no listener, and the needed-points text shows "80.0" because 200 - 120.0f is a float. With
     * nowPoint 250, the warning hides and the next button is wired to onClick. A null cursor
     * changes nothing.
     */
    private void setClickResult(Cursor cursor) {
        if (cursor != null) {
            courtName = cursor.getString(cursor.getColumnIndex("name"));
            String courtTicketName = cursor.getString(cursor.getColumnIndex("ticket"));
            int fee = cursor.getInt(cursor.getColumnIndex("fee"));
            int courtPoint = cursor.getInt(cursor.getColumnIndex("point"));
            selectCourtId = cursor.getString(cursor.getColumnIndex("court_id"));
            String exchange = String.format(PGGApplication.getContext().getString(R.string.exchange_court_fee_point), courtName, courtTicketName, fee, courtPoint);
            if (getView() != null) {
                TextView price = (TextView) getView().findViewById(R.id.exchange_court_price);
                price.setText(exchange);
                View warmingView = getView().findViewById(R.id.exchange_warming);
                View nextView = getView().findViewById(R.id.exchange_next);
                TextView needPoint = (TextView) getView().findViewById(R.id.exchange_need_point);
                TextView needCourt = (TextView) getView().findViewById(R.id.exchange_need_court);
                if (nowPoint < courtPoint) {
                    warmingView.setVisibility(View.VISIBLE);
                    // The listener is set or cleared on every selection, so a later, cheaper pick
                    // enables the button again.
                    nextView.setOnClickListener(null);
                    nextView.setBackgroundResource(R.drawable.btn_gray_bg);
                    needCourt.setText(courtName);
                    needPoint.setText(String.format("%s", courtPoint - nowPoint));
                } else {
                    warmingView.setVisibility(View.INVISIBLE);
                    nextView.setOnClickListener(this);
                    nextView.setBackgroundResource(R.drawable.btn_orange_bg);

                }
            }
        }
    }
}
