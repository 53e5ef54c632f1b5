/*
 * Binds the menu root LinearLayout from an inflated view to the fragment's apiMenuRoot field on
 * inject, and clears that field on reset.
 */
package com.proxy.pgg.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.proxy.pgg.R;

public class MenuFragment$$ViewInjector<T extends MenuFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent; the string names the field in that error.
    view = (View) finder.findRequiredView(source, R.id.api_menu_root, "field 'apiMenuRoot'");
    target.apiMenuRoot = (LinearLayout) finder.castView(view, R.id.api_menu_root, "field 'apiMenuRoot'");
  }

  @Override public void reset(T target) {
    target.apiMenuRoot = null;
  }
}
