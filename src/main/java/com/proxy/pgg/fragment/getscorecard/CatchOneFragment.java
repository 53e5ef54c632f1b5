/*
 * Offers a choice once a card is set up: one button opens CreditFragment and the other opens
 * ChooseScoreFillModeFragment, each with the same cardData and the score card title. ButterKnife
 * binds the views and click handlers in onCreateView and releases them in onDestroyView.
 */
package com.proxy.pgg.fragment.getscorecard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.proxy.pgg.CardData;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.util.LogUtil;

public class CatchOneFragment extends BaseCardFragment {

    @InjectView(R.id.flCatchOne)
    FrameLayout flCatchOne;
    @InjectView(R.id.flNextTime)
    FrameLayout flNextTime;

    public CatchOneFragment() {
    }

    /**
     * Sets cardData directly; onCreate in BaseCardFragment then overwrites it from the arguments
     * when they hold a non-empty string.
     */
    public CatchOneFragment(CardData cardData) {
        this.cardData = cardData;
    }

    /**
     * cardData also goes into the arguments, from which BaseCardFragment reads it back when the
     * system recreates the fragment through the no-argument constructor.
     */
    public static CatchOneFragment newInstance(CardData cardData) {
        CatchOneFragment fragment = new CatchOneFragment(cardData);
        Bundle args = new Bundle();
        args.putString("CardData", cardData.toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_get_score_card_catch_one, container, false);
        // Binding must follow inflation, since it looks up flCatchOne and flNextTime in the new
        // view.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views so the fragment keeps no references to a destroyed view.
        ButterKnife.reset(this);
    }

    @OnClick(R.id.flCatchOne)
    public void flCatchOne_clicked(FrameLayout frameLayout) {
        LogUtil.i(LOGTAG, "flCatchOne_clicked");
        CreditFragment creditFragment = CreditFragment.newInstance(cardData);
        // Tagged with PriceFragment.TAG rather than a tag of its own.
        onFragmentAction.replaceFragment(creditFragment,
                PGGApplication.getContext().getString(R.string.menu_get_score_card), PriceFragment.TAG);
    }

    @OnClick(R.id.flNextTime)
    public void flNextTime_clicked(FrameLayout frameLayout) {
        LogUtil.i(LOGTAG, "flNextTime_clicked");
        // Skips the credit step and goes to choosing the fill mode, like
        // gotoChooseScoreFillModeFragment.
        ChooseScoreFillModeFragment chooseScoreFillModeFragment = ChooseScoreFillModeFragment.newInstance(cardData);
        onFragmentAction.replaceFragment(chooseScoreFillModeFragment,
                PGGApplication.getContext().getString(R.string.menu_get_score_card), GameFragment.TAG);
    }
}
