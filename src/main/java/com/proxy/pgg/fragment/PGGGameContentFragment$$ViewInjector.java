/*
 * Binds the scores list and the no-data text from an inflated view to the content fragment's
 * fields on inject, and sets both back to null on reset.
 */
package com.proxy.pgg.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.proxy.pgg.R;

public class PGGGameContentFragment$$ViewInjector<T extends PGGGameContentFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails when its id is absent from the layout; the string names the
    // target field for the error.
    view = (View) finder.findRequiredView(source, R.id.lvScores, "field 'lvScores'");
    target.lvScores = (ListView) finder.castView(view, R.id.lvScores, "field 'lvScores'");
    view = (View) finder.findRequiredView(source, R.id.tvNoData, "field 'mTvNoData'");
    target.mTvNoData = (TextView) finder.castView(view, R.id.tvNoData, "field 'mTvNoData'");
  }

  /**
   * Called from onDestroyView so the fragment holds no views after they are torn down.
   */
  @Override public void reset(T target) {
    target.lvScores = null;
    target.mTvNoData = null;
  }
}
