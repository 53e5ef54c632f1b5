/*
 * Lets the player choose who enters the scores for a card, and polls the backend until that choice
 * is made. Each resume sends a GetInputMode request. While nobody has chosen a mode and the
 * fragment is not stopped, each successful reply schedules the next request one second later
 * without a loading indicator. Tapping an icon restyles both options and sends SetInputMode with
 * "0" or "2", tagging the request with that value. Its successful reply moves to the game-type
 * page for "2" or the private result page for "0". The inputModeChoosed flag and the stored latest
 * request keep a stale poll from navigating or starting a second polling chain.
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.CardData;
import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.GetInputMode;
import com.proxy.pgg.communicaiton.gson.SetInputMode;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.util.BitmapUtil;
import com.proxy.pgg.util.LogUtil;

/**
 * Fragment for choosing score fill mode, which means user needs to decide
 * whether another player fills in the score or the user fills it in (letMeFill).
 */
public class ChooseScoreFillModeFragment extends BaseFragment implements RequestCallback {
    public static String TAG = ChooseScoreFillModeFragment.class.getSimpleName();
    @InjectView(R.id.textView)
    TextView mTextView;
    @InjectView(R.id.ivLetOtherFillbtn)
    ImageView mIvLetOtherFill;
    @InjectView(R.id.ivLetMeFillbtn)
    ImageView mIvLetMeFill;
    @InjectView(R.id.tvLetOtherFill)
    TextView mTvLetOtherFill;
    @InjectView(R.id.tvLetMeFill)
    TextView mTvLetMeFill;
    protected OnFragmentAction onFragmentAction;
    protected String cardDataString;
    /**
     * 是否已由用戶決定輸入模式（SetInputMode）
     * <p>通常，此值為 false，此時會向後台詢問是否有人選擇代填（GetInputMode）；
     * 其值為 true 時，GetInputMode 的結果不會導引到下一頁。
     */
    boolean inputModeChoosed = false;
    /**
     * Set in onStop and cleared in onResume; a poll reply that arrives while it is set ends the
     * polling chain instead of scheduling another request.
     */
    private boolean isStopped = false;
    /**
     * The latest GetInputMode request sent; responses to older ones are ignored so only one
     * polling chain stays alive.
     */
    private RequestData inputModeRequest;
    /**
     * Rebuilt from the arguments in onCreate and handed unchanged to whichever next page is
     * opened.
     */
    private CardData cardData;

    /**
     * Attach to activity
     *
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is only logged, leaving onFragmentAction null.
            onFragmentAction = (OnFragmentAction) activity;
        } catch (Exception e) {
            LogUtil.w(LOGTAG, activity.toString() + " must implement OnFragmentAction");
        }
    }

    public static ChooseScoreFillModeFragment newInstance(CardData cardData) {
        ChooseScoreFillModeFragment fragment = new ChooseScoreFillModeFragment();
        Bundle args = new Bundle();
        // onCreate parses this toString text back with Gson, so toString must yield JSON that maps
        // into CardData.
        args.putString("CardData", cardData.toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cardDataString = getArguments().getString("CardData");
            if (!TextUtils.isEmpty(cardDataString)) {
                cardData = new Gson().fromJson(cardDataString, CardData.class);
                LogUtil.d(LOGTAG, "===cardData=== : " + cardData.toString());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_choose_score_fill_mode, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection happens here after inflation rather than in onCreateView; reset in
        // onDestroyView undoes it.
        ButterKnife.inject(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind butterknife
        ButterKnife.reset(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The flag is only read when a poll reply arrives, so a request already in flight still
        // completes.
        isStopped = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isStopped = false;
        // Restarts polling with a visible loading indicator; replacing inputModeRequest makes any
        // reply to a poll sent before the stop be ignored.
        getInputMode(cardData.scoreCardId, true);
    }

    /**
     * 後台判斷是否有人選擇代填
     *
     * @param scoreCardId
     * @param showLoading
     */
    protected void getInputMode(String scoreCardId, boolean showLoading) {
        RequestData requestData = new RequestData.Builder(ApiURL.Type.GetInputMode, this)
                .scoreCardId(scoreCardId)
                .build();
        // Stored before sending so receivedContent can compare identities. If a resume sends
        // request B while an older request A is still pending, A's reply fails the check and only
        // B's chain keeps polling.
        inputModeRequest = requestData;
        // Add request to manager
        if (showLoading) {
            CommunicationManager.getInstance().addRequest(requestData, getActivity());
        } else {
            CommunicationManager.getInstance().addRequest(requestData);
        }
    }

