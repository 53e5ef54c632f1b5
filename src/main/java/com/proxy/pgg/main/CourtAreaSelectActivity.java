/*
 * Hosts a single CourtAreaSelectFragment for a score card passed in as JSON under the "CardData"
 * extra. onCreate decodes the card, preferring the copy in the saved instance state over the
 * intent's copy. It then titles the action bar from the game type and shows the fragment only when
 * a card was decoded. onSaveInstanceState writes the card back as JSON, so the same path runs
 * after recreation. Of the OnFragmentAction callbacks only the replaceFragment pair do work; the
 * others are empty or return null.
 */
package com.proxy.pgg.main;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MenuItem;

import com.google.android.gms.location.LocationClient;
import com.google.gson.Gson;
import com.proxy.pgg.BaseActivity;
import com.proxy.pgg.CardData;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.fragment.myscorecard.CourtAreaSelectFragment;
import com.proxy.pgg.util.LogUtil;

public class CourtAreaSelectActivity extends BaseActivity implements
		OnFragmentAction {

	protected CardData cardData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.AppTheme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_court_area_select);

		String cardDataJson = getIntent().getStringExtra("CardData");
		// Saved state wins over the intent, so a recreated activity uses the card as last saved
		// rather than as first launched.
		if (savedInstanceState != null) {
			cardDataJson = savedInstanceState.getString("CardData");
		}
		if (!TextUtils.isEmpty(cardDataJson)) {
			cardData = new Gson().fromJson(cardDataJson, CardData.class);
			LogUtil.d(TAG, String.valueOf(cardData));
		}

		final ActionBar actionBar = getActionBar();

		if (actionBar != null) {
			actionBar.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_action_bar));
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setIcon(R.drawable.btn_action_bar_back);
			String title = getString(R.string.menu_my_score_card);
			String typeName = "";
			// Game type "1" appends the skins-game label and "2" the net-game label; any other
			// value, or a missing card, leaves the plain score-card title.
			String type = cardData != null ? cardData.gameType : null;
			if ("1".equals(type)) {
				typeName = PGGApplication.getContext().getString(
						R.string.my_score_skins_game);
			} else if ("2".equals(type)) {
				typeName = PGGApplication.getContext().getString(
						R.string.my_score_net_game);
			}
			title += typeName;
			actionBar.setTitle(title);
		}

		// Without a card no fragment is added and the content frame stays empty.
		if (cardData != null) {
			CourtAreaSelectFragment fragment = CourtAreaSelectFragment
					.newInstance(cardData);
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			transaction.replace(R.id.content_frame, fragment,
					CourtAreaSelectFragment.class.getSimpleName());
			transaction.commit();
			// Runs the commit at once, so the fragment is attached before onCreate returns.
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// With a null cardData Gson writes the text "null". That text is not empty on restore and
		// parses back to null, so the recreated activity again shows no fragment.
		savedInstanceState.putString("CardData", new Gson().toJson(cardData));
	}

	@Override
	public void addFragment(Fragment fragment, String fragmentTitle,
			String tag) {
	}

	@Override
	public void replaceFragment(Fragment fragment, String fragmentTitle,
			String tag, boolean addToBackStack) {
		// A null fragment or a null title makes this a no-op. The commit allows state loss, so it
		// can run after onSaveInstanceState, and the tag doubles as the back-stack entry name.
		if (fragment != null && fragmentTitle != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			transaction.replace(R.id.content_frame, fragment, tag);
			if (addToBackStack)
				transaction.addToBackStack(tag);
			transaction.commitAllowingStateLoss();
			fragmentManager.executePendingTransactions();
			setTitle(fragmentTitle);
		}
	}
	
	@Override
	public void replaceFragment(Fragment fragment, String fragmentTitle,
			String tag) {
		replaceFragment(fragment, fragmentTitle, tag, false);
	}

	@Override
	public void splashEnd() {

	}

	@Override
	public void loginEnd() {

	}

	@Override
	public void loadGalleryImage() {

	}

	@Override
	public void takeCameraImage() {

	}

	@Override
	public void setActionBarEnable(boolean isEnable) {

	}

	@Override
	public void queryNextFileToUpload() {

	}

	@Override
	public LocationClient getLocation() {
		return null;
	}

}
