/*
 * Binds PointRecordFragment's history ListView by id on inject and clears it on reset; a layout
 * without lvPointHistory makes findRequiredView fail.
 */
package com.proxy.pgg.fragment.point;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.proxy.pgg.R;

public class PointRecordFragment$$ViewInjector<T extends com.proxy.pgg.fragment.point.PointRecordFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.lvPointHistory, "field 'mLvPointHistory'");
    target.mLvPointHistory = finder.castView(view, R.id.lvPointHistory, "field 'mLvPointHistory'");
  }

  @Override public void reset(T target) {
    target.mLvPointHistory = null;
  }
}
