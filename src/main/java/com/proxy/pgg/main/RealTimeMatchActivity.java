/*
 * Shows a live match status screen with a group page and a team page, switched by two buttons
 * whose highlight follows the pager selection. The scorecard arrives as JSON in the intent or
 * saved state and is parsed into cardData, which the title, the page fragments and the take-over
 * request all read. Confirming the take-over dialog sends a SetInputMode request, and
 * receivedContent closes the screen when the server answers with result code "0".
 */
package com.proxy.pgg.main;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.proxy.pgg.BaseActivity;
import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.CardData;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.SetInputMode;
import com.proxy.pgg.fragment.myscorecard.RealtimeMatchGroupFragment;
import com.proxy.pgg.fragment.myscorecard.RealtimeMatchTeamFragment;
import com.proxy.pgg.util.LogUtil;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

public class RealTimeMatchActivity extends BaseActivity implements ISimpleDialogListener, RequestCallback {
    /**
     * Ties the take-over dialog's button callbacks back to this screen in onPositiveButtonClicked.
     */
    public static final int CONFIRM_TAKEOVER_DIALOG_REQUEST_CODE = 2;

    @InjectView(R.id.pager)
    ViewPager mViewPager;
    @InjectView(R.id.btnGroup)
    Button mBtnGroup;
    @InjectView(R.id.btnTeam)
    Button mBtnTeam;

    private RealTimeMatchPagerAdapter realTimeMatchPagerAdapter;

