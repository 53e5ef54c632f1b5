/*
 * Shows a URL in a web view. Callers build the launch intent with getStartIntent or start.
 * onCreate loads the URL from the intent extras or, after recreation, from the saved state, and
 * onNewIntent loads a new URL into the same view. onSaveInstanceState stores the page currently
 * shown under the same key, so recreation reopens the last page rather than the first one.
 * onDestroy pauses timers and destroys the view.
 */
package com.proxy.pgg.deeplink;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.proxy.pgg.BaseActivity;
import com.proxy.pgg.R;
import com.proxy.pgg.main.NonLeakingWebView;
import com.proxy.pgg.util.LogUtil;

public class DeepLinkWebViewActivity extends BaseActivity {
    private static final String TAG = "DeepLinkWebViewActivity";
    private static final String PARAM_URL = "url";
    /**
     * Set by ButterKnife.inject in onCreate; it is null before that and after onDestroy.
     */
    @InjectView(R.id.webView) NonLeakingWebView webView;

    /**
     * Stores the url under PARAM_URL, the key that onCreate and onNewIntent read.
     */
    public static Intent getStartIntent(Context context, String url, String title) {
        Intent intent;
        intent = new Intent(context, DeepLinkWebViewActivity.class);
        intent.putExtra(PARAM_URL, url);

        return intent;
    }

    public static void start(Context context, String url, String title) {
        Intent intent = getStartIntent(context, url, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deeplink_webview);

        ButterKnife.inject(this);

        // Saved state takes precedence because onSaveInstanceState puts the last shown page under
        // PARAM_URL. On first launch savedInstanceState is null, so the intent extras are used.
        Bundle bundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;

        String url = bundle.getString(PARAM_URL);
        LogUtil.d(TAG, "onCreate: url : " + url);

        webView.getSettings().setJavaScriptEnabled(true);
        // setMixedContentMode exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.getSettings().setDomStorageEnabled(true);

        // Loading the URL here and returning true keeps every followed link inside this web view
        // instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.i(TAG, "shouldOverrideUrlLoading: " + url);
                view.loadUrl(url);
                return true;
            }
        });

        webView.loadUrl(url);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle bundle = intent.getExtras();

        // An intent without extras is ignored, and the current page stays loaded.
        if (bundle != null) {
            String url = bundle.getString(PARAM_URL);
            LogUtil.d(TAG, "onNewIntent: url : " + url);
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(PARAM_URL, webView.getUrl());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consume = false;
        switch (item.getItemId()) {
            // The home (up) button closes the activity; every other item goes to the base class.
            case android.R.id.home:
                finish();
                consume = true;
                break;
            default:
                consume = super.onOptionsItemSelected(item);
                break;
        }
        return consume;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pausing timers and destroying the view stop web activity once the activity ends, and the
        // field is cleared afterwards.
        if (webView != null) {
            webView.pauseTimers();
            webView.removeAllViews();
            webView.destroy();
        }
        webView = null;
    }
}
