/*
 * Binds the court name, address, course list and map views of the info fragment by id, requiring
 * each view to be present, and sends clicks on the course list and on the map image to
 * onCourseClicked and onMapClicked.
 */
package com.proxy.pgg.fragment.fareway;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.proxy.pgg.R;

public class FareWayInfoFragment$$ViewInjector<T extends FareWayInfoFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvCourtName, "field 'mTvCourtName'");
    target.mTvCourtName = finder.castView(view, R.id.tvCourtName, "field 'mTvCourtName'");
    view = finder.findRequiredView(source, R.id.tvAddress, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.tvAddress, "field 'mTvAddress'");
    view = finder.findRequiredView(source, R.id.tvCourseList, "field 'mTvCourseList' and method 'onCourseClicked'");
    target.mTvCourseList = finder.castView(view, R.id.tvCourseList, "field 'mTvCourseList'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onCourseClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ivMap, "field 'mIvMap' and method 'onMapClicked'");
    target.mIvMap = finder.castView(view, R.id.ivMap, "field 'mIvMap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onMapClicked();
      }
    });
  }

  /**
   * Clears only the four view fields; the listeners set in inject stay attached to the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.mTvCourtName = null;
    target.mTvAddress = null;
    target.mTvCourseList = null;
    target.mIvMap = null;
  }
}
