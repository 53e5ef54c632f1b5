/*
 * Shows one scorecard's per-hole scores with out, in and total, fetched on every onResume using
 * the "scoreCardId" argument. Tapping a hole's fairway in the list stores its image URL and hole
 * name, then asks whether the current user is authorised for service "TWS001". Both replies come
 * back through receivedContent. An authorised reply opens FareWayImageActivity with the stored URL
 * and name; otherwise a not-paid or error dialog is shown.
 */
package com.proxy.pgg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.R;
import com.proxy.pgg.adapter.PlayerScoreAdapter;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.GetPlayerScoreDetail;
import com.proxy.pgg.communicaiton.gson.GetProductAuth;
import com.proxy.pgg.communicaiton.gson.HoleInfo;
import com.proxy.pgg.main.FareWayImageActivity;
import com.proxy.pgg.util.LogUtil;

import java.util.List;

public class PlayerScoreDetailFragment extends BaseFragment implements RequestCallback, PlayerScoreAdapter.FareWayOnClickListener{
	public static final String TAG = PlayerScoreDetailFragment.class.getSimpleName();
	
	public static PlayerScoreDetailFragment newInstance(Bundle bundle){
		PlayerScoreDetailFragment mInstance = new PlayerScoreDetailFragment();
		mInstance.setArguments(bundle);
		return mInstance;
	}
	
	@InjectView(R.id.lvScores)ListView mLvScores;
	@InjectView(R.id.tvOut)TextView mTvOut;
	@InjectView(R.id.tvIn)TextView mTvIn;
	@InjectView(R.id.tvTotal)TextView mTvTotal;
	/**
	 * Read from the arguments in onCreate and sent unchanged, even when null, with each score
	 * request.
	 */
	private String scoreCardId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null){
			Bundle bundle = getArguments();
			scoreCardId = bundle.getString("scoreCardId");
			String userName = bundle.getString("userName");
			// The title changes only when a user name was passed.
			if(!TextUtils.isEmpty(userName))
				getActivity().getActionBar().setTitle(getString(R.string.player_score_detail_title, userName));
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setHasOptionsMenu(true);
		View rootView = inflater.inflate(R.layout.fragment_player_score_detail, container, false);
		ButterKnife.inject(this, rootView);
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		/*	explain : 取得特定玩家的成績	*/
		getPlayerScoreDetail(scoreCardId);
	}
	
	/*	explain : 取得特定玩家的成績	*/
	private void getPlayerScoreDetail(String scoreCardId){
		RequestData requestData = new RequestData.Builder(ApiURL.Type.GetPlayerScoreDetail, this).scoreCardId(scoreCardId).build();
		CommunicationManager.getInstance().addRequest(requestData, getActivity());
	}
	
	/*	查看球徑權限	*/
	private void getProductAuth(String account, String serviceID){
		RequestData requestData = new RequestData.Builder(ApiURL.Type.GetProductAuth, this).account(account).serviceId(serviceID).build();
		CommunicationManager.getInstance().addRequest(requestData, getActivity());
	}
	
	@Override
	public void receivedContent(ApiURL.Type type, RequestData response) {
		// Replies that arrive after the fragment is detached are dropped.
		if(!isAdded()) return;
		
		switch(type){
		case GetPlayerScoreDetail:
			GetPlayerScoreDetail getPlayerScoreDetail = covertObj(response.getResultContent(), GetPlayerScoreDetail.class);
			if(getPlayerScoreDetail != null){
				List<HoleInfo> holeInfo = getPlayerScoreDetail.holeInfo;
				
				// A null hole list shows the no-scores dialog, yet the three totals below are
				// still written.
				if(holeInfo == null){
					showDialog(getString(R.string.error_no_scores), null);
				}
				else{
					LogUtil.i(LOGTAG, "holeInfo.size() : " + holeInfo.size());
					
					PlayerScoreAdapter mAdapter = new PlayerScoreAdapter(getActivity(), holeInfo);
					// The adapter reports fairway taps back through onFareWayClicked.
					mAdapter.setListener(PlayerScoreDetailFragment.this);
					mLvScores.setAdapter(mAdapter);
				}
				
				// Each total is shown as its plain String.valueOf text.
				mTvIn.setText(String.valueOf(getPlayerScoreDetail.in));
				mTvOut.setText(String.valueOf(getPlayerScoreDetail.out));
				mTvTotal.setText(String.valueOf(getPlayerScoreDetail.total));
				
			}
			else
				showDialog(getString(R.string.error), null);
			break;
		case GetProductAuth:		/*	查看球徑權限	*/
			GetProductAuth getProductAuth = covertObj(response.getResultContent(), GetProductAuth.class);
			// "0" grants access. The URL and hole name are the ones stored by the most recent tap,
			// so if two taps happen before a reply, the later tap's values are used.
			if(getProductAuth != null && "0".equals(getProductAuth.resultCode)){
				Bundle bundle = new Bundle();
				bundle.putString("url", clickedUrl);
				bundle.putString("holeName", clickedHoleName);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(getActivity(), FareWayImageActivity.class);
				startActivity(intent);
			}
			else if(getProductAuth != null && "-1".equals(getProductAuth.resultCode)){
				showDialog( getString(R.string.not_paid), null);
			}
			else
				showDialog(getString(R.string.error), null);
			break;
		}
	}

	/**
	 * Shared between onFareWayClicked, which writes them, and the GetProductAuth reply, which
	 * reads them.
	 */
	private String clickedUrl, clickedHoleName;
	@Override
	public void onFareWayClicked(String fareWayUrl, String holeName) {
		LogUtil.i(LOGTAG, "onFareWayClicked, " +fareWayUrl + " | holeName : " + holeName);
		clickedUrl = fareWayUrl;
		clickedHoleName = holeName;
		
		// The stored values are read only when the authorisation reply arrives, so they must be
		// set before the request goes out.
		getProductAuth(getCurrentUser(), "TWS001");
	}
}
