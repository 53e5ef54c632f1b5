/*
 * Score page shown for another member: it reuses ScoreFragment but hides the my_score_bg view and
 * puts the member's name into the action bar title.
 */
package com.proxy.pgg.fragment.myscorecard;

import android.os.Bundle;
import android.view.View;

import com.proxy.pgg.R;

public class MemberScoreFragment extends ScoreFragment {
    public static final String TAG = MemberScoreFragment.class.getSimpleName();

    public static MemberScoreFragment newInstance(Bundle bundle) {
        MemberScoreFragment fragment = new MemberScoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.my_score_bg).setVisibility(View.GONE);
        // Without arguments the title is left as it is; a missing name is passed to the format
        // string as null.
        if(getArguments() != null){
            String name = getArguments().getString("name");
            getActivity().getActionBar().setTitle(getString(R.string.sc_actionbar_title_format, name));
        }
    }
}
