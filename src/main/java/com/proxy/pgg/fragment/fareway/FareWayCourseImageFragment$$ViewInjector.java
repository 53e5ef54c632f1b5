/*
 * Binds the pager view from the inflated layout to the course image fragment's mViewPager field,
 * failing if that view is missing, and sets the field back to null on reset.
 */
package com.proxy.pgg.fragment.fareway;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.proxy.pgg.R;

public class FareWayCourseImageFragment$$ViewInjector<T extends FareWayCourseImageFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
  }

  @Override public void reset(T target) {
    target.mViewPager = null;
  }
}
