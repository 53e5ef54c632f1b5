/*
 * Fills the three text fields of a PointHistoryAdapter row holder from a row view, and clears them
 * again. inject looks up each id as a required view, cast to the field's type, so a row layout
 * lacking one of these ids fails when it is bound. reset sets all three fields back to null.
 */
package com.proxy.pgg.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.proxy.pgg.R;

public class PointHistoryAdapter$ButterknifeViewHolder$$ViewInjector<T extends PointHistoryAdapter.ButterknifeViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tvTime, "field 'mTvTime'");
        target.mTvTime = finder.castView(view, R.id.tvTime, "field 'mTvTime'");
        view = finder.findRequiredView(source, R.id.tvUsage, "field 'mTvUsage'");
        target.mTvUsage = finder.castView(view, R.id.tvUsage, "field 'mTvUsage'");
        view = finder.findRequiredView(source, R.id.tvReason, "field 'mTvReason'");
        target.mTvReason = finder.castView(view, R.id.tvReason, "field 'mTvReason'");
    }

    @Override
    public void reset(T target) {
        target.mTvTime = null;
        target.mTvUsage = null;
        target.mTvReason = null;
    }
}
