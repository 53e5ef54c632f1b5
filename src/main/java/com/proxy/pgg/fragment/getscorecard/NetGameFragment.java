/*
 * Lets the user pick which of up to four players from a card join a game, and at what point value,
 * then starts it through the inherited setGame. setPlayers fills the four member slots from
 * mCardData.scInfos and preselects every shown player by putting its scoreCardId into joinGameMap
 * under slot index 0 to 3. Each slot click toggles that entry, and updateSelectedMember repaints
 * the highlights and the count from the map. The radio group picks an entry of points, shown as a
 * fee of points times 100, and the start button needs at least two selected players.
 */
package com.proxy.pgg.fragment.getscorecard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.proxy.pgg.CardData;
import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.gson.ScInfoData;
import com.proxy.pgg.util.LogUtil;
import com.proxy.pgg.util.PGGPicasso;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.ArrayList;

/**
 * Relies on inherited state: mCardData, joinGameMap and LOGTAG, plus the helpers showToast,
 * setGame and getColorDrawable.
 */
public class NetGameFragment extends BaseGameFragment {

    public static String TAG = NetGameFragment.class.getSimpleName();

    @InjectView(R.id.tvGameTotalFee)
    TextView mTvGameTotalFee;

    @InjectView(R.id.llGameRules)
    LinearLayout mLlGameRules;

    @InjectView(R.id.tvStartGame)
    TextView mTvStartGame;

    @InjectView(R.id.radioButtonGroup)
    RadioGroup mRadioButtonGroup;

    @InjectView(R.id.rbPoint1)
    RadioButton mRbPoint1;

    @InjectView(R.id.rbPoint2)
    RadioButton mRbPoint2;

    @InjectView(R.id.rbPoint3)
    RadioButton mRbPoint3;

    @InjectView(R.id.rbPoint4)
    RadioButton mRbPoint4;

    @InjectView(R.id.rbPoint5)
    RadioButton mRbPoint5;

    /**
     * Point values in the same order as the radio buttons rbPoint1 to rbPoint5 inside the group.
     * Lookups use the checked button's child index, so reordering either side changes the value
     * chosen. The listener in onViewCreated repeats these numbers and must be kept matching.
     */
    private int[] points = new int[]{1,3,5,10,15};

    @InjectView(R.id.llGroupMember1)
    LinearLayout llGroupMember1;

    @InjectView(R.id.flGroupMember1)
    FrameLayout flGroupMember1;

    @InjectView(R.id.ivGroupMember1)
    ImageView ivGroupMember1;

    @InjectView(R.id.tvGroupMember1)
    TextView tvGroupMember1;

    @InjectView(R.id.llGroupMember2)
    LinearLayout llGroupMember2;

    @InjectView(R.id.flGroupMember2)
    FrameLayout flGroupMember2;

    @InjectView(R.id.ivGroupMember2)
    ImageView ivGroupMember2;

    @InjectView(R.id.tvGroupMember2)
    TextView tvGroupMember2;

    @InjectView(R.id.llGroupMember3)
    LinearLayout llGroupMember3;

    @InjectView(R.id.flGroupMember3)
    FrameLayout flGroupMember3;

    @InjectView(R.id.ivGroupMember3)
    ImageView ivGroupMember3;

    @InjectView(R.id.tvGroupMember3)
    TextView tvGroupMember3;

    @InjectView(R.id.llGroupMember4)
    LinearLayout llGroupMember4;

    @InjectView(R.id.flGroupMember4)
    FrameLayout flGroupMember4;

    @InjectView(R.id.ivGroupMember4)
    ImageView ivGroupMember4;

    @InjectView(R.id.tvGroupMember4)
    TextView tvGroupMember4;

    @InjectView(R.id.tvGameMemberCount)
    TextView mTvGameMemberCount;

    @InjectView(R.id.tvNetGameTitle)
    TextView mTvNetGameTitle;


    @InjectView(R.id.tvNetGameTitleDiff)
    TextView mTvNetGameTitleDiff;


