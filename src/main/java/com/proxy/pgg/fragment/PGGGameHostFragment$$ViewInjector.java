/*
 * Binds the four range buttons and the pager of PGGGameHostFragment from an inflated view, and
 * routes each button's clicks to its handler. ButterKnife.inject calls inject with the fragment's
 * root view as source. reset nulls the same fields after onDestroyView, so the fragment keeps no
 * views. findRequiredView fails when an id is absent, and the description string names the
 * affected field and method in that failure.
 */
package com.proxy.pgg.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.proxy.pgg.R;

public class PGGGameHostFragment$$ViewInjector<T extends PGGGameHostFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each button is found once, stored in its field and given a debouncing listener, which drops
    // repeated taps that come too close together. The listener casts the clicked view to Button
    // before calling the handler.
    view = finder.findRequiredView(source, R.id.btnScoreRange1, "field 'btnScoreRange1' and method 'btnScoreRange1_Clicked'");
    target.btnScoreRange1 = finder.castView(view, R.id.btnScoreRange1, "field 'btnScoreRange1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnScoreRange1_Clicked(finder.<Button>castParam(p0, "doClick", 0, "btnScoreRange1_Clicked", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btnScoreRange2, "field 'btnScoreRange2' and method 'btnScoreRange2_Clicked'");
    target.btnScoreRange2 = finder.castView(view, R.id.btnScoreRange2, "field 'btnScoreRange2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnScoreRange2_Clicked(finder.<Button>castParam(p0, "doClick", 0, "btnScoreRange2_Clicked", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btnScoreRange3, "field 'btnScoreRange3' and method 'btnScoreRange3_Clicked'");
    target.btnScoreRange3 = finder.castView(view, R.id.btnScoreRange3, "field 'btnScoreRange3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnScoreRange3_Clicked(finder.<Button>castParam(p0, "doClick", 0, "btnScoreRange3_Clicked", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btnScoreRange4, "field 'btnScoreRange4' and method 'btnScoreRange4_Clicked'");
    target.btnScoreRange4 = finder.castView(view, R.id.btnScoreRange4, "field 'btnScoreRange4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnScoreRange4_Clicked(finder.<Button>castParam(p0, "doClick", 0, "btnScoreRange4_Clicked", 0));
      }
    });
    // The pager is bound as a field only and has no click handler.
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
  }

  /**
   * Clears exactly the fields set by inject; the click listeners stay on the discarded views.
   */
  @Override public void reset(T target) {
    target.btnScoreRange1 = null;
    target.btnScoreRange2 = null;
    target.btnScoreRange3 = null;
    target.btnScoreRange4 = null;
    target.mViewPager = null;
  }
}
