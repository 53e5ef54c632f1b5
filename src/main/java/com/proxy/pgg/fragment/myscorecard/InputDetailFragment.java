/*
 * Shows and edits the score of one hole for the player set in ScoreCardInputDetailActivity's
 * static account and scorecard fields, with the hole, court id and nine-hole block index taken
 * from the fragment arguments. Three cursor loaders fill in the hole's green and put counts, the
 * court's par for the hole, and the put total for the card. Each edit (plus/minus buttons, number
 * picker, photo, voice record) is written as an Insert of one row keyed "<scoreCardId>_<hole>".
 * When a written row carries a non-empty image or record file name, queryResult uploads that file,
 * and receivedContent then sets the row's upload flag or clears the file name. Paging replaces
 * this fragment with a new instance for the neighbouring hole, and leaving the block either
 * finishes the activity or, once 18 holes hold data, opens OverviewFragment.
 */
package com.proxy.pgg.fragment.myscorecard;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.CardData;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.GetFareWayPicture;
import com.proxy.pgg.communicaiton.gson.GetInputingScore;
import com.proxy.pgg.communicaiton.gson.Sc;
import com.proxy.pgg.communicaiton.gson.SetUserScore;
import com.proxy.pgg.communicaiton.gson.UploadFile;
import com.proxy.pgg.communicaiton.gson.User;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.database.DatabaseCallback;
import com.proxy.pgg.database.OperationData;
import com.proxy.pgg.database.Operations;
import com.proxy.pgg.database.ScoreHoleTable;
import com.proxy.pgg.main.FullScreenShowImageActivity;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.main.ScoreCardInputDetailActivity;
import com.proxy.pgg.util.BitmapUtil;
import com.proxy.pgg.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One object serves as the click, long-click, loader, recorder, number-picker, network and
 * database callback, so each handler tells its sources apart by switching on a view id, loader id,
 * picker reference or request type.
 */
