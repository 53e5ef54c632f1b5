/*
 * Binds CatchOneFragment's two FrameLayout fields to their views and routes clicks on them to its
 * handler methods; reset clears the fields when the view goes away.
 */
package com.proxy.pgg.fragment.getscorecard;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.proxy.pgg.R;

public class CatchOneFragment$$ViewInjector<T extends com.proxy.pgg.fragment.getscorecard.CatchOneFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the layout lacks the id, so the layout must
    // contain both views.
    view = finder.findRequiredView(source, R.id.flCatchOne, "field 'flCatchOne' and method 'flCatchOne_clicked'");
    target.flCatchOne = finder.castView(view, R.id.flCatchOne, "field 'flCatchOne'");
    // The debouncing listener drops a second click that arrives right after the first, so one tap
    // cannot replace the screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.flCatchOne_clicked(
            finder.<FrameLayout>castParam(p0, "doClick", 0, "flCatchOne_clicked", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.flNextTime, "field 'flNextTime' and method 'flNextTime_clicked'");
    target.flNextTime = finder.castView(view, R.id.flNextTime, "field 'flNextTime'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.flNextTime_clicked(
            finder.<FrameLayout>castParam(p0, "doClick", 0, "flNextTime_clicked", 0)
          );
        }
      });
  }

  @Override public void reset(T target) {
    target.flCatchOne = null;
    target.flNextTime = null;
  }
}