    /**
     * 後台設定輸入模式（有人代填、自己填）
     *
     * @param scoreCardId
     * @param inputMode   "0":同伴代填、"2"：自己填
     */
    protected void setInputMode(String scoreCardId, String inputMode) {
        // Set before sending, so a GetInputMode reply that arrives meanwhile neither navigates nor
        // schedules another poll.
        inputModeChoosed = true;
        RequestData requestData = new RequestData.Builder(ApiURL.Type.SetInputMode, this)
                .scoreCardId(scoreCardId)
                .inputMode(inputMode)
                .build();
        // Add request to manager
        requestData.setTag(inputMode);
        // The tag carries the chosen mode to the reply handler, which reads it back to pick the
        // next page.
        CommunicationManager.getInstance().addRequest(requestData, getActivity());
    }

    /**
     * User presses let other fill
     */
    @OnClick(R.id.ivLetOtherFillbtn)
    public void doLetOther() {
        LogUtil.i(TAG, "doLetOther");
        // Show the let-other option as selected and the let-me option as unselected before telling
        // the backend.
        mIvLetOtherFill.setImageBitmap(BitmapUtil.readBitmap(getActivity(), R.drawable.scorecard_btn_1_green));
        mIvLetMeFill.setImageBitmap(BitmapUtil.readBitmap(getActivity(), R.drawable.scorecard_btn_3_gray));
        mTvLetOtherFill.setTextColor(Color.parseColor("#ffffff"));
        mTvLetMeFill.setTextColor(Color.parseColor("#696969"));
        // 後台紀錄讓他人代填
        setInputMode(cardData.scoreCardId, "0");
    }

    /**
     * User presses let me fill
     */
    @OnClick(R.id.ivLetMeFillbtn)
    public void doLetMe() {
        LogUtil.i(TAG, "doLetMe");
        mIvLetOtherFill.setImageBitmap(BitmapUtil.readBitmap(getActivity(), R.drawable.scorecard_btn_1_gray));
        mIvLetMeFill.setImageBitmap(BitmapUtil.readBitmap(getActivity(), R.drawable.scorecard_btn_3_green));
        mTvLetOtherFill.setTextColor(Color.parseColor("#696969"));
        mTvLetMeFill.setTextColor(Color.parseColor("#ffffff"));
        // 在後端更新狀態，值為"2"，前往賽制選擇
        setLetMeInput();
    }

    /**
     * 後台更新狀態，設定為自己填
     */
    public void setLetMeInput() {
        LogUtil.d(TAG, "setLetMeInput");
        // Notice the server, value "2":
        setInputMode(cardData.scoreCardId, "2");
    }

