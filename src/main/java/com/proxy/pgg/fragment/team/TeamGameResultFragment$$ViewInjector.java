/*
 * Binds TeamGameResultFragment's match list, selected-team label and view switcher by id when
 * ButterKnife.inject runs, and nulls them in reset after the view is destroyed. No click handlers
 * are set here; the list's item listener is attached in the fragment's onViewCreated. A layout
 * missing any of the three ids makes findRequiredView fail with the quoted field name.
 */
package com.proxy.pgg.fragment.team;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;

import com.proxy.pgg.R;

public class TeamGameResultFragment$$ViewInjector<T extends com.proxy.pgg.fragment.team.TeamGameResultFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.lvGameResult, "field 'mLvGameResult'");
    target.mLvGameResult = finder.castView(view, R.id.lvGameResult, "field 'mLvGameResult'");
    view = (View) finder.findRequiredView(source, R.id.tvCurrentSelectedTeamName, "field 'mTvCurrentSelectedTeamName'");
    target.mTvCurrentSelectedTeamName = finder.castView(view, R.id.tvCurrentSelectedTeamName, "field 'mTvCurrentSelectedTeamName'");
    view = (View) finder.findRequiredView(source, R.id.viewSwitcher, "field 'mViewSwitcher'");
    target.mViewSwitcher = finder.castView(view, R.id.viewSwitcher, "field 'mViewSwitcher'");
  }

  /**
   * After reset, any code that touches these fields before the next inject would get null, which
   * is why the fragment's receivedContent checks isAdded first.
   */
  @Override public void reset(T target) {
    target.mLvGameResult = null;
    target.mTvCurrentSelectedTeamName = null;
    target.mViewSwitcher = null;
  }
}
