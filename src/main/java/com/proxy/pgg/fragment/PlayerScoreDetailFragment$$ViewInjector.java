/*
 * Binds the score list and the out, in and total text views of the score-detail layout onto
 * PlayerScoreDetailFragment's fields, failing with the field name if a view is missing; reset
 * nulls all four so the fragment holds no destroyed views.
 */
package com.proxy.pgg.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.proxy.pgg.R;

public class PlayerScoreDetailFragment$$ViewInjector<T extends PlayerScoreDetailFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvScores, "field 'mLvScores'");
    target.mLvScores = finder.castView(view, R.id.lvScores, "field 'mLvScores'");
    view = finder.findRequiredView(source, R.id.tvOut, "field 'mTvOut'");
    target.mTvOut = finder.castView(view, R.id.tvOut, "field 'mTvOut'");
    view = finder.findRequiredView(source, R.id.tvIn, "field 'mTvIn'");
    target.mTvIn = finder.castView(view, R.id.tvIn, "field 'mTvIn'");
    view = finder.findRequiredView(source, R.id.tvTotal, "field 'mTvTotal'");
    target.mTvTotal = finder.castView(view, R.id.tvTotal, "field 'mTvTotal'");
  }

  @Override public void reset(T target) {
    target.mLvScores = null;
    target.mTvOut = null;
    target.mTvIn = null;
    target.mTvTotal = null;
  }
}
