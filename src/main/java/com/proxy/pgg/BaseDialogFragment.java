package com.proxy.pgg;

import android.support.v4.app.DialogFragment;

import com.squareup.leakcanary.RefWatcher;

/**
 * Base of the app's dialogs; like BaseFragment it has LeakCanary watch each one once destroyed.
 */
public class BaseDialogFragment extends DialogFragment {

    @Override
    public void onDestroy() {
        super.onDestroy();

        RefWatcher refWatcher = PGGApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
