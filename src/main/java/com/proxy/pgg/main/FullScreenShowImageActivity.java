package com.proxy.pgg.main;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.proxy.pgg.BaseActivity;
import com.proxy.pgg.R;
import com.proxy.pgg.util.PGGPicasso;

/**
 * Shows the picture at the "url" extra over the whole screen; the close button finishes.
 */
public class FullScreenShowImageActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (getActionBar() != null) {
			getActionBar().hide();
		}
		setContentView(R.layout.activity_full_screen_show_image);

		String url = getIntent().getStringExtra("url");
		PGGPicasso.getInstance(this).load(url).fit().centerInside()
				.into((ImageView) findViewById(R.id.ivPhoto));
		findViewById(R.id.ivDelete).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
