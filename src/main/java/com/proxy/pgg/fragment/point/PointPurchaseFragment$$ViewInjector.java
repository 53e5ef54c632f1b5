/*
 * Binds PointPurchaseFragment's select-point text, fee text and next button by id, and routes
 * clicks on the first and last to tvSelectPoint_Clicked and purchase_next_Clicked.
 * ButterKnife.inject and ButterKnife.reset in the fragment drive inject and reset.
 */
package com.proxy.pgg.fragment.point;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.proxy.pgg.R;

public class PointPurchaseFragment$$ViewInjector<T extends com.proxy.pgg.fragment.point.PointPurchaseFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the layout lacks the id.
    view = (View) finder.findRequiredView(source, R.id.tvSelectPoint, "field 'mTvSelectPoint' and method 'tvSelectPoint_Clicked'");
    target.mTvSelectPoint = finder.castView(view, R.id.tvSelectPoint, "field 'mTvSelectPoint'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not open two
    // pickers or two payment pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tvSelectPoint_Clicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tvTotalFee, "field 'mTvTotalFee'");
    target.mTvTotalFee = finder.castView(view, R.id.tvTotalFee, "field 'mTvTotalFee'");
    view = (View) finder.findRequiredView(source, R.id.purchase_next, "field 'mPurchaseNext' and method 'purchase_next_Clicked'");
    target.mPurchaseNext = finder.castView(view, R.id.purchase_next, "field 'mPurchaseNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.purchase_next_Clicked();
      }
    });
  }

  /**
   * Runs from onDestroyView and nulls every field that inject set.
   */
  @Override public void reset(T target) {
    target.mTvSelectPoint = null;
    target.mTvTotalFee = null;
    target.mPurchaseNext = null;
  }
}
