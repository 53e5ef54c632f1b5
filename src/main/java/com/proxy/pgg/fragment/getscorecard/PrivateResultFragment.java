/*
 * Shows the private result screen: it rebuilds the card data from the JSON string in its
 * arguments, fills the form and user picture from it, and turns the single next button into a
 * click on the host activity's menu_pgg_life view.
 */
package com.proxy.pgg.fragment.getscorecard;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.CardData;
import com.proxy.pgg.R;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.util.LogUtil;

public class PrivateResultFragment extends BaseFragment implements View.OnClickListener {

    public static String TAG = PrivateResultFragment.class.getSimpleName();
    private OnFragmentAction onFragmentAction;
    private CardData cardData;
    protected String cardDataString;

    /**
     * Card data travels as its string form, which onCreate reads back with Gson as JSON.
     */
    public static PrivateResultFragment newInstance(CardData cardData) {
        PrivateResultFragment fragment = new PrivateResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("CardData", cardData.toString());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cardDataString = getArguments().getString("CardData");

            // Missing arguments or an empty string leave cardData null, and onViewCreated then
            // passes null to setForm and setUserPic.
            if (!TextUtils.isEmpty(cardDataString)) {
                cardData = new Gson().fromJson(cardDataString, CardData.class);
                LogUtil.d(LOGTAG, "===cardData=== : " + cardData.toString());
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement OnFragmentAction only causes a logged warning, and
            // onFragmentAction then stays null.
            onFragmentAction = (OnFragmentAction) activity;
        } catch (Exception e) {
            LogUtil.w(TAG, activity.toString() + " must implement OnFragmentAction");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_get_score_card_private_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setForm(view, cardData);
        setUserPic(view, cardData);
        view.findViewById(R.id.info_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Navigation goes through the host's menu item click handling. Nothing happens if the host
        // is gone or its layout has no menu_pgg_life view.
        if (getActivity() != null) {
            View pggLifeView = getActivity().findViewById(R.id.menu_pgg_life);
            if (pggLifeView != null) {
                pggLifeView.performClick();
            }
        }
    }
}
