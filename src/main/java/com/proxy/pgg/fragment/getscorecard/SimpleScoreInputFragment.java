/*
 * Collects out, in, total and handicap values through number-picker dialogs and uploads them as a
 * simple scorecard. The CardData given to newInstance travels as a string in the arguments bundle
 * and is parsed back with Gson in onCreate, where it supplies the play date and court id for the
 * upload. Each of the four text views opens a picker tagged with its own reference constant.
 * onDialogNumberSet uses that tag to write the chosen value into the right view, and setting out
 * or in recomputes the total. completeClicked builds and queues the upload request, and
 * receivedContent handles the reply by opening the scorecard list or showing an error dialog.
 */
package com.proxy.pgg.fragment.getscorecard;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.google.gson.Gson;
import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.CardData;
import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.SetSimpleScoreCard;
import com.proxy.pgg.communicaiton.gson.SimpleScoreCardData;
import com.proxy.pgg.main.MainActivity;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.util.LogUtil;

public class SimpleScoreInputFragment extends BaseFragment implements RequestCallback, NumberPickerDialogFragment.NumberPickerDialogHandler {

    public static String TAG = SimpleScoreInputFragment.class.getSimpleName();
    /**
     * Stays null if the host activity does not implement OnFragmentAction.
     */
    protected OnFragmentAction onFragmentAction;

    /**
     * The bound fields have package access so that the generated injector in the same package can
     * assign them.
     */
    @InjectView(R.id.tvOut)
    TextView mTvOut;
    @InjectView(R.id.tvIn)
    TextView mTvIn;
    @InjectView(R.id.tvTotal)
    TextView mTvTotal;
    @InjectView(R.id.tvHandicap)
    TextView mTvHandicap;

    @InjectView(R.id.simple_complete)
    FrameLayout mSimpleComplete;

    protected String cardDataString;
    /**
     * Null when no arguments were given or the stored string is empty.
     */
    protected CardData cardData;

    /**
     * These tags are handed to each picker and come back in onDialogNumberSet to tell which view
     * the value belongs to.
     */
    private static final int OUT_REFERENCE = 0;
    private static final int IN_REFERENCE = 1;
    private static final int TOTAL_REFERENCE = 2;
    private static final int HANDICAP_REFERENCE = 3;
    public static SimpleScoreInputFragment newInstance(CardData cardData) {
        SimpleScoreInputFragment fragment = new SimpleScoreInputFragment();
        Bundle args = new Bundle();
        // CardData.toString is parsed as JSON in onCreate, so its output has to be something Gson
        // can read back into CardData.
        args.putString("CardData", cardData.toString());
        fragment.setArguments(args);
        return fragment;
    }

