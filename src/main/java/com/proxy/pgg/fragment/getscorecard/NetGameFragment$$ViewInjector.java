/*
 * Connects a NetGameFragment's layout views to its fields and click handlers. inject runs through
 * a fixed list of view ids: for each one, finder looks it up in source, casts it to the field's
 * type and stores it on target. Four group-member slots follow one pattern. In each slot, the
 * image, text and linear-layout views all forward clicks to that slot's handler, while the frame
 * layout is stored without a listener. The rules and start-game views get their own handlers, and
 * the remaining views are only stored. reset sets every field that inject assigned back to null,
 * and they stay null until inject runs again.
 */
package com.proxy.pgg.fragment.getscorecard;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.proxy.pgg.R;

/**
 * Both methods take T bounded to NetGameFragment, so the class can reach the fragment's view
 * fields and handler methods directly. Those members must therefore not be private.
 */
public class NetGameFragment$$ViewInjector<T extends com.proxy.pgg.fragment.getscorecard.NetGameFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails if an id is missing from source, and the description string becomes
   * part of the error message. The binding stops at the first missing id, so fields later in the
   * list are left unassigned.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup. Each listener is attached to the view fetched
    // just before it, before the variable is overwritten.
    View view;
    // The description names both the field and the click method because this view feeds both of
    // them. castView's own description mentions only the field, since only the cast can fail
    // there.
    view = finder.findRequiredView(source, R.id.ivGroupMember1, "field 'ivGroupMember1' and method 'groupMember_1_Clicked'");
    target.ivGroupMember1 = finder.castView(view, R.id.ivGroupMember1, "field 'ivGroupMember1'");
    // The anonymous listener captures target, which is why the parameter is final.
    // DebouncingOnClickListener drops repeated taps that arrive in quick succession before it
    // calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.groupMember_1_Clicked();
      }
    });
    // The text view in slot 1 calls the same handler as the image, so tapping either one has the
    // same effect.
    view = finder.findRequiredView(source, R.id.tvGroupMember1, "field 'tvGroupMember1' and method 'groupMember_1_Clicked'");
    target.tvGroupMember1 = finder.castView(view, R.id.tvGroupMember1, "field 'tvGroupMember1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.groupMember_1_Clicked();
      }
    });
    // The enclosing linear layout also calls groupMember_1_Clicked. The slot therefore responds
    // wherever it is tapped: image, label or container.
    view = finder.findRequiredView(source, R.id.llGroupMember1, "field 'llGroupMember1' and method 'groupMember_1_Clicked'");
    target.llGroupMember1 = finder.castView(view, R.id.llGroupMember1, "field 'llGroupMember1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.groupMember_1_Clicked();
      }
    });
    // The frame layout is only stored. Its description mentions no method, and no listener is set
    // on it.
    view = finder.findRequiredView(source, R.id.flGroupMember1, "field 'flGroupMember1'");
    target.flGroupMember1 = finder.castView(view, R.id.flGroupMember1, "field 'flGroupMember1'");
    // Slot 2 repeats slot 1's four lookups with its own ids and groupMember_2_Clicked. Slots 3 and
    // 4 below do the same with their own numbers.
    view = finder.findRequiredView(source, R.id.ivGroupMember2, "field 'ivGroupMember2' and method 'groupMember_2_Clicked'");
    target.ivGroupMember2 = finder.castView(view, R.id.ivGroupMember2, "field 'ivGroupMember2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.groupMember_2_Clicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tvGroupMember2, "field 'tvGroupMember2' and method 'groupMember_2_Clicked'");
    target.tvGroupMember2 = finder.castView(view, R.id.tvGroupMember2, "field 'tvGroupMember2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.groupMember_2_Clicked();
      }
    });
    view = finder.findRequiredView(source, R.id.llGroupMember2, "field 'llGroupMember2' and method 'groupMember_2_Clicked'");
    target.llGroupMember2 = finder.castView(view, R.id.llGroupMember2, "field 'llGroupMember2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.groupMember_2_Clicked();
      }
    });
    view = finder.findRequiredView(source, R.id.flGroupMember2, "field 'flGroupMember2'");
    target.flGroupMember2 = finder.castView(view, R.id.flGroupMember2, "field 'flGroupMember2'");
    // Slot 3 starts here. Its three clickable views all call groupMember_3_Clicked.
    view = finder.findRequiredView(source, R.id.ivGroupMember3, "field 'ivGroupMember3' and method 'groupMember_3_Clicked'");
    target.ivGroupMember3 = finder.castView(view, R.id.ivGroupMember3, "field 'ivGroupMember3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.groupMember_3_Clicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tvGroupMember3, "field 'tvGroupMember3' and method 'groupMember_3_Clicked'");
    target.tvGroupMember3 = finder.castView(view, R.id.tvGroupMember3, "field 'tvGroupMember3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.groupMember_3_Clicked();
      }
    });
    view = finder.findRequiredView(source, R.id.llGroupMember3, "field 'llGroupMember3' and method 'groupMember_3_Clicked'");
    target.llGroupMember3 = finder.castView(view, R.id.llGroupMember3, "field 'llGroupMember3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.groupMember_3_Clicked();
      }
    });
    view = finder.findRequiredView(source, R.id.flGroupMember3, "field 'flGroupMember3'");
    target.flGroupMember3 = finder.castView(view, R.id.flGroupMember3, "field 'flGroupMember3'");
    // Slot 4 starts here. Its three clickable views all call groupMember_4_Clicked.
    view = finder.findRequiredView(source, R.id.ivGroupMember4, "field 'ivGroupMember4' and method 'groupMember_4_Clicked'");
    target.ivGroupMember4 = finder.castView(view, R.id.ivGroupMember4, "field 'ivGroupMember4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.groupMember_4_Clicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tvGroupMember4, "field 'tvGroupMember4' and method 'groupMember_4_Clicked'");
    target.tvGroupMember4 = finder.castView(view, R.id.tvGroupMember4, "field 'tvGroupMember4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.groupMember_4_Clicked();
      }
    });
    view = finder.findRequiredView(source, R.id.llGroupMember4, "field 'llGroupMember4' and method 'groupMember_4_Clicked'");
    target.llGroupMember4 = finder.castView(view, R.id.llGroupMember4, "field 'llGroupMember4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.groupMember_4_Clicked();
      }
    });
    view = finder.findRequiredView(source, R.id.flGroupMember4, "field 'flGroupMember4'");
    target.flGroupMember4 = finder.castView(view, R.id.flGroupMember4, "field 'flGroupMember4'");
    // The radio group is stored without any listener, so nothing in this class reacts when its
    // checked button changes.
    view = finder.findRequiredView(source, R.id.radioButtonGroup, "field 'mRadioButtonGroup'");
    target.mRadioButtonGroup = finder.castView(view, R.id.radioButtonGroup, "field 'mRadioButtonGroup'");
    // The game-rules container is bound as both a field and a click target. Its taps go to
    // gameRulesClicked.
    view = finder.findRequiredView(source, R.id.llGameRules, "field 'mLlGameRules' and method 'gameRulesClicked'");
    target.mLlGameRules = finder.castView(view, R.id.llGameRules, "field 'mLlGameRules'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gameRulesClicked();
      }
    });
    // The start-game text view is the other click target outside the member slots, and its taps go
    // to startGameClicked.
    view = finder.findRequiredView(source, R.id.tvStartGame, "field 'mTvStartGame' and method 'startGameClicked'");
    target.mTvStartGame = finder.castView(view, R.id.tvStartGame, "field 'mTvStartGame'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startGameClicked();
      }
    });
    // The member-count and total-fee text views are only stored, so the fragment can write into
    // them.
    view = finder.findRequiredView(source, R.id.tvGameMemberCount, "field 'mTvGameMemberCount'");
    target.mTvGameMemberCount = finder.castView(view, R.id.tvGameMemberCount, "field 'mTvGameMemberCount'");
    view = finder.findRequiredView(source, R.id.tvGameTotalFee, "field 'mTvGameTotalFee'");
    target.mTvGameTotalFee = finder.castView(view, R.id.tvGameTotalFee, "field 'mTvGameTotalFee'");
    // The five point radio buttons are stored one by one in addition to their group. None of them
    // gets a listener here.
    view = finder.findRequiredView(source, R.id.rbPoint1, "field 'mRbPoint1'");
    target.mRbPoint1 = finder.castView(view, R.id.rbPoint1, "field 'mRbPoint1'");
    view = finder.findRequiredView(source, R.id.rbPoint2, "field 'mRbPoint2'");
    target.mRbPoint2 = finder.castView(view, R.id.rbPoint2, "field 'mRbPoint2'");
    view = finder.findRequiredView(source, R.id.rbPoint3, "field 'mRbPoint3'");
    target.mRbPoint3 = finder.castView(view, R.id.rbPoint3, "field 'mRbPoint3'");
    view = finder.findRequiredView(source, R.id.rbPoint4, "field 'mRbPoint4'");
    target.mRbPoint4 = finder.castView(view, R.id.rbPoint4, "field 'mRbPoint4'");
    view = finder.findRequiredView(source, R.id.rbPoint5, "field 'mRbPoint5'");
    target.mRbPoint5 = finder.castView(view, R.id.rbPoint5, "field 'mRbPoint5'");
    // The two title text views are the last lookups, so a layout missing either one fails only
    // after every earlier field has been assigned.
    view = finder.findRequiredView(source, R.id.tvNetGameTitle, "field 'mTvNetGameTitle'");
    target.mTvNetGameTitle = finder.castView(view, R.id.tvNetGameTitle, "field 'mTvNetGameTitle'");
    view = finder.findRequiredView(source, R.id.tvNetGameTitleDiff, "field 'mTvNetGameTitleDiff'");
    target.mTvNetGameTitleDiff = finder.castView(view, R.id.tvNetGameTitleDiff, "field 'mTvNetGameTitleDiff'");
  }

  /**
   * reset clears exactly the 28 fields that inject assigns. It does not touch the listeners set on
   * the views themselves.
   */
  @Override public void reset(T target) {
    target.ivGroupMember1 = null;
    target.tvGroupMember1 = null;
    target.llGroupMember1 = null;
    target.flGroupMember1 = null;
    target.ivGroupMember2 = null;
    target.tvGroupMember2 = null;
    target.llGroupMember2 = null;
    target.flGroupMember2 = null;
    target.ivGroupMember3 = null;
    target.tvGroupMember3 = null;
    target.llGroupMember3 = null;
    target.flGroupMember3 = null;
    target.ivGroupMember4 = null;
    target.tvGroupMember4 = null;
    target.llGroupMember4 = null;
    target.flGroupMember4 = null;
    // These fields have no slot numbers and are cleared in the same order inject fills them.
    target.mRadioButtonGroup = null;
    target.mLlGameRules = null;
    target.mTvStartGame = null;
    target.mTvGameMemberCount = null;
    target.mTvGameTotalFee = null;
    target.mRbPoint1 = null;
    target.mRbPoint2 = null;
    target.mRbPoint3 = null;
    target.mRbPoint4 = null;
    target.mRbPoint5 = null;
    target.mTvNetGameTitle = null;
    target.mTvNetGameTitleDiff = null;
  }
}
