/*
 * Shows the end-of-match results for a score card as two pager pages, a group view and a team
 * view, switched by swiping or by two buttons. onCreate decodes the card from JSON, preferring
 * saved state over the intent's "CardData" extra. It titles the action bar from the game type and
 * then attaches the pager adapter, whose inner class reads the activity's cardData when building
 * pages. Page changes and button clicks both go through setButtonSelected, which keeps the button
 * highlight in step with the visible page.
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
import com.proxy.pgg.fragment.myscorecard.RealtimeMatchGroupFragment;
import com.proxy.pgg.fragment.myscorecard.TeamEndMatchFragment;
import com.proxy.pgg.util.LogUtil;

public class EndMatchActivity extends BaseActivity {

	@InjectView(R.id.btnGroup) Button mBtnGroup;
	
	@InjectView(R.id.btnTeam) Button mBtnTeam;
	
	@InjectView(R.id.pager) ViewPager mViewPager;
	
	private EndMatchPagerAdapter endMatchPagerAdapter;

	protected CardData cardData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.AppTheme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_end_match);
		
		ButterKnife.inject(this);
		
		
		// The adapter is built before cardData is parsed, but it reads the card only in getItem,
		// which the pager calls after setAdapter below.
		endMatchPagerAdapter = new EndMatchPagerAdapter(this.getSupportFragmentManager());
		
		String cardDataJson = getIntent().getStringExtra("CardData");
		if (savedInstanceState != null) {
			cardDataJson = savedInstanceState.getString("CardData");
		}

		if (!TextUtils.isEmpty(cardDataJson)) {
			cardData = new Gson().fromJson(cardDataJson, CardData.class);
			LogUtil.d(TAG, cardData.toString());
		}

		final ActionBar actionBar = getActionBar();

		if (actionBar != null) {
			actionBar.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_action_bar));
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setIcon(R.drawable.btn_action_bar_back);
			String typeName = "";
			String type = cardData.gameType;
			// Type "1" appends the skins-game label and "2" the net-game label; other values add
			// nothing to the end-match title.
			if ("1".equals(type)) {
				typeName = PGGApplication.getContext().getString(
						R.string.my_score_skins_game);
			} else if ("2".equals(type)) {
				typeName = PGGApplication.getContext().getString(
						R.string.my_score_net_game);
			}
			String title = getString(R.string.team_end_match_fragment_title) + typeName;
			actionBar.setTitle(title);
		}
		
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(endMatchPagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setButtonSelected(position);
			}
		});
		
		// The pager already starts on page 0, where onPageSelected may not fire, so the buttons
		// are painted directly.
		mViewPager.setCurrentItem(0, true);
		setButtonSelected(0);

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;

		switch (item.getItemId()) {
		case android.R.id.home:
			// Home goes through onBackPressed, so it behaves the same as the Back key.
			super.onBackPressed();
			return true;
		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putString("CardData", new Gson().toJson(cardData));
	}
	
	
	public class EndMatchPagerAdapter extends FragmentPagerAdapter {

		public EndMatchPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only for pages the fragment manager does not yet
			// hold. Both pages get the card's toString text under "CardData", and the team page
			// also gets the account and the event id. Positions other than 0 and 1 return null,
			// and getCount's value of 2 keeps them from being asked for.
			BaseFragment fragment = null;
			Bundle bundle = new Bundle();
			bundle.putString("CardData", cardData.toString());
			switch (position) {
			case 0:
				fragment = RealtimeMatchGroupFragment.newInstance(bundle);
				break;
			case 1:
				bundle.putString("account", cardData.account);
				bundle.putString("event_id", cardData.eventId);
				fragment = TeamEndMatchFragment.newInstance(bundle);
			default: break;
			}
			
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}

	}
	
	@OnClick(R.id.btnGroup)
	public void btnGroup_Clicked(Button btn) {
		LogUtil.i(TAG, "btnGroup clicked");
		mViewPager.setCurrentItem(0, true);
		setButtonSelected(0);
	}

	@OnClick(R.id.btnTeam)
	public void btnTeam_Clicked(Button btn) {
		// The toast only informs; the switch to the team page below happens even without an event
		// id.
		if (cardData.eventId == null) {
			showToast(R.string.real_time_match_no_event_error, Toast.LENGTH_SHORT);
		}
		LogUtil.i(TAG, "btnTeam clicked");
		mViewPager.setCurrentItem(1, true);
		setButtonSelected(1);
	}

	private void setButtonSelected(int position) {
		// Both buttons are reset to gray first, so only the one matching position ends up green. A
		// position other than 0 or 1 leaves both gray.
		mBtnGroup.setBackgroundResource(R.drawable.ranking_btn_gray);
		mBtnTeam.setBackgroundResource(R.drawable.ranking_btn_gray);
		mBtnGroup.setTextColor(getResources().getColor(R.color.button_unselected_text_color));
		mBtnTeam.setTextColor(getResources().getColor(R.color.button_unselected_text_color));
		switch (position) {
		case 0:
			mBtnGroup.setBackgroundResource(R.drawable.ranking_btn_green);
			mBtnGroup.setTextColor(getResources().getColor(R.color.button_selected_text_color));
			break;
		case 1:
			mBtnTeam.setBackgroundResource(R.drawable.ranking_btn_green);
			mBtnTeam.setTextColor(getResources().getColor(R.color.button_selected_text_color));
			break;
		default: break;
		}
		
	}

	
}
