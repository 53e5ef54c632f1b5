package com.proxy.pgg.fragment.getscorecard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.proxy.pgg.CardData;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;

/**
 * First step of getting a score card: explains the score card, and its next button hands the
 * CardData (with the date picked on the calendar) on to GameFragment, where the play type is
 * chosen.
 */
public class InfoFragment extends BaseCardFragment implements View.OnClickListener {
    public static final String TAG = InfoFragment.class.getSimpleName();

    public static InfoFragment newInstance(CardData cardData) {
        InfoFragment fragment = new InfoFragment();
        Bundle args = new Bundle();
        args.putString("CardData", cardData.toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_get_score_card_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.info_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.info_next:
                GameFragment gameFragment = GameFragment.newInstance(cardData);
                onFragmentAction.replaceFragment(gameFragment,
                        PGGApplication.getContext().getString(R.string.menu_get_score_card), GameFragment.TAG, true);
                break;
            default:
                break;
        }
    }
}
