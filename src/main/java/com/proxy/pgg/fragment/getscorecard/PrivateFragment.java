/*
 * Drives the private score-card screen: it requests a score-card id and a court near the last
 * known location as soon as the view exists, lets the user pick a court from an area list shown in
 * a dialog, and then either moves on to teammate selection or registers the card as waiting. Every
 * network call passes this fragment as the callback, so all results come back through
 * receivedContent, which fills the inherited cardData and updates the court label. Both action
 * buttons share checkCardData, so neither proceeds until a court id and a score-card id are
 * stored. A missing card id triggers a new request, and the user must tap again.
 */
package com.proxy.pgg.fragment.getscorecard;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.proxy.pgg.CardData;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.adapter.CourtAdapter;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.Court;
import com.proxy.pgg.communicaiton.gson.GetAreaAllCourtLists;
import com.proxy.pgg.communicaiton.gson.GetCourtByLocation;
import com.proxy.pgg.communicaiton.gson.GetScoreCardId;
import com.proxy.pgg.communicaiton.gson.SetWaitingForSelected;
import com.proxy.pgg.main.MainActivity;
import com.proxy.pgg.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PrivateFragment extends BaseCardFragment
        implements View.OnClickListener, RequestCallback, AdapterView.OnItemClickListener {

    public static String TAG = PrivateFragment.class.getSimpleName();
    /**
     * Column names of the cursor built by getCursor; onItemClick looks columns up by these same
     * names, so both must change together.
     */
    public static final String KEY_ID = "_id";
    public static final String KEY_COURT_NAME = "courtName";
    /**
     * Court list shown in the select dialog; created with no cursor in onViewCreated and filled
     * when the area court list arrives.
     */
    private CourtAdapter adapter;

    /**
     * Derives the two date fields from selectedDate before serialising and writes them into the
     * caller's object as well. A date of 1,000,000,000,000 ms gives playDate "1000000000", because
     * the integer division drops the milliseconds. formatPlayDate is formatted in the device's
     * default time zone. The card data travels in the arguments as its string form under
     * "CardData".
     */
    public static PrivateFragment newInstance(CardData cardData) {
        Date date = cardData.selectedDate;
        cardData.formatPlayDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
        cardData.playDate = String.valueOf(date.getTime() / 1000);

        PrivateFragment fragment = new PrivateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("CardData", cardData.toString());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_get_score_card_private, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setForm(view, cardData);
        setUserPic(view, cardData);

        view.findViewById(R.id.create_private_match).setOnClickListener(this);
        view.findViewById(R.id.private_next).setOnClickListener(this);
        view.findViewById(R.id.detail_court).setOnClickListener(this);

        // With a null cursor the list stays empty until receivedContent swaps in the rows from
        // GetAreaAllCourtLists.
        adapter = new CourtAdapter(getActivity(), null);
        // Both requests run independently and their answers reach receivedContent in either order;
        // the location-based one pre-selects a nearby court.
        getScoreCardId();
        getCourtList();
        showToast(R.string.get_score_toast, Toast.LENGTH_LONG);
    }

    private void getScoreCardId() {
        RequestData requestData = new RequestData
                .Builder(ApiURL.Type.GetScoreCardId, this)
                .account(cardData.account)
                .build();
        CommunicationManager.getInstance().addRequest(requestData, getActivity());
    }

    /**
     * Parameter order is longitude then latitude, and getCourtList passes them in that order.
     */
    private void getCourtByLocation(double longitude, double latitude) {
        RequestData requestData = new RequestData
                .Builder(ApiURL.Type.GetCourtByLocation, this)
                .longitude(String.valueOf(longitude))
                .latitude(String.valueOf(latitude))
                .build();
        CommunicationManager.getInstance().addRequest(requestData);
    }

    private void getCourtList() {
        // Without a host activity there is no last location to read, so no court request is sent
        // at all.
        if (getActivity() == null) {
            return;
        }

        // Fallback coordinates used when no last location is known
        double latitude = 39.48;
        double longitude = 39.48;

        Location location = null;
        // Only a MainActivity host supplies a last location; any other host, or a null location,
        // leaves the fallback values in place.
        if (getActivity() instanceof MainActivity) {
            location = ((MainActivity) getActivity()).getLastLocation();
        }
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        getCourtByLocation(longitude, latitude);
    }

    private void stopLocationRequest(LocationListener locListener) {
        LocationManager locMan = (LocationManager) PGGApplication
                .getContext().getSystemService(Context.LOCATION_SERVICE);

        locMan.removeUpdates(locListener);
    }

    private Location getLocationByProvider(LocationListener locListener) {
        Location gpsLocation = null;
        Location NetLocation = null;

        LocationManager locMan = (LocationManager) PGGApplication
                .getContext().getSystemService(Context.LOCATION_SERVICE);

        try {
            if (locMan.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locMan.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, locListener);
                gpsLocation = locMan.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (locMan.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locMan.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, locListener);
                NetLocation = locMan.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (IllegalArgumentException e) {
            LogUtil.e(e.getMessage(), e);
        }

        Location location;
        if (gpsLocation == null && NetLocation == null) {
            location = null;
        } else if (gpsLocation != null && NetLocation != null) {
            long NetTime = NetLocation.getTime();
            long GpsTime = gpsLocation.getTime();
            location = GpsTime >= NetTime ? gpsLocation : NetLocation;
        } else if (gpsLocation != null) {
            location = gpsLocation;
        } else {
            location = NetLocation;
        }

        return location;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_court:
                String title = PGGApplication.getContext().getString(R.string.private_select_court);
                // The dialog opens with whatever rows the adapter holds now. The area list
                // requested next replaces them through swapCursor when the reply arrives.
                showSelectDialog(title, adapter, this);

                RequestData requestData = new RequestData
                        .Builder(ApiURL.Type.GetAreaAllCourtLists, this)
                        .area(getArea())
                        .build();
                CommunicationManager.getInstance().addRequest(requestData, getActivity());
                break;
            case R.id.create_private_match:
                // Moves on only when a court and a score-card id are set, handing the current
                // cardData to the teammate screen.
                if (checkCardData()) {
                    TeammateFragment teammateFragment = TeammateFragment.newInstance(cardData);
                    onFragmentAction.replaceFragment(teammateFragment,
                            PGGApplication.getContext().getString(R.string.menu_get_score_card), TeammateFragment.TAG);
                }
                break;
            case R.id.private_next:
                if (checkCardData()) {
                    // Navigation happens later, in receivedContent, and only after the server
                    // accepts the waiting status; the toast shows right away.
                    setWaitingForSelected();
                    showToast(R.string.get_score_wait_toast, Toast.LENGTH_LONG);
                }
                break;
        }
    }

    private void setWaitingForSelected() {
        RequestData requestData = new RequestData
                .Builder(ApiURL.Type.SetWaitingForSelected, this)
                .courtId(cardData.courtId)
                .account(cardData.account)
                .build();
        CommunicationManager.getInstance().addRequest(requestData, getActivity());
    }

    /**
     * The court is checked first, so a missing court shows the prompt dialog even when the card id
     * is also missing. A missing card id is re-requested without a message and false is returned.
     * The tap therefore does nothing until the reply has stored the id and the user taps again.
     */
    private boolean checkCardData() {
        if (cardData.courtId == null) {
            String error = PGGApplication.getContext().getString(R.string.private_select_court);
            showDialog(error, null);
            return false;
        } else if (cardData.scoreCardId == null) {
            getScoreCardId();
            return false;
        }

        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        // The item is the adapter's cursor moved to the tapped row; its columns are the ones set
        // up in getCursor.
        Cursor cursor = (Cursor) l.getItemAtPosition(position);
        if (cursor != null) {
            String name = cursor.getString(cursor.getColumnIndex(KEY_COURT_NAME));
            cardData.courtId = cursor.getString(cursor.getColumnIndex(KEY_ID));
            cardData.courtName = name;

            // cardData is updated even when the fragment's view is already gone; only the label
            // update needs the view.
            if (getView() != null) {
                TextView detail = (TextView) getView()
                        .findViewById(R.id.detail_court)
                        .findViewById(R.id.detail_content);
                detail.setText(name);
            }
        }
    }

    @Override
    public void receivedContent(ApiURL.Type type, RequestData requestData) {
        super.receivedContent(type, requestData);
        switch (type) {
            case GetAreaAllCourtLists:
                GetAreaAllCourtLists getAreaAllCourtLists = covertObj(
                        requestData.getResultContent(), GetAreaAllCourtLists.class);
                // A reply without a court list keeps the adapter's current rows, while an empty
                // list gives an empty cursor.
                if (getAreaAllCourtLists != null && getAreaAllCourtLists.court != null) {
                    Cursor cursor = getCursor(getAreaAllCourtLists);
                    adapter.swapCursor(cursor);
                }
                break;
            case GetCourtByLocation:
                GetCourtByLocation getCourtByLocation = covertObj(
                        requestData.getResultContent(), GetCourtByLocation.class);
                // With no view or no court in the reply, cardData keeps its court fields. When a
                // view exists, the label falls back to the select-court prompt.
                if (getView() == null || getCourtByLocation == null
                        || getCourtByLocation.court == null) {
                    if (getView() != null) {
                        View courtView = getView().findViewById(R.id.detail_court);
                        TextView detail = (TextView) courtView.findViewById(R.id.detail_content);
                        detail.setText(PGGApplication.getContext().getString(R.string.private_select_court));
                    }
                    break;
                }

                View courtView = getView().findViewById(R.id.detail_court);
                TextView detail = (TextView) courtView.findViewById(R.id.detail_content);
                detail.setText(getCourtByLocation.court.name);

                // Pre-selects the nearby court and replaces any court already stored, including
                // one the user picked before this reply came in.
                cardData.courtName = getCourtByLocation.court.name;
                cardData.courtId = getCourtByLocation.court.id;
                break;
            case GetScoreCardId:
                GetScoreCardId getScoreCardId = covertObj(requestData.getResultContent(), GetScoreCardId.class);
                // Only resultCode "0" counts as success. On any other reply scoreCardId stays as
                // it was, and checkCardData asks again on the next tap.
                if (getScoreCardId != null && "0".equals(getScoreCardId.resultCode)) {
                    cardData.scoreCardId = getScoreCardId.scoreCardId;
                    cardData.timestamp = getScoreCardId.scoreCardId;
                }
                break;
            case SetWaitingForSelected:
                SetWaitingForSelected setWaitingForSelected = covertObj(requestData.getResultContent(), SetWaitingForSelected.class);
                // A missing or failed reply shows the error dialog and keeps the user on this
                // screen.
                if (setWaitingForSelected == null || !"0".equals(setWaitingForSelected.resultCode)) {
                    String msg = PGGApplication.getContext().getString(R.string.error);
                    showDialog(msg, null);
                    break;
                }
                // The status id is stored before WaitFragment.newInstance, so the waiting screen
                // receives it with the rest of the card data.
                cardData.statusId = setWaitingForSelected.statusId;
                WaitFragment waitFragment = WaitFragment.newInstance(cardData);
                onFragmentAction.replaceFragment(waitFragment,
                        PGGApplication.getContext().getString(R.string.menu_get_score_card), WaitFragment.TAG);
                break;
        }
    }

    private void setEnableView(boolean isEnable) {
        if (getView() != null) {
            View createView = getView().findViewById(R.id.create_private_match);
            View doneView = getView().findViewById(R.id.private_next);

            if (isEnable) {
                createView.setBackgroundResource(R.drawable.btn_green_bg);
                doneView.setBackgroundResource(R.drawable.btn_green_bg);
            } else {
                createView.setBackgroundResource(R.drawable.btn_gray_bg);
                doneView.setBackgroundResource(R.drawable.btn_gray_bg);
            }
        }
    }

    /**
     * Builds one row per court in list order, id then name. For two courts the cursor has two
     * rows, each with the court's id under "_id" and its name under "courtName".
     */
    private Cursor getCursor(GetAreaAllCourtLists getAreaAllCourtLists) {
        MatrixCursor matrixCursor = new MatrixCursor(new String[] {
                KEY_ID,
                KEY_COURT_NAME
        });

        Court court;
        for (int i = 0; i < getAreaAllCourtLists.court.size(); i++) {
            court = getAreaAllCourtLists.court.get(i);
            matrixCursor.addRow(new String[]{
                    court.id,
                    court.name
            });
        }

        return matrixCursor;
    }
}
