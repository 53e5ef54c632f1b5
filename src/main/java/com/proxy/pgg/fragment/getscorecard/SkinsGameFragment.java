/*
 * Shows a setup screen for a skins game with up to four players from the inherited card data. The
 * user toggles which players join, picks a chip value from 1 to 5, and starts the game. setPlayers
 * fills the four member slots and preselects every shown player by putting that player's score
 * card id into the inherited joinGameMap, keyed by slot index 0 to 3. Each slot's click handler
 * toggles its key. updateSelectedMember then redraws the highlight and the member count from
 * joinGameMap, so the map holds the whole selection state. The radio group drives the fee label
 * and, on start, the chip value passed to setGame.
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
 * mCardData, joinGameMap, LOGTAG, setGame, showToast and getColorDrawable are used here but not
 * declared here, so they come from BaseGameFragment.
 */
public class SkinsGameFragment extends BaseGameFragment {

    public static String TAG = SkinsGameFragment.class.getSimpleName();

    /**
     * Chip values indexed by a radio button's position among the children of mRadioButtonGroup:
     * position 0 maps to 1 and position 4 maps to 5. The buttons must be the group's children in
     * this order for the lookup to match.
     */
    private int[] chips = {1, 2, 3,
            4, 5};

    @InjectView(R.id.tvSkinsGameTitle)
    TextView mTvSkinsGameTitle;

    @InjectView(R.id.llGameRules)
    LinearLayout mLlGameRules;

    @InjectView(R.id.rbPoint1)
    RadioButton mRbPoint1;

    @InjectView(R.id.rbPoint2)
    RadioButton mRbPoint2;

    @InjectView(R.id.rbPoint3)
    RadioButton mRbPpint3;

    @InjectView(R.id.rbPoint4)
    RadioButton mRbPoint4;

    @InjectView(R.id.rbPoint5)
    RadioButton mRbPoint5;

    @InjectView(R.id.radioButtonGroup)
    RadioGroup mRadioButtonGroup;

    @InjectView(R.id.tvGameTotalFee)
    TextView mTvGameTotalFee;

    @InjectView(R.id.tvGameMemberCount)
    TextView mTvGameMemberCount;

    @InjectView(R.id.tvStartGame)
    TextView mTvStartGame;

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
    FrameLayout flGroupMember4;    @OnClick({R.id.llGroupMember1, R.id.ivGroupMember1, R.id.tvGroupMember1})
    public void groupMember_1_Clicked() {
        // Toggles slot 0. A non-empty id in joinGameMap means the player is selected, so the entry
        // is removed; otherwise the id from scInfos index 0 is stored again. The slot is shown
        // only when setPlayers found a player at that index.
        LogUtil.i(LOGTAG, "groupMember_1_Clicked, " + mCardData.scInfos.get(0).toString());

        if (!TextUtils.isEmpty(joinGameMap.get(0))) {
            LogUtil.i(LOGTAG, "groupMember_1_Clicked, not empty, remove");
            joinGameMap.remove(0);
        } else {
            LogUtil.i(LOGTAG, "groupMember_1_Clicked, empty, add");
            String scoreCardId = mCardData.scInfos.get(0).scoreCardId;
            joinGameMap.put(0, scoreCardId);
        }

        updateSelectedMember();

    }

    @InjectView(R.id.ivGroupMember4)
    ImageView ivGroupMember4;

    @InjectView(R.id.tvGroupMember4)
    TextView tvGroupMember4;    @OnClick({R.id.llGroupMember2, R.id.ivGroupMember2, R.id.tvGroupMember2})
    public void groupMember_2_Clicked() {
        // Same toggle as slot 0, using key 1 and scInfos index 1.
        LogUtil.i(LOGTAG, "groupMember_2_Clicked, " + mCardData.scInfos.get(1).toString());

        if (!TextUtils.isEmpty(joinGameMap.get(1))) {
            LogUtil.i(LOGTAG, "groupMember_2_Clicked, not empty, remove");
            joinGameMap.remove(1);
        } else {
            LogUtil.i(LOGTAG, "groupMember_2_Clicked, empty, add");
            String scoreCardId = mCardData.scInfos.get(1).scoreCardId;
            joinGameMap.put(1, scoreCardId);
        }

        updateSelectedMember();
    }