    /**
     * Stores the card in its string form under the key "CardData". This class never reads that
     * argument itself and uses the inherited mCardData instead.
     */
    public static NetGameFragment newInstance(CardData cardData){
        NetGameFragment netGameFragment = new NetGameFragment();
        Bundle args = new Bundle();
        args.putString("CardData", cardData.toString());
        netGameFragment.setArguments(args);
        return netGameFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_net_game, container, false);
        // Binds every @InjectView field to the inflated view and wires the @OnClick methods; the
        // view fields are null until this runs.
        ButterKnife.inject(this, view);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views so the fragment keeps no references to a destroyed view
        // hierarchy; they are bound again on the next onCreateView.
        ButterKnife.reset(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.w(LOGTAG, "cardData : " + mCardData.toString());

        // The subtitle is shown only when diff has text; null or empty hides it with GONE, so it
        // takes no space.
        if(!TextUtils.isEmpty(mCardData.diff)){
            mTvNetGameTitleDiff.setVisibility(View.VISIBLE);
            mTvNetGameTitleDiff.setText(getString(R.string.net_game_title_diff, mCardData.diff));
        }else{
            mTvNetGameTitleDiff.setVisibility(View.GONE);
        }

        // setPlayers must run before updateSelectedMember, because it fills joinGameMap with every
        // shown player and the highlight pass reads that map.
        setPlayers(mCardData.scInfos);

        updateSelectedMember();

        mRadioButtonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // chip stays 0 if checkedId matches no button, for example -1 when the group is
                // cleared, and the fee then shows 0.
                int chip = 0;
                switch (checkedId) {
                    case R.id.rbPoint1:
                        chip = 1;
                        break;
                    case R.id.rbPoint2:
                        chip = 3;
                        break;
                    case R.id.rbPoint3:
                        chip = 5;
                        break;
                    case R.id.rbPoint4:
                        chip = 10;
                        break;
                    case R.id.rbPoint5:
                        chip = 15;
                        break;
                }

                // The fee is the point value times 100, so choosing rbPoint4 gives chip 10 and a
                // fee of 1000.
                int fee = chip*100;
                mTvGameTotalFee.setText(getString(R.string.net_game_fee, fee));

            }
        });

        // Sets the first fee, since the listener fires only on later changes. It needs a button
        // already checked and the buttons as direct children of the group, so that the child index
        // lines up with points. With rbPoint2 checked, idx is 1, points[1] is 3 and the fee is
        // 300.
        int radioButtonID = mRadioButtonGroup.getCheckedRadioButtonId();
        View radioButton = mRadioButtonGroup.findViewById(radioButtonID);
        int idx = mRadioButtonGroup.indexOfChild(radioButton);
        int fee = points[idx]*100;
        mTvGameTotalFee.setText(getString(R.string.net_game_fee, fee));
    }

    @OnClick(R.id.tvStartGame)
    public void startGameClicked(){
        LogUtil.i(LOGTAG, "startGameClicked");

        // At least two entries in joinGameMap are required. Because every shown player starts
        // preselected, a card with two or more players can start without any taps.
        if(joinGameMap.size() < 2){
            showToast(R.string.net_game_choose_member_error);
        }else{
            // Reads the checked button again rather than keeping the listener's value, using the
            // same index-into-points rule as onViewCreated.
            int radioButtonID = mRadioButtonGroup.getCheckedRadioButtonId();
            View radioButton = mRadioButtonGroup.findViewById(radioButtonID);
            int idx = mRadioButtonGroup.indexOfChild(radioButton);
            LogUtil.i(LOGTAG, "radio button selected : " + idx);
            LogUtil.i(LOGTAG, "比賽採用點數 : " + points[idx]);

            // Passes the chosen point value, not the fee, so a selection of rbPoint5 sends 15.
            setGame(2, points[idx]);
        }
    }

    @OnClick(R.id.llGameRules)
    public void gameRulesClicked(){
        LogUtil.i(LOGTAG, "gameRulesClicked");

        // Shows a one-button dialog with the rule text from resources; it changes no selection or
        // fee.
        SimpleDialogFragment.createBuilder(
                getActivity(), getFragmentManager()).setTitle(R.string.net_game_rule_title)
                .setMessage(R.string.net_game_rule_content)
                .setPositiveButtonText(R.string.action_ok)
                .show();
    }

    @OnClick({R.id.llGroupMember1, R.id.ivGroupMember1,R.id.tvGroupMember1})
    public void groupMember_1_Clicked(){
        // get(0) relies on scInfos holding an entry 0; setPlayers makes this slot visible only
        // when that entry exists and is non-null.
        LogUtil.i(LOGTAG, "groupMember_1_Clicked, " + mCardData.scInfos.get(0).toString());
        // A non-empty id under key 0 means the slot is selected, so the click removes it;
        // otherwise the player's scoreCardId is put back.
        if(!TextUtils.isEmpty(joinGameMap.get(0))){
            LogUtil.i(LOGTAG, "groupMember_1_Clicked, not empty, remove");
            joinGameMap.remove(0);
        }else{
            LogUtil.i(LOGTAG, "groupMember_1_Clicked, empty, add");
            // An empty or null scoreCardId is still put. size() then counts it, while
            // updateSelectedMember leaves the slot unhighlighted and the next click puts it again.
            String scoreCardId = mCardData.scInfos.get(0).scoreCardId;
            joinGameMap.put(0, scoreCardId);
        }

        // Repaints all four slots and the count after every toggle.
        updateSelectedMember();
    }

    @OnClick({R.id.llGroupMember2, R.id.ivGroupMember2,R.id.tvGroupMember2})
    public void groupMember_2_Clicked(){
        LogUtil.i(LOGTAG, "groupMember_2_Clicked, " + mCardData.scInfos.get(1).toString());

        // Same toggle as groupMember_1_Clicked, here for key 1 and scInfos entry 1.
        if(!TextUtils.isEmpty(joinGameMap.get(1))){
            LogUtil.i(LOGTAG, "groupMember_2_Clicked, not empty, remove");
            joinGameMap.remove(1);
        }else{
            LogUtil.i(LOGTAG, "groupMember_2_Clicked, empty, add");
            String scoreCardId = mCardData.scInfos.get(1).scoreCardId;
            joinGameMap.put(1, scoreCardId);
        }

        updateSelectedMember();
    }

    @OnClick({R.id.llGroupMember3,R.id.ivGroupMember3, R.id.tvGroupMember3})
    public void groupMember_3_Clicked(){
        LogUtil.i(LOGTAG, "groupMember_3_Clicked, " + mCardData.scInfos.get(2).toString());

        // Same toggle as groupMember_1_Clicked, here for key 2 and scInfos entry 2.
        if(!TextUtils.isEmpty(joinGameMap.get(2))){
            LogUtil.i(LOGTAG, "groupMember_3_Clicked, not empty, remove");
            joinGameMap.remove(2);
        }else{
            LogUtil.i(LOGTAG, "groupMember_3_Clicked, empty, add");
            String scoreCardId = mCardData.scInfos.get(2).scoreCardId;
            joinGameMap.put(2, scoreCardId);
        }

        updateSelectedMember();
    }

    @OnClick({R.id.llGroupMember4, R.id.ivGroupMember4, R.id.tvGroupMember4})
    public void groupMember_4_Clicked(){
        LogUtil.i(LOGTAG, "groupMember_4_Clicked, " + mCardData.scInfos.get(3).toString());

        // Same toggle as groupMember_1_Clicked, here for key 3 and scInfos entry 3.
        if(!TextUtils.isEmpty(joinGameMap.get(3))){
            LogUtil.i(LOGTAG, "groupMember_4_Clicked, not empty, remove");
            joinGameMap.remove(3);
        }else{
            LogUtil.i(LOGTAG, "groupMember_4_Clicked, empty, add");
            String scoreCardId = mCardData.scInfos.get(3).scoreCardId;
            joinGameMap.put(3, scoreCardId);
        }

        updateSelectedMember();
    }

    /**
     * Rebuilds the highlight state from joinGameMap alone, so it can be called after any change to
     * the map.
     */
    private void updateSelectedMember(){
        LogUtil.i(LOGTAG, "restore highlight");
        // Every frame is reset first so that a slot just removed from the map loses its highlight;
        // the loop below then marks only the selected slots.
        flGroupMember1.setForeground(getColorDrawable(R.color.game_member_un_highlight));
        flGroupMember2.setForeground(getColorDrawable(R.color.game_member_un_highlight));
        flGroupMember3.setForeground(getColorDrawable(R.color.game_member_un_highlight));
        flGroupMember4.setForeground(getColorDrawable(R.color.game_member_un_highlight));

        for(int i=0; i<4; i++){
            boolean needToHighLight = false;

            // Only keys 0 to 3 are checked, one per slot. An entry with an empty or null id counts
            // as not selected here.
            if(!TextUtils.isEmpty(joinGameMap.get(i))){
                needToHighLight = true;
            }

            if(needToHighLight){
                switch(i){
                    case 0:
                        flGroupMember1.setForeground(getColorDrawable(R.color.game_member_highlight));
                        LogUtil.i(LOGTAG, "highlight llGroupMember1");
                        break;
                    case 1:
                        flGroupMember2.setForeground(getColorDrawable(R.color.game_member_highlight));
                        LogUtil.i(LOGTAG, "highlight llGroupMember2");
                        break;
                    case 2:
                        flGroupMember3.setForeground(getColorDrawable(R.color.game_member_highlight));
                        LogUtil.i(LOGTAG, "highlight llGroupMember3");
                        break;
                    case 3:
                        flGroupMember4.setForeground(getColorDrawable(R.color.game_member_highlight));
                        LogUtil.i(LOGTAG, "highlight llGroupMember4");
                        break;
                    default:
                        break;
                }
            }
        }

        // The count uses the map's size, not the number of highlighted slots. The label is hidden
        // with GONE when nothing is selected.
        int count = joinGameMap.size();
        if(count > 0){
            mTvGameMemberCount.setVisibility(View.VISIBLE);
            mTvGameMemberCount.setText(getString(R.string.skins_game_member_count, count));
        }else{
            mTvGameMemberCount.setVisibility(View.GONE);
        }
    }

    /**
     * Shows one slot for each non-null player among the first four entries of scInfos, and
     * preselects each by storing its scoreCardId under the slot index.
     */
    private void setPlayers(ArrayList<ScInfoData> scInfos){
        // All slots start INVISIBLE, which keeps their layout space. A null or empty list, or a
        // null entry, leaves that slot hidden and out of joinGameMap.
        llGroupMember1.setVisibility(View.INVISIBLE);
        llGroupMember2.setVisibility(View.INVISIBLE);
        llGroupMember3.setVisibility(View.INVISIBLE);
        llGroupMember4.setVisibility(View.INVISIBLE);

        if(scInfos != null && scInfos.size() > 0){
            final int size = scInfos.size();

            // Entries past index 3 match no branch and are skipped.
            for(int i=0; i<size; i++){
                ScInfoData scInfoData = scInfos.get(i);

                if(scInfoData != null){
                    if(i == 0){
                        llGroupMember1.setVisibility(View.VISIBLE);
                        // No load is made for an empty or null photo, so the image view keeps
                        // whatever the layout gave it.
                        if(!TextUtils.isEmpty(scInfoData.photo)) {
                            PGGPicasso.getInstance(getActivity())
                                    .load(scInfoData.photo)
                                    .fit()
                                    .centerInside()
                                    .into(ivGroupMember1);
                        }
                        tvGroupMember1.setText(scInfoData.name);
                        // Preselects this player; put replaces any earlier id under key 0.
                        joinGameMap.put(0, scInfoData.scoreCardId);
                    }else if(i== 1){
                        llGroupMember2.setVisibility(View.VISIBLE);
                        if(!TextUtils.isEmpty(scInfoData.photo)) {
                            PGGPicasso.getInstance(getActivity())
                                    .load(scInfoData.photo)
                                    .fit()
                                    .centerInside()
                                    .into(ivGroupMember2);
                        }
                        tvGroupMember2.setText(scInfoData.name);
                        joinGameMap.put(1, scInfoData.scoreCardId);
                    }else if(i == 2){
                        llGroupMember3.setVisibility(View.VISIBLE);
                        if(!TextUtils.isEmpty(scInfoData.photo)) {
                            PGGPicasso.getInstance(getActivity())
                                    .load(scInfoData.photo)
                                    .fit()
                                    .centerInside()
                                    .into(ivGroupMember3);
                        }
                        tvGroupMember3.setText(scInfoData.name);
                        joinGameMap.put(2, scInfoData.scoreCardId);
                    }else if(i == 3){
                        llGroupMember4.setVisibility(View.VISIBLE);
                        if(!TextUtils.isEmpty(scInfoData.photo)) {
                            PGGPicasso.getInstance(getActivity())
                                    .load(scInfoData.photo)
                                    .fit()
                                    .centerInside()
                                    .into(ivGroupMember4);
                        }
                        tvGroupMember4.setText(scInfoData.name);
                        joinGameMap.put(3, scInfoData.scoreCardId);
                    }
                }
            }
        }
    }
}
