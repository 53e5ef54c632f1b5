/*
 * Binds the fragment's spinner and lvScores fields to the views with matching ids under the
 * source, failing if either view is absent. reset nulls both fields so the fragment does not keep
 * views after its layout is torn down.
 */
package com.proxy.pgg.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.proxy.pgg.R;

public class PGGGameCourtMatchFragment$$ViewInjector<T extends PGGGameCourtMatchFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinner, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.lvScores, "field 'lvScores'");
    target.lvScores = finder.castView(view, R.id.lvScores, "field 'lvScores'");
  }

  @Override public void reset(T target) {
    target.spinner = null;
    target.lvScores = null;
  }
}
