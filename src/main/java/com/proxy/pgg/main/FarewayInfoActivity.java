/*
 * Shows fairway information for one court through a FareWayInfoFragment built from the launching
 * intent's extras, with the court name in the action bar title. The fragment is committed only on
 * first creation; after recreation the fragment manager restores the one already in the container.
 * addFragment stacks further fragments over it in the same container, each on the back stack, so
 * Back removes it.
 */
package com.proxy.pgg.main;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.proxy.pgg.BaseActivity;
import com.proxy.pgg.R;
import com.proxy.pgg.fragment.fareway.FareWayInfoFragment;

public class FarewayInfoActivity extends BaseActivity {

	private String courtId, courtName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.AppTheme);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fareway_info);

		final ActionBar actionBar = getActionBar();

		Bundle extras = getIntent().getExtras();
		courtId = extras.getString("courtId");
		courtName = extras.getString("courtName");

		// Only courtId is kept in saved state; courtName is read again from the intent extras,
		// which are still there after recreation.
		if (savedInstanceState != null) {
			courtId = savedInstanceState.getString("courtId");
		}

		if (actionBar != null) {
			String actionBarTitle = getString(R.string.fare_way_info_title,
					courtName);
			actionBar.setTitle(actionBarTitle);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
		}

		FareWayInfoFragment fareWayInfoFragment = FareWayInfoFragment
				.newInstance(extras);

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.container, fareWayInfoFragment,
				FareWayInfoFragment.TAG);
		// Skipping the commit on recreation keeps the restored fragment instead of replacing it
		// with a new instance.
		if (savedInstanceState == null) {
			transaction.commit();
		}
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

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putString("courtId", courtId);
	}

	public void addFragment(Fragment fragment, String fragmentTitle, String tag) {
		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			// Uses add rather than replace, so the fragment below stays attached.
			// commitAllowingStateLoss lets this run after state is saved, and
			// executePendingTransactions applies it before the title changes.
			transaction.add(R.id.container, fragment, tag);
			transaction.addToBackStack(tag);
			transaction.commitAllowingStateLoss();
			fragmentManager.executePendingTransactions();
			if (fragmentTitle != null) {
				setTitle(fragmentTitle);
			}
		}
	}

}
