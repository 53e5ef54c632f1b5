/*
 * Shows the current score card while waiting for the chosen teammates, polling GetSelected every 3
 * seconds from each resume until onStop. Each successful GetSelected reply replaces the teammates
 * in cardData, redraws their pictures and turns the next button on or off. The user can move on to
 * choosing the fill mode only while at least one teammate is listed. GetCurrentScoreCardInfo is
 * requested on resume to fill in the score card's scoreCardSn. cardData, setForm, setUserPic and
 * gotoChooseScoreFillModeFragment are inherited.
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
import com.proxy.pgg.communicaiton.gson.GetCurrentScoreCardInfo;
import com.proxy.pgg.communicaiton.gson.GetSelected;
import com.proxy.pgg.util.LogUtil;

/**
 * Waiting for other players
 */
public class WaitFragment extends BaseCardFragment implements View.OnClickListener, RequestCallback {
    public static final String TAG = WaitFragment.class.getSimpleName();

    /**
     * Set in onStop and cleared in onResume. A GetSelected reply arriving after onStop sees it and
     * schedules no further poll.
     */
    private boolean isStopped = false;

    /**
     * This is the one delayed GetSelected call, and onStop removes it if it is still pending.
     */
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            getSelected();
        }
    };


    public static WaitFragment newInstance(CardData cardData) {
        WaitFragment fragment = new WaitFragment();

        Bundle bundle = new Bundle();
        // The CardData is passed as its toString() string under the key "CardData"; this class
        // does not read it back itself.
        bundle.putString("CardData", cardData.toString());
        fragment.setArguments(bundle);
        return fragment;
    }

    public WaitFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_get_score_card_wait, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both calls fill the layout from cardData, so the teammate pictures show whatever
        // cardData holds before the first GetSelected reply.
        setForm(view, cardData);
        setUserPic(getView(), cardData);
    }

    @Override
    public void onResume() {
        super.onResume();

        isStopped = false;
        // Starts the polling chain. GetCurrentScoreCardInfo is requested once per resume, not
        // polled.
        getSelected();

        // This request is independent of the poll; its reply only updates scoreCardSn.
        getCurrentCardInfo();
    }

    @Override
    public void onStop() {
        super.onStop();

        isStopped = true;
        // Removing the pending call ends the chain. A reply already in flight is stopped by
        // isStopped instead.
        if (getView() != null)
            getView().removeCallbacks(pollRunnable);
    }

    private void getCurrentCardInfo() {
        // API get current score card info
        RequestData requestData = new RequestData.Builder(ApiURL.Type.GetCurrentScoreCardInfo, this)
                .account(cardData.account)
                .scoreCardId(cardData.scoreCardId)
                .build();

        CommunicationManager.getInstance().addRequest(requestData);
    }

    private void getSelected() {
        // API get selected
        RequestData requestData = new RequestData.Builder(ApiURL.Type.GetSelected, this)
                .account(cardData.account)
                .scoreCardId(cardData.scoreCardId)
                .statusId(String.valueOf(cardData.statusId))
                .build();

        CommunicationManager.getInstance().addRequest(requestData);
    }

    @Override
    public void receivedContent(ApiURL.Type apiType, RequestData requestData) {
        // The base class sees each reply first, and then this switch handles the two types this
        // fragment requests.
        super.receivedContent(apiType, requestData);
        switch (apiType) {
            case GetSelected:
                GetSelected getSelected = covertObj(requestData.getResultContent(), GetSelected.class);

                // 完成預取資料
                if (getSelected != null && "0".equals(getSelected.resultCode)) {
                    // set AC User List
                    if (getSelected.user != null) {
                        // With an empty list the button is disabled.
                        cardData.teammates = getSelected.user;
                        // For example, two teammates enable the button and zero disable it.
                        enableButton(cardData.teammates.size() > 0);
                    } else {
                        cardData.teammates = null;
                        enableButton(false);
                    }

                    // Pictures are redrawn on every successful reply, even one arriving after
                    // onStop, because the isStopped check comes after this.
                    if (getView() != null)
                        setUserPic(getView(), cardData);

                    if (isStopped) {
                        LogUtil.i(LOGTAG, LOGTAG + "已停止，不繼續呼叫getSelected");
                        break;
                    }

                    // call api 3s
                    if (getView() != null) {
                        getView().removeCallbacks(pollRunnable);
                        getView().postDelayed(pollRunnable, 3000);
                    }
                } else {
                    // A failed reply schedules no next poll, so the chain ends until the next
                    // resume. The dialog is shown only while the fragment is attached.
                    if (isAdded())
                        showDialog(PGGApplication.getContext().getString(R.string.error), null);
                }
                break;

            case GetCurrentScoreCardInfo:
                GetCurrentScoreCardInfo getCurrentScoreCardInfo = covertObj(requestData.getResultContent(), GetCurrentScoreCardInfo.class);

                // 完成預取資料
                if (getCurrentScoreCardInfo != null && "0".equals(getCurrentScoreCardInfo.resultCode)) {
                    // set scoreCardSn
                    if (getCurrentScoreCardInfo.sc != null && getCurrentScoreCardInfo.sc.size() > 0) {
                        // Only the first entry of sc is used. A failed or empty reply leaves
                        // scoreCardSn unchanged.
                        cardData.scoreCardSn = getCurrentScoreCardInfo.sc.get(0).scoreCardSn;
                    }
                }
                break;
        }
    }

    private void enableButton(boolean b) {
        View view = getView();
        // Nothing happens if there is no view or the layout lacks wait_next.
        if (view != null && view.findViewById(R.id.wait_next) != null) {
            View next = view.findViewById(R.id.wait_next);
            if (b) {
                next.setOnClickListener(this);
                next.setBackgroundResource(R.drawable.btn_green_bg);
            } else {
                // Removing the listener makes a disabled button ignore taps, not just look gray.
                next.setOnClickListener(null);
                next.setBackgroundResource(R.drawable.btn_gray_bg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Reached only through the wait_next listener, which enableButton sets only while
        // teammates is non-empty.
        gotoChooseScoreFillModeFragment();
    }
}
