/*
 * Shows the result of a public score card. The form is filled from card data handed to the
 * constructor, a fixed series text is set, and the team rows appear only when the card has a team
 * name.
 */
package com.proxy.pgg.fragment.getscorecard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.CardData;
import com.proxy.pgg.R;

public class PublicResultFragment extends BaseFragment {

    public static String TAG = PublicResultFragment.class.getSimpleName();
    private CardData cardData;

    /**
     * The no-arg constructor lets the framework re-create the fragment after a restore; the card
     * data is not kept in that case.
     */
    public PublicResultFragment() {
    }

    /**
     * Card data is kept only in this field and not in the fragment arguments.
     */
    public PublicResultFragment(CardData cardData) {
        this.cardData = cardData;
    }

    public static PublicResultFragment newInstance(CardData cardData) {
        PublicResultFragment fragment = new PublicResultFragment(cardData);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_get_score_card_public_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no card data, the inflated layout is shown as it is.
        if (cardData == null) {
            return;
        }
        setForm(view, cardData);

        TextView textView = (TextView) view.findViewById(R.id.detail_series);
        if (textView != null) {
            textView.setText("TW130810-000001");
        }

        // Only a null team name hides the two team rows; an empty name still shows them.
        if (cardData.teamName == null) {
            view.findViewById(R.id.detail_team).setVisibility(View.GONE);
            view.findViewById(R.id.detail_team_line).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.detail_team).setVisibility(View.VISIBLE);
            view.findViewById(R.id.detail_team_line).setVisibility(View.VISIBLE);
        }
    }
}
