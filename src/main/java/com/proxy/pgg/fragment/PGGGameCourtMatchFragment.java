/*
 * Shows match scores for one court, chosen from a spinner listing every court in the user's area.
 * Once the view exists, init starts a database query for the current user and a server request for
 * the area's courts. The court reply fills the spinner with a hint entry followed by the court
 * names. Picking a real court requests that court's handicap list, and that reply rebuilds the
 * score list. Row clicks open either the player's info screen or the score-card detail activity.
 */
package com.proxy.pgg.fragment;

import android.app.ActionBar;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.R;
import com.proxy.pgg.adapter.CourtMatchListAdapter;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.Court;
import com.proxy.pgg.communicaiton.gson.CourtMatchList;
import com.proxy.pgg.communicaiton.gson.GetAreaAllCourtLists;
import com.proxy.pgg.communicaiton.gson.GetCourtHandicapList;
import com.proxy.pgg.communicaiton.gson.GetUserHandicapMonthlyList;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.database.DatabaseCallback;
import com.proxy.pgg.database.OperationData;
import com.proxy.pgg.main.PlayerScoreDetailActivity;
import com.proxy.pgg.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PGGGameCourtMatchFragment extends BaseFragment implements RequestCallback, DatabaseCallback, AdapterView.OnItemSelectedListener, CourtMatchListAdapter.CourtMatchListClickedListener {
	public static final String TAG = PGGGameCourtMatchFragment.class.getSimpleName();
	
	@InjectView(R.id.spinner)
	Spinner spinner;
	@InjectView(R.id.lvScores)
	ListView lvScores;
	
	/**
	 * Backing list shared with courtMatchListAdapter. It is refilled in place from each handicap
	 * reply, so the adapter must be notified after changes.
	 */
	private List<CourtMatchList> mCourtMatchList;
	
	private CourtMatchListAdapter courtMatchListAdapter;
	/**
	 * Courts from the area reply. Index i here matches spinner position i + 1, because position 0
	 * holds the hint.
	 */
	private List<Court> mCourtList;
	private ArrayAdapter<String> adapter;
	/**
	 * Filled by queryResult from the user row.
	 */
	private String mAccount;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		View rootView = inflater.inflate(R.layout.fragment_pgggame_choose, container, false);
		ButterKnife.inject(this, rootView);
		
		setHasOptionsMenu(true);
		
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Drops the injected view references once the view is destroyed.
		ButterKnife.reset(this);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Runs after injection because the replies it triggers write into spinner and lvScores.
		init();
	}
	
	/**
	 * A null or empty title, or a missing action bar, leaves the current title unchanged.
	 */
	private void updateActionBarTtile(String title){
		ActionBar actionBar = getActivity().getActionBar();
		if(null != actionBar && !TextUtils.isEmpty(title)){
			actionBar.setTitle(title);
		}
	}

	private void init() {
		// The result comes back through queryResult, with this fragment as the callback.
		queryCurrentUser(this);
		
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item){
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				if (position == getCount()) {
					((TextView) v.findViewById(android.R.id.text1)).setText("");
					((TextView) v.findViewById(android.R.id.text1)).setHint(getItem(getCount()));
				}
				
				return v;
			}
			
			@Override
			public int getCount() {
				return super.getCount();
			}
			
		};
		getAreaAllCourtLists();
		
		// Must exist before a court can be picked, since getCourtHandicapList and its reply clear
		// and fill it. Picking only becomes possible after the court reply has set the spinner
		// listener.
		mCourtMatchList = new ArrayList<CourtMatchList>();
	}
	
	/**
	 * Empties the shown rows, then asks the server for courtId's matches. The reply arrives in
	 * receivedContent as getCourtHandicapList.
	 */
	private void getCourtHandicapList(String courtId){
		mCourtMatchList.clear();
		RequestData data = new RequestData.Builder(ApiURL.Type.getCourtHandicapList, this)
										.courtId(courtId)
										.build();
		CommunicationManager.getInstance().addRequest(data, getActivity());
	}
	
	/**
	 * getArea comes from BaseFragment. The reply arrives in receivedContent as
	 * GetAreaAllCourtLists.
	 */
	private void getAreaAllCourtLists(){
		RequestData data = new RequestData.Builder(ApiURL.Type.GetAreaAllCourtLists , this)
										.area(getArea())
										.build();
		CommunicationManager.getInstance().addRequest(data, getActivity());
	}
	



	@Override
	public void receivedContent(ApiURL.Type requestType, RequestData data) {
		
		// Replies may arrive after the fragment is detached or its view destroyed; getString, dialogs
		// and views need both, so late replies are dropped.
		if(!isAdded() || null == getView()){
			return;
		}
		
		switch (requestType) {
		case getUserHandicapMonthlyList:
			GetUserHandicapMonthlyList getUserHandicapMonthlyList = covertObj(data.getResultContent(), GetUserHandicapMonthlyList.class);
			// Success is resultCode "0". A group or position of -1 means the user has no score for
			// the month, which the user is told through a dialog.
			if(null != getUserHandicapMonthlyList && "0".equals(getUserHandicapMonthlyList.resultCode)){
				int group = getUserHandicapMonthlyList.group;
				int position = getUserHandicapMonthlyList.position;
				if(group == -1 || position == -1){
					showDialog(getString(R.string.pgg_game_no_score_message), null);
				}
				
			}else{
				LogUtil.e(TAG, "getUserHandicapMonthlyList發生錯誤");
			}
			break;
		case GetAreaAllCourtLists:
			GetAreaAllCourtLists getAreaAllCourtLists = covertObj(data.getResultContent(), GetAreaAllCourtLists.class);
			// Only a null reply or court list is treated as an error here; resultCode is not
			// checked. For example, with 3 courts the spinner reads hint, court0, court1, court2.
			if(null != getAreaAllCourtLists && null != getAreaAllCourtLists.court){
				mCourtList = getAreaAllCourtLists.court;
				int courtSize = getAreaAllCourtLists.court.size();
				//0 : null item, 1~ : details.
				adapter.add(getString(R.string.private_select_court));
				for(int i = 0 ; i < courtSize ; i++){
					adapter.add(getAreaAllCourtLists.court.get(i).name);
				}
				spinner.setAdapter(adapter);
				spinner.setSelection(0);//Set hint value.
				// The listener is set last. Since onItemSelected skips position 0, the initial
				// hint selection sends no request.
				spinner.setOnItemSelectedListener(this);
			}else{
				showDialog(getString(R.string.error), null);
			}
			break;
		case getCourtHandicapList:
			GetCourtHandicapList getCourtHandicapList = covertObj(data.getResultContent(), GetCourtHandicapList.class);
			if(null != getCourtHandicapList && "0".equals(getCourtHandicapList.resultCode)){
				
				// A null or empty list shows a no-data dialog. The adapter is still rebuilt below,
				// so rows from the previous court disappear.
				if(null != getCourtHandicapList.courtMatchList && getCourtHandicapList.courtMatchList.size() > 0){
					mCourtMatchList.clear();
					mCourtMatchList.addAll(getCourtHandicapList.courtMatchList);
				}else{
					showDialog(getString(R.string.no_data), null);
					mCourtMatchList.clear();
				}
				
				// A fresh adapter is made for every reply, each bound to the same mCourtMatchList.
				courtMatchListAdapter = new CourtMatchListAdapter(getActivity());
				courtMatchListAdapter.setCourtMatchLists(mCourtMatchList);
				courtMatchListAdapter.setCourtMatchListClickedListener(this);
				lvScores.setAdapter(courtMatchListAdapter);
				courtMatchListAdapter.notifyDataSetChanged();
			}else{
				showDialog(getString(R.string.error), null);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void queryResult(Uri uri, OperationData data) {
		// The cursor is closed here whatever the uri, after any account has been read from it.
		Cursor cursor = data.getCursor();
		if (DataProvider.URI_USER.equals(uri)) {
			mAccount = getUserAccount(cursor);
		}
		
		if (null != cursor)	cursor.close();
	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		LogUtil.i(LOGTAG, "onItemSelected : " + position);
		//"球場選擇"是預設值
		if(position > 0){
			// Position 0 is the hint, so position p maps to mCourtList index p - 1. For example,
			// position 2 loads court index 1 and sets its name as the title.
			LogUtil.i(LOGTAG, "clicked! : " + mCourtList.get(position - 1).name);
			LogUtil.i(LOGTAG, "clicked! : " + mCourtList.get(position - 1).id);
			getCourtHandicapList(mCourtList.get(position - 1).id);
			updateActionBarTtile(mCourtList.get(position - 1).name);
		}
		
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	@Override
	public void onImageClicked(CourtMatchList courtMatchListData) {
		UserData data = new UserData();
		data.name = courtMatchListData.name;
		data.photoUrl = courtMatchListData.photo;
		data.account = courtMatchListData.ac;
		gotoPlayerInfoActivity(data);
	}

	@Override
	public void onScoreClicked(CourtMatchList courtMatchListData) {
		LogUtil.i(LOGTAG, "onScoreClicked");
		// Only the score-card id and the player name go to the detail activity, under the keys
		// scoreCardId and userName.
		Bundle data = new Bundle();
        data.putString("scoreCardId", courtMatchListData.scoreCardId);
        data.putString("userName", courtMatchListData.name);
        //轉Activity顯示細節.
        Intent gotoDetail = new Intent();
        gotoDetail.putExtras(data);
        gotoDetail.setClass(getActivity(), PlayerScoreDetailActivity.class);
        startActivity(gotoDetail);
		
	}
}