    /**
     * Parsed scorecard, filled in onCreate and written back as JSON in onSaveInstanceState.
     */
    protected CardData cardData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realtime_match);

        // Injection has to follow setContentView so the pager and buttons can be found in the
        // inflated layout.
        ButterKnife.inject(this);

        realTimeMatchPagerAdapter = new RealTimeMatchPagerAdapter(getSupportFragmentManager());

        // get card data from the intent or saved instance state
        String cardDataAsJson = this.getIntent().getStringExtra("CardData");
        // Saved state takes priority over the intent, so a recreated activity keeps the card
        // stored by onSaveInstanceState.
        if(savedInstanceState!=null) {
            cardDataAsJson = savedInstanceState.getString("CardData");
        }
        if(!TextUtils.isEmpty(cardDataAsJson)) {
            cardData = new Gson().fromJson(cardDataAsJson, CardData.class);
            LogUtil.d(TAG, cardData.toString());
        }

        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_action_bar));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setIcon(R.drawable.btn_action_bar_back);

            String gameTypeString = "";
            // The title is the status label plus a game label: gameType "1" appends the skins
            // label, "2" the net label, and any other value leaves the status label alone.
            String gameType = cardData.gameType;
            if ("1".equals(gameType)) {
                gameTypeString = PGGApplication.getContext().getString(R.string.my_score_skins_game);
            }
            else if ("2".equals(gameType)) {
                gameTypeString = PGGApplication.getContext().getString(R.string.my_score_net_game);
            }
            getActionBar().setTitle(getString(R.string.realtime_match_status) + gameTypeString);
        }

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(realTimeMatchPagerAdapter);
        mViewPager.setEnabled(false);
        // Keeps the button highlight in step whenever the selected page changes.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                setButtonSelected(position);
            }
        });
        mViewPager.setCurrentItem(0, true);
        // Sets the initial highlight here rather than relying on the page listener.
        setButtonSelected(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rc = false;

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up is handled like Back, returning to the previous screen instead of navigating
                // to a parent activity.
                super.onBackPressed();
                rc = true;
                break;

            default:
                rc = super.onOptionsItemSelected(item);
        }
        return rc;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the card as JSON under the same key onCreate reads from saved state.
        outState.putString("CardData", new Gson().toJson(cardData));
    }

    @OnClick(R.id.btnGroup)
    public void btnGroup_Clicked(Button b) {
        LogUtil.i(TAG, "btnGroup clicked");

        mViewPager.setCurrentItem(0, true);
        setButtonSelected(0);
    }
    @OnClick(R.id.btnTeam)
    public void btnTeam_Clicked(Button b) {
        if (cardData.eventId == null) {
            showToast(R.string.real_time_match_no_event_error, Toast.LENGTH_SHORT);
        }

        LogUtil.i(TAG, "btnTeam clicked");

        mViewPager.setCurrentItem(1, true);
        setButtonSelected(1);
    }

    /**
     * Resets both buttons to gray with unselected text, then paints only the chosen one green; for
     * example, index 1 leaves the group button gray and turns the team button green, while an
     * index other than 0 or 1 leaves both gray.
     */
    private void setButtonSelected(int selectedIndex){
        mBtnGroup.setBackgroundResource(R.drawable.ranking_btn_gray);
        mBtnTeam.setBackgroundResource(R.drawable.ranking_btn_gray);

        mBtnGroup.setTextColor(getResources().getColor(R.color.button_unselected_text_color));
        mBtnTeam.setTextColor(getResources().getColor(R.color.button_unselected_text_color));

        switch(selectedIndex){
            case 0:
                mBtnGroup.setBackgroundResource(R.drawable.ranking_btn_green);
                mBtnGroup.setTextColor(getResources().getColor(R.color.button_selected_text_color));
                break;
            case 1:
                mBtnTeam.setBackgroundResource(R.drawable.ranking_btn_green);
                mBtnTeam.setTextColor(getResources().getColor(R.color.button_selected_text_color));
                break;
        }
    }

    /**
     * Asks the user to confirm taking over input; the answer returns through
     * onPositiveButtonClicked or onNegativeButtonClicked tagged with
     * CONFIRM_TAKEOVER_DIALOG_REQUEST_CODE.
     */
    public void createTakeOverConfirmDialog() {
        SimpleDialogFragment
                .createBuilder(this, getSupportFragmentManager())
                .setTitle(R.string.notice)
                .setMessage(R.string.my_score_take_over_confirm_dialog)
                .setNegativeButtonText(R.string.action_cancel)
                .setPositiveButtonText(R.string.action_ok)
                .setRequestCode(CONFIRM_TAKEOVER_DIALOG_REQUEST_CODE)
                .show();
    }

    protected void setInputMode(String scoreCardId, String inputMode) {
        // The request is queued on the shared CommunicationManager with this activity as callback,
        // so the reply arrives in receivedContent.
        RequestData request = new RequestData.Builder(ApiURL.Type.SetInputMode, this).scoreCardId(scoreCardId).inputMode(inputMode).build();
        CommunicationManager.getInstance().addRequest(request, this);
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        LogUtil.d(TAG, "onPositiveButtonClicked, requestCode : " + requestCode);

        switch (requestCode) {
            case CONFIRM_TAKEOVER_DIALOG_REQUEST_CODE:
                // Take Over
                setInputMode(cardData.scoreCardId, "2");
                break;

            default:
                break;
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
        LogUtil.d(TAG, "onNegativeButtonClicked, requestCode : " + requestCode);
    }

    @Override
    public void receivedContent(ApiURL.Type urlType, RequestData request) {
        SetInputMode result;

        switch(urlType) {
            case SetInputMode:
                // covertObj parses the result text into SetInputMode; "0" finishes the screen,
                // while a null result or any other code only logs a warning and keeps it open.
                result = covertObj(request.getResultContent(), SetInputMode.class);
                if (result != null && "0".equals(result.resultCode)) {
                    LogUtil.i(TAG, "SetInputMode SUCCESS");
                    finish();
                }
                else {
                    LogUtil.w(TAG, "SetInputMode FAILED");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Supplies the two fixed pages; getCount returns 2, so getItem is asked only for positions 0
     * and 1.
     */
    public class RealTimeMatchPagerAdapter extends FragmentPagerAdapter{

        public RealTimeMatchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;

            Bundle bundle = new Bundle();
            // Each page gets the card under "CardData"; the team page also receives the account
            // and event id.
            bundle.putString("CardData", cardData.toString());

            switch (position) {
                case 0:
                    fragment = RealtimeMatchGroupFragment.newInstance(bundle);
                    break;
                case 1:
                    bundle.putString("account", cardData.account);
                    bundle.putString("event_id", cardData.eventId);
                    fragment = RealtimeMatchTeamFragment.newInstance(bundle);
                    break;
            }
            return fragment;
        }
    }
}
