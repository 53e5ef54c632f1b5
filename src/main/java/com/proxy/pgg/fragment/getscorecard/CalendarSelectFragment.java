/*
 * Shows a month calendar that highlights days holding stored calendar entries. Tapping such a day
 * lists its entries in a bottom dialog, and the action bar plus item offers to create a game room
 * for a future day or start a score card for a past day. onResume drives the data flow. It queries
 * the current user, then queryResult keeps the account, checks the newest local score card,
 * requests a server sync, and asks the server for the calendar list. A cursor loader over the
 * local calendar table fills mCalendarList in onLoadFinished. Every redraw goes through
 * setupCalendarView, which reads the shared fields mCurrentMonth, mCalendarList and
 * mCellClickedDate.
 */
package com.proxy.pgg.fragment.getscorecard;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.CardData;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallBackMgr;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.CalendarList;
import com.proxy.pgg.communicaiton.gson.CreateRoom;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.database.DatabaseCallback;
import com.proxy.pgg.database.OperationData;
import com.proxy.pgg.database.Operations;
import com.proxy.pgg.fragment.login.LoginFragment;
import com.proxy.pgg.fragment.myscorecard.LocalFragment;
import com.proxy.pgg.fragment.myscorecard.UpdatedFragment;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.util.FragmentTitleUtil;
import com.proxy.pgg.util.LogUtil;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Plays four callback roles: month paging buttons, network responses through receivedContent,
 * database query results through queryResult, and a cursor loader over the calendar list table.
 */
