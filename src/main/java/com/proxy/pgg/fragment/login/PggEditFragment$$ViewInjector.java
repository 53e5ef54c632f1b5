/*
 * Binds the edit-profile fragment's views into its fields and connects the birthday label's click
 * to the fragment's handler, then clears those fields again. inject runs when the fragment's view
 * is built and reset runs when it is torn down, so the fields are non-null only between those two
 * calls.
 */
package com.proxy.pgg.fragment.login;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.proxy.pgg.R;

public class PggEditFragment$$ViewInjector<T extends com.proxy.pgg.fragment.login.PggEditFragment> implements ButterKnife.Injector<T> {
  /**
   * Each required view is looked up in source and cast to the field's type. The quoted text names
   * the field in the error raised when a view is absent or has the wrong type, so the layout must
   * hold all eight ids.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pgg_edit_name, "field 'pggEditName'");
    target.pggEditName = finder.castView(view, R.id.pgg_edit_name, "field 'pggEditName'");
    view = finder.findRequiredView(source, R.id.pgg_edit_nickname, "field 'pggEditNickname'");
    target.pggEditNickname = finder.castView(view, R.id.pgg_edit_nickname, "field 'pggEditNickname'");
    view = finder.findRequiredView(source, R.id.pgg_edit_pic, "field 'pggEditPic'");
    target.pggEditPic = finder.castView(view, R.id.pgg_edit_pic, "field 'pggEditPic'");
    view = finder.findRequiredView(source, R.id.pgg_edit_click, "field 'pggEditClick'");
    target.pggEditClick = finder.castView(view, R.id.pgg_edit_click, "field 'pggEditClick'");
    view = finder.findRequiredView(source, R.id.pgg_edit_finish, "field 'pggEditFinish'");
    target.pggEditFinish = finder.castView(view, R.id.pgg_edit_finish, "field 'pggEditFinish'");
    view = finder.findRequiredView(source, R.id.pgg_edit_gender_male, "field 'pggEditGenderMale'");
    target.pggEditGenderMale = finder.castView(view, R.id.pgg_edit_gender_male, "field 'pggEditGenderMale'");
    view = finder.findRequiredView(source, R.id.pgg_edit_gender_female, "field 'pggEditGenderFemale'");
    target.pggEditGenderFemale = finder.castView(view, R.id.pgg_edit_gender_female, "field 'pggEditGenderFemale'");
    view = finder.findRequiredView(source, R.id.pgg_edit_selected_birthday, "field 'pggEditSelectedBirthday' and method 'onBirthdaySelectClick'");
    target.pggEditSelectedBirthday = finder.castView(view, R.id.pgg_edit_selected_birthday, "field 'pggEditSelectedBirthday'");
    // Only the birthday view gets a listener here. The debouncing listener drops further clicks
    // until it re-enables itself on a later main-thread pass, so a quick double tap opens one
    // picker.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBirthdaySelectClick();
        }
      });
  }

  /**
   * Nulls every injected field so the fragment holds no references to a destroyed view. Until the
   * next inject, any code that touches these fields gets null.
   */
  @Override public void reset(T target) {
    target.pggEditName = null;
    target.pggEditNickname = null;
    target.pggEditPic = null;
    target.pggEditClick = null;
    target.pggEditFinish = null;
    target.pggEditGenderMale = null;
    target.pggEditGenderFemale = null;
    target.pggEditSelectedBirthday = null;
  }
}
