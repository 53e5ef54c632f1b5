package com.proxy.pgg.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.R;
import com.proxy.pgg.util.LogUtil;

/**
 * Shows the server's ad page ("url" argument) over the home screen on systems before Lollipop,
 * where SplashFragment stores the ad URL instead of opening WebViewActivity. Once shown, the stored
 * URL is cleared, so the ad is no longer pending; the close button takes the page away.
 */
public class AdWebViewFragment extends BaseFragment implements View.OnClickListener {
    public final static String TAG = AdWebViewFragment.class.getSimpleName();

    private WebView webView;

    public AdWebViewFragment() {
        // Required empty public constructor
    }

    public static AdWebViewFragment newInstance(Bundle bundle) {
        AdWebViewFragment fragment = new AdWebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_ad_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.btnClose).setOnClickListener(this);

        webView = (WebView) view.findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);

        String url = getArguments() != null ? getArguments().getString("url") : null;
        LogUtil.i(LOGTAG, "ad url : " + url);
        if (url != null) {
            webView.loadUrl(url);
        }

        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString("AD_URL", "");
        editor.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnClose:
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
