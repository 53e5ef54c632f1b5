/*
 * Shows one fairway image in a FareWayImageFragment, handing the launching intent's extras
 * straight to the fragment and titling the action bar with the fairway menu label. The home button
 * is routed to onBackPressed.
 */
package com.proxy.pgg.main;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.proxy.pgg.BaseActivity;
import com.proxy.pgg.R;
import com.proxy.pgg.fragment.fareway.FareWayImageFragment;

public class FareWayImageActivity extends BaseActivity {

	private String imageUrl, holeName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.AppTheme);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fareway_info);

		final ActionBar actionBar = getActionBar();

		// Extras are required here: a launch without any makes getExtras return null, and the
		// reads below depend on it.
		Bundle extras = getIntent().getExtras();
		imageUrl = extras.getString("url");
		holeName = extras.getString("holeName");
		if (actionBar != null) {
			String actionBarTitle = getString(R.string.menu_fareway);
			actionBar.setTitle(actionBarTitle);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
		}

		FareWayImageFragment fareWayImageFragment = FareWayImageFragment
				.newInstance(extras);

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.container, fareWayImageFragment,
				FareWayImageFragment.TAG);
		// The replace runs on every onCreate, recreation included, so each time a fresh fragment
		// is placed in the container.
		transaction.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;

		switch (item.getItemId()) {
		case android.R.id.home:
			super.onBackPressed();
			return true;
		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

}
