/*
 * Shows a price screen for one card's data and moves on to a credit screen when its next button is
 * tapped. The card data is stored in the fragment's arguments as a JSON string, and onCreate turns
 * it back into a CardData. onAttach casts the host activity to OnFragmentAction. If that cast
 * fails, only a warning is logged and the field stays null. onClick builds a CreditFragment from
 * the same card data and asks the host to swap it in.
 */
package com.proxy.pgg.fragment.getscorecard;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.CardData;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.util.LogUtil;

public class PriceFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = PriceFragment.class.getSimpleName();

    /**
     * Set only in onAttach; onClick uses it to replace this fragment.
     */
    private OnFragmentAction onFragmentAction;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            onFragmentAction = (OnFragmentAction) activity;
        } catch (Exception ex) {
            LogUtil.w(TAG, activity.toString() + " must implement OnFragmentAction");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_get_score_card_price, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the price_next view is registered, so onClick does not check which view was tapped.
        view.findViewById(R.id.price_next).setOnClickListener(this);
    }

    private CardData cardData;

    public PriceFragment() {
    }

    public PriceFragment(CardData cardData) {
        this.cardData = cardData;
    }

    /**
     * cardData also goes into the arguments, from which onCreate reads it back when the system
     * recreates the fragment through the no-argument constructor.
     */
    public static PriceFragment newInstance(CardData cardData) {
        PriceFragment fragment = new PriceFragment(cardData);
        Bundle args = new Bundle();
        // The round trip depends on CardData.toString returning JSON that Gson can parse back into
        // a CardData in onCreate.
        args.putString("CardData", cardData.toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // When arguments exist, the parsed copy replaces the object given to the constructor.
            // Without arguments, cardData keeps its constructor value, which is null for the
            // no-argument constructor.
            cardData = new Gson().fromJson(getArguments().getString("CardData"), CardData.class);
        }
    }

    @Override
    public void onClick(View view) {
        CreditFragment creditFragment = CreditFragment.newInstance(cardData);

        // Passes the score-card menu title and this fragment's TAG along with the new fragment.
        onFragmentAction.replaceFragment(creditFragment,
                PGGApplication.getContext().getString(R.string.menu_get_score_card),
                TAG);
    }
}
