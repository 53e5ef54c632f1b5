/*
 * Shows monthly handicap rankings as a four-page pager, one page per range label read from shared
 * preferences, and then scrolls to the current user's place in them. After the view is created,
 * the pager is built for the stored month and the first page loads after a short delay. A database
 * query for the current user then supplies the account and role. These drive a server request
 * whose reply gives the page and row to jump to. The overflow menu lists the stored month and the
 * five months before it. Picking one rebuilds the pager and repeats the request for that month.
 */
package com.proxy.pgg.fragment;

import android.app.ActionBar;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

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
import com.proxy.pgg.communicaiton.gson.GetUserHandicapMonthlyList;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.database.DatabaseCallback;
import com.proxy.pgg.database.OperationData;
import com.proxy.pgg.util.LogUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class PGGGameHostFragment extends BaseFragment implements RequestCallback, DatabaseCallback {

	static public final String TAG = PGGGameHostFragment.class.getSimpleName();

	/**
	 * Parsed from the JSON array stored under "handicapRange". Indexes 0 to 3 label the buttons
	 * and page titles, so the array must hold at least four entries.
	 */
	private String[] handicapRanges;

	/**
	 * Replaced each time initViewPager runs, so the page-change listener and delayed tasks look
	 * fragments up in the newest adapter.
	 */
	private PGGGamePagerAdapter pggGamePagerAdapter;

	@InjectView(R.id.btnScoreRange1)
	Button btnScoreRange1;

	@InjectView(R.id.btnScoreRange2)
	Button btnScoreRange2;

	@InjectView(R.id.btnScoreRange3)
	Button btnScoreRange3;

	@InjectView(R.id.btnScoreRange4)
	Button btnScoreRange4;

	@InjectView(R.id.pager)
	ViewPager mViewPager;

	/**
	 * Both stay null until queryResult handles the user row. Until then every role check falls
	 * into the filter "1" branch.
	 */
	private String mAccount;
	private String userRole;

	/**
	 * The first day of the stored month in the current calendar year. It anchors the six months
	 * offered in the context menu and is never moved by a menu choice.
	 */
	private Date currentPGGDate;
	/**
	 * Shared with onCreateContextMenu, which resets it from currentPGGDate on every loop pass.
	 */
	private Calendar calendar;

	/**
	 * Maps context-menu item ids 0 to 5 to month numbers without leading zeros; with a June base,
	 * id 1 maps to "5".
	 */
	private HashMap<Integer, String> dateHashMap = new HashMap<Integer, String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.fragment_pgggame_host, container, false);
		// Fills the button and pager fields and wires the four click handlers through the
		// generated injector. onDestroyView undoes this with reset.
		ButterKnife.inject(this, view);

		// Required for onCreateOptionsMenu to be called, which adds the overflow item.
		setHasOptionsMenu(true);

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		ButterKnife.reset(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The month as stored, such as "6". The same string feeds the title, the pager pages and
		// the date parsed below.
		String month = getMonthProperty();
		updateActionBarTtile(month);

		// initial view pager
		initViewPager(month);

		String handicapRangeString = getHandicapRangeString();

		Gson gson = new Gson();
		handicapRanges = gson.fromJson(handicapRangeString, String[].class);

		btnScoreRange1.setText(handicapRanges[0]);
		btnScoreRange2.setText(handicapRanges[1]);
		btnScoreRange3.setText(handicapRanges[2]);
		btnScoreRange4.setText(handicapRanges[3]);


		calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		LogUtil.w(TAG, "year: " + year);

		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
		try {
			// The month is zero-padded before parsing, so "6" becomes "<year>-06" and parses to
			// the first of June at midnight.
			currentPGGDate = dateFormat.parse(year + "-" + String.format("%02d", Integer.valueOf(month)));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		LogUtil.w(TAG, "date: " + currentPGGDate.getTime());

		// Runs last because it relies on the adapter and the view being ready.
		init();

	}

	private void updateActionBarTtile(String month) {
		ActionBar actionBar = getActivity().getActionBar();
		if (actionBar != null) {
			if (!TextUtils.isEmpty(month)) {
				// The title is left alone when there is no action bar or the month is empty.
				actionBar.setTitle(getString(R.string.pgg_game_title_with_month, month));
			}
		}
	}

	// Tabs
	private void initViewPager(String month) {
		// Each call creates a fresh adapter with an empty fragment cache. setMonth passes the
		// month into every page's arguments.
		pggGamePagerAdapter = new PGGGamePagerAdapter(getChildFragmentManager());
		LogUtil.i(TAG, "initViewPager : " + pggGamePagerAdapter);
		pggGamePagerAdapter.setMonth(month);
		mViewPager.setAdapter(pggGamePagerAdapter);
		// With only four pages, a limit of three keeps every page alive once it has been created.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// On each page change the matching button is highlighted and the page reloads,
				// using its index as the range and the role to pick the filter. Nothing loads if
				// getItem has not created that page yet.
				setButtonSelected(position);

				PGGGameContentFragment pggGameContentFragment = pggGamePagerAdapter.getFragment(position);
				if (pggGameContentFragment != null) {
					if ("5".equals(userRole)) {
						pggGameContentFragment.getHandicapMonthlyList(String.valueOf(position), "0");
					} else {
						pggGameContentFragment.getHandicapMonthlyList(String.valueOf(position), "1");
					}
				}
			}
		});
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_pgg_game, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

			case R.id.action_overflow: {
				LogUtil.i(LOGTAG, "action_overflow clicked!");

				// The root view is registered only around openContextMenu, so the menu built in
				// onCreateContextMenu appears only from the overflow action.
				registerForContextMenu(getView());
				getActivity().openContextMenu(getView());
				unregisterForContextMenu(getView());

				break;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// Builds six items whose id and order are both i, for the base month minus i months.
		// Calendar.add rolls back the year, so from a January base item 1 shows the previous
		// December. Each label is "yyyy-MM", while the map stores the bare month number.
		dateHashMap.clear();
		for (int i = 0; i < 6; i ++) {

			calendar.setTime(currentPGGDate);
			calendar.add(Calendar.MONTH, -i);

			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
			String monthString = dateFormat.format(calendar.getTime());
			menu.add(Menu.NONE, i, i, monthString);

			DateFormat dateFormatMonth = new SimpleDateFormat("MM");
			monthString = dateFormatMonth.format(calendar.getTime());
			// The regex strips leading zeros, turning "01" into "1", to match the unpadded month
			// form used elsewhere.
			dateHashMap.put(i, monthString.replaceFirst("^0+(?!$)", ""));
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		String month;
		// Only ids 0 to 5 come from onCreateContextMenu; any other id goes to the superclass.
		switch (item.getItemId()) {
			case 0:
				month = dateHashMap.get(item.getItemId());
				LogUtil.i(TAG, "onContextItemSelected 0, " + month);
				break;
			case 1:
				month = dateHashMap.get(item.getItemId());
				LogUtil.i(TAG, "onContextItemSelected 1, " + month);
				break;
			case 2:
				month = dateHashMap.get(item.getItemId());
				LogUtil.i(TAG, "onContextItemSelected 2, " + month);
				break;
			case 3:
				month = dateHashMap.get(item.getItemId());
				LogUtil.i(TAG, "onContextItemSelected 3, " + month);
				break;
			case 4:
				month = dateHashMap.get(item.getItemId());
				LogUtil.i(TAG, "onContextItemSelected 4, " + month);
				break;
			case 5:
				month = dateHashMap.get(item.getItemId());
				LogUtil.i(TAG, "onContextItemSelected 5, " + month);
				break;
			default:
				return super.onContextItemSelected(item);
		}

		// Rebuilds the pager for the chosen month and loads its first page, then requests the
		// user's location for it, then retitles. The "month" preference is not rewritten.
		initViewPager(month);
		// The rebuilt pager's first page is loaded as init() loads it for the stored month.
		getView().postDelayed(new Runnable() {
			@Override
			public void run() {
				PGGGameContentFragment pggGameContentFragment = pggGamePagerAdapter.getFragment(0);
				if (pggGameContentFragment != null) {
					pggGameContentFragment.getHandicapMonthlyList("0", "5".equals(userRole) ? "0" : "1");
				}
			}
		}, 500);
		getUserHandicapMonthlyList(mAccount, month);
		updateActionBarTtile(month);

		return true;
	}

	private String getHandicapRangeString() {
		String handicapRangeString = getSharedPreferences().getString("handicapRange", "");
		return handicapRangeString;
	}

	private String getMonthProperty() {
		String month = getSharedPreferences().getString("month", "");
		return month;
	}

	/**
	 * Page 0 is selected in both the buttons and the pager. Its list is requested after 500 ms so
	 * the pager has time to create the page; if it still does not exist, nothing loads. The user
	 * query's result arrives later in queryResult.
	 */
	private void init() {
		// default select first page
		setButtonSelected(0);
		mViewPager.setCurrentItem(0, true);

		getView().postDelayed(new Runnable() {
			@Override
			public void run() {
				PGGGameContentFragment pggGameContentFragment = pggGamePagerAdapter.getFragment(0);
				if (pggGameContentFragment != null) {
					if ("5".equals(userRole)) {
						pggGameContentFragment.getHandicapMonthlyList("0", "0");
					} else {
						pggGameContentFragment.getHandicapMonthlyList("0", "1");
					}
				}
			}
		}, 500);

		queryCurrentUser(this);
	}

	/**
	 * Here group is the pager page and position is the row within that page's list. The 1000 ms
	 * delay gives the page time to settle before it scrolls. The isAdded check matters because
	 * this runs from a network callback.
	 */
	private void movePageToUsersLocation(final int group, final int position) {
		LogUtil.i(TAG,
				String.format("movePageToUsersLocation, group : %s | position : %s ",
						group, position));

		if (isAdded()) {
			mViewPager.setCurrentItem(group, true);

			getView().postDelayed(new Runnable() {
				@Override
				public void run() {
					PGGGameContentFragment pggGameContentFragment = pggGamePagerAdapter.getFragment(group);
					if (pggGameContentFragment != null) {
						pggGameContentFragment.setScorllToPosition(position);
					}
				}
			}, 1000);
		}
	}

	/**
	 * Queued on the shared CommunicationManager; the reply comes back to receivedContent because
	 * this fragment is the callback.
	 */
	private void getUserHandicapMonthlyList(String account, String filter, String month) {
		RequestData requestData = new RequestData.Builder(ApiURL.Type.getUserHandicapMonthlyList, this)
				.account(account).filter(filter).month(month)
				.build();

		CommunicationManager.getInstance().addRequest(requestData);
	}

	private void getUserHandicapMonthlyList(String account, String month) {
		// Role "5" sends filter "0" and every other role sends "1", the same rule the pager pages
		// use.
		if ("5".equals(userRole)) {
			getUserHandicapMonthlyList(account, "0", month);
		} else {
			getUserHandicapMonthlyList(account, "1", month);
		}
	}

	@Override
	public void receivedContent(ApiURL.Type type, RequestData requestData) {
		if (isAdded()) {
			switch (type) {
				case getUserHandicapMonthlyList: {
					GetUserHandicapMonthlyList getUserHandicapMonthlyList = covertObj(requestData.getResultContent(), GetUserHandicapMonthlyList.class);
					// A resultCode of "0" marks success. Anything else, or a reply that could not
					// be converted, is only logged.
					if (getUserHandicapMonthlyList != null && "0".equals(getUserHandicapMonthlyList.resultCode)) {
						int group = getUserHandicapMonthlyList.group;
						int position = getUserHandicapMonthlyList.position;

						// A value of -1 in either field means the user has no score for that
						// month.
						if (group != -1 && position != -1) {
							movePageToUsersLocation(group, position);

						} else {
							// no PGG score
							showDialog(getString(R.string.pgg_game_no_score_message), null);
						}
					} else {
						LogUtil.e(TAG, "getUserHandicapMonthlyList發生錯誤");
					}

					break;
				}
			}
		}
	}

	@Override
	public void queryResult(Uri uri, OperationData operationData) {
		// The cursor is closed at the end whatever the URI, so it is read only inside this method.
		Cursor cursor = operationData.getCursor();

		if (DataProvider.URI_USER.equals(uri)) {
			mAccount = getUserAccount(cursor);
			userRole = getUserRole(cursor);
			LogUtil.i(TAG, "userRole : " + userRole);

			// An empty account sends no request. The month used is the stored preference, not a
			// menu choice.
			if (!TextUtils.isEmpty(mAccount)) {
				getUserHandicapMonthlyList(mAccount, getMonthProperty());
			}
		}

		if (cursor != null) {
			cursor.close();
		}
	}

	@OnClick(R.id.btnScoreRange1)
	public void btnScoreRange1_Clicked(Button btnScoreRange1) {
		LogUtil.i(LOGTAG, "btnScoreRange1 clicked");

		// Changing the page also fires onPageSelected, which highlights the button again and
		// reloads that page.
		mViewPager.setCurrentItem(0, true);
		setButtonSelected(0);
	}

	@OnClick(R.id.btnScoreRange2)
	public void btnScoreRange2_Clicked(Button btnScoreRange2) {
		LogUtil.i(LOGTAG, "btnScoreRange2 clicked");

		mViewPager.setCurrentItem(1, true);
		setButtonSelected(1);
	}

	@OnClick(R.id.btnScoreRange3)
	public void btnScoreRange3_Clicked(Button btnScoreRange3) {
		LogUtil.i(LOGTAG, "btnScoreRange3 clicked");

		mViewPager.setCurrentItem(2, true);
		setButtonSelected(2);
	}

	@OnClick(R.id.btnScoreRange4)
	public void btnScoreRange4_Clicked(Button btnScoreRange4) {
		LogUtil.i(LOGTAG, "btnScoreRange4 clicked");

		mViewPager.setCurrentItem(3, true);
		setButtonSelected(3);
	}

	/**
	 * Every button is first reset to the unselected look and then one is highlighted. A position
	 * outside 0 to 3 leaves all four unselected.
	 */
	private void setButtonSelected(int position) {
		btnScoreRange1.setBackgroundResource(R.drawable.ranking_btn_gray);
		btnScoreRange2.setBackgroundResource(R.drawable.ranking_btn_gray);
		btnScoreRange3.setBackgroundResource(R.drawable.ranking_btn_gray);
		btnScoreRange4.setBackgroundResource(R.drawable.ranking_btn_gray);

		btnScoreRange1.setTextColor(getResources().getColor(R.color.button_unselected_text_color));
		btnScoreRange2.setTextColor(getResources().getColor(R.color.button_unselected_text_color));
		btnScoreRange3.setTextColor(getResources().getColor(R.color.button_unselected_text_color));
		btnScoreRange4.setTextColor(getResources().getColor(R.color.button_unselected_text_color));

		switch (position) {
			case 0: {
				btnScoreRange1.setBackgroundResource(R.drawable.ranking_btn_green);
				btnScoreRange1.setTextColor(getResources().getColor(R.color.button_selected_text_color));
				break;
			}
			case 1: {
				btnScoreRange2.setBackgroundResource(R.drawable.ranking_btn_green);
				btnScoreRange2.setTextColor(getResources().getColor(R.color.button_selected_text_color));
				break;
			}
			case 2: {
				btnScoreRange3.setBackgroundResource(R.drawable.ranking_btn_green);
				btnScoreRange3.setTextColor(getResources().getColor(R.color.button_selected_text_color));
				break;
			}
			case 3: {
				btnScoreRange4.setBackgroundResource(R.drawable.ranking_btn_green);
				btnScoreRange4.setTextColor(getResources().getColor(R.color.button_selected_text_color));
				break;
			}

		}
	}

	public class PGGGamePagerAdapter extends FragmentStatePagerAdapter {

		private String month;

		/**
		 * Caches pages by position so getFragment can hand them back. The pager itself calls
		 * getItem only when a page has to be created.
		 */
		private SparseArray<PGGGameContentFragment> mFragmentSparseArray = new SparseArray<PGGGameContentFragment>();

		public void setMonth(String month) {
			this.month = month;
			// Clearing the cache means pages made for the previous month are never reused.
			mFragmentSparseArray.clear();
		}

		public PGGGamePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			Bundle bundle = new Bundle();
			bundle.putInt("rangeId", i);
			bundle.putString("month", month);

			PGGGameContentFragment pggGameContentFragment;
			// Returns the cached instance when there is one, so a page keeps its state across
			// recreation by the pager.
			if (mFragmentSparseArray.get(i) == null) {
				pggGameContentFragment = PGGGameContentFragment.newInstance(bundle);
				mFragmentSparseArray.put(i, pggGameContentFragment);
			} else {
				pggGameContentFragment = mFragmentSparseArray.get(i);
			}

			return pggGameContentFragment;
		}

		@Override
		public int getCount() {
			// Fixed at four to match the buttons and the first four handicapRanges entries.
			return 4;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Any position outside 0 to 3 gets an empty title.
			String tabTitleString = "";
			switch (position) {
				case 0: {
					tabTitleString = handicapRanges[0];
					break;
				}
				case 1: {
					tabTitleString = handicapRanges[1];
					break;
				}
				case 2: {
					tabTitleString = handicapRanges[2];
					break;
				}
				case 3: {
					tabTitleString = handicapRanges[3];
					break;
				}
			}
			return tabTitleString;
		}

		/**
		 * Returns null until getItem has created the page at this position.
		 */
		public PGGGameContentFragment getFragment(int position) {
			return mFragmentSparseArray.get(position);
		}
	}
}