public class InputDetailFragment extends BaseFragment implements View.OnClickListener, 
		LoaderManager.LoaderCallbacks<Cursor>,
		AudioButton.OnRecordAction,
		View.OnLongClickListener, NumberPickerDialogFragment.NumberPickerDialogHandler, RequestCallback, DatabaseCallback {

	/**
	 * Also passed as the fragment tag when one hole's screen replaces another.
	 */
	public static final String TAG = InputDetailFragment.class.getSimpleName();

	/**
	 * The arguments must carry the CardData JSON, score_input_mode, hole, hole_offset_index and
	 * court_id. When paging, the same Bundle object is changed by getNextHoleDetail and then
	 * handed to the new instance.
	 */
	public static InputDetailFragment newInstance(Bundle bundle) {
		InputDetailFragment detailFragment = new InputDetailFragment();
		detailFragment.setArguments(bundle);
		return detailFragment;
	}

	/**
	 * Parsed from the CardData argument in onCreate and stays null if that argument is missing or
	 * empty. Code from onViewCreated onwards reads it directly, so the argument is required.
	 */
	protected CardData cardData;
    /**
     * The host activity, cast in onAttach. It swaps in the next hole's fragment or
     * OverviewFragment. It stays null if the activity does not implement the interface.
     */
    private OnFragmentAction onFragmentAction;
    /**
     * Filled in onViewCreated from the court id. calcuateTotalBogeyAndParNumber looks up each
     * stored hole's par in it by hole number.
     */
    HashMap<Integer, Integer> parHushMap;

	/**
	 * Loader ids passed to restartLoader and switched on in both onCreateLoader and
	 * onLoadFinished.
	 */
	private static final int LOADER_SCORE_HOLE = 1;
	private static final int LOADER_SCORE_HOLE_SUM = 2;
	private static final int LOADER_COURT_HOLE = 3;

	/**
	 * Set as the picker's reference so that onDialogNumberSet knows whether the chosen number goes
	 * to the put column or the green column.
	 */
	private static final int PUT_REFERENCE = 0;
	private static final int GREEN_REFERENCE = 1;

	/**
	 * Suffixes used by getFileName. For hole 5 the photo becomes "<scoreCardId>-<account>-5-p.jpg"
	 * under ScoreHoleTable.FILE_PATH_HOST.
	 */
	private static final String FILE_PHOTO = "p.jpg";
	private static final String FILE_RECORD = "r.mp4";

	/**
	 * Alias of the sum(put) column in the LOADER_SCORE_HOLE_SUM projection; onLoadFinished reads
	 * it back under the same name.
	 */
	private static final String KEY_TOTAL = "total";
	/**
	 * Only used to fill the hole number label. The handlers read the "hole" argument instead,
	 * which getNextHoleDetail may have moved since.
	 */
	private int hole = -1;
	/**
	 * Zero-based nine-hole block. Block 1 covers holes 10 to 18 (offset*9+1 to offset*9+9), and
	 * this range bounds both paging and checkIfMissingHoleData.
	 */
	private int holeOffsetIndex = -1;
	/**
	 * Rebuilt by calcuateTotalBogeyAndParNumber. totalPar counts holes played at or under par; it
	 * is not a sum of par values.
	 */
	private int totalBogey = 0;
	private int totalPar = 0;
    // 0:有人代填 2:我是填資料的人
	protected int inputMode = 0;
    /**
     * Written into every score row by updateScoreValue. Nothing in this class assigns them, so
     * they stay 0 unless set elsewhere.
     */
    protected float latitude = 0;
    protected float longitude = 0;
	/**
	 * When this is 0, calculateHoleScores zeroes both counters before showing them.
	 */
	private int totalPutSum = 0; // 從DB query出來的 TotalPut

	private List<String> missingDataUserName = new ArrayList<>(); // 資料沒填齊的使用者名稱
	/**
	 * Rebuilt from scratch by each check method. Two names are joined as "A , B", with no
	 * separator after the last name.
	 */
	private String missingScoreUserString = ""; // 提示訊息用，資料不齊的使用者名稱(包含自己)

	/**
	 * The cast failure is caught and only logged, so onFragmentAction can be null afterwards.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			onFragmentAction = (OnFragmentAction) activity;
		} catch (Exception ex) {
			LogUtil.w(TAG, activity.toString() + " must implement OnFragmentAction");
		}
	}

	/**
	 * Gson turns the "CardData" string argument back into the object that the rest of the fragment
	 * reads.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			String cardDataString = bundle.getString("CardData");
			if (!TextUtils.isEmpty(cardDataString)) {
				cardData = new Gson().fromJson(cardDataString, CardData.class);
				LogUtil.d(LOGTAG, "===cardData=== : " + cardData.toString());
			}
		}
	}

	/**
	 * setHasOptionsMenu makes onCreateOptionsMenu run, which adds the realtime menu item.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setHasOptionsMenu(true);
		return inflater.inflate(R.layout.fragment_my_score_card_input, container, false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.realtime, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Wires the controls according to the input mode, then reads the hole and court and starts the
	 * loaders. Without arguments nothing is wired and no loader starts.
	 */
	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			inputMode = bundle.getInt("score_input_mode");
            // Mode 0 shows the take-over bar, keeps only the paging arrows and hides the
            // plus/minus buttons, then fetches the server's scores for cardData's account into the
            // local table. Mode 2 wires every edit control, the photo and the recorder. Any other
            // value wires neither set.
            switch (inputMode){
                case 0:
                    LogUtil.i(TAG, "有人代填模式，只能按左右跟換人代填，隱藏下方錄音拍照按鈕，顯示接手按鈕，隱藏加減號");
                    view.findViewById(R.id.llTakeOver).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.input_hole_right).setOnClickListener(this);
                    view.findViewById(R.id.input_hole_left).setOnClickListener(this);
                    view.findViewById(R.id.input_green_minus).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.input_green_plus).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.input_put_minus).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.input_put_plus).setVisibility(View.INVISIBLE);
                    // Take-over needs a long press. The confirm dialog itself is built by the host
                    // activity.
                    view.findViewById(R.id.ivTakeOver).setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            createTakeOverConfirmDialog();
                            return true;
                        }
                    });
                    // Passing false sends the request together with the activity instead of
                    // queuing it silently.
                    getInputingScore(cardData.account, cardData.scoreCardId, false);
                    break;
                case 2:
                    LogUtil.i(TAG, "我是填資料的人模式，顯示下方錄音拍照按鈕，隱藏接手按鈕");
					view.findViewById(R.id.llTakeOver).setVisibility(View.GONE);
					view.findViewById(R.id.input_hole_right).setOnClickListener(this);
					view.findViewById(R.id.input_hole_left).setOnClickListener(this);
					view.findViewById(R.id.input_green_minus).setOnClickListener(this);
					view.findViewById(R.id.input_green_plus).setOnClickListener(this);
					view.findViewById(R.id.input_put_minus).setOnClickListener(this);
					view.findViewById(R.id.input_put_plus).setOnClickListener(this);
					view.findViewById(R.id.input_picture_take).setOnClickListener(this);
					view.findViewById(R.id.input_picture_img).setOnLongClickListener(this);
					view.findViewById(R.id.input_picture_img).setOnClickListener(this);
					view.findViewById(R.id.input_put_number).setOnClickListener(this);
					view.findViewById(R.id.input_green_number).setOnClickListener(this);
					// The recorder writes directly to the per-hole record file, which has the same
					// name that recordComplete later stores in the row.
					AudioButton audioButton = (AudioButton) view.findViewById(R.id.input_record);
					audioButton.setFilePath(ScoreHoleTable.FILE_PATH_HOST + getFileName(FILE_RECORD));
					audioButton.setFileAction(this);

					// 拍照按鈕初始化
					updatePicButton();

					// 計時器初始化
					showRecordSec(0);
					break;
            }

			// The fairway picture button is wired in every mode.
			view.findViewById(R.id.tvCourseImage).setOnClickListener(this);

			// 初始化球場、洞別、總桿
			this.hole = bundle.getInt("hole");
			this.holeOffsetIndex = bundle.getInt("hole_offset_index");
			LogUtil.i(TAG, "CourtAreaSize : "+bundle.getInt("court_area_size"));
			String courtId = bundle.getString("court_id");

			// 填入parHushMap, key=洞, value=洞ParNumber
			parHushMap = getParHushMap(courtId);

			// Only the label uses the field copy of the hole.
			TextView textView = (TextView) view.findViewById(R.id.input_hole_number);
			textView.setText(String.valueOf(this.hole));

			// Starts the three queries for this hole now that the arguments and parHushMap are in
			// place.
			restartLoader();
		}
	}

	/**
	 * restartLoader drops any earlier loader with the same id, so all three queries run again with
	 * the current arguments' hole and court.
	 */
	public void restartLoader() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			getLoaderManager().restartLoader(LOADER_SCORE_HOLE, bundle, this);
			getLoaderManager().restartLoader(LOADER_COURT_HOLE, bundle, this);
			getLoaderManager().restartLoader(LOADER_SCORE_HOLE_SUM, bundle, this);
		}
	}

	/**
	 * Changes and returns the same Bundle, so this fragment's own arguments also move to the new
	 * hole. For example, hole 4 with isAdd false becomes 3.
	 */
	private Bundle getNextHoleDetail(Bundle bundle, boolean isAdd) {
		if (isAdd)
			bundle.putInt("hole", bundle.getInt("hole") + 1);
		else
			bundle.putInt("hole", bundle.getInt("hole") - 1);
		return bundle;
	}

	/**
	 * Adds the court and the current scorecard id to the bundle before pushing OverviewFragment.
	 * The extra true argument is passed here but not when paging between holes.
	 */
	private void goToUpload(Bundle bundle) {
		bundle.putString("court_id", cardData.courtId);
		bundle.putString("score_card_id", ScoreCardInputDetailActivity.currentInputingScoreCardId);
		OverviewFragment overviewFragment = OverviewFragment.newInstance(bundle);
		onFragmentAction.replaceFragment(overviewFragment,
				PGGApplication.getContext().getString(R.string.menu_my_score_card),
				OverviewFragment.TAG, true);
	}

	/**
	 * The green and put values come from the labels, so plus/minus work on what the loaders last
	 * showed. An edit only writes the row; it does not set the label itself.
	 */
	@Override
	public void onClick(View view) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			int green;
			int put;
			int addValue;
			String number = null;
			green = getNumber(R.id.input_green_number);
			put = getNumber(R.id.input_put_number);
			int hole = bundle.getInt("hole");
            switch (view.getId()) {
				// A put label of 4 writes "5". The value is stored as a string in the put column.
				case R.id.input_put_plus:
					addValue = put + 1;
					number = String.valueOf(addValue);
					updateScoreValue(
							ScoreCardInputDetailActivity.currentInputingAccount,
							ScoreCardInputDetailActivity.currentInputingScoreCardId,
							hole,
							"put", number);
					break;
				case R.id.input_put_number :
                    // The decimal and sign keys are hidden. onDialogNumberSet still rejects
                    // negative or fractional results.
                    NumberPickerBuilder put_npb = new NumberPickerBuilder()
                            .setFragmentManager(getChildFragmentManager())
                            .setReference(PUT_REFERENCE).setDecimalVisibility(View.INVISIBLE)
							.setPlusMinusVisibility(View.INVISIBLE)
                            .setStyleResId(R.style.MyCustomBetterPickerTheme);
					put_npb.addNumberPickerDialogHandler(this);
					put_npb.show();
					break;
				case R.id.input_put_minus:
					// Minus stops at 0, so a negative count is never written.
					if (put != 0) {
						addValue = put - 1;
						number = String.valueOf(addValue);
						updateScoreValue(
								ScoreCardInputDetailActivity.currentInputingAccount,
								ScoreCardInputDetailActivity.currentInputingScoreCardId,
								hole,
								"put", number);
					}
					break;
				case R.id.input_green_plus:
					addValue = green + 1;
					number = String.valueOf(addValue);
					updateScoreValue(
							ScoreCardInputDetailActivity.currentInputingAccount,
							ScoreCardInputDetailActivity.currentInputingScoreCardId,
							hole,
							"green", number);
					break;
				case R.id.input_green_minus:
					if (green != 0) {
						addValue = green - 1;
						number = String.valueOf(addValue);
						updateScoreValue(
								ScoreCardInputDetailActivity.currentInputingAccount,
								ScoreCardInputDetailActivity.currentInputingScoreCardId,
								hole,
								"green", number);
					}
					break;
				case R.id.input_green_number:
                    NumberPickerBuilder green_npb = new NumberPickerBuilder()
                            .setFragmentManager(getChildFragmentManager())
                            .setReference(GREEN_REFERENCE).setDecimalVisibility(View.INVISIBLE)
							.setPlusMinusVisibility(View.INVISIBLE)
                            .setStyleResId(R.style.MyCustomBetterPickerTheme);
					green_npb.addNumberPickerDialogHandler(this);
					green_npb.show();
					break; 
				case R.id.input_hole_left:
					// Going back is allowed while the hole is above the block's first hole; block
					// 1 allows going back down to hole 10. On the first hole the activity closes
					// instead.
					if (bundle.getInt("hole") > holeOffsetIndex * 9 + 1) {
						InputDetailFragment inputDetailFragment = newInstance(getNextHoleDetail(bundle, false));
						onFragmentAction.replaceFragment(inputDetailFragment,
								PGGApplication.getContext().getString(R.string.menu_my_score_card),
								TAG);
					}
					else
						// 往前第一頁的邏輯
					{
						// 填資料的人模式才要檢查有無資料不齊
						if (inputMode == 2) {
							// In mode 2, leaving is blocked while any player has a hole missing in
							// this block. The host activity shows the dialog.
							if (checkIfMissingHoleData()) {
								createNotCompleteDialog();
							} else {
                                LogUtil.i("finish activity");
                                getActivity().finish();
                            }
						} else {
                            LogUtil.i("finish activity");
                            getActivity().finish();
                        }
					}
					break;
				case R.id.input_hole_right:
					// 點下「下一頁」的邏輯
					if (checkIfHoleScoreNotFinished(hole)) {
						displayNotFinishedToast(getString(R.string.error_hole_missing_toast, missingScoreUserString, hole));
					} else {
						uploadAllGroupMemberScoreCard();
						// At a block end (hole 9 or 18) the overview opens once
						// calcuateTotalHolesHaveData reports 18 or more. Hole 9 qualifies if all
						// 18 rows are already stored.
						if (bundle.getInt("hole") % 9 == 0
								&& calcuateTotalHolesHaveData() >= 18) {
                            // 填資料的人模式才要檢查有無資料不齊
							if (inputMode == 2) {
								if (checkIfMissingHoleData()) {
									createNotCompleteDialog();
								} else {
                                    LogUtil.i("打完18洞了");
                                    goToUpload(bundle);
                                }
							} else {
                                LogUtil.i("打完18洞了");
                                goToUpload(bundle);
                            }
						} else if (bundle.getInt("hole") < holeOffsetIndex * 9 + 9) {
							uploadAllGroupMemberScoreCard();

							InputDetailFragment inputDetailFragment = newInstance(getNextHoleDetail(bundle, true));
							onFragmentAction.replaceFragment(inputDetailFragment,
									PGGApplication.getContext().getString(R.string.menu_my_score_card),
									TAG);
						}
						else {
							// At the block's last hole with fewer than 18 holes recorded, the
							// activity finishes unless mode 2 finds missing data.
							if (inputMode == 2 && checkIfMissingHoleData()) {
								createNotCompleteDialog();
							} else {
                                LogUtil.i("finish activity");
                                getActivity().finish();
                            }
						}
					}
					break;
				case R.id.input_picture_take :
					changePic(onFragmentAction);
					break;
				case R.id.input_picture_img :
					// Tapping the thumbnail opens the full photo only if the per-hole file exists
					// on disk.
					File picFile = new File(ScoreHoleTable.FILE_PATH_HOST, getFileName(FILE_PHOTO));
					if (picFile.exists()) {
						showImage(picFile);
					}
					break;
				case R.id.tvCourseImage:
					// Requests the fairway picture for the argument hole. The reply is handled
					// under GetFareWayPicture in receivedContent.
					getFareWayPicture(cardData.courtId, String.valueOf(hole));
					break;
			}
		}
	}

	/**
	 * This wrapper, like the other activity wrappers below, only acts when the host is
	 * ScoreCardInputDetailActivity; under any other activity it does nothing.
	 */
	private void createTakeOverConfirmDialog() {
		if (getActivity() instanceof ScoreCardInputDetailActivity) {
			((ScoreCardInputDetailActivity) getActivity()).createTakeOverConfirmDialog();
		}
	}

    private void createNotCompleteDialog() {
		if (getActivity() instanceof ScoreCardInputDetailActivity) {
			((ScoreCardInputDetailActivity) getActivity()).createNotCompleteDialog();
		}
	}

	private void createPermissionDeniedDialog(String errorMsg) {
		if (getActivity() instanceof ScoreCardInputDetailActivity) {
			((ScoreCardInputDetailActivity) getActivity()).createPermissionDeniedDialog(errorMsg);
		}
	}


	private void showImage(File file) {
		String url = "file:///" + file.getAbsolutePath();
		Bitmap myBitmap = ImageLoader.getInstance().loadImageSync(url);
		if (myBitmap != null) {
			ImageView myImage = new ImageView(getActivity());
			myImage.setImageBitmap(myBitmap);
			showDialog(PGGApplication.getContext().getString(R.string.show_image), myImage);
		} else {
			showDialog(PGGApplication.getContext().getString(R.string.show_image_miss), null);
		}
	}

	/**
	 * Builds one row with _id "<scoreCardId>_<hole>" (for example "c1_7") plus location and
	 * timestamp, and runs it as an Insert with this as the callback so that queryResult sees the
	 * written values.
	 */
	private void updateScoreValue(String account, String scoreCardId, int hole, String key, String value) {
		ArrayList<ContentValues> valuesArrayList = new ArrayList<>();
		ContentValues newsValue = new ContentValues();

		newsValue.put("_id", scoreCardId + "_" + hole);
		newsValue.put("account", account);
		newsValue.put("score_card_id", scoreCardId);
		newsValue.put("hole", hole);
		newsValue.put("latitude", latitude);
		newsValue.put("longitude", longitude);
		newsValue.put("timestamp", this.getCurrentTimestamp());

		// Only the named column is set in the row, for example key "put" with value "5". Columns
		// that are left out are not part of this write.
		newsValue.put(key, value);
		valuesArrayList.add(newsValue);

		OperationData operationData = new OperationData.Builder()
				.uri(DataProvider.URI_SCORE_HOLE)
				.type(Operations.Type.Insert)
				.callback(this)
				.contentValuesList(valuesArrayList)
				.build();

		Operations operations = new Operations();
		operations.execute(operationData);
	}

	/**
	 * Returns 0 when the view is gone or the label does not hold an integer, for example an empty
	 * label.
	 */
	private int getNumber(int textId) {
		int number = 0;
		if (getView() != null) {
			TextView textView = (TextView) getView().findViewById(textId);
			CharSequence textNumber = textView.getText();
			if (textNumber != null)
				try {
					number = Integer.parseInt(textNumber.toString());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
		}
		return number;
	}

	/**
	 * The realtime item only shows a toast, and only when arguments exist. Other items go to the
	 * superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
			case R.id.action_realtime:
				Bundle bundle = getArguments();
				if (bundle != null) {
					Toast.makeText(getActivity(), "即時戰況", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * The account and scorecard filters come from ScoreCardInputDetailActivity's static fields.
	 * The hole and court id come from the loader bundle, which is this fragment's arguments.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
		String courtId = bundle.getString("court_id");
		int hole = bundle.getInt("hole");
		CursorLoader cursorLoader = null;
		switch (loaderId) {
			case LOADER_SCORE_HOLE: // 取得某人下的桿數
				cursorLoader = new CursorLoader(
						getActivity(),
						DataProvider.URI_SCORE_HOLE,
						null,
						"account = ? AND " +
								"score_card_id = ? AND " +
								"hole = ? ",
						new String[] {
								ScoreCardInputDetailActivity.currentInputingAccount,
								ScoreCardInputDetailActivity.currentInputingScoreCardId,
								String.valueOf(hole)
						},
						null
				);
				break;
			// Filters only by score_card_id, so the total adds puts for every hole of that card,
			// whatever the account column holds.
			case LOADER_SCORE_HOLE_SUM:
				cursorLoader = new CursorLoader(
						getActivity(),
						DataProvider.URI_SCORE_HOLE,
						new String[] { " sum ( put ) as " + KEY_TOTAL },
						"score_card_id = ? ",
						new String[] {
								ScoreCardInputDetailActivity.currentInputingScoreCardId
						},
						null
				);
				break;
			case LOADER_COURT_HOLE: // 取得球場該洞資料(par)
				cursorLoader = new CursorLoader(
						getActivity(),
						DataProvider.URI_COURT_HOLE,
						null,
						"court_id = ? AND " +
								"hole = ? ",
						new String[] {
								courtId, String.valueOf(hole)
						},
						null
				);
				break;
		}
		return cursorLoader;
	}

	/**
	 * An empty or null cursor matters only for the score-hole loader, which resets both labels to
	 * 0. An empty sum or par result leaves its label unchanged.
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		if (cursor != null && cursor.moveToFirst()) {
			View view = getView();
			if (view != null) {
				switch (cursorLoader.getId()) {
				case LOADER_SCORE_HOLE :
					LogUtil.i(TAG, "onLoadFinished, LOADER_SCORE_HOLE");
					int green = cursor.getInt(cursor.getColumnIndex("green"));
					int put = cursor.getInt(cursor.getColumnIndex("put"));
					if (view.findViewById(R.id.input_green_number) != null) {
						TextView tvGreen = (TextView) view.findViewById(R.id.input_green_number);
						tvGreen.setText(String.valueOf(green));
					}
					if (view.findViewById(R.id.input_put_number) != null) {
						TextView tvPut = (TextView) view.findViewById(R.id.input_put_number);
						tvPut.setText(String.valueOf(put));
					}
					break;

				case LOADER_SCORE_HOLE_SUM :
					LogUtil.i(TAG, "onLoadFinished, LOADER_SCORE_HOLE_SUM");
					int total = cursor.getInt(cursor.getColumnIndex(KEY_TOTAL));
					// Storing the sum and then recalculating refreshes the totals line each time
					// the sum loader delivers.
					this.totalPutSum = total;
					calculateHoleScores();
					break;

				case LOADER_COURT_HOLE :
					int par = cursor.getInt(cursor.getColumnIndex("par"));
					if (view.findViewById(R.id.input_par_number) != null) {
						TextView courtHole = (TextView) view.findViewById(R.id.input_par_number);
						courtHole.setText(String.valueOf(par));
					}
					break;
				}
			}
		} else {
			switch (cursorLoader.getId()) { // 代表這次初始化，某洞某人沒打桿數
				case LOADER_SCORE_HOLE:
					View view = getView();
					if (view != null) {
						if (view.findViewById(R.id.input_green_number) != null) {
							TextView tvGreen = (TextView) view.findViewById(R.id.input_green_number);
							tvGreen.setText(String.valueOf(0));
						}
						if (view.findViewById(R.id.input_put_number) != null) {
							TextView tvPut = (TextView) view.findViewById(R.id.input_put_number);
							tvPut.setText(String.valueOf(0));
						}
					}
					break;
			}
		}
	}

	/**
	 * Recounts bogeys and pars with a query on the calling thread, and zeroes them when there are
	 * no puts. It then formats the totals, adding points unless cardData.gameType is "0". The
	 * resulting string is rendered as HTML.
	 */
	public void calculateHoleScores() {
		View view = getView();
		if (view != null) {
			if (view.findViewById(R.id.input_total) != null) {
				TextView total = (TextView) view.findViewById(R.id.input_total);
				calcuateTotalBogeyAndParNumber();

				if (totalPutSum == 0) {
					totalPar = 0;
					totalBogey = 0;
				}
				String result;
				if ("0".equals(cardData.gameType)) {
					result = getString(R.string.my_score_total_format,
							totalPutSum, totalBogey, totalPar);
				} else {
					result = getString(R.string.my_score_total_format_game,
							totalPutSum, totalBogey, totalPar, calculateTotalPoint());
				}
				total.setText(Html.fromHtml(result));
			}
		}
	}

	/**
	 * Returns -1 without arguments, which never passes the 18-hole test in onClick.
	 */
	private int calcuateTotalHolesHaveData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			return calcuateTotalHolesHaveData(
					ScoreCardInputDetailActivity.currentInputingAccount,
					ScoreCardInputDetailActivity.currentInputingScoreCardId
            );
		} else {
			return -1;
		}
	}

	/**
	 * Queries every hole of the current account and card on the calling thread. Holes with 0 puts
	 * are skipped. Put equal to par + 1 counts as a bogey, and put at or below par counts as a
	 * par. With par 4, a put of 5 adds a bogey and a put of 3 or 4 adds a par.
	 */
	private void calcuateTotalBogeyAndParNumber() {
		Bundle bundle = getArguments();
		if (bundle != null) {

			Cursor scoreCursor = getActivity().getContentResolver().query(
					DataProvider.URI_SCORE_HOLE,
					null,
					"account = ? AND score_card_id = ? ",
					new String[] {
							ScoreCardInputDetailActivity.currentInputingAccount,
							ScoreCardInputDetailActivity.currentInputingScoreCardId
					},
					null
			);

			if (scoreCursor != null) {
				this.totalBogey = 0;
				this.totalPar = 0;
				LogUtil.i("calcuateTotalBogeyNumber, scoreCursor.getCount() : " + scoreCursor.getCount());
				while (scoreCursor.moveToNext()) {
					int hole = scoreCursor.getInt(scoreCursor.getColumnIndex("hole"));
					int put = scoreCursor.getInt(scoreCursor.getColumnIndex("put"));
					// parHushMap needs an entry for every hole stored for this card.
					int par = parHushMap.get(hole);
					if (put != 0 && put == par + 1) {
						this.totalBogey++;
					}
					if (put != 0 && put <= par) {
						this.totalPar++;
					}
				}
				scoreCursor.close();
			}
		}
	}

	/**
	 * Counts the players whose gameType is "1", then walks the per-hole GameData for the current
	 * account. A positive chip earns (players - 1) * cardData.chip * chip, and any other chip
	 * earns cardData.chip * chip. With 4 players and a stake of 10, chip 1 gives 30 and chip -1
	 * gives -10.
	 */
	private int calculateTotalPoint() {
		LogUtil.i(LOGTAG, "===calculateTotalPoint()===");

		int returnValue = 0;
		int totalPlayerCount = 0;
		for (int j = 0; j < cardData.scInfos.size(); j++) {
			if (cardData.scInfos.get(j).gameType.equals("1")) {
				totalPlayerCount++;
			}
		}
		LogUtil.i(LOGTAG, "totalPlayerCount : " + totalPlayerCount);

		ArrayList<GameData> gameDataArrayList = getGameDataArrayList();
		for (int i = 0; i < gameDataArrayList.size(); i++) {
			final HashMap<String, PlayerScoreData> playerScoreDataHashMap = gameDataArrayList.get(i).getPlayerScoreDataHashMap();
			PlayerScoreData playerScoreData = playerScoreDataHashMap.get(ScoreCardInputDetailActivity.currentInputingAccount);
			int chip = playerScoreData.getChip();
			int hole = gameDataArrayList.get(i).getHole();
			int point = 0;
			if (chip > 0) {
				point = (totalPlayerCount - 1) * cardData.chip * chip;
			} else {
				point = cardData.chip * chip;
			}
			LogUtil.d("逐洞算分結果, hole : " +  hole + " | chip : " + chip + " | point變化 : " + point);
			returnValue += point;
		}
		LogUtil.i("calculateTotalPoint, returnValue : " + returnValue);
		return returnValue;
	}

	/**
	 * No cursor is kept past onLoadFinished, so there is nothing to release here.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> cursorLoader) {
	}

	/**
	 * For card "c1", account "x", hole 3 and tail p.jpg the result is "c1-x-3-p.jpg". Returns null
	 * when there are no arguments.
	 */
	private String getFileName(String tail) {
		String fileName = null;
		Bundle bundle = getArguments();
		if (bundle != null) {
			String scoreCardId = ScoreCardInputDetailActivity.currentInputingScoreCardId;
			String account = ScoreCardInputDetailActivity.currentInputingAccount;
			int hole = bundle.getInt("hole");
			fileName = scoreCardId + "-" + account + "-" + hole + "-" + tail;
		}
		return fileName;
	}

	/**
	 * Hides the countdown and stores the record file name. Because the name is non-empty,
	 * queryResult then starts the upload.
	 */
	@Override
	public void recordComplete() {
		showRecordSec(0);

		Bundle bundle = getArguments();
		if (bundle != null) {
			int hole = bundle.getInt("hole");
			updateScoreValue(
					ScoreCardInputDetailActivity.currentInputingAccount,
					ScoreCardInputDetailActivity.currentInputingScoreCardId,
					hole,
					"record", getFileName(FILE_RECORD));
		}
	}

	/**
	 * Writes an empty record name, which queryResult skips, so nothing is uploaded.
	 */
	@Override
	public void recordDelete() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			int hole = bundle.getInt("hole");
			updateScoreValue(
					ScoreCardInputDetailActivity.currentInputingAccount,
					ScoreCardInputDetailActivity.currentInputingScoreCardId,
					hole,
					"record", "");
		}
	}

	/**
	 * Turns the remaining milliseconds into whole seconds; 4999 ms shows 4, and 999 ms gives 0,
	 * which hides the label.
	 */
	@Override
	public void onTick(long millisUntilFinished) {
		showRecordSec((int) (millisUntilFinished / 1000));
	}

	/**
	 * Saves the bitmap as a JPEG at quality 90 to the per-hole file, then stores the file name so
	 * that queryResult uploads it. If an IOException occurs, no row is written, but
	 * updatePicButton still runs.
	 */
	public void setPicImage(Bitmap bitmap) {
		File picFile = new File(ScoreHoleTable.FILE_PATH_HOST, getFileName(FILE_PHOTO));
		Bundle bundle = getArguments();
		if (bundle != null) {
			int hole = bundle.getInt("hole");
			try {
				FileOutputStream fOut = new FileOutputStream(picFile);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
					fOut.flush();
				} finally {
					fOut.close();
				}
				Toast.makeText(PGGApplication.getContext(), PGGApplication.getContext().getString(R.string.input_detail_notice), Toast.LENGTH_SHORT).show();
				updateScoreValue(
						ScoreCardInputDetailActivity.currentInputingAccount,
						ScoreCardInputDetailActivity.currentInputingScoreCardId,
						hole,
						"image", getFileName(FILE_PHOTO));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		updatePicButton();
	}

	/**
	 * When the per-hole photo exists, the take button is hidden and a thumbnail decoded by
	 * BitmapUtil at 200 by 200 is shown; otherwise the take button is shown again.
	 */
	private void updatePicButton() {
		File picFile = new File(ScoreHoleTable.FILE_PATH_HOST, getFileName(FILE_PHOTO));
		if (getView() != null) {
			ImageView imageView = (ImageView) getView().findViewById(R.id.input_picture_img);
			View imageButton = getView().findViewById(R.id.input_picture_take);

			if (picFile.exists()) {
				imageButton.setVisibility(View.INVISIBLE);
				imageView.setVisibility(View.VISIBLE);
				Bitmap bitmap = BitmapUtil.decodeFile(200, 200, picFile.getAbsolutePath());
				imageView.setImageBitmap(bitmap);
			} else {
				imageView.setVisibility(View.INVISIBLE);
				imageButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * A long press deletes the photo file, and only a successful delete clears the image column.
	 * Returning false leaves the event unconsumed.
	 */
	@Override
	public boolean onLongClick(View v) {
		Bundle bundle = getArguments();
		if (bundle != null && deletePic()) {
			int hole = bundle.getInt("hole");
			updateScoreValue(
					ScoreCardInputDetailActivity.currentInputingAccount,
					ScoreCardInputDetailActivity.currentInputingScoreCardId,
					hole,
					"image", "");
			updatePicButton();
		}


		return false;
	}

	private boolean deletePic() {
		File picFile = new File(ScoreHoleTable.FILE_PATH_HOST, getFileName(FILE_PHOTO));
		return picFile.delete();
	}

	/**
	 * A value of 0 hides the label. Any other value shows it as, for example, 12 followed by the
	 * seconds suffix.
	 */
	private void showRecordSec(int sec) {
		if (getView() != null) {
			TextView textView = (TextView) getView().findViewById(R.id.input_sec);
			String secString = PGGApplication.getContext().getString(R.string.sec);
			if (textView != null) {
				if (sec != 0) {
					textView.setVisibility(View.VISIBLE);
					textView.setText(sec + secString);
				} else {
					textView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Negative or fractional input shows an error and writes nothing. Otherwise the reference
	 * picks the put or green column for the chosen number.
	 */
	@Override
	public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
		LogUtil.i("Number: " + number + "\nDecimal: " + decimal
				+ "\nIs negative: " + isNegative + "\nFull number: " + fullNumber);
        if (isNegative) {
            showDialog(getString(R.string.error_please_input_positive), null);
        }
        else if (decimal > 0) {
            showDialog(getString(R.string.error_please_input_integer), null);
        }
        else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                int hole = bundle.getInt("hole");
                switch (reference) {
                    case PUT_REFERENCE:
                        updateScoreValue(
                                ScoreCardInputDetailActivity.currentInputingAccount,
                                ScoreCardInputDetailActivity.currentInputingScoreCardId,
                                hole,
                                "put", String.valueOf(number));
                        break;
                    case GREEN_REFERENCE:
                        updateScoreValue(
                                ScoreCardInputDetailActivity.currentInputingAccount,
                                ScoreCardInputDetailActivity.currentInputingScoreCardId,
                                hole,
                                "green", String.valueOf(number));
                        break;
                }
            }
        }
	}

	/**
	 * Runs after an Insert made with this callback and checks only the first ContentValues. A
	 * non-empty image or record name starts that file's upload. Score-only writes carry neither
	 * key, so they upload nothing.
	 */
	@Override
	public void queryResult(Uri uri, OperationData operationData) {
		if (DataProvider.URI_SCORE_HOLE.equals(uri)) {
			LogUtil.i(TAG, "資料更新完成");
			ArrayList<ContentValues> valuesArrayList = operationData.getContentValuesList();
			if (valuesArrayList.size() > 0) {
				ContentValues contentValues = valuesArrayList.get(0);
				String imagePath = (String) contentValues.get("image");
				LogUtil.i(TAG, "imagePath : " + imagePath);
				if (imagePath != null && !imagePath.isEmpty()) {
					// 進行圖片上傳
					LogUtil.i(TAG, "進行圖片上傳 : " + imagePath);
					uploadImage(imagePath);
				}
				String recordPath = (String) contentValues.get("record");
				LogUtil.i(TAG, "recordPath : " + recordPath);
				if (recordPath != null && !recordPath.isEmpty()) {
					// 進行聲音檔案上傳
					LogUtil.i(TAG, "進行聲音檔案上傳");
					uploadRecord(recordPath);
				}
			}
		}
	}

	/**
	 * Tags the request with an UploadData whose imageUpload and type are both "0". receivedContent
	 * reads that tag back to set the image flag or to undo the image on failure.
	 */
	private void uploadImage(String imagePath) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			String scoreCardId = ScoreCardInputDetailActivity.currentInputingScoreCardId;
			String account = ScoreCardInputDetailActivity.currentInputingAccount;
			int hole = bundle.getInt("hole");
			UploadData uploadData = new UploadData();
			uploadData.hole = hole;
			uploadData.account = account;
			uploadData.scoreCardId = scoreCardId;
			uploadData.imageUpload = "0";
			uploadData.type = "0";

			RequestData.Builder builder = new RequestData.Builder(ApiURL.Type.UploadFile, this)
					.account(account)
					.scoreCardId(scoreCardId);
			if (!TextUtils.isEmpty(imagePath)) {
				builder = builder.type("0");
				builder = builder.file(ScoreHoleTable.FILE_PATH_HOST + imagePath);
			}
			RequestData requestData = builder.build();
			requestData.setTag(uploadData);
			CommunicationManager.getInstance().uploadFile(requestData);
		}
	}

	/**
	 * Mirrors uploadImage with recordUpload "0" and type "1", which route the reply to the record
	 * branch.
	 */
	private void uploadRecord(String recordPath) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			String scoreCardId = ScoreCardInputDetailActivity.currentInputingScoreCardId;
			String account = ScoreCardInputDetailActivity.currentInputingAccount;
			int hole = bundle.getInt("hole");
			UploadData uploadData = new UploadData();
			uploadData.hole = hole;
			uploadData.account = account;
			uploadData.scoreCardId = scoreCardId;
			uploadData.recordUpload = "0";
			uploadData.type = "1";

			RequestData.Builder builder = new RequestData.Builder(ApiURL.Type.UploadFile, this)
					.account(account)
					.scoreCardId(scoreCardId);
			if (!TextUtils.isEmpty(recordPath)) {
				builder = builder.type("1");
				builder = builder.file(ScoreHoleTable.FILE_PATH_HOST + recordPath);
			}
			RequestData requestData = builder.build();
			requestData.setTag(uploadData);
			CommunicationManager.getInstance().uploadFile(requestData);
		}
	}

	/**
	 * The upload of the whole group is done by the host activity.
	 */
	private void uploadAllGroupMemberScoreCard() {
		if (getActivity() instanceof ScoreCardInputDetailActivity) {
			((ScoreCardInputDetailActivity) getActivity()).uploadAllGroupMemberScoreCard();
		}
	}

	/**
	 * Replies arrive here for every request built with this as the callback; the request type
	 * picks the branch.
	 */
	@Override
	public void receivedContent(ApiURL.Type type, RequestData requestData) {
		switch (type) {
			case UploadFile:
				// On success the tagged UploadData goes to the flag-setting overload. On failure
				// an error dialog is shown and the file column is cleared for the tagged account
				// and hole.
				UploadFile uploadFile = covertObj(requestData.getResultContent(), UploadFile.class);
				if (null != uploadFile && "0".equals(uploadFile.resultCode)) { //上傳成功
					UploadData uploadData = (UploadData) requestData.getTag();
					LogUtil.i(TAG, "檔案上傳完成");
					updateScoreValue(uploadData);
				} else {
					UploadData uploadData = (UploadData) requestData.getTag();
					showDialog(getString(R.string.error), null);
					View view = getView();
					if ("0".equals(uploadData.type)) { // 圖檔
						// getView() can be null when the reply arrives after the view is gone, so
						// the views are only looked up when it is present.
						ImageView imageView = view == null ? null : (ImageView) view.findViewById(R.id.input_picture_img);
						View imageButton = view == null ? null : view.findViewById(R.id.input_picture_take);
						if (imageView != null) {
							imageView.setVisibility(View.INVISIBLE);
						}
						if (imageButton != null) {
							imageButton.setVisibility(View.VISIBLE);
						}
						updateScoreValue(uploadData.account, uploadData.scoreCardId, uploadData.hole, "image", "");
					} else if ("1".equals(uploadData.type)) { // 聲音
						TextView textView = view == null ? null : (TextView) view.findViewById(R.id.input_sec);
						if (textView != null) {
							textView.setVisibility(View.INVISIBLE);
						}
						AudioButton button = view == null ? null : (AudioButton) view.findViewById(R.id.input_record);
						if (button != null) {
							button.setFilePath("");
							button.performLongClick();
						}
						updateScoreValue(uploadData.account, uploadData.scoreCardId, uploadData.hole, "record", "");
					}
				}
				break;
			case SetUserScore: //上傳即時擊球狀況
				SetUserScore setUserScore = covertObj(requestData.getResultContent(), SetUserScore.class);
				// Only a failure with a parsed body shows its error text in the permission dialog.
				// A reply that cannot be parsed is only logged.
				if (null != setUserScore && "0".equals(setUserScore.resultCode)) {
					LogUtil.i(TAG, "上傳即時擊球狀況完成");
				} else {
					if (null != setUserScore) {
						createPermissionDeniedDialog(setUserScore.error);
					}
					LogUtil.e(TAG, "上傳即時擊球狀況失敗");
				}
				break;

			case GetInputingScore: // 取得server上的擊球資料另存本機
				// The tag is the scorecard id set in getInputingScore, and the account comes from
				// the request. The rows are bulk inserted without a callback, so queryResult's
				// upload path does not run for them.
				GetInputingScore getInputingScore = covertObj(requestData.getResultContent(), GetInputingScore.class);
				if (null != getInputingScore && "0".equals(getInputingScore.resultCode)) {
					String account = requestData.getAccount();
					String scoreCardId = (String) requestData.getTag();
					LogUtil.i(TAG, "取得擊球資訊成功, account : " + account + " | scoreCardId : " + scoreCardId);

					if (getInputingScore.sc != null) {
						ArrayList<ContentValues> valuesArrayList = new ArrayList<>();
						List<Sc> sc = getInputingScore.sc;
						for (int i = 0; i < sc.size(); i++) {
							Sc scData = sc.get(i);
							// Entries whose T is 0 or less are skipped. A null P or R is stored as
							// an empty string.
							if (scData.T > 0) { // put數 > 0才是真的有資料
								LogUtil.i(TAG, "桿數>0, 放入資料庫");
								ContentValues newsValue = new ContentValues();
								newsValue.put("_id", scoreCardId + "_" + scData.H);
								newsValue.put("account", account);
								newsValue.put("score_card_id", scoreCardId);
								newsValue.put("hole", scData.H);
								newsValue.put("chip", scData.C);
								if (scData.G != 0) {
									newsValue.put("green", scData.G);
								} else {
									newsValue.put("green", 0);
								}
								if (scData.T != 0) {
									newsValue.put("put", scData.T);
								} else {
									newsValue.put("put", 0);
								}
								if (scData.P != null) {
									newsValue.put("image", scData.P);
								} else {
									newsValue.put("image", "");
								}
								if (scData.R != null) {
									newsValue.put("record", scData.R);
								} else {
									newsValue.put("record", "");
								}
								valuesArrayList.add(newsValue);
							}
							else
								LogUtil.i(TAG, "桿數為0不放入資料庫");
						}
						if (valuesArrayList.size() > 0) {
							OperationData operationData = new OperationData.Builder()
									.uri(DataProvider.URI_SCORE_HOLE)
									.type(Operations.Type.BulkInsert)
									.contentValuesList(valuesArrayList)
									.build();
							Operations operations = new Operations();
							operations.execute(operationData);
						}
					}
				} else {
				    showDialog(getString(R.string.error), null);
					LogUtil.e(TAG, "取得擊球資訊失敗");
				}
				break;

            case GetFareWayPicture : // 取得球道圖片
                GetFareWayPicture getFareWayPicture = covertObj(requestData.getResultContent(), GetFareWayPicture.class);
                if (null != getFareWayPicture && "0".equals(getFareWayPicture.resultCode)) {
                    // isAdded keeps startActivity from running after the fragment is detached. An
                    // empty URL shows the no-data message instead.
                    if (isAdded() && !TextUtils.isEmpty(getFareWayPicture.farewayPicture)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", getFareWayPicture.farewayPicture);
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(), FullScreenShowImageActivity.class);
                        startActivity(intent);
                    } else {
                        showDialog(getString(R.string.fare_way_no_data), null);
                    }
                } else {
                    showDialog(getString(R.string.error), null);
                    LogUtil.e(TAG, "GetFareWayPicture失敗");
                }
                break;
		}
	}

    /**
     * Returns the list built by the most recent check, or "" before any check has run.
     */
    public String getMissingScoreUserString() {
        return missingScoreUserString;
    }

    // 檢查該洞同組成員(包含自己)是否有人資料不齊
    private boolean checkIfHoleScoreNotFinished(int hole) {
        missingDataUserName.clear();
        missingScoreUserString = "";
        boolean isSomeHoleEmpty = false;

        // The card owner is checked first. Each teammate is checked only when the teammate has a
        // non-empty scorecard id on this card. The result is OR-combined, so one miss makes the
        // whole result true.
        isSomeHoleEmpty = checkIfHoleScoreNotFinished(cardData.account, cardData.scoreCardId, hole);
        if (isSomeHoleEmpty) {
            LogUtil.w(TAG, String.format("account : %s has some hole missing! ", cardData.account));
            missingDataUserName.add(cardData.userName);
        }

        if (cardData.teammates != null) {
            for (int i = 0; i < cardData.teammates.size(); i++) {
                User user = cardData.teammates.get(i);
                if (user != null && user.account != null && !getScoreCardIdFromAC(cardData, user.account).isEmpty()) {
                    boolean isEmpty = checkIfHoleScoreNotFinished(user.account, getScoreCardIdFromAC(cardData, user.account), hole);

                    if (isEmpty) {
                        LogUtil.w(TAG, String.format("account : %s has some hole missing! ", user.account));
                        missingDataUserName.add(user.name);
                    }
                    isSomeHoleEmpty |= isEmpty;
                }
            }
        }

        for (int i = 0; i < missingDataUserName.size(); i++) {
            LogUtil.i(TAG, "使用者 : " + missingDataUserName.get(i) + " 有資料不齊");
            missingScoreUserString += missingDataUserName.get(i) + (i + 1 == missingDataUserName.size() ? "" : " , ");
        }
        LogUtil.i(TAG, missingScoreUserString);

        return isSomeHoleEmpty;
    }

    // 檢查所有隊員在目前這九洞內是否有洞資料不齊
	public boolean checkIfMissingHoleData() {
		// Block 0 checks holes 1 to 9, and block 1 checks holes 10 to 18.
		int startHole = holeOffsetIndex * 9 + 1;
		int endHole = holeOffsetIndex * 9 + 9;
		missingDataUserName.clear();
		missingScoreUserString = "";
		// The activity's static copy is cleared first and set again at the end, so it always
		// matches this run's result.
		ScoreCardInputDetailActivity.missingScoreUserString = "";
		boolean isSomeHoleEmpty = false;

		isSomeHoleEmpty = checkIfMissingHoleDataInHoleRange(cardData.account, cardData.scoreCardId, startHole, endHole);
		if (isSomeHoleEmpty) {
			LogUtil.w(TAG, String.format("account : %s has some hole missing! ", cardData.account));
			missingDataUserName.add(cardData.userName);
		}

		if (cardData.teammates != null) {
			for (int i = 0; i < cardData.teammates.size(); i++) {
				User user = cardData.teammates.get(i);
				if (user != null && user.account != null && !getScoreCardIdFromAC(cardData, user.account).isEmpty()) {
					boolean isEmpty = checkIfMissingHoleDataInHoleRange(user.account, getScoreCardIdFromAC(cardData, user.account), startHole, endHole);

					if (isEmpty) {
						LogUtil.w(TAG, String.format("account : %s has some hole missing! ", user.account));
						missingDataUserName.add(user.name);
					}
					isSomeHoleEmpty |= isEmpty;
				}
			}
		}

		for (int i = 0; i < missingDataUserName.size(); i++) {
			LogUtil.i(TAG, "使用者 : " + missingDataUserName.get(i) + " 有資料不齊");
			missingScoreUserString += missingDataUserName.get(i) + (i + 1 == missingDataUserName.size() ? "" : " , ");
		}
		LogUtil.i(TAG, missingScoreUserString);
		ScoreCardInputDetailActivity.missingScoreUserString = missingScoreUserString;

		return isSomeHoleEmpty;
	}

	/**
	 * Marks an upload as done on the same "<scoreCardId>_<hole>" row. The field set to "0" in
	 * UploadData picks which flag flips to "1"; the other flag is written back only when it is
	 * carried, so a stored flag for the kind not being uploaded is kept.
	 */
	private void updateScoreValue(UploadData uploadData) {
		ArrayList<ContentValues> valuesArrayList = new ArrayList<>();
		ContentValues newsValue = new ContentValues();

		newsValue.put("_id", uploadData.scoreCardId + "_" + uploadData.hole);
		newsValue.put("account", uploadData.account);
		newsValue.put("score_card_id", uploadData.scoreCardId);
		newsValue.put("hole", uploadData.hole);

		if ("0".equals(uploadData.imageUpload)) {
			newsValue.put("image_upload", "1");
			if (uploadData.recordUpload != null) {
				newsValue.put("record_upload", uploadData.recordUpload);
			}
		} else if ("0".equals(uploadData.recordUpload)) {
			newsValue.put("record_upload", "1");
			if (uploadData.imageUpload != null) {
				newsValue.put("image_upload", uploadData.imageUpload);
			}
		}
		valuesArrayList.add(newsValue);

		// No callback is set here, so this write never reaches queryResult and never starts
		// another upload.
		OperationData operationData = new OperationData.Builder()
				.uri(DataProvider.URI_SCORE_HOLE)
				.type(Operations.Type.Insert)
				.contentValuesList(valuesArrayList)
				.build();

		Operations operations = new Operations();
		operations.execute(operationData);
	}

    /**
     * With isSilent true the request is queued without the activity; false passes the activity, as
     * onViewCreated does in mode 0. The tag carries the scorecard id back to receivedContent.
     */
    private void getInputingScore(String account, String scoreCardId, boolean isSilent) {
        RequestData requestData = new RequestData.Builder(ApiURL.Type.GetInputingScore, this)
                .account(account)
                .scoreCardId(scoreCardId)
                .build();
        requestData.setTag(scoreCardId);
		if (isSilent) {
			CommunicationManager.getInstance().addRequest(requestData);
		} else {
			CommunicationManager.getInstance().addRequest(requestData, getActivity());
		}
    }

	private void displayNotFinishedToast(String message) {
		if (getActivity() instanceof ScoreCardInputDetailActivity) {
            ((ScoreCardInputDetailActivity) getActivity()).displayNotFinishedToast(message);
		}
	}

	/**
	 * Returns null when the host is not ScoreCardInputDetailActivity.
	 */
	private ArrayList<GameData> getGameDataArrayList() {
		ArrayList<GameData> data = null;
		if (getActivity() instanceof ScoreCardInputDetailActivity) {
			data = ((ScoreCardInputDetailActivity) getActivity()).getGameDataArrayList();
		}
		return data;
	}

	/**
	 * The reply is handled in the GetFareWayPicture branch of receivedContent, which opens
	 * FullScreenShowImageActivity with the returned URL.
	 */
	private void getFareWayPicture(String courtId, String holeId) {
		RequestData requestData = new RequestData.Builder(ApiURL.Type.GetFareWayPicture, this)
				.courtId(courtId)
				.holeId(holeId)
				.build();
		CommunicationManager.getInstance().addRequest(requestData, getActivity());
	}

	class ScoreCardData {
		public String ac;
		public List<Sc> sc;
		public String scoreCardId;
	}

    /**
     * Request tag for uploads. type "0" means image and "1" means record. Whichever of imageUpload
     * or recordUpload is "0" names the flag that updateScoreValue(UploadData) sets to "1" on
     * success.
     */
    class UploadData {
        String account;
        int hole;
        String imageUpload;
        String recordUpload;
        String scoreCardId;
        String type;
    }
}
