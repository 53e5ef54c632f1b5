/*
 * Binds the fill-mode fragment's five views from its layout and makes both mode icons clickable.
 * inject casts each required view into its field and attaches a debounced listener that calls
 * doLetOther or doLetMe, and reset nulls the fields once the view is destroyed.
 */
package com.proxy.pgg.fragment.getscorecard;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.proxy.pgg.R;

public class ChooseScoreFillModeFragment$$ViewInjector<T extends ChooseScoreFillModeFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with the quoted description if an id is absent, so a layout
        // change surfaces here at inject time.
        view = finder.findRequiredView(source, R.id.textView, "field 'mTextView'");
        target.mTextView = finder.castView(view, R.id.textView, "field 'mTextView'");
        view = finder.findRequiredView(source, R.id.ivLetOtherFillbtn, "field 'mIvLetOtherFill' and method 'doLetOther'");
        target.mIvLetOtherFill = finder.castView(view, R.id.ivLetOtherFillbtn, "field 'mIvLetOtherFill'");
        // The debounce drops a second tap that lands before its re-enable runs, so one press sends
        // one SetInputMode request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.doLetOther();
            }
        });
        view = finder.findRequiredView(source, R.id.ivLetMeFillbtn, "field 'mIvLetMeFill' and method 'doLetMe'");
        target.mIvLetMeFill = finder.castView(view, R.id.ivLetMeFillbtn, "field 'mIvLetMeFill'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.doLetMe();
            }
        });
        view = finder.findRequiredView(source, R.id.tvLetOtherFill, "field 'mTvLetOtherFill'");
        target.mTvLetOtherFill = finder.castView(view, R.id.tvLetOtherFill, "field 'mTvLetOtherFill'");
        view = finder.findRequiredView(source, R.id.tvLetMeFill, "field 'mTvLetMeFill'");
        target.mTvLetMeFill = finder.castView(view, R.id.tvLetMeFill, "field 'mTvLetMeFill'");
    }

    /**
     * Called from onDestroyView so the fragment keeps no views of the destroyed layout.
     */
    @Override
    public void reset(T target) {
        target.mTextView = null;
        target.mIvLetOtherFill = null;
        target.mIvLetMeFill = null;
        target.mTvLetOtherFill = null;
        target.mTvLetMeFill = null;
    }
}
