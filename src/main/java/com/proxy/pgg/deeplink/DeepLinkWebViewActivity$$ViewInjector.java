/*
 * When inject runs, binds the activity's webView field to the required view with id webView,
 * failing if that view is absent. reset sets the field back to null.
 */
package com.proxy.pgg.deeplink;

import android.view.View;

import butterknife.ButterKnife;

import com.proxy.pgg.R;
import com.proxy.pgg.main.NonLeakingWebView;

public class DeepLinkWebViewActivity$$ViewInjector<T extends DeepLinkWebViewActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
      target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    }

    @Override public void reset(T target) {
      target.webView = null;
    }
  }
