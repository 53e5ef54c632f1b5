/*
 * Shows the score card form for editing, filled from cardData, with a button back to the teammate
 * step and a next button that calls setBlankScoreCard.
 */
package com.proxy.pgg.fragment.getscorecard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.proxy.pgg.CardData;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.RequestCallback;

public class EditFragment extends BaseCardFragment implements View.OnClickListener, RequestCallback
{
    public static EditFragment newInstance(CardData cardData)
    {
        // cardData travels only as the "CardData" argument string, so it survives the fragment
        // being recreated.
        EditFragment fragment = new EditFragment();
        Bundle args = new Bundle();
        args.putString("CardData", cardData.toString());
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_get_score_card_edit, container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Fills the form fields and the user picture from the same cardData before the buttons are
        // wired.
        setForm(view, cardData);
        setUserPic(view, cardData);
        
        view.findViewById(R.id.edit_last).setOnClickListener(this);
        view.findViewById(R.id.edit_next).setOnClickListener(this);
    }
    
    
    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.edit_last:
                // Back goes to TeammateFragment and passes the current cardData along unchanged.
                TeammateFragment teammateFragment = TeammateFragment.newInstance(cardData);
                onFragmentAction.replaceFragment(teammateFragment, PGGApplication.getContext().getString(R.string.menu_get_score_card), TeammateFragment.TAG);
                break;
            case R.id.edit_next:
                setBlankScoreCard();
                break;
        }
    }
    
}
