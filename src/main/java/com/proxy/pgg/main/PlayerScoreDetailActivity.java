package com.proxy.pgg.main;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;

import com.proxy.pgg.BaseActivity;
import com.proxy.pgg.R;
import com.proxy.pgg.fragment.PlayerScoreDetailFragment;

/**
 * Shows PlayerScoreDetailFragment for the "scoreCardId" and "userName" extras; the fragment sets
 * the title.
 */
public class PlayerScoreDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.AppTheme);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_player_score_detail);

		final ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// A recreated activity gets its fragment back from the saved state.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, PlayerScoreDetailFragment.newInstance(getIntent().getExtras()),
							PlayerScoreDetailFragment.TAG)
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
