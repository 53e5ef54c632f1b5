/*
 * Sends a game setup for a scorecard to the server and moves on once it is accepted. onCreate
 * parses the card from the "CardData" argument and creates the empty joinGameMap, which subclasses
 * fill with the scorecards that join. setGame then packs account, scorecard id, game type, chip
 * and those scorecards into a SetGame JSON request. The SetGame reply in receivedContent opens the
 * scorecard list on success and an error dialog otherwise.
 */
package com.proxy.pgg.fragment.getscorecard;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.CardData;
import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.SetGame;
import com.proxy.pgg.communicaiton.gson.SetGameResult;
import com.proxy.pgg.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseGameFragment extends BaseFragment implements RequestCallback {

    protected static final int TYPE_SKINS_GAME = 1;
    protected static final int TYPE_NET_GAME = 2;

    /**
     * Parsed from the arguments in onCreate and left null when the argument is missing or empty;
     * setGame reads its account and scorecard id.
     */
    protected CardData mCardData;
    protected String cardDataString;
    protected SetGame mSetGame;
    /**
     * Keyed so that putting the same key twice keeps one entry; only the values are sent.
     */
    protected HashMap<Integer, String> joinGameMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cardDataString = getArguments().getString("CardData");

            if (!TextUtils.isEmpty(cardDataString)) {
                Gson gson = new Gson();
                mCardData = gson.fromJson(cardDataString, CardData.class);

                LogUtil.d(LOGTAG, "===cardData=== : " + mCardData.toString());
            }
        }

        joinGameMap = new HashMap<>();
    }

    /**
     * Must run after onCreate, since joinGameMap is created there. The scorecard list follows
     * HashMap value order, which need not match insertion order.
     */
    protected void setGame(int gameType, int chip) {
        mSetGame = new SetGame(mCardData.account,
                mCardData.scoreCardId);

        mSetGame.setGame(gameType);
        mSetGame.setChip(chip);
        mSetGame.setScoreCardList(new ArrayList<>(joinGameMap.values()));

        Gson gson = new Gson();
        // The whole SetGame object is sent as JSON in the data field, and the log shows exactly
        // what goes out.
        String setGameString = gson.toJson(mSetGame);

        LogUtil.i(LOGTAG, "setGameString : " + setGameString);

        RequestData requestData = new RequestData.Builder(ApiURL.Type.SetGame, this)
                .data(setGameString)
                .build();
        CommunicationManager.getInstance().addRequest(requestData, getActivity());
    }

    @Override
    public void receivedContent(ApiURL.Type type, RequestData requestData) {
        // Only SetGame replies are handled. As in BaseCardFragment, a reply that arrives after
        // detach is ignored.
        if (!isAdded()) {
            return;
        }
        switch (type) {
            case SetGame:
                SetGameResult setGameResult = covertObj(requestData.getResultContent(), SetGameResult.class);

                if (setGameResult != null) {
                    if ("0".equals(setGameResult.resultCode)) {
                        LogUtil.i(LOGTAG, "SetGame 呼叫成功");
                        gotoScoreCardListFragment();
                    } else {
                        showDialog(getString(R.string.error), null);
                    }
                } else {
                    showDialog(getString(R.string.error), null);
                }
                break;
        }
    }

    protected ColorDrawable getColorDrawable(int color) {
        return new ColorDrawable(getColor(color));
    }

    /**
     * Resources.getColor needs the fragment attached, so call this only while it is added.
     */
    protected int getColor(int color) {
        return getResources().getColor(color);
    }
}
