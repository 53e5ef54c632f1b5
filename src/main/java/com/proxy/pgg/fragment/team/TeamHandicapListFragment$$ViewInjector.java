/*
 * Binds TeamHandicapListFragment's three @InjectView fields for ButterKnife. inject looks up each
 * id in source through the finder, casts the view to the field's type and stores it.
 * findRequiredView raises an error when an id is missing from the layout. reset nulls the same
 * fields, and the fragment's ButterKnife.inject and ButterKnife.reset calls are what reach these
 * two methods.
 */
package com.proxy.pgg.fragment.team;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;

import com.proxy.pgg.R;

public class TeamHandicapListFragment$$ViewInjector<T extends TeamHandicapListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only names the field in the error raised when the id is not found.
    view = finder.findRequiredView(source, R.id.lvHandicap, "field 'mLvHandicap'");
    target.mLvHandicap = finder.castView(view, R.id.lvHandicap, "field 'mLvHandicap'");
    view = finder.findRequiredView(source, R.id.tvCurrentSelectedTeamName, "field 'mTvCurrentSelectedTeamName'");
    target.mTvCurrentSelectedTeamName = finder.castView(view, R.id.tvCurrentSelectedTeamName, "field 'mTvCurrentSelectedTeamName'");
    view = finder.findRequiredView(source, R.id.viewSwitcher, "field 'mViewSwitcher'");
    target.mViewSwitcher = finder.castView(view, R.id.viewSwitcher, "field 'mViewSwitcher'");
  }

  @Override public void reset(T target) {
    target.mLvHandicap = null;
    target.mTvCurrentSelectedTeamName = null;
    target.mViewSwitcher = null;
  }
}
