/*
 * Shows the details of a public event's score card. Each time the fragment resumes it requests the
 * event info, and the reply overwrites the card's court, date, score-card id and teammates before
 * the form and pictures are redrawn. The next button moves on only once a score-card id has
 * arrived; before that, a tap just sends the request again.
 */
package com.proxy.pgg.fragment.getscorecard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.proxy.pgg.CardData;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.GetEventInfo;
import com.proxy.pgg.communicaiton.gson.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PublicFragment extends BaseCardFragment
        implements View.OnClickListener, RequestCallback {

    public static String TAG = PublicFragment.class.getSimpleName();

    public static PublicFragment newInstance(CardData cardData) {
        PublicFragment fragment = new PublicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("CardData", cardData.toString());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_get_score_card_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.detail_next).setOnClickListener(this);
        // The form is first drawn from the card data as passed in, and receivedContent redraws it
        // after the event info loads.
        setForm(view, cardData);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so returning to this screen refreshes the card from the
        // server.
        getEventInfo();
    }

    @Override
    public void onClick(View v) {
        if (checkCardData()) {
            gotoChooseScoreFillModeFragment();
        }
    }

    private void getEventInfo() {
        RequestData requestData = new RequestData
                .Builder(ApiURL.Type.GetEventInfo, this)
                .account(cardData.account)
                .eventId(cardData.eventId)
                .build();
        CommunicationManager.getInstance().addRequest(requestData);
    }

    @Override
    public void receivedContent(ApiURL.Type type, RequestData requestData) {
        super.receivedContent(type, requestData);

        // Replies that arrive after the fragment has been detached are dropped before any view or
        // resource access.
        if (!isAdded()) {
            return;
        }

        switch (type) {
            case GetEventInfo:
                GetEventInfo getEventInfo = covertObj(requestData.getResultContent(), GetEventInfo.class);
                // A missing reply, or any resultCode other than "0", shows the error dialog and
                // leaves cardData unchanged.
                if (getEventInfo == null || !"0".equals(getEventInfo.resultCode)) {
                    showDialog(PGGApplication.getContext().getString(R.string.error), null);
                    return;
                }

                cardData.courtName = getEventInfo.courtName;
                // Teammates are rebuilt only when the id, name and photo arrays have the same
                // length, and each index becomes one User. With 3 ids, 3 names and 2 photos, the
                // old teammate list stays as it was.
                if (getEventInfo.members != null
                        && getEventInfo.members.id.length == getEventInfo.members.name.length
                        && getEventInfo.members.id.length == getEventInfo.members.photo.length) {
                    cardData.teammates = new ArrayList<>();
                    for (int i = 0; i < getEventInfo.members.id.length; i++) {
                        User user = new User();
                        user.id = getEventInfo.members.id[i];
                        user.name = getEventInfo.members.name[i];
                        user.photo = getEventInfo.members.photo[i];
                        cardData.teammates.add(user);
                    }
                }

                cardData.scoreCardId = getEventInfo.scoreCardId;
                cardData.playDate = getEventInfo.playDate;
                // playDate is in seconds, so "1000000000" becomes 1,000,000,000,000 ms. A null or
                // non-numeric value makes Long.parseLong throw NumberFormatException.
                long millisecond = Long.parseLong(cardData.playDate) * 1000;
                Date date = new Date(millisecond);
                cardData.formatPlayDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
                cardData.courtName = getEventInfo.courtName;
                cardData.courtId = getEventInfo.courtId;

                if (getView() != null) {
                    setForm(getView(), cardData);
                    setUserPic(getView(), cardData);
                }

                break;
        }
    }

    /**
     * A missing score-card id is re-requested and false is returned, so the tap that found it
     * missing never proceeds.
     */
    private boolean checkCardData() {
        if (cardData.scoreCardId == null) {
            getEventInfo();
            return false;
        }

        return true;
    }
}