    @Override
    public void receivedContent(ApiURL.Type type, RequestData requestData) {
        if (isAdded()) {
            switch (type) {
                case GetInputMode: {
                    // Replies to superseded GetInputMode requests end here, so they neither
                    // navigate nor start a second polling loop.
                    if (requestData != inputModeRequest) {
                        break;
                    }
                    GetInputMode getInputMode = covertObj(requestData.getResultContent(), GetInputMode.class);
                    if (getInputMode != null && "0".equals(getInputMode.resultCode)) {
                        LogUtil.i(TAG, "GetInputMode SUCCESS");
                        // Once the user has pressed a choice, the SetInputMode reply decides
                        // navigation, and this reply ends polling without rescheduling.
                        if (inputModeChoosed) {
                            LogUtil.i(TAG, "\u5df2\u6309\u9215\u6c7a\u5b9a\u8f38\u5165\u6a21\u5f0f\uff0c\u4e0d\u7e7c\u7e8c\u67e5\u8a62\u4ee3\u586b\u72c0\u614b");
                        } else {
                            // getInputMode asks whether someone chose to fill in; a positive
                            // buttonStatus sends the user to the private result page and ends
                            // polling.
                            if (getInputMode.buttonStatus > 0) {
                                LogUtil.i(TAG, "\u5df2\u7d93\u6709\u4eba\u9078\u64c7\u4ee3\u586b\uff0c\u5c0e\u5f15\u5230\u5b8c\u6210\u9801\u9762");
                                gotoPrivateResultFragment();
                            } else {
                                // Returning here ends the chain; the next onResume starts a new
                                // one.
                                if (isStopped) {
                                    LogUtil.i(LOGTAG, LOGTAG + "\u5df2\u505c\u6b62\uff0c\u4e0d\u7e7c\u7e8c\u547c\u53ebGetInputMode");
                                    return;
                                } else {
                                    LogUtil.i(TAG, "\u6c92\u6709\u4eba\u9078\u64c7\u4ee3\u586b\uff0c\u7559\u5728\u6b64\u9801\u9762\uff0c\u4e00\u79d2\u5f8c\u91cd\u65b0\u6574\u7406");
                                }
                                // Stay here and refresh again after one second
                                if (getView() != null) {
                                    // postDelayed on the fragment's view runs on the main thread;
                                    // if the view is already gone, no repeat is scheduled and
                                    // polling ends.
                                    getView().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The fragment may be detached during the one-second
                                            // wait, in which case the repeat is skipped.
                                            if (ChooseScoreFillModeFragment.this.isAdded()) {
                                                getInputMode(cardData.scoreCardId, false);
                                            }
                                        }
                                    }, 1000L);
                                }
                            }
                        }
                    } else {
                        // A failed or unparsed reply clears the choice flag and schedules nothing,
                        // so polling stops until the next resume.
                        inputModeChoosed = false;
                        LogUtil.w(TAG, "GetInputMode FAILED");
                    }
                }
                break;
                case SetInputMode: {
                    SetInputMode setInputMode = covertObj(requestData.getResultContent(), SetInputMode.class);
                    if (setInputMode != null && "0".equals(setInputMode.resultCode)) {
                        LogUtil.i(TAG, "SetInputMode SUCCESS");
                        // This is the mode set as the tag in setInputMode: "2" opens the game-type
                        // page, "0" opens the private result page, and any other value stays here.
                        String inputMode = (String) requestData.getTag();
                        // 以上傳的 inputMode 決定導引畫面
                        if (!TextUtils.isEmpty(inputMode) && inputMode.equals("2")) {
                            gotoChooseGameTypeFragment();
                        } else if (!TextUtils.isEmpty(inputMode) && inputMode.equals("0")) {
                            gotoPrivateResultFragment();
                        }
                    } else {
                        // Clearing the flag after a failed SetInputMode lets the user tap again,
                        // and lets a later GetInputMode reply navigate.
                        inputModeChoosed = false;
                        LogUtil.w(TAG, "SetInputMode FAILED");
                    }
                }
                break;
            }
        }
    }

    /**
     * Go to next fragment 電子計分卡(改淨桿制或荻鬥總桿制)
     */
    private void gotoChooseGameTypeFragment() {
        // isAdded guards getString and the transaction, since a reply can arrive after the
        // fragment has left its activity.
        if (isAdded()) {
            ChooseGameTypeFragment chooseGameTypeFragment = ChooseGameTypeFragment.newInstance(cardData);
            onFragmentAction.replaceFragment(chooseGameTypeFragment, getString(R.string.menu_get_score_card), ChooseGameTypeFragment.TAG);
        }
    }

    /**
     * Go to private result page
     */
    private void gotoPrivateResultFragment() {
        if (isAdded()) {
            PrivateResultFragment privateResultFragment = PrivateResultFragment.newInstance(cardData);
            onFragmentAction.replaceFragment(privateResultFragment, getString(R.string.menu_get_score_card), PrivateResultFragment.TAG);
        }
    }
}