public class CalendarSelectFragment extends BaseFragment implements
		View.OnClickListener, RequestCallback, DatabaseCallback,
		LoaderManager.LoaderCallbacks<Cursor> {

	public static final String TAG = CalendarSelectFragment.class
			.getSimpleName();
	/**
	 * Set in onAttach and left null if the activity does not implement the interface, in which
	 * case later navigation calls on it throw NullPointerException.
	 */
	private OnFragmentAction onFragmentAction;
	private Button btnPreviousMonth;
	private Button btnNextMonth;
	private CalendarPickerView mCalendarView;

	/**
	 * Scratch calendar that onClick resets from mCurrentMonth on every click, so it carries no
	 * state between clicks.
	 */
	private final Calendar mCurrentCalendar = Calendar.getInstance(TimeZone
			.getDefault());
	/**
	 * A date inside the month on screen, starting on day 1 of the current month. setupCalendarView
	 * and isInThisMonth read only its year and month.
	 */
	private Date mCurrentMonth;
	/**
	 * The tapped day plus one second, or null before any tap and after a month change. The plus
	 * menu, the context menu items and the room timestamp all depend on it.
	 */
	private Date mCellClickedDate;
	private LinearLayout footerView;
	private SimpleDateFormat sdf;
	/**
	 * Keyed by day of month, so with two entries on the same day the later put overwrites the
	 * earlier one. Rebuilt on every setupCalendarView.
	 */
	private SparseArray<CalendarList> calendarEventSparseArray = new SparseArray<CalendarList>();
	/**
	 * Filled only by onLoadFinished and null until the first load, which is why every reader
	 * checks for null.
	 */
	private List<CalendarList> mCalendarList;
	private CalendarPickerView.CellClickInterceptor cellClickListener;
	/**
	 * Two dates share a calendar month when their formatted strings match, for example "201503"
	 * equals "201503" but not "201504".
	 */
	private SimpleDateFormat sameMonthSDF = new SimpleDateFormat("yyyyMM");
	/**
	 * Exclusive upper bound for CalendarPickerView.init, which is midnight on the first day of the
	 * following month.
	 */
	private Date maxDayOfMonth;
	/**
	 * Midnight on the first day of the shown month, the inclusive lower bound for init.
	 */
	private Date minDayOfMonth;
	private String mAccount;

	/**
	 * A wrong activity type throws ClassCastException, which is caught and only logged.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			onFragmentAction = (OnFragmentAction) activity;
		} catch (Exception e) {
			LogUtil.w(TAG, activity.toString()
					+ " must implement OnFragmentAction");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Without this call, onCreateOptionsMenu is never invoked and the plus item never appears.
		setHasOptionsMenu(true);
		return inflater.inflate(R.layout.fragment_calendar_select, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		btnPreviousMonth = (Button) view.findViewById(R.id.btnPrevMonth);
		btnNextMonth = (Button) view.findViewById(R.id.btnNextMonth);
		btnPreviousMonth.setOnClickListener(this);
		btnNextMonth.setOnClickListener(this);
		// Day-level key: two dates are the same local day when their formatted strings are equal.
		// isToday, both decorators and the context menu rely on it.
		sdf = new SimpleDateFormat("yyyyMMdd");

		mCalendarView = (CalendarPickerView) view
				.findViewById(R.id.calendar_view);

		Calendar firstDateTime = Calendar.getInstance(TimeZone.getDefault());
		// Starting on day 1 keeps later one-month steps in onClick from rolling over, as adding a
		// month to the 31st could.
		firstDateTime.set(Calendar.DAY_OF_MONTH, 1);
		mCurrentMonth = firstDateTime.getTime();
		setupCalendarView(mCurrentMonth);

		footerView = (LinearLayout) View.inflate(getActivity(),
				R.layout.calendar_select_footer, null);
		mCalendarView.addFooterView(footerView);

		// Runs on each tap before the picker's own selection. It returns true and consumes the tap
		// only when the day has entries. Days without entries fall through to normal selection,
		// which reaches onDateSelected.
		cellClickListener = new CalendarPickerView.CellClickInterceptor() {
			@Override
			public boolean onCellClicked(Date date) {
				LogUtil.i(TAG, "onCellClicked, Date:" + date.toString());
				LogUtil.i(TAG, "onCellClicked, Date:" + date.getTime());

				Calendar targetClickedDate = Calendar.getInstance(TimeZone
						.getDefault());
				targetClickedDate.setTime(date);
				// The picker hands over midnight, so the stored value becomes 00:00:01 of the same
				// day; for example, midnight of 2015-03-10 becomes 2015-03-10 00:00:01. Day
				// strings and the title still show the tapped day.
				targetClickedDate.add(Calendar.SECOND, 1);

				mCellClickedDate = targetClickedDate.getTime();
				// Locale.US keeps the title's digits and separators fixed regardless of the device
				// locale.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
						Locale.US);
				String dateFormatString = dateFormat.format(mCellClickedDate);

				String selectedDateTitleString = String.format(
						getString(R.string.calendar_selected_date_title),
						dateFormatString);
				if (!TextUtils.isEmpty(selectedDateTitleString)) {
					getActivity().getActionBar().setTitle(
							selectedDateTitleString);
				}

				LogUtil.i(TAG, "onCellClicked, mCellClickedDate:"
						+ mCellClickedDate.getTime());

				if (footerView != null) {
					footerView.removeAllViews();
				}

				// An entry matches when its timestamp, in epoch seconds times 1000, falls on the
				// tapped local day. A null or non-numeric timestamp makes Long.parseLong throw in
				// this loop.
				boolean hasEvent = false;
				List<HashMap<String, CalendarList>> fillMaps = new ArrayList<HashMap<String, CalendarList>>();
				if (mCalendarList != null && mCalendarList.size() > 0) {
					for (CalendarList calendarList : mCalendarList) {
						if (isSameDay(
								Long.parseLong(calendarList.timestamp) * 1000,
								date)) {
							LogUtil.i(
									TAG,
									"onCellClicked, " + "Is In This date, date : "
											+ date.toString());
							LogUtil.w(TAG, calendarList.toGsonString());
							HashMap<String, CalendarList> map = new HashMap<String, CalendarList>();
							// The whole entry is stored under "text". SimpleAdapter shows it in
							// tv_simple_item through its toString, and the item click handler
							// reads it back by the same key.
							map.put("text", calendarList);
							fillMaps.add(map);
							hasEvent = true;
						}
					}
				}

				if (hasEvent) {
					String[] from = { "text" };
					int[] to = { R.id.tv_simple_item };

					SimpleAdapter adapter = new SimpleAdapter(getActivity(),
							fillMaps, R.layout.simple_list_item, from, to);
					// The 100 dp bottom padding is converted to pixels by pxFromDp.
					DialogPlus dialog = DialogPlus
							.newDialog(getActivity())
							.setAdapter(adapter)
							.setPadding(
									0,
									0,
									0,
									pxFromDp(getActivity(),
											100f))
							.setGravity(Gravity.BOTTOM)
							.setOnItemClickListener(new OnItemClickListener() {
								@SuppressWarnings("unchecked")
								@Override
								public void onItemClick(DialogPlus dialog,
										Object item, View view, int position) {
									LogUtil.i(TAG, "onItemClick, position : "
											+ position);
									HashMap<String, CalendarList> map = (HashMap<String, CalendarList>) item;
									CalendarList calendarList = map.get("text");
									LogUtil.i(TAG, "onClick, : "
											+ calendarList.toGsonString());
									// 1: score card, 2: web page
									switch (calendarList.type) {
									// Dismiss happens before navigation so the dialog does not
									// remain over the score card screen.
									case 1:
										dialog.dismiss();
										gotoUpdatedScoreCardById(
												onFragmentAction,
												calendarList.id);
										break;

									// A type-2 entry with an empty url leaves the dialog open and
									// its read count untouched. Types other than 1 and 2 do
									// nothing.
									case 2:

										if (!TextUtils.isEmpty(calendarList.url)) {
											dialog.dismiss();
											openWebView(onFragmentAction,
													calendarList.url);

											// Runs after the web view is opened. Its read mark
											// shows as a lower unread count only once the loader
											// reloads mCalendarList.
											updateReadCount(calendarList);
										}
										break;
									}
								}
							}).setExpanded(false).create();
					dialog.show();
					// Redraws so the clicked-day decorator enlarges the newly tapped day, because
					// a consumed tap skips the picker's own selection and onDateSelected.
					setupCalendarView(mCurrentMonth);
				}

				return hasEvent;
			}
		};

		mCalendarView
				.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
					@Override
					public void onDateSelected(Date date) {
						LogUtil.i(TAG, "onDateSelected, : " + date.toString());
						// Redraws so the decorators reflect the mCellClickedDate just stored by
						// the interceptor.
						setupCalendarView(mCurrentMonth);
					}

					@Override
					public void onDateUnselected(Date date) {
						LogUtil.i(TAG,
								"onDateUnselected, : " + date.toString());
					}
				});

	}

	/**
	 * Scales by screen density and truncates toward zero; for example, 100 dp at density 2.0 gives
	 * 200 px, and at 1.33 gives 133 px.
	 */
	private int pxFromDp(final Context context, final float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public void onResume() {
		super.onResume();
		// queryCurrentUser answers through queryResult, which starts the account, score card sync
		// and calendar list requests.
		if (isLogined()) {
			queryCurrentUser(this);
		} else {
			LoginFragment selectFragment = new LoginFragment();
			onFragmentAction.replaceFragment(selectFragment,
					getString(R.string.user_login), LoginFragment.TAG);
		}

		getActivity().getActionBar().setTitle(getString(R.string.menu_pgg_life));
		getActivity().invalidateOptionsMenu();

		if (footerView != null) {
			footerView.removeAllViews();
		}
		
		// initLoader reconnects to loader 0 if it already exists instead of building a new one.
		// Its result still arrives in onLoadFinished, which refills the list and redraws.
		if (getLoaderManager() != null) {
			Bundle bundle = new Bundle();
			getLoaderManager().initLoader(0, bundle, this);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_calendar_add, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_plus:
			// Create a popup to let user choose what's next?
			LogUtil.i(TAG, "onOptionsItemSelected, action_plus");
			// The context menu is registered on the root view only for this one call, so a long
			// press on the root does not open it.
			if (mCellClickedDate != null) {
				registerForContextMenu(getView());
				getActivity().openContextMenu(getView());
				unregisterForContextMenu(getView());
			} else {
				showDialog(
						getString(R.string.calendar_please_choose_a_date_first),
						null);
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// When the tapped day is today, or nothing is tapped, both items keep the visibility set
		// in the menu resource. Otherwise a future day shows only the game item and a past day
		// only the score card item.
		super.onCreateContextMenu(menu, v, menuInfo);

		getActivity().getMenuInflater().inflate(R.menu.menu_calendar_add_popup,
				menu);
		// Today is detected by comparing day strings rather than instants, because the stored tap
		// time, one second after midnight, is usually before the current time.
		String todayString = sdf.format(new Date());
		String clickedDateString = "";
		if (mCellClickedDate != null) {
			clickedDateString = sdf.format(mCellClickedDate);
		}

		if (!todayString.equals(clickedDateString)) {
			if (mCellClickedDate != null
					&& mCellClickedDate
							.after(new Date())) {
				menu.findItem(R.id.action_start_multi_ppl_game)
						.setVisible(true);
				menu.findItem(R.id.action_get_score_card).setVisible(false);
			} else if (mCellClickedDate != null
					&& mCellClickedDate.before(new Date())) {
				menu.findItem(R.id.action_start_multi_ppl_game).setVisible(
						false);
				menu.findItem(R.id.action_get_score_card).setVisible(true);
			}
		}

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		boolean result = true;

		switch (item.getItemId()) {
		case R.id.action_start_multi_ppl_game:
			// mCellClickedDate is non-null here because onOptionsItemSelected opens this menu only
			// after a tap.
			LogUtil.i(LOGTAG, "action_start_multi_ppl_game clicked!, "
					+ mCellClickedDate.getTime());

			// Milliseconds are divided by 1000 to give epoch seconds, the same unit as the
			// calendar entry timestamps.
			createRoom(mAccount,
					String.valueOf((mCellClickedDate.getTime() / 1000)));
			break;

		case R.id.action_get_score_card:
			LogUtil.i(LOGTAG, "action_get_score_card clicked!");
			gotoGetScoreCard();
			break;

		default:
			result = super.onContextItemSelected(item);
			break;
		}

		return result;
	}

	/**
	 * Returns true when targetDate lies in [clickedDate, clickedDate plus one calendar day). For
	 * example, with a click at 00:00 on the 10th, 23:59 on the 10th is inside and 00:00 on the
	 * 11th is outside.
	 */
	private boolean isInOneDatePeriod(long targetDate, Date clickedDate) {
		boolean rtn = false;
		Calendar clickedDateCalendar = Calendar.getInstance(TimeZone
				.getDefault());
		clickedDateCalendar.setTime(clickedDate);
		clickedDateCalendar.add(Calendar.DATE, 1);
		long minClickedDateTime = clickedDate.getTime();
		long maxClickedDateTime = clickedDateCalendar.getTimeInMillis();
		if (targetDate >= minClickedDateTime && targetDate < maxClickedDateTime) {
			rtn = true;
		}
		return rtn;
	}

	/**
	 * Compares year and day-of-year in the default time zone. For example, 31 Dec and 1 Jan differ
	 * by year even though they are adjacent days.
	 */
	private boolean isSameDay(long targetDate, Date clickedDate) {
		Calendar cal1 = Calendar.getInstance(TimeZone.getDefault());
		Calendar cal2 = Calendar.getInstance(TimeZone.getDefault());
		cal1.setTime(new Date(targetDate));
		cal2.setTime(clickedDate);
		return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
				&& cal1.get(Calendar.DAY_OF_YEAR) == cal2
						.get(Calendar.DAY_OF_YEAR);

	}

	private void setupCalendarView(Date month) {
		LogUtil.w(TAG, "setupCalendarView, month : " + month.toString());

		Calendar targetCalendarDate = Calendar.getInstance(TimeZone
				.getDefault());
		targetCalendarDate.setTime(month);

		// 1st day of month
		targetCalendarDate.set(Calendar.DAY_OF_MONTH,
				targetCalendarDate.getActualMinimum(Calendar.DAY_OF_MONTH));
		targetCalendarDate.set(Calendar.HOUR_OF_DAY, 0);
		targetCalendarDate.clear(Calendar.MINUTE);
		targetCalendarDate.clear(Calendar.SECOND);
		targetCalendarDate.clear(Calendar.MILLISECOND);
		LogUtil.w(TAG, "targetCalendarDate.toString() : "
				+ targetCalendarDate.getTime().toString());

		minDayOfMonth = targetCalendarDate.getTime();

		// last day of month
		targetCalendarDate.set(Calendar.DAY_OF_MONTH,
				targetCalendarDate.getActualMaximum(Calendar.DAY_OF_MONTH));
		// Moving to the last day and adding one gives the first of the next month. For February
		// 2016, the maximum day is 29, so the bound is 1 March.
		targetCalendarDate.add(Calendar.DATE, 1);
		maxDayOfMonth = targetCalendarDate.getTime();

		LogUtil.w(TAG, "minDayOfMonth: " + minDayOfMonth.toString());
		LogUtil.w(TAG, "maxDayOfMonth: " + maxDayOfMonth.toString());
		ArrayList<Date> dates = new ArrayList<Date>();

		// Cleared before refilling so entries from a previously shown month do not remain.
		calendarEventSparseArray.clear();
		if (mCalendarList != null && mCalendarList.size() > 0) {
			for (CalendarList calendarList : mCalendarList) {
				if (!TextUtils.isEmpty(calendarList.timestamp)) {
					Date date = new Date(
							Long.parseLong(calendarList.timestamp) * 1000);
					if (isInThisMonth(date)) {
						// Today is left out of the highlighted set; the second decorator enlarges
						// today's number instead when it has no unread messages.
						if (!isToday(date)) {
							dates.add(date);
							calendarEventSparseArray.put(date.getDate(),
									calendarList);
						}
					}
				}
			}
		}

		List<CalendarCellDecorator> decorators = new ArrayList<CalendarCellDecorator>();
		// The picker applies decorators in list order, so this one runs first. The unread
		// decorator after it sets the text of every cell again, so only the selected state set
		// here persists.
		decorators.add(new CalendarCellDecorator() {
			@Override
			public void decorate(CalendarCellView cellView, Date date) {
				if (mCellClickedDate != null) {
					String clickedDateString = sdf.format(mCellClickedDate);
					String targetDateString = sdf.format(date);

					if (clickedDateString.equals(targetDateString)) {
						String dateString = Integer.toString(date.getDate());
						SpannableString string = new SpannableString(dateString);
						string.setSpan(new RelativeSizeSpan(1.3f), 0,
								dateString.length(),
								Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						cellView.setText(string);
						cellView.setSelected(true);
					}
				}
			}
		});

		decorators.add(new CalendarCellDecorator() {
			@Override
			public void decorate(CalendarCellView cellView, Date date) {
				String targetDateString = sdf.format(date);
				String currentDateString = sdf.format(new Date());

				String dateString = Integer.toString(date.getDate());

				// With unread messages, the day number is drawn at 1.3x with a half-size second
				// line holding the count. For example, day 5 with 2 unread shows "5" and then the
				// message line ending in 2.
				int unreadCount = getUnreadCount(date);
				SpannableString string = new SpannableString(dateString);

				if (unreadCount > 0) {
					String messageCountString = "\n訊息:" + unreadCount;
					string = new SpannableString(dateString
							+ messageCountString);
					string.setSpan(new RelativeSizeSpan(1.3f), 0,
							dateString.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					string.setSpan(new RelativeSizeSpan(0.5f),
							dateString.length(), dateString.length()
									+ messageCountString.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				} else if (currentDateString.equals(targetDateString)) {
					string.setSpan(new RelativeSizeSpan(1.8f), 0,
							dateString.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}

				cellView.setText(string);
			}
		});

		// Decorators are set before init so they apply when the new month's cells are built.
		mCalendarView.setDecorators(decorators);

		mCalendarView.init(minDayOfMonth, maxDayOfMonth)
				.inMode(CalendarPickerView.SelectionMode.SINGLE).withHighlightedDates(dates);
		// Installed on every rebuild. The first call from onViewCreated runs before
		// cellClickListener is assigned, so later rebuilds are the ones that attach it.
		mCalendarView.setCellClickInterceptor(cellClickListener);
	}

	/**
	 * Sums count minus localReadCount over all entries on the same local day. For example, entries
	 * (3 sent, 1 read) and (2 sent, 2 read) give 2.
	 */
	private int getUnreadCount(Date date) {
		int count = 0;
		if (mCalendarList != null && mCalendarList.size() > 0) {
			for (CalendarList calendarList : mCalendarList) {
				if (isSameDay(Long.parseLong(calendarList.timestamp) * 1000,
						date)) {
					count += (calendarList.count - calendarList.localReadCount);
				}
			}
		}
		return count;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnPrevMonth:
			// Clearing the tap means the plus item asks for a new date after paging.
			mCellClickedDate = null;
			// mCurrentMonth stays on day 1, so stepping is exact; for example, 1 January minus one
			// month gives 1 December of the previous year.
			mCurrentCalendar.setTime(mCurrentMonth);
			mCurrentCalendar.add(Calendar.MONTH, -1);
			mCurrentMonth = mCurrentCalendar.getTime();
			setupCalendarView(mCurrentMonth);
			if (footerView != null) {
				footerView.removeAllViews();
			}
			break;
		case R.id.btnNextMonth:
			mCellClickedDate = null;

			mCurrentCalendar.setTime(mCurrentMonth);
			mCurrentCalendar.add(Calendar.MONTH, 1);
			mCurrentMonth = mCurrentCalendar.getTime();
			setupCalendarView(mCurrentMonth);
			if (footerView != null) {
				footerView.removeAllViews();
			}
			break;
		}
	}

	/**
	 * Same-day test against the current time using day strings.
	 */
	private boolean isToday(Date target) {
		String targetDateString = sdf.format(target);
		String currentDateString = sdf.format(new Date());

		boolean isToday = false;
		if (currentDateString.equals(targetDateString)) {
			isToday = true;
		}

		return isToday;
	}

	/**
	 * Compares only year and month with the shown month.
	 */
	private boolean isInThisMonth(Date target) {
		boolean isValid = false;
		if (sameMonthSDF.format(target).equals(sameMonthSDF.format(mCurrentMonth))) {
			isValid = true;
		}

		return isValid;
	}

	/**
	 * The response goes to RequestCallBackMgr rather than this fragment. The entries reach the
	 * screen only through the calendar table and its loader.
	 */
	private void getCalendarList(String userAccount) {
		if (!TextUtils.isEmpty(userAccount)) {
			RequestData requestData = new RequestData.Builder(
					ApiURL.Type.GetCalendarList, RequestCallBackMgr.getInstance())
					.account(userAccount).build();
			CommunicationManager.getInstance().addRequest(requestData,
					getActivity());
		} else {
			LogUtil.i(TAG, "getCalendarList, no currentUser");
		}
	}

	@Override
	public void receivedContent(ApiURL.Type type, RequestData requestData) {
		// isAdded guards against responses that arrive after the fragment has been detached, since
		// getString and dialogs need an attached activity.
		if (isAdded()) {
			switch (type) {
			case CreateRoom:
				CreateRoom createRoom = (CreateRoom) covertObj(
						requestData.getResultContent(), CreateRoom.class);
				// A resultCode of "0" means success. Success with an empty url does nothing, and
				// any other result, including a null parse, shows the error dialog.
				if (createRoom != null && "0".equals(createRoom.resultCode)) {

					if (!TextUtils.isEmpty(createRoom.url)) {
						LogUtil.i(TAG, "createRoom url : " + createRoom.url);
						openWebView(onFragmentAction, createRoom.url);
					}
				} else {
					showDialog(getString(R.string.error), null);
				}
				break;
			}
		}
	}

	@Override
	public void queryResult(Uri uri, OperationData operationData) {
		if (isAdded()) {
			Cursor cursor = operationData.getCursor();
			// The user row supplies the account, which is kept in mAccount for createRoom.
			if (DataProvider.URI_USER.equals(uri)) {
				String account = getUserAccount(cursor);
				mAccount = account;
				userPhoto = getUserPhotoUrl(cursor);
				userName = getUserName(cursor);
				queryLatestScoreCard(account);

				getCalendarList(account);
			} else if (DataProvider.URI_SCORE_CARD.equals(uri)) {
				// The sync sends the newest local timestamp minus one; for example, a newest card
				// at 1500 sends "1499". With no local cards, the default of 1 sends "0".
				long latestTimestamp = 1;
				if (cursor != null && cursor.moveToFirst()) {
					latestTimestamp = cursor.getLong(cursor
							.getColumnIndex("timestamp"));
				}
				syncScoreCard(operationData.getAccount(),
						String.valueOf(latestTimestamp - 1));
			}
		}
	}

	private void queryLatestScoreCard(String account) {
		// LIMIT is appended to the sort order so the query returns only the newest card for this
		// account.
		OperationData queryLatestScoreCard = new OperationData.Builder()
				.account(account).uri(DataProvider.URI_SCORE_CARD)
				.type(Operations.Type.Query)
				.callback(this)
				.sortOrder("timestamp DESC  LIMIT 1 ")
				.selection("account = ? ")
				.selectionArgs(new String[] { account }).build();
		Operations operations = new Operations();
		operations.execute(queryLatestScoreCard);
	}

	private void syncScoreCard(String account, String latestTimestamp) {
		RequestData requestData = new RequestData.Builder(
				ApiURL.Type.GetScoreCardLists, RequestCallBackMgr.getInstance())
				.account(account).scQueryModifyTime(latestTimestamp).build();
		CommunicationManager.getInstance().addRequest(requestData);
	}

	@Override
	protected void gotoUpdatedScoreCardById(OnFragmentAction onFragmentAction,
			String scoreCardId) {
		// Uploaded cards open UpdatedFragment and others open LocalFragment. In both cases the
		// card travels as its string form under "CardData", and the cursor is closed on every
		// path.
		Cursor cursor = getScoreCardCursorByScoreCardId(scoreCardId);
		if (cursor != null && cursor.moveToFirst()) {
			Bundle bundle = new Bundle();
			CardData cardData = getCardData(cursor);
			LogUtil.i(LOGTAG, "gotoUpdatedScoreCardById, cardData : "
					+ cardData.toString());
			bundle.putString("CardData", cardData.toString());

			cursor.close();

			if (cardData.uploadComplete > 0) {
				UpdatedFragment updatedFragment = UpdatedFragment
						.newInstance(bundle);
				onFragmentAction.addFragment(updatedFragment, PGGApplication
						.getContext()
						.getString(R.string.menu_my_score_card),
						UpdatedFragment.TAG);
			} else {
				LocalFragment localFragment = LocalFragment
						.newInstance(bundle);
				onFragmentAction.addFragment(localFragment, PGGApplication
						.getContext()
						.getString(R.string.menu_my_score_card),
						LocalFragment.TAG);
			}

		} else if (cursor != null) {
			cursor.close();
		}
	}

	private void createRoom(String account, String timestamp) {
		RequestData requestData = new RequestData.Builder(
				ApiURL.Type.CreateRoom, this).account(account)
				.date(timestamp).build();
		CommunicationManager.getInstance().addRequest(requestData);
	}

	private void gotoGetScoreCard() {
		CardData cardData = new CardData();
		// The new card starts with the tapped date, which is one second after that day's midnight.
		cardData.selectedDate = mCellClickedDate;

		InfoFragment infoFragment = InfoFragment.newInstance(cardData);
		onFragmentAction.addFragment(infoFragment,
				FragmentTitleUtil.getFragmentTitle(infoFragment),
				InfoFragment.TAG);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		LogUtil.i(LOGTAG, "onCreateLoader");
		// Loads all rows in provider order, with no filter or sort.
		return new CursorLoader(getActivity(), DataProvider.URI_CALENDAR_LIST,
				null, null /* selection */, null /* selectionArgs */, null /* sortOrder */);	
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		LogUtil.i(LOGTAG, "onLoadFinished");
		mCalendarList = getCalendarListFromCursor(cursor);
		setupCalendarView(mCurrentMonth);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		LogUtil.i(LOGTAG, "onLoaderReset");
	}

	private List<CalendarList> getCalendarListFromCursor(Cursor cursor) {
		LogUtil.i(LOGTAG, "getCalendarListFromCursor");
		List<CalendarList> list = new ArrayList<CalendarList>();
		// Column indexes are looked up once, outside the loop. An empty or null cursor returns an
		// empty list rather than null.
		if (cursor != null && cursor.moveToFirst()) {
			LogUtil.i(LOGTAG, "cursor count : " + cursor.getCount());
			int idIndex = cursor.getColumnIndex("id");
			int timestampIndex = cursor
					.getColumnIndex("timestamp");
			int titleIndex = cursor.getColumnIndex("title");
			int urlIndex = cursor.getColumnIndex("url");
			int typeIndex = cursor.getColumnIndex("type");
			int messageCountIndex = cursor
					.getColumnIndex("server_message_count");
			int localMessageReadCountIndex = cursor
					.getColumnIndex("local_message_read_count");            
			do {
				CalendarList calendarList = new CalendarList();
				calendarList.id = cursor.getString(idIndex);
				calendarList.timestamp = cursor.getString(timestampIndex);
				calendarList.title = cursor.getString(titleIndex);
				calendarList.url = cursor.getString(urlIndex);
				calendarList.type = cursor.getInt(typeIndex);
				calendarList.count = cursor.getInt(messageCountIndex);
				calendarList.localReadCount = cursor
						.getInt(localMessageReadCountIndex);
				list.add(calendarList);
			} while (cursor.moveToNext());
		}
		return list;
	}

	private void updateReadCount(CalendarList calendarList) {
		ContentValues newsValue = new ContentValues();
		// Sets the read count equal to the server count, making this entry's unread count zero.
		// The update matches rows by timestamp, so every row sharing this timestamp receives this
		// entry's count.
		newsValue.put("local_message_read_count",
				calendarList.count);

		PGGApplication
				.getContext()
				.getContentResolver()
				.update(DataProvider.URI_CALENDAR_LIST, newsValue,
						"timestamp = ? ",
						new String[] { calendarList.timestamp });
	}
}
