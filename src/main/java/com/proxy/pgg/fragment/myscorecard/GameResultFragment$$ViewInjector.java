/*
 * Binds the views of a GameResultFragment layout to its fields and wires the pay-fee click, as a
 * ButterKnife injector. ButterKnife.inject calls inject once the fragment's view is inflated. It
 * looks up each view by resource id in source and casts it to the field's type. ButterKnife.reset
 * calls reset when the view is destroyed, and reset clears the same nineteen fields. The two
 * methods have to cover the same field list, or a field would keep pointing at a view that is
 * gone.
 */
package com.proxy.pgg.fragment.myscorecard;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.proxy.pgg.R;

/**
 * Typed on the fragment class so it can write the fragment's package-level view fields directly,
 * which means those fields must not be made private.
 */
public class GameResultFragment$$ViewInjector<T extends com.proxy.pgg.fragment.myscorecard.GameResultFragment> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls fetches one view and then assigns it. findRequiredView fails with the
   * quoted description when the id is absent from the layout, so a renamed or removed id shows up
   * at injection time rather than as a later null.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivPGGIcon, "field 'mIvPGGIcon'");
    target.mIvPGGIcon = finder.castView(view, R.id.ivPGGIcon, "field 'mIvPGGIcon'");
    view = finder.findRequiredView(source, R.id.rl_my_score_card_title, "field 'mRlMyScoreCardTitle'");
    target.mRlMyScoreCardTitle = finder.castView(view, R.id.rl_my_score_card_title, "field 'mRlMyScoreCardTitle'");
    view = finder.findRequiredView(source, R.id.tvGameType, "field 'mTvGameType'");
    target.mTvGameType = finder.castView(view, R.id.tvGameType, "field 'mTvGameType'");
    view = finder.findRequiredView(source, R.id.tvGameChip, "field 'mTvGameChip'");
    target.mTvGameChip = finder.castView(view, R.id.tvGameChip, "field 'mTvGameChip'");
    view = finder.findRequiredView(source, R.id.tvGameResult, "field 'mTvGameResult'");
    target.mTvGameResult = finder.castView(view, R.id.tvGameResult, "field 'mTvGameResult'");
    // The description names both the field and the click method because this one view serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.tvPayFee, "field 'mTvPayFee' and method 'payFeeClicked'");
    target.mTvPayFee = finder.castView(view, R.id.tvPayFee, "field 'mTvPayFee'");
    // The listener calls back into target, so the click reaches payFeeClicked only through this
    // fragment. The debouncing base class collapses rapid repeat taps into a single call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.payFeeClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    // Each teammate slot binds three views: the picture, the name, and the enclosing frame that
    // the fragment shows or hides as a whole.
    view = finder.findRequiredView(source, R.id.detail_teammate1_pic, "field 'mDetailTeammate1Pic'");
    target.mDetailTeammate1Pic = finder.castView(view, R.id.detail_teammate1_pic, "field 'mDetailTeammate1Pic'");
    view = finder.findRequiredView(source, R.id.detail_teammate1_name, "field 'mDetailTeammate1Name'");
    target.mDetailTeammate1Name = finder.castView(view, R.id.detail_teammate1_name, "field 'mDetailTeammate1Name'");
    view = finder.findRequiredView(source, R.id.detail_teammate1, "field 'mDetailTeammate1'");
    target.mDetailTeammate1 = finder.castView(view, R.id.detail_teammate1, "field 'mDetailTeammate1'");
    view = finder.findRequiredView(source, R.id.detail_teammate2_pic, "field 'mDetailTeammate2Pic'");
    target.mDetailTeammate2Pic = finder.castView(view, R.id.detail_teammate2_pic, "field 'mDetailTeammate2Pic'");
    view = finder.findRequiredView(source, R.id.detail_teammate2_name, "field 'mDetailTeammate2Name'");
    target.mDetailTeammate2Name = finder.castView(view, R.id.detail_teammate2_name, "field 'mDetailTeammate2Name'");
    view = finder.findRequiredView(source, R.id.detail_teammate2, "field 'mDetailTeammate2'");
    target.mDetailTeammate2 = finder.castView(view, R.id.detail_teammate2, "field 'mDetailTeammate2'");
    view = finder.findRequiredView(source, R.id.detail_teammate3_pic, "field 'mDetailTeammate3Pic'");
    target.mDetailTeammate3Pic = finder.castView(view, R.id.detail_teammate3_pic, "field 'mDetailTeammate3Pic'");
    view = finder.findRequiredView(source, R.id.detail_teammate3_name, "field 'mDetailTeammate3Name'");
    target.mDetailTeammate3Name = finder.castView(view, R.id.detail_teammate3_name, "field 'mDetailTeammate3Name'");
    view = finder.findRequiredView(source, R.id.detail_teammate3, "field 'mDetailTeammate3'");
    target.mDetailTeammate3 = finder.castView(view, R.id.detail_teammate3, "field 'mDetailTeammate3'");
    view = finder.findRequiredView(source, R.id.detail_teammate4_pic, "field 'mDetailTeammate4Pic'");
    target.mDetailTeammate4Pic = finder.castView(view, R.id.detail_teammate4_pic, "field 'mDetailTeammate4Pic'");
    view = finder.findRequiredView(source, R.id.detail_teammate4_name, "field 'mDetailTeammate4Name'");
    target.mDetailTeammate4Name = finder.castView(view, R.id.detail_teammate4_name, "field 'mDetailTeammate4Name'");
    view = finder.findRequiredView(source, R.id.detail_teammate4, "field 'mDetailTeammate4'");
    target.mDetailTeammate4 = finder.castView(view, R.id.detail_teammate4, "field 'mDetailTeammate4'");
  }

  /**
   * Clears every field set in inject so the fragment drops its references to the destroyed view
   * tree.
   */
  @Override public void reset(T target) {
    target.mIvPGGIcon = null;
    target.mRlMyScoreCardTitle = null;
    target.mTvGameType = null;
    target.mTvGameChip = null;
    target.mTvGameResult = null;
    target.mTvPayFee = null;
    target.mScrollView = null;
    target.mDetailTeammate1Pic = null;
    target.mDetailTeammate1Name = null;
    target.mDetailTeammate1 = null;
    target.mDetailTeammate2Pic = null;
    target.mDetailTeammate2Name = null;
    target.mDetailTeammate2 = null;
    target.mDetailTeammate3Pic = null;
    target.mDetailTeammate3Name = null;
    target.mDetailTeammate3 = null;
    target.mDetailTeammate4Pic = null;
    target.mDetailTeammate4Name = null;
    target.mDetailTeammate4 = null;
  }
}