    @OnClick({R.id.llGroupMember3, R.id.ivGroupMember3, R.id.tvGroupMember3})
    public void groupMember_3_Clicked() {
        // Same toggle, using key 2 and scInfos index 2.
        LogUtil.i(LOGTAG, "groupMember_3_Clicked, " + mCardData.scInfos.get(2).toString());

        if (!TextUtils.isEmpty(joinGameMap.get(2))) {
            LogUtil.i(LOGTAG, "groupMember_3_Clicked, not empty, remove");
            joinGameMap.remove(2);
        } else {
            LogUtil.i(LOGTAG, "groupMember_3_Clicked, empty, add");
            String scoreCardId = mCardData.scInfos.get(2).scoreCardId;
            joinGameMap.put(2, scoreCardId);
        }

        updateSelectedMember();
    }    @OnClick({R.id.llGroupMember4, R.id.ivGroupMember4, R.id.tvGroupMember4})
    public void groupMember_4_Clicked() {
        // Same toggle, using key 3 and scInfos index 3.
        LogUtil.i(LOGTAG, "groupMember_4_Clicked, " + mCardData.scInfos.get(3).toString());

        if (!TextUtils.isEmpty(joinGameMap.get(3))) {
            LogUtil.i(LOGTAG, "groupMember_4_Clicked, not empty, remove");
            joinGameMap.remove(3);
        } else {
            LogUtil.i(LOGTAG, "groupMember_4_Clicked, empty, add");
            String scoreCardId = mCardData.scInfos.get(3).scoreCardId;
            joinGameMap.put(3, scoreCardId);
        }

        updateSelectedMember();
    }

    /**
     * Rebuilds all highlighting from joinGameMap instead of flipping one slot, so the views match
     * the map after any number of toggles or after the initial fill. Every frame is first reset to
     * the un-highlight colour. Then only keys 0 to 3 with a non-empty id get the highlight
     * foreground.
     */
    private void updateSelectedMember() {
        LogUtil.i(LOGTAG, "restore highlight");
        flGroupMember1.setForeground(getColorDrawable(R.color.game_member_un_highlight));
        flGroupMember2.setForeground(getColorDrawable(R.color.game_member_un_highlight));
        flGroupMember3.setForeground(getColorDrawable(R.color.game_member_un_highlight));
        flGroupMember4.setForeground(getColorDrawable(R.color.game_member_un_highlight));

        for (int i = 0; i < 4; i++) {

            boolean needToHighLight = false;

            if (!TextUtils.isEmpty(joinGameMap.get(i))) {
                needToHighLight = true;
            }


            if (!needToHighLight)
                continue;

            switch (i) {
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
            }
        }

        // The count is the map's size. For example, three selected players show the member count
        // text with 3. With none selected, the label is removed from layout with GONE.
        int count = joinGameMap.size();

        if (count > 0) {
            mTvGameMemberCount.setVisibility(View.VISIBLE);
            mTvGameMemberCount.setText(getString(R.string.skins_game_member_count, count));
        } else {
            mTvGameMemberCount.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the card data as its toString() text under the argument key "CardData". The code in
     * this class reads mCardData, not the arguments.
     */
    public static SkinsGameFragment newInstance(CardData cardData) {

        SkinsGameFragment fragment = new SkinsGameFragment();
        Bundle args = new Bundle();
        args.putString("CardData", cardData.toString());

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Injection happens here, so every @InjectView field is null, and no ButterKnife click
        // handler is bound, until onCreateView has run.
        View view = inflater.inflate(R.layout.fragment_skins_game, container, false);
        ButterKnife.inject(this, view);

        return view;
    }

    @OnClick(R.id.tvStartGame)
    public void startGameClicked() {
        LogUtil.i(LOGTAG, "startGameClicked");

        // At least two players must be selected. With fewer, a toast is shown and no game is set.
        if (joinGameMap.size() < 2) {
            showToast(R.string.skins_game_choose_member_error);
            return;
        }

        // Turns the checked button's id into its position among the group's children, which then
        // indexes chips. For example, the third button checked gives idx 2 and chips[2] = 3.
        int radioButtonID = mRadioButtonGroup.getCheckedRadioButtonId();
        View radioButton = mRadioButtonGroup.findViewById(radioButtonID);
        int idx = mRadioButtonGroup.indexOfChild(radioButton);
        LogUtil.i(LOGTAG, "radio button selected : " + idx);

        LogUtil.i(LOGTAG, "比賽採用點數 : " + chips[idx]);

        // Only the chip value is passed, not the fee shown on screen, which is the chip value
        // times 100.
        setGame(1, chips[idx]);

    }

    @OnClick(R.id.llGameRules)
    public void gameRulesClicked() {
        LogUtil.i(LOGTAG, "gameRulesClicked");
        // Shows the rules in a simple dialog with one OK button. No listener is attached, so
        // dismissing it triggers nothing here.
        SimpleDialogFragment.createBuilder(getActivity(), getFragmentManager()).setTitle(R.string.skins_game_rule_title).setMessage(R.string.skins_game_rule_content).setPositiveButtonText(R.string.action_ok).show();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected view references once the view is torn down, so the fragment does not
        // keep pointing at destroyed views while it lives on without a view.
        ButterKnife.reset(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has injected the views. mCardData must already be set here,
        // because it is dereferenced without a null check.
        LogUtil.w(LOGTAG, "cardData : " + mCardData.toString());

        // Order matters: setPlayers fills joinGameMap before updateSelectedMember draws from it,
        // so every shown player starts highlighted and counted.
        setPlayers(mCardData.scInfos);

        updateSelectedMember();

        // Updates the fee label on each change. The chip value comes from the checked id and is
        // multiplied by 100; for example, rbPoint4 gives chip 4 and a fee of 400.
        mRadioButtonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id that matches no case leaves chip at 0, giving a fee of 0.
                int chip = 0;
                switch (checkedId) {
                    case R.id.rbPoint1:
                        chip = 1;
                        break;
                    case R.id.rbPoint2:
                        chip = 2;
                        break;
                    case R.id.rbPoint3:
                        chip = 3;
                        break;
                    case R.id.rbPoint4:
                        chip = 4;
                        break;
                    case R.id.rbPoint5:
                        chip = 5;
                        break;
                }

                int fee = chip * 100;
                mTvGameTotalFee.setText(getString(R.string.skins_game_fee, fee));
            }
        });

        // The listener fires only on later changes. The fee for the button checked at creation is
        // therefore computed once here, through the same position-to-chips lookup used on start.
        int radioButtonID = mRadioButtonGroup.getCheckedRadioButtonId();
        View radioButton = mRadioButtonGroup.findViewById(radioButtonID);
        int idx = mRadioButtonGroup.indexOfChild(radioButton);
        int fee = chips[idx] * 100;
        mTvGameTotalFee.setText(getString(R.string.skins_game_fee, fee));
    }


