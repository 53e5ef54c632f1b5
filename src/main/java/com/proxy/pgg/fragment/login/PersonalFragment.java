package com.proxy.pgg.fragment.login;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.ProfilePictureView;
import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.util.LogUtil;

/**
 * After a Facebook sign-in: shows the signed-in user's name and picture, which the SDK's "me"
 * request for the active session brings. Finishing stores the user row (the Facebook id as
 * account, the name, type facebook) and opens the home calendar, as the other sign-ins end.
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener, Request.GraphUserCallback {
    public final static String TAG = PersonalFragment.class.getSimpleName();

    private OnFragmentAction onFragmentAction;

    private GraphUser user;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            onFragmentAction = (OnFragmentAction) activity;
        } catch (Exception e) {
            LogUtil.w(TAG, activity.toString() + " must implement OnFragmentAction");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_personal_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.login_finish).setOnClickListener(this);
        Request.newMeRequest(Session.getActiveSession(), this).executeAsync();
    }

    @Override
    public void onCompleted(GraphUser user, Response response) {
        if (user == null) {
            showDialog(PGGApplication.getContext().getString(R.string.login_network_error), null);
        } else if (getView() != null) {
            this.user = user;
            ((TextView) getView().findViewById(R.id.personal_user_name)).setText(user.getName());
            ((ProfilePictureView) getView().findViewById(R.id.personal_profile_pic)).setProfileId(user.getId());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.login_finish && user != null) {
            ContentValues values = new ContentValues();
            values.put("account", user.getId());
            values.put("login_time", getCurrentTimestamp());
            values.put("type", TYPE_FACEBOOK);
            values.put("name", user.getName());
            getActivity().getContentResolver().insert(DataProvider.URI_USER, values);

            clearBackstack();
            onFragmentAction.loginEnd();
        }
    }
}
