/*
 * Shows two options for the score card's game format and checks the backend's setting on each
 * resume. onCreate rebuilds CardData from the JSON string in its arguments, onViewCreated marks
 * the skins option as chosen, and onResume sends a GetScoreCardDetail request whose reply comes
 * back through receivedContent. That reply copies the scInfo list into the shared CardData, and
 * when the backend already has a game type other than "0" it leaves for the score card list;
 * otherwise the user stays to pick. Each option click restyles both rows and replaces this
 * fragment with the matching next page, passing the same CardData on.
 */
package com.proxy.pgg.fragment.getscorecard;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.CardData;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.GetScoreCardDetail;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.util.LogUtil;

import java.util.ArrayList;

/**
 * Fragment for choosing game type.
 */
public class ChooseGameTypeFragment extends BaseFragment implements RequestCallback {
    private static final int TYPE_SKINS_GAME = 0;
    private static final int TYPE_NET_GAME = 1;

    /**
     * Callers pass this as the tag under which replaceFragment places the fragment.
     */
    public static String TAG = ChooseGameTypeFragment.class.getSimpleName();
    @InjectView(R.id.tvChooseGameTitle)
    TextView mTvChooseGameTitle;
    @InjectView(R.id.ivSkinsGame)
    ImageView mIvSkinsGame;
    @InjectView(R.id.tvSkinsGame)
    TextView mTvSkinsGame;
    @InjectView(R.id.llSkinsGame)
    LinearLayout mLlSkinsGame;
    @InjectView(R.id.ivNetGame)
    ImageView mIvNetGame;
    @InjectView(R.id.tvNetGame)
    TextView mTvNetGame;
    @InjectView(R.id.llNetGame)
    LinearLayout mLlNetGame;
    @InjectView(R.id.tvNextTime)
    TextView mTvNextTime;

    /**
     * Parsed from the arguments in onCreate and read by onResume, the navigation methods and the
     * detail reply; it stays null when the arguments carry no string.
     */
    private CardData mCardData;
    private String cardDataString;
    protected OnFragmentAction onFragmentAction;

