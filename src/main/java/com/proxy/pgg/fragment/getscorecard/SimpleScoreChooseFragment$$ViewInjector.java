/*
 * Binds seven layout views of SimpleScoreChooseFragment to its fields and routes each view's
 * clicks to a matching handler on the fragment, then clears those fields again on reset. inject
 * looks up each id in the source, casts the view to the field's widget type and stores it on the
 * target, then attaches a click listener. A single local view variable is reused for every id in
 * turn. reset is the counterpart to inject and is called from the fragment's onDestroyView, so the
 * target keeps no widget references after its view hierarchy is gone.
 */
package com.proxy.pgg.fragment.getscorecard;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.proxy.pgg.R;

@SuppressWarnings("all")
public class SimpleScoreChooseFragment$$ViewInjector<T extends com.proxy.pgg.fragment.getscorecard.SimpleScoreChooseFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails, citing the quoted field and method text, when an id is absent from the
   * source. That means every id bound here must exist in the inflated layout, and castView names
   * the field when the widget has a different type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvChooseDate, "field 'mTvChooseDate' and method 'tvChooseDateClicked'");
    target.mTvChooseDate = (TextView) finder.castView(view, R.id.tvChooseDate, "field 'mTvChooseDate'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap runs
    // tvChooseDateClicked once rather than opening two date pickers.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.tvChooseDateClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.detail_court, "field 'mDetailCourt' and method 'detailCourtClicked'");
    target.mDetailCourt = (LinearLayout) finder.castView(view, R.id.detail_court, "field 'mDetailCourt'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.detailCourtClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tvOut, "field 'mTvOut' and method 'outClicked'");
    target.mTvOut = (TextView) finder.castView(view, R.id.tvOut, "field 'mTvOut'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.outClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tvIn, "field 'mTvIn' and method 'inClicked'");
    target.mTvIn = (TextView) finder.castView(view, R.id.tvIn, "field 'mTvIn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.inClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tvTotal, "field 'mTvTotal' and method 'totalClicked'");
    target.mTvTotal = (TextView) finder.castView(view, R.id.tvTotal, "field 'mTvTotal'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.totalClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tvHandicap, "field 'mTvHandicap' and method 'handicapClicked'");
    target.mTvHandicap = (TextView) finder.castView(view, R.id.tvHandicap, "field 'mTvHandicap'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.handicapClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.simple_complete, "field 'mSimpleComplete' and method 'completeClicked'");
    target.mSimpleComplete = (FrameLayout) finder.castView(view, R.id.simple_complete, "field 'mSimpleComplete'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.completeClicked();
        }
      });
  }

  /**
   * Clears the same seven fields inject sets, in the same order; it does not remove the click
   * listeners that inject attached to the views.
   */
  @Override public void reset(T target) {
    target.mTvChooseDate = null;
    target.mDetailCourt = null;
    target.mTvOut = null;
    target.mTvIn = null;
    target.mTvTotal = null;
    target.mTvHandicap = null;
    target.mSimpleComplete = null;
  }
}
