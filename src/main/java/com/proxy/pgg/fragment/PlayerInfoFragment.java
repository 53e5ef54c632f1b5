/*
 * Shows one player's profile and lets the current user send that player an SMS invitation.
 * onCreate parses the "UserData" JSON argument into mUserData and sets the action bar title.
 * onViewCreated fills name and photo and hides the invite and score views. Each onResume then
 * requests the player's info, and receivedContent uses the reply to reveal those views. Tapping
 * invite opens a confirmation dialog whose send button posts the invitation request, whose reply
 * also lands in receivedContent. onViewCreated and onResume read mUserData, so the argument must
 * be present and non-empty.
 */
package com.proxy.pgg.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.GetPlayerInfo;
import com.proxy.pgg.communicaiton.gson.SetSMSFriendInvitation;
import com.proxy.pgg.util.LogUtil;
import com.proxy.pgg.util.PGGPicasso;

public class PlayerInfoFragment extends BaseFragment implements RequestCallback{
	public static final String TAG = PlayerInfoFragment.class.getSimpleName();

	/**
	 * The bundle is expected to carry the player as a JSON string under the key "UserData".
	 */
	public static PlayerInfoFragment newInstance(Bundle bundle){
		PlayerInfoFragment mInstance = new PlayerInfoFragment();
		mInstance.setArguments(bundle);
		return mInstance;
	}
	
