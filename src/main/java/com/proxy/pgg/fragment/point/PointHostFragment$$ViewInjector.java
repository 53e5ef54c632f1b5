/*
 * Binds PointHostFragment's views from the given source. It finds the three buttons and the pager
 * by id, stores them in the fragment's fields, and sends each button's clicks to its handler;
 * reset clears those fields again. findRequiredView throws when an id is missing, and the
 * description string names the field and method in that error. Click listeners are
 * DebouncingOnClickListener, which drops rapid repeat clicks.
 */
package com.proxy.pgg.fragment.point;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.proxy.pgg.R;

/**
 * Field and method binding for {@link PointHostFragment}.
 */
public class PointHostFragment$$ViewInjector<T extends com.proxy.pgg.fragment.point.PointHostFragment> implements ButterKnife.Injector<T> {
  /**
   * Each button block looks up the view once, assigns the field, and attaches a listener that
   * calls the matching handler on target.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnPurchase, "field 'mBtnPurchase' and method 'btnPurchase_Clicked'");
    target.mBtnPurchase = finder.castView(view, R.id.btnPurchase, "field 'mBtnPurchase'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            // castParam casts the clicked view to Button so it matches the handler's parameter
            // type.
            target.btnPurchase_Clicked(
              finder.<android.widget.Button>castParam(p0, "doClick", 0, "btnPurchase_Clicked", 0)
            );
          }
        });
    view = finder.findRequiredView(source, R.id.btnExchange, "field 'mBtnExchange' and method 'btnExchange_Clicked'");
    target.mBtnExchange = finder.castView(view, R.id.btnExchange, "field 'mBtnExchange'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.btnExchange_Clicked(
              finder.<android.widget.Button>castParam(p0, "doClick", 0, "btnExchange_Clicked", 0)
            );
          }
        });
    view = finder.findRequiredView(source, R.id.btnRecord, "field 'mBtnRecord' and method 'btnRecord_Clicked'");
    target.mBtnRecord = finder.castView(view, R.id.btnRecord, "field 'mBtnRecord'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.btnRecord_Clicked(
              finder.<android.widget.Button>castParam(p0, "doClick", 0, "btnRecord_Clicked", 0)
            );
          }
        });
    // The pager gets only a field binding and no click handler.
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
  }

  /**
   * Nulls every bound field so the fragment holds no views after onDestroyView calls
   * ButterKnife.reset.
   */
  @Override public void reset(T target) {
    target.mBtnPurchase = null;
    target.mBtnExchange = null;
    target.mBtnRecord = null;
    target.mPager = null;
  }
}
