/*
 * Binds the list view from the inflated layout to the court list fragment's mLvFareway field,
 * failing if that view is missing, and sets the field back to null on reset.
 */
package com.proxy.pgg.fragment.fareway;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.proxy.pgg.R;

public class FareWayListFragment$$ViewInjector<T extends FareWayListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvFareway, "field 'mLvFareway'");
    target.mLvFareway = finder.castView(view, R.id.lvFareway, "field 'mLvFareway'");
  }

  @Override public void reset(T target) {
    target.mLvFareway = null;
  }
}
