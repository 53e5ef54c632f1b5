/*
 * Binds five views from the inflated layout onto a SimpleScoreInputFragment and wires each one to
 * a click method on that fragment. inject runs when the fragment calls ButterKnife.inject in
 * onCreateView, and reset runs from ButterKnife.reset in onDestroyView. Each binding follows the
 * same steps: look up the view by id, cast it to the field's type and store it on the fragment,
 * then attach a listener that calls the matching handler.
 */
package com.proxy.pgg.fragment.getscorecard;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.proxy.pgg.R;

public class SimpleScoreInputFragment$$ViewInjector<T extends com.proxy.pgg.fragment.getscorecard.SimpleScoreInputFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error built from the description string if the layout lacks
    // this id, so every id bound here must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.tvOut, "field 'mTvOut' and method 'outClicked'");
    target.mTvOut = finder.castView(view, R.id.tvOut, "field 'mTvOut'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // opens at most one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.outClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tvIn, "field 'mTvIn' and method 'inClicked'");
    target.mTvIn = finder.castView(view, R.id.tvIn, "field 'mTvIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.inClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tvTotal, "field 'mTvTotal' and method 'totalClicked'");
    target.mTvTotal = finder.castView(view, R.id.tvTotal, "field 'mTvTotal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.totalClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tvHandicap, "field 'mTvHandicap' and method 'handicapClicked'");
    target.mTvHandicap = finder.castView(view, R.id.tvHandicap, "field 'mTvHandicap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.handicapClicked();
      }
    });
    // The complete button is cast to FrameLayout, matching the field type declared in the
    // fragment.
    view = finder.findRequiredView(source, R.id.simple_complete, "field 'mSimpleComplete' and method 'completeClicked'");
    target.mSimpleComplete = finder.castView(view, R.id.simple_complete, "field 'mSimpleComplete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.completeClicked();
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners stay on the discarded views.
   */
  @Override public void reset(T target) {
    target.mTvOut = null;
    target.mTvIn = null;
    target.mTvTotal = null;
    target.mTvHandicap = null;
    target.mSimpleComplete = null;
  }
}
