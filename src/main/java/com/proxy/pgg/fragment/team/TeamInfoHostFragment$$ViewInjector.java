/*
 * Binds TeamInfoHostFragment's three buttons and its ViewPager, and routes button clicks to the
 * fragment's @OnClick methods. For each button, inject finds the required view, stores it in its
 * field, then attaches a DebouncingOnClickListener. That listener's doClick casts the clicked view
 * to Button and calls the matching handler, and it drops extra clicks that arrive before the next
 * main-loop pass. reset nulls the four fields but leaves the click listeners on the views.
 */
package com.proxy.pgg.fragment.team;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.proxy.pgg.R;

public class TeamInfoHostFragment$$ViewInjector<T extends TeamInfoHostFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, since either one needs this id to
    // exist.
    view = finder.findRequiredView(source, R.id.btnTeamInfo, "field 'mBtnTeamInfo' and method 'btnTeamInfo_Clicked'");
    target.mBtnTeamInfo = finder.castView(view, R.id.btnTeamInfo, "field 'mBtnTeamInfo'");
    // The view from the lookup above gets the listener, so the handler fires for the same button
    // stored in mBtnTeamInfo.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // castParam checks that the clicked view is a Button before handing it to the handler,
          // and names doClick and the handler in the error if not.
          target.btnTeamInfo_Clicked(
            finder.<Button>castParam(p0, "doClick", 0, "btnTeamInfo_Clicked", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.btnTeamHandicap, "field 'mBtnTeamHandicap' and method 'btnTeamHandicap_Clicked'");
    target.mBtnTeamHandicap = finder.castView(view, R.id.btnTeamHandicap, "field 'mBtnTeamHandicap'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.btnTeamHandicap_Clicked(
            finder.<Button>castParam(p0, "doClick", 0, "btnTeamHandicap_Clicked", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.btnTeamGameResult, "field 'mBtnTeamGameResult' and method 'btnTeamGameResult_Clicked'");
    target.mBtnTeamGameResult = finder.castView(view, R.id.btnTeamGameResult, "field 'mBtnTeamGameResult'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.btnTeamGameResult_Clicked(
            finder.<Button>castParam(p0, "doClick", 0, "btnTeamGameResult_Clicked", 0));
        }
      });
    // The pager only gets a field binding; no click listener is attached to it.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
  }

  @Override public void reset(T target) {
    target.mBtnTeamInfo = null;
    target.mBtnTeamHandicap = null;
    target.mBtnTeamGameResult = null;
    target.mViewPager = null;
  }
}