	/**
	 * Parsed once in onCreate; its name, photoUrl and account feed the title, the views and both
	 * requests.
	 */
	private UserData mUserData;
	@InjectView(R.id.ivMemberPic)ImageView mIvMemberPic;
	@InjectView(R.id.tvUserPuts)TextView mTvUserPuts;
	@InjectView(R.id.tvInviteUser)TextView mTvInviteUser;
	@InjectView(R.id.tvUserName)TextView mTvUserName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null){
			Bundle bundle = getArguments();
			String userData = bundle.getString("UserData");
			if(!TextUtils.isEmpty(userData)){
				mUserData = new Gson().fromJson(userData, UserData.class);
				LogUtil.d(LOGTAG, "===userData=== : "+ new Gson().toJson(mUserData));
				// Sets the title on the host activity's action bar, so the fragment must already
				// be attached here.
				getActivity().getActionBar().setTitle(getString(R.string.user_data_title, mUserData.name));
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.fragment_player_info, container, false);
		// Binding has to follow inflation because the injector looks the views up in rootView.
		ButterKnife.inject(this, rootView);
		return rootView;
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Without a photo URL no load starts and the image view keeps whatever the layout gives
		// it; otherwise the placeholder shows until the image arrives, scaled to fit inside the
		// view.
		if(!TextUtils.isEmpty(mUserData.photoUrl))
			PGGPicasso.getInstance(getActivity()).load(mUserData.photoUrl).placeholder(R.drawable.pic_avatar_defult).fit().centerInside().into(mIvMemberPic);
		
		mTvUserName.setText(getString(R.string.user_data_name, mUserData.name));
		
		// Both stay hidden until the GetPlayerInfo reply decides whether to show them.
		mTvInviteUser.setVisibility(View.INVISIBLE);
		mTvUserPuts.setVisibility(View.INVISIBLE);
		String inviteUser= String.format(getString(R.string.user_data_invite), mUserData.name);
		mTvInviteUser.setText(inviteUser);
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulls the bound views so late network replies can tell the views are gone.
		ButterKnife.reset(this);	
	}

	@Override
	public void onResume() {
		// The request is sent on every resume, so the profile refreshes whenever the fragment
		// comes back into view.
		super.onResume();
		/*	取得特定玩家資訊	*/
		getPlayerInfo(mUserData.account);
		
	}
	
	/*	取得特定玩家資訊	*/
	private void getPlayerInfo(String account){
		// Passing this as the callback routes the reply to receivedContent with type
		// GetPlayerInfo.
		RequestData requestData = new RequestData.Builder(ApiURL.Type.GetPlayerInfo, this).account(account).build();
		CommunicationManager.getInstance().addRequest(requestData, getActivity());
	}
	
	/*	發送簡訊電子邀請卡至會員行動電話	*/
	private void setSMSFriendInvitation(String account, String friendAc){
		// account is the sender and friendAc the invited player; the reply arrives as
		// SetSMSFriendInvitation.
		RequestData requestData = new RequestData.Builder(ApiURL.Type.SetSMSFriendInvitation, this).account(account).friendAc(friendAc).build();
		CommunicationManager.getInstance().addRequest(requestData, getActivity());
	}
	
	@OnClick(R.id.tvInviteUser)
	public void inviteUserClicked(){
		// The dialog and its strings need an attached activity.
		if(getActivity() == null)
			return;
		
		final CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(getString(R.string.user_data_invite_title));
		TextView tvContent = new TextView(getActivity());
		tvContent.setPadding(15, 15, 15, 15);
		// The dialog text is formatted with the current user's name.
		String content = String.format(getString(R.string.user_data_invite_content), getCurrentUserName());
		tvContent.setText(content);
				
		View centerView = tvContent;
		if(centerView != null){
			dialogFragment.setCenterView(centerView);
			dialogFragment.setPositiveButton(getString(R.string.action_send), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LogUtil.i(LOGTAG, "呼叫送出簡訊API");
					
					// The dialog closes before the request is queued, so the result is shown in a
					// separate dialog.
					dialogFragment.dismiss();
					/*	發送簡訊電子邀請卡至會員行動電話	*/
					setSMSFriendInvitation(getCurrentUser(),mUserData.account);
				}
			});
		}
		
		if(getFragmentManager() != null)
			dialogFragment.show(getFragmentManager(), CustomDialogFragment.TAG);
	}
	
	@Override
	public void receivedContent(ApiURL.Type type, RequestData response) {
		// A reply can arrive after the fragment is detached, when getString and showDialog have no
		// activity to use.
		if(!isAdded()) return;
		
		switch(type){
		case GetPlayerInfo:
			// The bound views are null once onDestroyView has run.
			if(mTvInviteUser == null) break;
			GetPlayerInfo getPlayerInfo = covertObj(response.getResultContent(), GetPlayerInfo.class);
			// resultCode "0" marks success. An appInstalled of 0 shows the invite button; any
			// other value keeps it hidden. For example, min 80 and max 95 are formatted into the
			// puts text, which is then shown.
			if(getPlayerInfo != null && "0".equals(getPlayerInfo.resultCode)){
				if(getPlayerInfo.appInstalled == 0)
					mTvInviteUser.setVisibility(View.VISIBLE);
				else
					mTvInviteUser.setVisibility(View.INVISIBLE);
			
				String score = String.format(getString(R.string.user_data_puts), getPlayerInfo.min, getPlayerInfo.max);
				mTvUserPuts.setText(score);
				mTvUserPuts.setVisibility(View.VISIBLE);
			}
			else
				showDialog(getString(R.string.error), null);
			
			break;
		case SetSMSFriendInvitation:
			SetSMSFriendInvitation setSMSFriendInvitation = covertObj(response.getResultContent(), SetSMSFriendInvitation.class);
			// On "0" the server's own message is shown. On "-1" the error is only logged, and any
			// other reply, including an unparsable one, shows the generic error.
			if(setSMSFriendInvitation != null && "0".equals(setSMSFriendInvitation.resultCode)){
				showDialog(setSMSFriendInvitation.msg, null);
			}
			else if(setSMSFriendInvitation != null && "-1".equals(setSMSFriendInvitation.resultCode)){
				LogUtil.e(setSMSFriendInvitation.error);
			}
			else
				showDialog(getString(R.string.error), null);
	
			break;
		}
	}
}