    /**
     * Hides all four slots, then shows and fills one slot per non-null entry in scInfos at indexes
     * 0 to 3. Entries past the fourth are ignored. A null entry leaves its slot hidden and out of
     * joinGameMap, and null or empty scInfos leaves every slot hidden.
     */
    private void setPlayers(ArrayList<ScInfoData> scInfos) {
        llGroupMember1.setVisibility(View.INVISIBLE);
        llGroupMember2.setVisibility(View.INVISIBLE);
        llGroupMember3.setVisibility(View.INVISIBLE);
        llGroupMember4.setVisibility(View.INVISIBLE);

        if (scInfos != null && scInfos.size() > 0) {
            int size = scInfos.size();
            for (int i = 0; i < size; i++) {
                ScInfoData scInfoData = scInfos.get(i);

                if (scInfoData != null) {
                    if (i == 0) {
                        llGroupMember1.setVisibility(View.VISIBLE);

                        // The photo is loaded only when its string is non-empty, sized to fit the
                        // image view and centred inside it. Otherwise the image view keeps
                        // whatever it already shows.
                        if (!TextUtils.isEmpty(scInfoData.photo))
                            PGGPicasso.getInstance(getActivity()).load(scInfoData.photo).fit().centerInside().into(ivGroupMember1);
                        tvGroupMember1.setText(scInfoData.name);

                        // Each shown player starts selected: its score card id is stored under its
                        // slot index.
                        joinGameMap.put(0, scInfoData.scoreCardId);
                    } else if (i == 1) {
                        llGroupMember2.setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(scInfoData.photo))
                            PGGPicasso.getInstance(getActivity()).load(scInfoData.photo).fit().centerInside().into(ivGroupMember2);
                        tvGroupMember2.setText(scInfoData.name);

                        joinGameMap.put(1, scInfoData.scoreCardId);
                    } else if (i == 2) {
                        llGroupMember3.setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(scInfoData.photo))
                            PGGPicasso.getInstance(getActivity()).load(scInfoData.photo).fit().centerInside().into(ivGroupMember3);
                        tvGroupMember3.setText(scInfoData.name);

                        joinGameMap.put(2, scInfoData.scoreCardId);
                    } else if (i == 3) {
                        llGroupMember4.setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(scInfoData.photo))
                            PGGPicasso.getInstance(getActivity()).load(scInfoData.photo).fit().centerInside().into(ivGroupMember4);
                        tvGroupMember4.setText(scInfoData.name);

                        joinGameMap.put(3, scInfoData.scoreCardId);
                    }
                }
            }
        }
    }

}
