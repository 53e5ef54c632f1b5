/*
 * Routes an incoming deep link without showing any UI: onCreate hands this activity to a
 * DeepLinkDelegate built over the app's module loader, then finishes at once.
 */
package com.proxy.pgg.main;

import android.app.Activity;
import android.os.Bundle;

import com.proxy.pgg.deeplink.AppDeepLinkModuleLoader;
import com.proxy.pgg.util.LogUtil;

public class DeepLinkActivity extends Activity {

	private final static String TAG = "DeepLinkActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.i(TAG, "onCreate");

		DeepLinkDelegate deepLinkDelegate = new DeepLinkDelegate(
				new AppDeepLinkModuleLoader());
		deepLinkDelegate.dispatchFrom(this);
		finish();

	}
}
