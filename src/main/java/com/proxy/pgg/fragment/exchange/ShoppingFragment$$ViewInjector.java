/*
 * Binds the gvShopList view found in the source to the target's mGvShopList. findRequiredView
 * makes a missing view an error rather than a null, and reset clears the field again.
 */
package com.proxy.pgg.fragment.exchange;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.proxy.pgg.R;

// Generated code from Butter Knife. Do not modify!
public class ShoppingFragment$$ViewInjector<T extends ShoppingFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gvShopList, "field 'mGvShopList'");
    target.mGvShopList = finder.castView(view, R.id.gvShopList, "field 'mGvShopList'");
  }

  @Override public void reset(T target) {
    target.mGvShopList = null;
  }
}
