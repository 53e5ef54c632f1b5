/*
 * Binds RealtimeMatchGroupFragment's views by id and releases them again. inject fills the list
 * view plus four numbered member slots, and each slot has a row container, an image, a name text,
 * a total-put text and a point text. reset sets every one of those fields back to null. The fields
 * are assigned directly, so they must stay non-private in the target. Slot numbers 1 to 4 match
 * across all five groups, so member 2's row, image, name, total put and point all use the suffix
 * 2.
 */
package com.proxy.pgg.fragment.myscorecard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.proxy.pgg.R;

public class RealtimeMatchGroupFragment$$ViewInjector<T extends RealtimeMatchGroupFragment> implements ButterKnife.Injector<T> {

    /**
     * Each field takes two steps. findRequiredView fails, naming the field in its message, if the
     * id is missing from the inflated layout. castView then converts the view to the field's
     * declared type, and a type mismatch also fails with the field name.
     */
    @Override 
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local variable is reused for every lookup; each value is only needed until the next
        // cast.
        View view;
        // The text "field 'lvRealTimeMatch'" appears only in error messages and does not affect
        // the lookup.
        view = finder.findRequiredView(source, R.id.lvRealTimeMatch, "field 'lvRealTimeMatch'");
        target.lvRealTimeMatch = finder.castView(view, R.id.lvRealTimeMatch, "field 'lvRealTimeMatch'");
        // Row containers for member slots 1 to 4.
        view = finder.findRequiredView(source, R.id.llGroupMember1, "field 'llGroupMember1'");
        target.llGroupMember1 = finder.castView(view, R.id.llGroupMember1, "field 'llGroupMember1'");
        view = finder.findRequiredView(source, R.id.llGroupMember2, "field 'llGroupMember2'");
        target.llGroupMember2 = finder.castView(view, R.id.llGroupMember2, "field 'llGroupMember2'");
        view = finder.findRequiredView(source, R.id.llGroupMember3, "field 'llGroupMember3'");
        target.llGroupMember3 = finder.castView(view, R.id.llGroupMember3, "field 'llGroupMember3'");
        view = finder.findRequiredView(source, R.id.llGroupMember4, "field 'llGroupMember4'");
        target.llGroupMember4 = finder.castView(view, R.id.llGroupMember4, "field 'llGroupMember4'");
        // Image views for member slots 1 to 4.
        view = finder.findRequiredView(source, R.id.ivGroupMember1, "field 'ivGroupMember1'");
        target.ivGroupMember1 = finder.castView(view, R.id.ivGroupMember1, "field 'ivGroupMember1'");
        view = finder.findRequiredView(source, R.id.ivGroupMember2, "field 'ivGroupMember2'");
        target.ivGroupMember2 = finder.castView(view, R.id.ivGroupMember2, "field 'ivGroupMember2'");
        view = finder.findRequiredView(source, R.id.ivGroupMember3, "field 'ivGroupMember3'");
        target.ivGroupMember3 = finder.castView(view, R.id.ivGroupMember3, "field 'ivGroupMember3'");
        view = finder.findRequiredView(source, R.id.ivGroupMember4, "field 'ivGroupMember4'");
        target.ivGroupMember4 = finder.castView(view, R.id.ivGroupMember4, "field 'ivGroupMember4'");
        // Name texts for member slots 1 to 4.
        view = finder.findRequiredView(source, R.id.tvGroupMember1, "field 'tvGroupMember1'");
        target.tvGroupMember1 = finder.castView(view, R.id.tvGroupMember1, "field 'tvGroupMember1'");
        view = finder.findRequiredView(source, R.id.tvGroupMember2, "field 'tvGroupMember2'");
        target.tvGroupMember2 = finder.castView(view, R.id.tvGroupMember2, "field 'tvGroupMember2'");
        view = finder.findRequiredView(source, R.id.tvGroupMember3, "field 'tvGroupMember3'");
        target.tvGroupMember3 = finder.castView(view, R.id.tvGroupMember3, "field 'tvGroupMember3'");
        view = finder.findRequiredView(source, R.id.tvGroupMember4, "field 'tvGroupMember4'");
        target.tvGroupMember4 = finder.castView(view, R.id.tvGroupMember4, "field 'tvGroupMember4'");
        // Total-put texts for member slots 1 to 4.
        view = finder.findRequiredView(source, R.id.tvGroupMemberTotalPut1, "field 'tvGroupMemberTotalPut1'");
        target.tvGroupMemberTotalPut1 = finder.castView(view, R.id.tvGroupMemberTotalPut1, "field 'tvGroupMemberTotalPut1'");
        view = finder.findRequiredView(source, R.id.tvGroupMemberTotalPut2, "field 'tvGroupMemberTotalPut2'");
        target.tvGroupMemberTotalPut2 = finder.castView(view, R.id.tvGroupMemberTotalPut2, "field 'tvGroupMemberTotalPut2'");
        view = finder.findRequiredView(source, R.id.tvGroupMemberTotalPut3, "field 'tvGroupMemberTotalPut3'");
        target.tvGroupMemberTotalPut3 = finder.castView(view, R.id.tvGroupMemberTotalPut3, "field 'tvGroupMemberTotalPut3'");
        view = finder.findRequiredView(source, R.id.tvGroupMemberTotalPut4, "field 'tvGroupMemberTotalPut4'");
        target.tvGroupMemberTotalPut4 = finder.castView(view, R.id.tvGroupMemberTotalPut4, "field 'tvGroupMemberTotalPut4'");
        // Point texts for member slots 1 to 4, the last group to be bound.
        view = finder.findRequiredView(source, R.id.tvGroupMemberPoint1, "field 'tvGroupMemberPoint1'");
        target.tvGroupMemberPoint1 = finder.castView(view, R.id.tvGroupMemberPoint1, "field 'tvGroupMemberPoint1'");
        view = finder.findRequiredView(source, R.id.tvGroupMemberPoint2, "field 'tvGroupMemberPoint2'");
        target.tvGroupMemberPoint2 = finder.castView(view, R.id.tvGroupMemberPoint2, "field 'tvGroupMemberPoint2'");
        view = finder.findRequiredView(source, R.id.tvGroupMemberPoint3, "field 'tvGroupMemberPoint3'");
        target.tvGroupMemberPoint3 = finder.castView(view, R.id.tvGroupMemberPoint3, "field 'tvGroupMemberPoint3'");
        view = finder.findRequiredView(source, R.id.tvGroupMemberPoint4, "field 'tvGroupMemberPoint4'");
        target.tvGroupMemberPoint4 = finder.castView(view, R.id.tvGroupMemberPoint4, "field 'tvGroupMemberPoint4'");
    }

    /**
     * Nulls every field bound in inject so the target no longer holds views from a discarded
     * layout. Any field added to inject must also be cleared here, or it would keep its old view.
     */
    @Override 
    public void reset(T target) {
        target.lvRealTimeMatch = null;
        target.llGroupMember1 = null;
        target.llGroupMember2 = null;
        target.llGroupMember3 = null;
        target.llGroupMember4 = null;
        target.ivGroupMember1 = null;
        target.ivGroupMember2 = null;
        target.ivGroupMember3 = null;
        target.ivGroupMember4 = null;
        target.tvGroupMember1 = null;
        target.tvGroupMember2 = null;
        target.tvGroupMember3 = null;
        target.tvGroupMember4 = null;
        target.tvGroupMemberTotalPut1 = null;
        target.tvGroupMemberTotalPut2 = null;
        target.tvGroupMemberTotalPut3 = null;
        target.tvGroupMemberTotalPut4 = null;
        target.tvGroupMemberPoint1 = null;
        target.tvGroupMemberPoint2 = null;
        target.tvGroupMemberPoint3 = null;
        target.tvGroupMemberPoint4 = null;
    }
}
