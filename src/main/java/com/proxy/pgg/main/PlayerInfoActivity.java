package com.proxy.pgg.main;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;

import com.proxy.pgg.BaseActivity;
import com.proxy.pgg.R;
import com.proxy.pgg.fragment.PlayerInfoFragment;

/**
 * Shows PlayerInfoFragment for the player in the JSON "UserData" extra; the fragment sets the title.
 */
public class PlayerInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.AppTheme);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_player_info);

		final ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// A recreated activity gets its fragment back from the saved state.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, PlayerInfoFragment.newInstance(getIntent().getExtras()),
							PlayerInfoFragment.TAG)
					.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			super.onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