    public SimpleScoreInputFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A non-implementing activity makes this cast throw; the exception is logged instead
            // of rethrown.
            onFragmentAction = (OnFragmentAction) activity;
        } catch (Exception e) {
            LogUtil.w(TAG, activity.toString() + " must implement OnFragmentAction");
        }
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_get_score_card_simple_score_input, container, false);
        // Must run after inflation so the injector can find the views inside the returned layout.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields once the view hierarchy is gone.
        ButterKnife.reset(this);
    }

    @OnClick(R.id.simple_complete)
    public void completeClicked() {
        // The scores are read back from the views' text, so the views hold the only copy of the
        // picked values.
        final int out = Integer.valueOf(mTvOut.getText().toString());
        final int in = Integer.valueOf(mTvIn.getText().toString());
        final int total = Integer.valueOf(mTvTotal.getText().toString());
        final double handicap = Double.valueOf(mTvHandicap.getText().toString());

        // A zero in out, in or total counts as incomplete input and stops the upload; a zero
        // handicap is accepted.
        if (out == 0 || in == 0 || total == 0) {
            showToast("請輸入完整成績");
        } else {
            SimpleScoreCardData simpleScoreCardData = new SimpleScoreCardData();
            simpleScoreCardData.ac = MainActivity.currentUser;
            simpleScoreCardData.out = out;
            simpleScoreCardData.in = in;
            simpleScoreCardData.T = total;
            simpleScoreCardData.time = cardData.playDate;
            simpleScoreCardData.courtId = cardData.courtId;
            simpleScoreCardData.handicap = handicap;

            String data = covertJson(simpleScoreCardData);
            // Passing this as the callback routes the server reply to receivedContent.
            RequestData requestData = new RequestData.Builder(ApiURL.Type.SetSimpleScoreCard, this)
                    .data(data)
                    .build();
            CommunicationManager.getInstance().addRequest(requestData, getActivity());
        }
    }

    @OnClick(R.id.tvOut)
    public void outClicked() {
        NumberPickerBuilder out_npb = new NumberPickerBuilder()
                .setFragmentManager(getChildFragmentManager())
                .setReference(OUT_REFERENCE)
                .setDecimalVisibility(View.INVISIBLE)
                .setPlusMinusVisibility(View.INVISIBLE)
                .setStyleResId(R.style.MyCustomBetterPickerTheme);
        out_npb.addNumberPickerDialogHandler(this);
        out_npb.show();
    }

    @OnClick(R.id.tvIn)
    public void inClicked() {
        NumberPickerBuilder in_npb = new NumberPickerBuilder()
                .setFragmentManager(getChildFragmentManager())
                .setReference(IN_REFERENCE)
                .setDecimalVisibility(View.INVISIBLE)
                .setPlusMinusVisibility(View.INVISIBLE)
                .setStyleResId(R.style.MyCustomBetterPickerTheme);
        in_npb.addNumberPickerDialogHandler(this);
        in_npb.show();
    }

    @OnClick(R.id.tvTotal)
    public void totalClicked() {
        NumberPickerBuilder total_npb = new NumberPickerBuilder()
                .setFragmentManager(getChildFragmentManager())
                .setReference(TOTAL_REFERENCE)
                .setDecimalVisibility(View.INVISIBLE)
                .setPlusMinusVisibility(View.INVISIBLE)
                .setStyleResId(R.style.MyCustomBetterPickerTheme);
        total_npb.addNumberPickerDialogHandler(this);
        total_npb.show();
    }

    @OnClick(R.id.tvHandicap)
    public void handicapClicked() {
        NumberPickerBuilder handicap_npb = new NumberPickerBuilder()
                .setFragmentManager(getChildFragmentManager())
                .setReference(HANDICAP_REFERENCE)
                .setDecimalVisibility(View.VISIBLE)
                .setPlusMinusVisibility(View.INVISIBLE)
                .setStyleResId(R.style.MyCustomBetterPickerTheme);
        handicap_npb.addNumberPickerDialogHandler(this);
        handicap_npb.show();
    }

    @Override
    public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
        LogUtil.i("Number: " + number + "\nDecimal: " + decimal + "\nIs negative: " + isNegative + "\nFull number: " + fullNumber);

        switch (reference) {
            case OUT_REFERENCE:
                LogUtil.d(LOGTAG, "===OUT_REFERENCE===");
                // Only the integer part is used; the decimal part is hidden for this picker
                // anyway.
                mTvOut.setText(String.valueOf(number));
                // Changing out or in overwrites whatever total was shown before.
                calculateScore();
                break;
            case IN_REFERENCE:
                LogUtil.d(LOGTAG, "===IN_REFERENCE===");
                mTvIn.setText(String.valueOf(number));
                calculateScore();
                break;
            case TOTAL_REFERENCE:
                LogUtil.d(LOGTAG, "===TOTAL_REFERENCE===");
                // A total picked by hand is not checked against out plus in and remains until out
                // or in is next set.
                mTvTotal.setText(String.valueOf(number));
                break;
            case HANDICAP_REFERENCE:
                LogUtil.d(LOGTAG, "===HANDICAP_REFERENCE===");
                // fullNumber carries the decimal part, e.g. picking 12.5 shows "12.5", and a whole
                // 12 shows "12.0" because it is formatted as a double.
                mTvHandicap.setText(String.valueOf(fullNumber));
                break;
            default:
                break;
        }

    }

    private void calculateScore() {
        int out = Integer.valueOf(mTvOut.getText().toString());
        int in = Integer.valueOf(mTvIn.getText().toString());
        // For example, out 45 and in 42 give a total of 87, which replaces the total view's text.
        final int total = out+in;
        mTvTotal.setText(String.valueOf(total));
    }

    @Override
    public void receivedContent(ApiURL.Type type, RequestData requestData) {
        // The reply can arrive after the fragment has left its activity; skipping it then avoids
        // getString and the dialog needing a context.
        if (isAdded()) {
            switch (type) {
                case SetSimpleScoreCard:
                    SetSimpleScoreCard setSimpleScoreCard = covertObj(requestData.getResultContent(), SetSimpleScoreCard.class);
                    // A reply that fails to parse is treated the same as a non-"0" result code and
                    // shows the error dialog.
                    if (setSimpleScoreCard != null && "0".equals(setSimpleScoreCard.resultCode)) {
                        LogUtil.i(TAG, "上傳完成");
                        gotoScoreCardListFragment();
                    } else {
                        LogUtil.e(TAG, "上傳失敗");
                        showDialog(getString(R.string.error), null);
                    }
                    break;
            }
        }
    }
}
