/*
 * Binds the game-type fragment's views and click handlers from its inflated layout. inject looks
 * up each required view, casts it into the fragment's field and wires three debounced click
 * listeners to the fragment's handler methods; reset clears every field again. The fragment calls
 * inject after inflating its layout and reset from onDestroyView, so the fields hold views between
 * those two calls.
 */
package com.proxy.pgg.fragment.getscorecard;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.proxy.pgg.R;

public class ChooseGameTypeFragment$$ViewInjector<T extends ChooseGameTypeFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup. findRequiredView throws with the quoted description
        // in its message if the id is absent from the layout, so a renamed id fails at inject time
        // rather than as a later null field.
        View view;
        view = finder.findRequiredView(source, R.id.tvChooseGameTitle, "field 'mTvChooseGameTitle'");
        target.mTvChooseGameTitle = finder.castView(view, R.id.tvChooseGameTitle, "field 'mTvChooseGameTitle'");
        view = finder.findRequiredView(source, R.id.ivSkinsGame, "field 'mIvSkinsGame'");
        target.mIvSkinsGame = finder.castView(view, R.id.ivSkinsGame, "field 'mIvSkinsGame'");
        view = finder.findRequiredView(source, R.id.tvSkinsGame, "field 'mTvSkinsGame'");
        target.mTvSkinsGame = finder.castView(view, R.id.tvSkinsGame, "field 'mTvSkinsGame'");
        // The two rows and the next-time text are each both a field and a click target, so the
        // looked-up view gets a listener right after it is cast.
        view = finder.findRequiredView(source, R.id.llSkinsGame, "field 'mLlSkinsGame' and method 'skinsGameClicked'");
        target.mLlSkinsGame = finder.castView(view, R.id.llSkinsGame, "field 'mLlSkinsGame'");
        // DebouncingOnClickListener drops a second click that arrives before its posted re-enable
        // runs, so a quick double tap starts only one navigation from the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.skinsGameClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.ivNetGame, "field 'mIvNetGame'");
        target.mIvNetGame = finder.castView(view, R.id.ivNetGame, "field 'mIvNetGame'");
        view = finder.findRequiredView(source, R.id.tvNetGame, "field 'mTvNetGame'");
        target.mTvNetGame = finder.castView(view, R.id.tvNetGame, "field 'mTvNetGame'");
        view = finder.findRequiredView(source, R.id.llNetGame, "field 'mLlNetGame' and method 'netGameClicked'");
        target.mLlNetGame = finder.castView(view, R.id.llNetGame, "field 'mLlNetGame'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.netGameClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.tvNextTime, "field 'mTvNextTime' and method 'nextTimeClicked'");
        target.mTvNextTime = finder.castView(view, R.id.tvNextTime, "field 'mTvNextTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.nextTimeClicked();
            }
        });
    }

    /**
     * Clearing every field keeps the fragment from holding views of a destroyed layout; a handler
     * that touches these fields after reset gets null.
     */
    @Override
    public void reset(T target) {
        target.mTvChooseGameTitle = null;
        target.mIvSkinsGame = null;
        target.mTvSkinsGame = null;
        target.mLlSkinsGame = null;
        target.mIvNetGame = null;
        target.mTvNetGame = null;
        target.mLlNetGame = null;
        target.mTvNextTime = null;
    }
}