    /**
     * The card is stored as its toString text and onCreate parses that text with Gson, so the
     * round trip relies on toString producing JSON that Gson can map back into CardData.
     */
    public static ChooseGameTypeFragment newInstance(CardData cardData) {
        ChooseGameTypeFragment fragment = new ChooseGameTypeFragment();
        Bundle args = new Bundle();
        args.putString("CardData", cardData.toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A failed cast is caught and only logged, leaving onFragmentAction null.
        try {
            onFragmentAction = (OnFragmentAction) activity;
        } catch (Exception e) {
            LogUtil.w(LOGTAG, activity.toString() + " must implement OnFragmentAction");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cardDataString = getArguments().getString("CardData");
            // An empty or missing string leaves mCardData unset.
            if (!TextUtils.isEmpty(cardDataString)) {
                mCardData = new Gson().fromJson(cardDataString, CardData.class);
                LogUtil.d(LOGTAG, "===cardData=== : " + mCardData.toString());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_game_type, container, false);
        // Injection happens here, before onViewCreated styles the fields; ButterKnife.reset in
        // onDestroyView undoes it.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind butterknife
        ButterKnife.reset(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 畫面初始值
        mLlSkinsGame.setBackgroundResource(R.drawable.area_btn_2);
        mLlNetGame.setBackgroundResource(R.drawable.area_btn_1);
        mIvSkinsGame.setImageResource(R.drawable.hole_2);
        mIvNetGame.setImageResource(R.drawable.hole_1);
        mTvSkinsGame.setTextColor(Color.parseColor("#ffffff"));
        mTvNetGame.setTextColor(Color.parseColor("#878686"));
    }

    @Override
    public void onResume() {
        // The request goes out on every resume, so coming back to this page re-checks the backend
        // game type each time.
        super.onResume();
        // 後台查詢賽制
        getScoreCardDetail(mCardData.account, mCardData.scoreCardId);
    }

    @OnClick(R.id.llSkinsGame)
    public void skinsGameClicked() {
        LogUtil.i(LOGTAG, "skinsGameClicked");
        // Both rows' backgrounds, icons and text colours are swapped together, so the tapped row
        // carries the selected look before navigation starts.
        mLlSkinsGame.setBackgroundResource(R.drawable.area_btn_2);
        mLlNetGame.setBackgroundResource(R.drawable.area_btn_1);
        mIvSkinsGame.setImageResource(R.drawable.hole_2);
        mIvNetGame.setImageResource(R.drawable.hole_1);
        mTvSkinsGame.setTextColor(Color.parseColor("#ffffff"));
        mTvNetGame.setTextColor(Color.parseColor("#878686"));
        // 前往下一頁
        gotoSkinsGameFragment();
    }

    @OnClick(R.id.llNetGame)
    public void netGameClicked() {
        LogUtil.i(LOGTAG, "netGameClicked");
        mLlNetGame.setBackgroundResource(R.drawable.area_btn_2);
        mLlSkinsGame.setBackgroundResource(R.drawable.area_btn_1);
        mIvNetGame.setImageResource(R.drawable.hole_2);
        mIvSkinsGame.setImageResource(R.drawable.hole_1);
        mTvSkinsGame.setTextColor(Color.parseColor("#878686"));
        mTvNetGame.setTextColor(Color.parseColor("#ffffff"));
        // 前往下一頁
        gotoNetGameFragment();
    }

    @OnClick(R.id.tvNextTime)
    public void nextTimeClicked() {
        LogUtil.i(LOGTAG, "nextTimeClicked");
        // 此路不通> 前往計分卡列表
        gotoScoreCardListFragment();
    }

    private void gotoSkinsGameFragment() {
        // isAdded guards getString and the fragment transaction, which both need the fragment
        // attached to its activity.
        if (isAdded()) {
            SkinsGameFragment skinsGameFragment = SkinsGameFragment.newInstance(mCardData);
            onFragmentAction.replaceFragment(skinsGameFragment, getString(R.string.menu_get_score_card), SkinsGameFragment.TAG, true);
        }
    }

    private void gotoNetGameFragment() {
        if (isAdded()) {
            NetGameFragment netGameFragment = NetGameFragment.newInstance(mCardData);
            onFragmentAction.replaceFragment(netGameFragment, getString(R.string.menu_get_score_card), NetGameFragment.TAG, true);
        }
    }

    private void getScoreCardDetail(String account, String scoreCardId) {
        // The request names this fragment as its callback, so the reply arrives in
        // receivedContent; addRequest gets the activity, the same overload the fill-mode page uses
        // when it wants a loading indicator.
        RequestData requestData = new RequestData.Builder(ApiURL.Type.GetScoreCardDetail, this)
                .account(account)
                .scoreCardId(scoreCardId)
                .build();
        // Add request to manager
        CommunicationManager.getInstance().addRequest(requestData, getActivity());
    }

    @Override
    public void receivedContent(ApiURL.Type type, RequestData requestData) {
        // The reply can arrive after the user has left; if the fragment is no longer added, the
        // reply is dropped without touching views or navigating.
        if (isAdded()) {
            switch (type) {
                case GetScoreCardDetail:
                    GetScoreCardDetail getScoreCardDetail = covertObj(requestData.getResultContent(), GetScoreCardDetail.class);
                    // Only a parsed reply with resultCode "0" counts as success; a null parse or
                    // any other code shows the error dialog instead.
                    if (getScoreCardDetail != null && "0".equals(getScoreCardDetail.resultCode)) {
                        // 解析 scInfo
                        if (getScoreCardDetail.scInfo != null) {
                            // The scInfo list replaces the one on mCardData, so the next page
                            // built from mCardData receives it.
                            mCardData.scInfos = (ArrayList) getScoreCardDetail.scInfo;
                            LogUtil.i(LOGTAG, "GetScoreCardDetail : " + mCardData.toString());
                        }
                        // 判斷賽制：後台有設定賽制就跳回計分卡頁面
                        if (!getScoreCardDetail.gameType.equals("0")) {
                            LogUtil.i(LOGTAG, "\u5f8c\u53f0\u5df2\u7d93\u8a2d\u5b9a\u597d\u8cfd\u5236\uff0c\u8df3\u56de\u8a08\u5206\u5361\u9801\u9762");
                            gotoScoreCardListFragment();
                        } else {
                            LogUtil.i(LOGTAG, "\u5f8c\u53f0\u5c1a\u672a\u8a2d\u5b9a\u8cfd\u5236");
                        }

                    } else {
                        showDialog(PGGApplication.getContext().getString(R.string.error), null);
                    }
                    break;
            }
        }
    }
}
