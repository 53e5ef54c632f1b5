/*
 * Binds the views of a skins-game layout to fields of a SkinsGameFragment and wires their clicks,
 * as a ButterKnife injector. inject finds each view by id through the given finder, casts it to
 * its field's type and stores it on the target. For clickable views it also installs a debouncing
 * click listener that calls a method on the same target. In each of the four group-member slots,
 * the image, text and layout views all lead to the one handler for that slot. reset clears the
 * same fields afterwards, so it belongs after inject for the same target.
 */
package com.proxy.pgg.fragment.getscorecard;

import android.view.View;

import butterknife.ButterKnife;

import com.proxy.pgg.R;

/**
 * The type bound T lets inject write the target's fields and call its click methods directly, so
 * each of those fields and methods must be reachable from this package.
 */
public class SkinsGameFragment$$ViewInjector<T extends com.proxy.pgg.fragment.getscorecard.SkinsGameFragment> implements ButterKnife.Injector<T> {
  /**
   * Every lookup uses findRequiredView, so a layout lacking any of these ids stops the whole
   * binding with an error that carries the quoted field description; fields stored before that
   * point stay set. The local view is reused for each lookup, so the setOnClickListener after a
   * lookup acts on the view just found.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The title view is only stored and gets no listener.
    view = finder.findRequiredView(source, R.id.tvSkinsGameTitle, "field 'mTvSkinsGameTitle'");
    target.mTvSkinsGameTitle = finder.castView(view, R.id.tvSkinsGameTitle, "field 'mTvSkinsGameTitle'");
    // The description names both the field and the click method, so a missing view reports both
    // bindings in one message.
    view = finder.findRequiredView(source, R.id.ivGroupMember1, "field 'ivGroupMember1' and method 'groupMember_1_Clicked'");
    target.ivGroupMember1 = finder.castView(view, R.id.ivGroupMember1, "field 'ivGroupMember1'");
    // The anonymous listener holds the final target, so clicks keep calling into that fragment for
    // as long as the view keeps the listener. The debouncing base class ignores rapid repeat
    // clicks.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.groupMember_1_Clicked();
        }
      });
    // The text view of slot 1 repeats the pattern with the same groupMember_1_Clicked, so tapping
    // the image, the text or the layout of a slot has the same effect.
    view = finder.findRequiredView(source, R.id.tvGroupMember1, "field 'tvGroupMember1' and method 'groupMember_1_Clicked'");
    target.tvGroupMember1 = finder.castView(view, R.id.tvGroupMember1, "field 'tvGroupMember1'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.groupMember_1_Clicked();
        }
      });
    view = finder.findRequiredView(source, R.id.llGroupMember1, "field 'llGroupMember1' and method 'groupMember_1_Clicked'");
    target.llGroupMember1 = finder.castView(view, R.id.llGroupMember1, "field 'llGroupMember1'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.groupMember_1_Clicked();
        }
      });
    // Slot 2 starts here. Slots 2 to 4 follow the same image, text, layout order, and each calls
    // its own numbered handler.
    view = finder.findRequiredView(source, R.id.ivGroupMember2, "field 'ivGroupMember2' and method 'groupMember_2_Clicked'");
    target.ivGroupMember2 = finder.castView(view, R.id.ivGroupMember2, "field 'ivGroupMember2'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.groupMember_2_Clicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tvGroupMember2, "field 'tvGroupMember2' and method 'groupMember_2_Clicked'");
    target.tvGroupMember2 = finder.castView(view, R.id.tvGroupMember2, "field 'tvGroupMember2'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.groupMember_2_Clicked();
        }
      });
    view = finder.findRequiredView(source, R.id.llGroupMember2, "field 'llGroupMember2' and method 'groupMember_2_Clicked'");
    target.llGroupMember2 = finder.castView(view, R.id.llGroupMember2, "field 'llGroupMember2'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.groupMember_2_Clicked();
        }
      });
    view = finder.findRequiredView(source, R.id.ivGroupMember3, "field 'ivGroupMember3' and method 'groupMember_3_Clicked'");
    target.ivGroupMember3 = finder.castView(view, R.id.ivGroupMember3, "field 'ivGroupMember3'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.groupMember_3_Clicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tvGroupMember3, "field 'tvGroupMember3' and method 'groupMember_3_Clicked'");
    target.tvGroupMember3 = finder.castView(view, R.id.tvGroupMember3, "field 'tvGroupMember3'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.groupMember_3_Clicked();
        }
      });
    view = finder.findRequiredView(source, R.id.llGroupMember3, "field 'llGroupMember3' and method 'groupMember_3_Clicked'");
    target.llGroupMember3 = finder.castView(view, R.id.llGroupMember3, "field 'llGroupMember3'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.groupMember_3_Clicked();
        }
      });
    view = finder.findRequiredView(source, R.id.ivGroupMember4, "field 'ivGroupMember4' and method 'groupMember_4_Clicked'");
    target.ivGroupMember4 = finder.castView(view, R.id.ivGroupMember4, "field 'ivGroupMember4'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.groupMember_4_Clicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tvGroupMember4, "field 'tvGroupMember4' and method 'groupMember_4_Clicked'");
    target.tvGroupMember4 = finder.castView(view, R.id.tvGroupMember4, "field 'tvGroupMember4'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.groupMember_4_Clicked();
        }
      });
    view = finder.findRequiredView(source, R.id.llGroupMember4, "field 'llGroupMember4' and method 'groupMember_4_Clicked'");
    target.llGroupMember4 = finder.castView(view, R.id.llGroupMember4, "field 'llGroupMember4'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.groupMember_4_Clicked();
        }
      });
    // The five point buttons are stored without listeners, so any handling of their selection is
    // left to the fragment.
    view = finder.findRequiredView(source, R.id.rbPoint1, "field 'mRbPoint1'");
    target.mRbPoint1 = finder.castView(view, R.id.rbPoint1, "field 'mRbPoint1'");
    view = finder.findRequiredView(source, R.id.rbPoint2, "field 'mRbPoint2'");
    target.mRbPoint2 = finder.castView(view, R.id.rbPoint2, "field 'mRbPoint2'");
    // The view with id rbPoint3 is stored in the field mRbPpint3, and the description string uses
    // that same field name.
    view = finder.findRequiredView(source, R.id.rbPoint3, "field 'mRbPpint3'");
    target.mRbPpint3 = finder.castView(view, R.id.rbPoint3, "field 'mRbPpint3'");
    view = finder.findRequiredView(source, R.id.rbPoint4, "field 'mRbPoint4'");
    target.mRbPoint4 = finder.castView(view, R.id.rbPoint4, "field 'mRbPoint4'");
    view = finder.findRequiredView(source, R.id.rbPoint5, "field 'mRbPoint5'");
    target.mRbPoint5 = finder.castView(view, R.id.rbPoint5, "field 'mRbPoint5'");
    // Each view is found independently by id, so binding the radio group after its buttons does
    // not change the result.
    view = finder.findRequiredView(source, R.id.radioButtonGroup, "field 'mRadioButtonGroup'");
    target.mRadioButtonGroup = finder.castView(view, R.id.radioButtonGroup, "field 'mRadioButtonGroup'");
    // Besides the member slots, only the game-rules layout and the start-game text get click
    // handlers. They call gameRulesClicked and startGameClicked respectively.
    view = finder.findRequiredView(source, R.id.llGameRules, "field 'mLlGameRules' and method 'gameRulesClicked'");
    target.mLlGameRules = finder.castView(view, R.id.llGameRules, "field 'mLlGameRules'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.gameRulesClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tvStartGame, "field 'mTvStartGame' and method 'startGameClicked'");
    target.mTvStartGame = finder.castView(view, R.id.tvStartGame, "field 'mTvStartGame'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.startGameClicked();
        }
      });
    // The four frame views, one per member slot, are only stored and get no click handling, unlike
    // each slot's image, text and layout views.
    view = finder.findRequiredView(source, R.id.flGroupMember1, "field 'flGroupMember1'");
    target.flGroupMember1 = finder.castView(view, R.id.flGroupMember1, "field 'flGroupMember1'");
    view = finder.findRequiredView(source, R.id.flGroupMember2, "field 'flGroupMember2'");
    target.flGroupMember2 = finder.castView(view, R.id.flGroupMember2, "field 'flGroupMember2'");
    view = finder.findRequiredView(source, R.id.flGroupMember3, "field 'flGroupMember3'");
    target.flGroupMember3 = finder.castView(view, R.id.flGroupMember3, "field 'flGroupMember3'");
    view = finder.findRequiredView(source, R.id.flGroupMember4, "field 'flGroupMember4'");
    target.flGroupMember4 = finder.castView(view, R.id.flGroupMember4, "field 'flGroupMember4'");
    // The member-count and total-fee text views are the last bindings, and both are only stored.
    view = finder.findRequiredView(source, R.id.tvGameMemberCount, "field 'mTvGameMemberCount'");
    target.mTvGameMemberCount = finder.castView(view, R.id.tvGameMemberCount, "field 'mTvGameMemberCount'");
    view = finder.findRequiredView(source, R.id.tvGameTotalFee, "field 'mTvGameTotalFee'");
    target.mTvGameTotalFee = finder.castView(view, R.id.tvGameTotalFee, "field 'mTvGameTotalFee'");
  }

  /**
   * Sets to null each of the 27 fields that inject assigned, so the fragment no longer holds its
   * views. The click listeners installed by inject are not removed, so the views would still call
   * into the target if clicked.
   */
  @Override public void reset(T target) {
    target.mTvSkinsGameTitle = null;
    target.ivGroupMember1 = null;
    target.tvGroupMember1 = null;
    target.llGroupMember1 = null;
    target.ivGroupMember2 = null;
    target.tvGroupMember2 = null;
    target.llGroupMember2 = null;
    target.ivGroupMember3 = null;
    target.tvGroupMember3 = null;
    target.llGroupMember3 = null;
    target.ivGroupMember4 = null;
    target.tvGroupMember4 = null;
    target.llGroupMember4 = null;
    target.mRbPoint1 = null;
    target.mRbPoint2 = null;
    target.mRbPpint3 = null;
    target.mRbPoint4 = null;
    target.mRbPoint5 = null;
    target.mRadioButtonGroup = null;
    target.mLlGameRules = null;
    target.mTvStartGame = null;
    target.flGroupMember1 = null;
    target.flGroupMember2 = null;
    target.flGroupMember3 = null;
    target.flGroupMember4 = null;
    target.mTvGameMemberCount = null;
    target.mTvGameTotalFee = null;
  }
}
