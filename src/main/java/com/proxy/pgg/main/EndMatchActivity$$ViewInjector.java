/*
 * Binds EndMatchActivity's group and team buttons and its pager from the given source, routing
 * each button's clicks to its handler method; reset clears those references again.
 */
package com.proxy.pgg.main;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.proxy.pgg.R;

public class EndMatchActivity$$ViewInjector<T extends com.proxy.pgg.main.EndMatchActivity> implements ButterKnife.Injector<T> {
 
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the quoted field and method names when the id is absent from
		// the source, so a layout without btnGroup stops injection here.
		view = (View) finder.findRequiredView(source, R.id.btnGroup, "field 'mBtnGroup' and method 'btnGroup_Clicked'");
		target.mBtnGroup = finder.castView(view, R.id.btnGroup, "field 'mBtnGroup'");
		// The debouncing listener ignores a click that arrives right after another, and castParam
		// hands the clicked view to the handler as a Button.
		view.setOnClickListener(
			new DebouncingOnClickListener() {
			  @Override public void doClick(
			    View caller
			  ) {
			    target.btnGroup_Clicked(
			      finder.<android.widget.Button>castParam(caller, "doClick", 0, "btnGroup_Clicked", 0)
			    );
			  }
			});
		view = (View) finder.findRequiredView(source, R.id.btnTeam, "field 'mBtnTeam' and method 'btnTeam_Clicked'");
		target.mBtnTeam = finder.castView(view, R.id.btnTeam, "field 'mBtnTeam'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
			  @Override public void doClick(
			    View caller
			  ) {
			    target.btnTeam_Clicked(
			      finder.<android.widget.Button>castParam(caller, "doClick", 0, "btnTeam_Clicked", 0)
			    );
			  }
			});
		view = (View) finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
		target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
	}

	@Override public void reset(T target) {
		target.mBtnGroup = null;
		target.mBtnTeam = null;
		target.mViewPager = null;
	}
}
