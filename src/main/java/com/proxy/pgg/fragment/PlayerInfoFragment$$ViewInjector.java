/*
 * Binds the four views of the player-info layout onto PlayerInfoFragment's fields and routes taps
 * on the invite text to inviteUserClicked; reset nulls those fields again. inject has to run on an
 * already inflated view hierarchy, and reset after that hierarchy is destroyed.
 */
package com.proxy.pgg.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.proxy.pgg.R;

public class PlayerInfoFragment$$ViewInjector<T extends PlayerInfoFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivMemberPic, "field 'mIvMemberPic'");
    target.mIvMemberPic = finder.castView(view, R.id.ivMemberPic, "field 'mIvMemberPic'");
    view = finder.findRequiredView(source, R.id.tvUserPuts, "field 'mTvUserPuts'");
    target.mTvUserPuts = finder.castView(view, R.id.tvUserPuts, "field 'mTvUserPuts'");
    // One lookup serves both the field and the click handler, so the description names both for
    // the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.tvInviteUser, "field 'mTvInviteUser' and method 'inviteUserClicked'");
    target.mTvInviteUser = finder.castView(view, R.id.tvInviteUser, "field 'mTvInviteUser'");
    // The debouncing listener keeps rapid repeated taps from each opening an invitation dialog.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.inviteUserClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tvUserName, "field 'mTvUserName'");
    target.mTvUserName = finder.castView(view, R.id.tvUserName, "field 'mTvUserName'");
  }

  /**
   * Nulling the fields is what lets the fragment's receivedContent detect, through its null check,
   * that the views are gone.
   */
  @Override public void reset(T target) {
    target.mIvMemberPic = null;
    target.mTvUserPuts = null;
    target.mTvInviteUser = null;
    target.mTvUserName = null;
  }
}
