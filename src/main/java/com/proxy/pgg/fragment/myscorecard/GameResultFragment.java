/*
 * Shows the result of one finished game from a score card: the game type, the chip count, the
 * result message, up to four teammates, and a pay-fee button when points are owed. Card data can
 * arrive in the arguments as JSON or be fetched later. onResume asks for the game result when card
 * data exists, and otherwise asks for the score card detail by id; a successful detail reply then
 * triggers the game result request. Replies land in receivedContent, which fills cardData,
 * gameResultString and totalDebt before refreshView redraws. payFeeClicked opens a payment screen
 * for the summed debt.
 */
package com.proxy.pgg.fragment.myscorecard;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.GetGameResult;
import com.proxy.pgg.communicaiton.gson.GetScoreCardDetail;
import com.proxy.pgg.communicaiton.gson.ScInfoData;
import com.proxy.pgg.fragment.point.PayPointFragment;
import com.proxy.pgg.main.MainActivity;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.util.LogUtil;
import com.proxy.pgg.util.PGGPicasso;

import java.util.ArrayList;

/**
 * Acts as its own RequestCallback: the requests started in onResume and receivedContent pass this,
 * and receivedContent dispatches on the API type.
 */
public class GameResultFragment extends BaseFragment implements RequestCallback {

    public static String TAG = GameResultFragment.class.getSimpleName();

    @InjectView(R.id.ivPGGIcon)
    ImageView mIvPGGIcon;

    @InjectView(R.id.rl_my_score_card_title)
    RelativeLayout mRlMyScoreCardTitle;

    @InjectView(R.id.tvGameType)
    TextView mTvGameType;                   //"摸打場次"

    @InjectView(R.id.tvGameChip)
    TextView mTvGameChip;                  //顯示籌碼

    @InjectView(R.id.tvGameResult)
    TextView mTvGameResult;

    @InjectView(R.id.tvPayFee)
    TextView mTvPayFee;                   //結算費用

    @InjectView(R.id.scrollView)
    ScrollView mScrollView;

    //------ 四個隊員的計分卡 樣式 相同 -------------------------------------------------------
    //隊員1
    @InjectView(R.id.detail_teammate1_pic)
    ImageView mDetailTeammate1Pic;
    @InjectView(R.id.detail_teammate1_name)
    TextView mDetailTeammate1Name;
    @InjectView(R.id.detail_teammate1)
    FrameLayout mDetailTeammate1;
    //隊員2
    @InjectView(R.id.detail_teammate2_pic)
    ImageView mDetailTeammate2Pic;
    @InjectView(R.id.detail_teammate2_name)
    TextView mDetailTeammate2Name;
    @InjectView(R.id.detail_teammate2)
    FrameLayout mDetailTeammate2;
    //隊員3
    @InjectView(R.id.detail_teammate3_pic)
    ImageView mDetailTeammate3Pic;
    @InjectView(R.id.detail_teammate3_name)
    TextView mDetailTeammate3Name;
    @InjectView(R.id.detail_teammate3)
    FrameLayout mDetailTeammate3;
    //隊員4
    @InjectView(R.id.detail_teammate4_pic)
    ImageView mDetailTeammate4Pic;

    @InjectView(R.id.detail_teammate4_name)
    TextView mDetailTeammate4Name;
    @InjectView(R.id.detail_teammate4)
    FrameLayout mDetailTeammate4;
    //------------------------------------------------------------------------------------------

    //--- 傳遞參數 --------------------------------
    private static final String ARG_CARDDATA = "CardData";
    private static final String ARG_SCORECARDID = "scoreCardId";
    //---------------------------------------------

    //-- [計分卡資料] ----
    protected CardData cardData;
    /**
     * Raw JSON kept from the arguments. onCreate parses cardData from it, and server replies later
     * overwrite cardData's fields.
     */
    protected String cardDataString;

    /**
     * Score card id from the arguments. It is used when no card data was passed, and as the
     * fallback id for payment.
     */
    private String scoreCardId;
    /**
     * HTML text for the result line. It starts as the loading string and becomes the msg of a
     * GetGameResult reply.
     */
    private String gameResultString;
    //-------------------------------------------

    protected OnFragmentAction onFragmentAction;
    private View view;

