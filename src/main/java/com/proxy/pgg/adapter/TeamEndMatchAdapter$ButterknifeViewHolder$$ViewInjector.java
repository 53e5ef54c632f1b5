/*
 * Binds each annotated field of a TeamEndMatchAdapter.ButterknifeViewHolder to its child view and
 * later clears them again. ButterKnife.inject, called in the holder's constructor, runs inject
 * with the row view as the source; reset nulls the same seven fields.
 */
package com.proxy.pgg.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.proxy.pgg.R;

public class TeamEndMatchAdapter$ButterknifeViewHolder$$ViewInjector<T extends TeamEndMatchAdapter.ButterknifeViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming this field if the id is absent from the layout;
    // castView then converts the view to the field's type and uses the same text in its error.
    view = (View) finder.findRequiredView(source, R.id.ivGroupMember, "field 'mIvGroupMember'");
    target.mIvGroupMember = (ImageView) finder.castView(view, R.id.ivGroupMember, "field 'mIvGroupMember'");
    view = (View) finder.findRequiredView(source, R.id.tvName, "field 'mTvName'");
    target.mTvName = (TextView) finder.castView(view, R.id.tvName, "field 'mTvName'");
    view = (View) finder.findRequiredView(source, R.id.tvRank, "field 'mTvRank'");
    target.mTvRank = (TextView) finder.castView(view, R.id.tvRank, "field 'mTvRank'");
    view = (View) finder.findRequiredView(source, R.id.tvHoleNo, "field 'mTvHoleNo'");
    target.mTvHoleNo = (TextView) finder.castView(view, R.id.tvHoleNo, "field 'mTvHoleNo'");
    view = (View) finder.findRequiredView(source, R.id.tvAccumulateNo, "field 'mTvAccumulateNo'");
    target.mTvAccumulateNo = (TextView) finder.castView(view, R.id.tvAccumulateNo, "field 'mTvAccumulateNo'");
    view = (View) finder.findRequiredView(source, R.id.tvHandicap, "field 'mTvHandicap'");
    target.mTvHandicap = (TextView) finder.castView(view, R.id.tvHandicap, "field 'mTvHandicap'");
    view = (View) finder.findRequiredView(source, R.id.tvNet, "field 'mTvNet'");
    target.mTvNet = (TextView) finder.castView(view, R.id.tvNet, "field 'mTvNet'");
  }

  /**
   * Drops the reference to every bound view so the holder no longer keeps them.
   */
  @Override public void reset(T target) {
    target.mIvGroupMember = null;
    target.mTvName = null;
    target.mTvRank = null;
    target.mTvHoleNo = null;
    target.mTvAccumulateNo = null;
    target.mTvHandicap = null;
    target.mTvNet = null;
  }
}
