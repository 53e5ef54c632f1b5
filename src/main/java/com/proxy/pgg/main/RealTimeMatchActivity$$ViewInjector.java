/*
 * Binds the activity's two tab buttons and pager from a view hierarchy into its fields and routes
 * each button's click to its handler; inject fills the fields and reset sets them back to null.
 */
package com.proxy.pgg.main;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.proxy.pgg.R;

public class RealTimeMatchActivity$$ViewInjector<T extends RealTimeMatchActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description in its message when the id is absent, so a
    // layout without the button stops injection here.
    view = finder.findRequiredView(source, R.id.btnGroup, "field 'mBtnGroup' and method 'btnGroup_Clicked'");
    target.mBtnGroup = finder.castView(view, R.id.btnGroup, "field 'mBtnGroup'");
    // The debouncing listener drops a click that follows another too quickly, and castParam hands
    // the clicked view to the handler as a Button.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.btnGroup_Clicked(
            finder.<Button>castParam(p0, "doClick", 0, "btnGroup_Clicked", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.btnTeam, "field 'mBtnTeam' and method 'btnTeam_Clicked'");
    target.mBtnTeam = finder.castView(view, R.id.btnTeam, "field 'mBtnTeam'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.btnTeam_Clicked(
            finder.<Button>castParam(p0, "doClick", 0, "btnTeam_Clicked", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
  }

  @Override public void reset(T target) {
    target.mBtnGroup = null;
    target.mBtnTeam = null;
    target.mViewPager = null;
  }
}