    /**
     * Sum of the debt points from the latest GetGameResult reply. It stays 0 until such a reply
     * arrives, and only a positive value shows the pay-fee button and lets payFeeClicked proceed.
     */
    private int totalDebt = 0;

    /**
     * Packs the card as its toString text, which onCreate parses back with Gson, so
     * CardData.toString must yield JSON that Gson can read into a CardData. A null card leaves the
     * key out, and the fragment then relies on scoreCardId.
     */
    public static GameResultFragment newInstance(CardData card, String scoreCardId) {
        GameResultFragment fragment = new GameResultFragment();
        Bundle args = new Bundle();
        if (card != null) {
            args.putString(ARG_CARDDATA, card.toString());
        }
        args.putString(ARG_SCORECARDID, scoreCardId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the activity does not implement OnFragmentAction the cast fails. Only a warning is
        // logged, and onFragmentAction stays null for payFeeClicked.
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
            cardDataString = getArguments().getString(ARG_CARDDATA);
            // An absent or empty string leaves cardData null, which makes onResume fetch by
            // scoreCardId instead.
            if (!TextUtils.isEmpty(cardDataString)) {
                cardData = new Gson().fromJson(cardDataString, CardData.class);
            }
            scoreCardId = getArguments().getString(ARG_SCORECARDID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_result, container, false);
        this.view = view;
        // Injection has to run before onViewCreated, because that method touches the bound views.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts from a neutral state: all teammate slots hidden, an empty game type and zero
        // chips. The result text is set to the loading string so a refresh before the reply shows
        // that placeholder.
        mDetailTeammate1.setVisibility(View.GONE);
        mDetailTeammate2.setVisibility(View.GONE);
        mDetailTeammate3.setVisibility(View.GONE);
        mDetailTeammate4.setVisibility(View.GONE);

        mTvGameType.setText(getString(R.string.game_result_gametype, ""));
        mTvGameChip.setText(getString(R.string.game_result_skins_game_chip, 0));

        gameResultString = getString(R.string.loading);

        // Data from the arguments is drawn at once, and onResume still requests fresh results.
        if (cardData != null) {
            refreshView();
        }
    }

    //==========================================================================================================
    private void refreshView() {

        // Redraws everything from cardData, gameResultString and totalDebt. Callers must have set
        // cardData to a non-null value, since its fields are read here without a check.
        String gameType = cardData.gameType;

        updateUserPic(cardData);

        String name = "";
        // Game type "1" picks the skins game title and "2" the net game title; any other value
        // leaves the name empty.
        if ("1".equals(gameType)) {
            name = PGGApplication.getContext().getString(R.string.skins_game_title);
        } else if ("2".equals(gameType)) {
            name = PGGApplication.getContext().getString(R.string.net_game_title);
        }
        mTvGameType.setText(getString(R.string.game_result_gametype, name));

        // A positive balance selects the pink header with the white logo. Zero or a negative
        // balance selects the blue header with the regular logo, so a balance of 0 shows blue.
        if (cardData.balance > 0) {
            mRlMyScoreCardTitle.setBackgroundResource(R.drawable.bg_card_pink_transparent_bg_fate);
            mIvPGGIcon.setImageResource(R.drawable.ico_logo_pgg_card_white);
        } else {
            mRlMyScoreCardTitle.setBackgroundResource(R.drawable.bg_card_blue_transparent_bg_eio);
            mIvPGGIcon.setImageResource(R.drawable.ico_logo_pgg_card);
        }

        // Empty result text leaves the previous text in place instead of clearing it.
        if (!TextUtils.isEmpty(gameResultString)) {
            mTvGameResult.setText(Html.fromHtml(gameResultString));
        }


        mTvGameChip.setText(getString(R.string.game_result_skins_game_chip, cardData.chip));

        //结算费用
        if (totalDebt <= 0) {
            // The button is shown only for a positive debt. With debts of 30 and 20, totalDebt is
            // 50 and the button appears; with no debts it is 0 and the button is gone.
            mTvPayFee.setVisibility(View.GONE);
        } else {
            mTvPayFee.setVisibility(View.VISIBLE);
        }
    }

    //==========================================================================================================
    private void updateUserPic(CardData cardData) {

        // Hides all four slots first, so a shorter list from a later reply does not leave earlier
        // teammates showing. Entries beyond the fourth are ignored, and a null entry keeps its
        // slot hidden.
        mDetailTeammate1.setVisibility(View.GONE);
        mDetailTeammate2.setVisibility(View.GONE);
        mDetailTeammate3.setVisibility(View.GONE);
        mDetailTeammate4.setVisibility(View.GONE);

        if (cardData == null || cardData.scInfos == null) return;

        for (int i = 0; i < cardData.scInfos.size(); i++) {
            ScInfoData scInfoData = cardData.scInfos.get(i);

            if (scInfoData != null) {
                LogUtil.i(LOGTAG, "position : " + i + " | scInfoData : " + scInfoData.toString());
            } else {
                LogUtil.i(LOGTAG, "position : " + i + " | scInfoData IS NULL");
            }

            // Index i fills slot i+1. The picture loads only for a non-empty photo, and a null
            // name makes the name view invisible while the slot itself stays visible.
            if (i == 0) {
                //隊員1
                if (scInfoData != null) {
                    mDetailTeammate1.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(scInfoData.photo)) {
                        PGGPicasso.getInstance(getActivity())
                                .load(scInfoData.photo)
                                .fit()
                                .centerInside()
                                .into(mDetailTeammate1Pic);
                    }
                    if (scInfoData.name != null) {
                        mDetailTeammate1Name.setText(scInfoData.name);
                    } else {
                        mDetailTeammate1Name.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (i == 1) {
                //隊員2
                if (scInfoData != null) {
                    mDetailTeammate2.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(scInfoData.photo)) {
                        PGGPicasso.getInstance(getActivity())
                                .load(scInfoData.photo)
                                .fit()
                                .centerInside()
                                .into(mDetailTeammate2Pic);
                    }
                    if (scInfoData.name != null) {
                        mDetailTeammate2Name.setText(scInfoData.name);
                    } else {
                        mDetailTeammate2Name.setVisibility(View.INVISIBLE);
                    }
                    // Only the second entry triggers getTeamMateScoreCardInfo, passing that
                    // teammate's ac and scoreCardId.
                    String account = scInfoData.ac;
                    getTeamMateScoreCardInfo(account, scInfoData.scoreCardId);
                }
            } else if (i == 2) {
                //隊員3
                if (scInfoData != null) {
                    mDetailTeammate3.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(scInfoData.photo)) {
                        PGGPicasso.getInstance(getActivity())
                                .load(scInfoData.photo)
                                .fit()
                                .centerInside()
                                .into(mDetailTeammate3Pic);
                    }
                    if (scInfoData.name != null) {
                        mDetailTeammate3Name.setText(scInfoData.name);
                    } else {
                        mDetailTeammate3Name.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (i == 3) {
                //隊員4
                if (scInfoData != null) {
                    mDetailTeammate4.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(scInfoData.photo)) {
                        PGGPicasso.getInstance(getActivity())
                                .load(scInfoData.photo)
                                .fit()
                                .centerInside()
                                .into(mDetailTeammate4Pic);
                    }

                    if (scInfoData.name != null) {
                        mDetailTeammate4Name.setText(scInfoData.name);
                    } else {
                        mDetailTeammate4Name.setVisibility(View.INVISIBLE);
                    }

                }
            }

        }
    }

    //==========================================================================================================
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the data is reloaded each time the screen comes back. With card
        // data it asks directly for the game result. Given only an id, it first asks for the score
        // card detail under MainActivity.currentUser, and the detail reply chains into the game
        // result request.
        if (cardData != null) {
            getGameResult(cardData.account, cardData.scoreCardId, this);
        } else if(!TextUtils.isEmpty(scoreCardId)){
            String account = MainActivity.currentUser;
            getScoreCardDetail(account, scoreCardId, this, true);
        }
        // Lets the activity rebuild its options menu for this screen.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields through the generated injector. The isAdded and getView check in
        // receivedContent covers replies that arrive after this point.
        ButterKnife.reset(this);
    }

    //==========================================================================================================
    @OnClick(R.id.tvPayFee)
    public void payFeeClicked() {
        // Does nothing unless totalDebt is positive, which only happens after a GetGameResult
        // reply; that same reply guarantees cardData is non-null here. The card's own scoreCardId
        // wins, and the argument id is the fallback when it is empty. The bundle carries the
        // payment url, the debt as text (for example "50") and that id to a PayPointFragment added
        // through the activity.
        LogUtil.i(LOGTAG, "payFeeClicked");

        if (totalDebt > 0) {

            String url = "https://www.game-portal.example/payment/buyPoint.php";
            LogUtil.i(LOGTAG, "使用正式url : " + url);

            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("point", String.valueOf(totalDebt));

            if(!TextUtils.isEmpty(cardData.scoreCardId)) {
                LogUtil.i(LOGTAG, "使用cardData.scoreCardId : " + cardData.scoreCardId);
                bundle.putString("scoreCardId", cardData.scoreCardId);
            } else {
                LogUtil.i(LOGTAG, "使用scoreCardId : " + scoreCardId);
                bundle.putString("scoreCardId", scoreCardId);
            }

            PayPointFragment payPointFragment = PayPointFragment.newInstance(bundle);
            onFragmentAction.addFragment(payPointFragment, null, PayPointFragment.TAG);
        }

    }

    //==========================================================================================================
    @Override
    public void receivedContent(ApiURL.Type apiType, RequestData requestData) {

        // Responses can arrive after the fragment has been detached or its view destroyed. Touching
        // views or resources then would fail, so they are dropped.
        if (!isAdded() || getView() == null) {
            return;
        }

        switch (apiType) {
            case GetGameResult:{

                // Only resultCode "0" counts as success. Any other reply, or one that parses to
                // null, leaves the screen as it was.
                GetGameResult result = covertObj(requestData.getResultContent(), GetGameResult.class);
                if(result!=null && "0".equals(result.resultCode)){

                    if (cardData == null){
                        cardData = new CardData();
                    }

                    // The account and id come from the request rather than the reply, so the card
                    // matches what was asked for.
                    cardData.scoreCardId    = requestData.getScoreCardId();
                    cardData.account        = requestData.getAccount();
                    cardData.gameType       = result.gameType;
                    cardData.scInfos        = (ArrayList<ScInfoData>) result.scInfo;
                    cardData.balance        = result.balance;
                    cardData.chip           = result.chip;
                    gameResultString        = result.msg;

                    // the debt list is the full total for this response
                    totalDebt = 0;
                    // Summed afresh on each reply so repeated resumes do not add the same debts
                    // twice; for example, points of 30 and 20 give 50. An exception while summing
                    // is printed, and the partial sum is kept.
                    try{
                        if (result.debt != null) {
                            for (int i = 0; i < result.debt.size(); i++) {
                                totalDebt += result.debt.get(i).point;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    LogUtil.i(LOGTAG, "totalDebt : " + totalDebt);

                    LogUtil.i(LOGTAG, "GetGameResult, cardData : " + cardData.toString());

                    refreshView();

                }

                break;
            }

            case GetScoreCardDetail:{
                // A successful reply with no scInfo is ignored without a dialog; only a failed or
                // unparsable reply shows the error dialog.
                GetScoreCardDetail result = covertObj(requestData.getResultContent(), GetScoreCardDetail.class);
                if(result!=null  && "0".equals(result.resultCode)){
                    if(result.scInfo!=null){

                        if ( cardData == null){
                            cardData = new CardData();
                        }

                        cardData.scoreCardId = requestData.getScoreCardId();
                        cardData.account    = requestData.getAccount();
                        cardData.gameType   = result.gameType;
                        cardData.balance    = result.balance;
                        cardData.chip       = result.chip;
                        cardData.scInfos    = (ArrayList<ScInfoData>) result.scInfo;

                        LogUtil.i(LOGTAG, "GetScoreCardDetail, cardData : " + cardData.toString());

                        // Chains to the game result request using the scoreCardId argument.
                        // onResume takes this path only when that argument is non-empty.
                        getGameResult(requestData.getAccount(), scoreCardId, this);

                    }
                }else{
                    showDialog(PGGApplication.getContext().getString(R.string.error), null);
                }
                break;
            }
        }
    }
}
