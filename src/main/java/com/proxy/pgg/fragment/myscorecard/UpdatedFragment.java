/*
 * Shows the front of the user's current score card and keeps it in step with local
 * content-provider tables and the remote score-card API. When the view is created it adjusts the
 * layout by play type, queries the stored per-hole rows and starts a CursorLoader on the card row;
 * an empty hole query triggers a server detail fetch whose reply is written back as hole rows. A
 * refresh fetches current card info, bulk-inserts it when the returned id matches, and then
 * requests that card's detail. The menu and the join button open confirmation dialogs, and delete
 * and publish replies arrive through receivedContent. The shared state is the inherited cardData
 * and the saved root view, which updateView and the reply handlers read after onViewCreated has
 * run.
 */
package com.proxy.pgg.fragment.myscorecard;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.DeleteScoreCard;
import com.proxy.pgg.communicaiton.gson.GetCurrentScoreCardInfo;
import com.proxy.pgg.communicaiton.gson.GetScoreCardDetail;
import com.proxy.pgg.communicaiton.gson.PublishScore;
import com.proxy.pgg.communicaiton.gson.Sc;
import com.proxy.pgg.communicaiton.gson.ScoreCard;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.database.OperationData;
import com.proxy.pgg.database.Operations;
import com.proxy.pgg.database.ScoreCardTable;
import com.proxy.pgg.main.EndMatchActivity;
import com.proxy.pgg.main.PlayerScoreDetailActivity;
import com.proxy.pgg.util.LogUtil;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on the cardData field from the base fragment for every request, query and label, and
 * replaces it whenever the loader delivers a fresh card row.
 */
public class UpdatedFragment extends BaseFrontFragment implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor> {

	public static final String TAG = UpdatedFragment.class.getSimpleName();
	/**
	 * Root view saved in onViewCreated; updateView and the reply handlers find rows through it, so
	 * it is null before that callback runs.
	 */
	private View view;

	/**
	 * The Bundle is attached with setArguments, so the framework hands the same arguments back if
	 * it recreates the fragment.
	 */
	public static UpdatedFragment newInstance(Bundle args) {
		UpdatedFragment f = new UpdatedFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Without this flag the framework never calls onCreateOptionsMenu for this fragment.
		setHasOptionsMenu(true);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_my_score_card_front_updated,	container, false);
	}
	
	@Override
	public void onResume() {
		super.onResume();	
		getActivity().getActionBar().setTitle(getString(R.string.menu_my_score_card));
		// Forces the menu to be rebuilt so that onCreateOptionsMenu, which clears it first, swaps
		// in this screen's items on return.
		getActivity().invalidateOptionsMenu();
	}

	@Override
	public void onViewCreated(View b, Bundle savedInstanceState) {
		super.onViewCreated(b, savedInstanceState);
		this.view = b;
		
		// 設定使用者頭像
		setUserPic(b, cardData);
		
		// PlayType 為 2 時隱藏以下欄位
		if (cardData.playType == ScoreCardTable.TYPE_SIMPLE) {
			// For playType 2 the more button is made INVISIBLE so it keeps its space, while the
			// other rows are GONE and collapse; no click listeners are set here, so onClick never
			// sees these buttons for that play type.
			view.findViewById(R.id.my_score_front_more).setVisibility(View.INVISIBLE);
			view.findViewById(R.id.detail_diff).setVisibility(View.GONE);
			view.findViewById(R.id.detail_diff_line).setVisibility(View.GONE);
			view.findViewById(R.id.detail_group_rank).setVisibility(View.GONE);
			view.findViewById(R.id.detail_group_rank_line).setVisibility(View.GONE);
			view.findViewById(R.id.detail_team_rank).setVisibility(View.GONE);
			view.findViewById(R.id.detail_team_rank_line).setVisibility(View.GONE);
			view.findViewById(R.id.detail_gir).setVisibility(View.GONE);
			view.findViewById(R.id.detail_gir_line).setVisibility(View.GONE);
			view.findViewById(R.id.detail_putt).setVisibility(View.GONE);
			view.findViewById(R.id.detail_putt_line).setVisibility(View.GONE);
			view.findViewById(R.id.detail_record).setVisibility(View.GONE);
			view.findViewById(R.id.detail_image).setVisibility(View.GONE);
			
			// 加入比桿
			view.findViewById(R.id.join_handicap_ranking_line).setVisibility(View.GONE);
			view.findViewById(R.id.btn_join_handicap_ranking).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.my_score_front_more).setOnClickListener(this);
			
			// 加入比桿
			view.findViewById(R.id.btn_join_handicap_ranking).setOnClickListener(this);

			// 語音、照片：翻到卡背
			view.findViewById(R.id.detail_record).setOnClickListener(this);
			view.findViewById(R.id.detail_image).setOnClickListener(this);
		}
		
		// 總桿、差點、淨桿
		View putView = view.findViewById(R.id.detail_puts);
		// The total/handicap/net row is optional in the layout, so nothing is written when it is
		// absent.
		if (putView != null) {
			TextView totalPutView = (TextView) putView.findViewById(R.id.detail_content);
			// Format arguments go in the order totalPut, handicapPoint, net and must match the
			// placeholders in the string resource.
			totalPutView.setText(getString(R.string.my_score_puts_text_format, cardData.totalPut, cardData.handicapPoint, cardData.net));
		}
		
		// 查單桿分數記錄
		queryScoreHole();
		
		// Loader id 0 watches the card row; on a configuration change initLoader reuses the
		// running loader and can deliver its last cursor at once.
		getLoaderManager().initLoader(0, null, this);
		// Paints straight away from the card data passed in, before the loader returns the stored
		// row.
		updateView();
	}
	
	/**
	 * Fills the form through setForm, then picks the card skin: any balance above 0 (for example
	 * 5) gives the pink background and white logo, while 0 or a negative value gives blue.
	 */
	private void updateView() {
		
		setForm(view, cardData);
		if (cardData.balance > 0) {
			// balance 大於 0 時使用粉紅卡面
			view.findViewById(R.id.rl_my_score_card_title).setBackgroundResource(R.drawable.bg_card_pink_transparent_bg_fate);
			((ImageView)view.findViewById(R.id.ivPGGIcon)).setImageResource(R.drawable.ico_logo_pgg_card_white);
		} else {
			// 否則使用藍色卡面
			view.findViewById(R.id.rl_my_score_card_title).setBackgroundResource(R.drawable.bg_card_blue_transparent_bg_eio);
			((ImageView)view.findViewById(R.id.ivPGGIcon)).setImageResource(R.drawable.ico_logo_pgg_card);
		}
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Cleared first so items added by the activity or a previous fragment are not shown twice.
		menu.clear();
		inflater.inflate(R.menu.menu_updated_scorecard, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_discard:
			LogUtil.d(TAG, "action_discard clicked");
			// Only asks for confirmation; the answer comes back under req_Discard, and the server
			// request itself is built in deleteScoreCard.
			SimpleDialogFragment.createBuilder(getActivity(), getFragmentManager()).
					setTitle(R.string.notice).
					setMessage(R.string.dialog_discard_scorecard_question).
					setNegativeButtonText(R.string.action_cancel).
					setPositiveButtonText(R.string.action_ok).
					setRequestCode(req_Discard).show();
			break;
		
		case R.id.action_refresh:
			// A user refresh uses the addRequest overload that takes the activity, unlike the
			// silent refresh after a publish.
			getCurrentScoreCardInfo(false);
			break;
		
		case R.id.action_endmatch:
			Intent invitation = new Intent();
			// The card is passed to EndMatchActivity as its toString text under the key
			// "CardData".
			invitation.putExtra("CardData", cardData.toString());
			invitation.setClass(getActivity(), EndMatchActivity.class);
			startActivity(invitation);
			break;

		default:
			break;
		}
		// Every item, handled or not, ends in the superclass call, and its return value is what
		// gets returned.
		return super.onOptionsItemSelected(item);
	}
	
	private void getCurrentScoreCardInfo(boolean isSilentUpdate) {
		RequestData req = new RequestData.Builder(ApiURL.Type.GetCurrentScoreCardInfo, this).
				account(cardData.account).
				scoreCardId(cardData.scoreCardId).
				build();
		// The card id rides on the request as its tag, as it does on every request built in this
		// fragment.
		req.setTag(cardData.scoreCardId);
		
		if (isSilentUpdate) {
			CommunicationManager.getInstance().addRequest(req);
		} else {
			CommunicationManager.getInstance().addRequest(req, getActivity());
		}
	}
	
	/**
	 * Runs an asynchronous query for the hole rows of the current card; because callback(this) is
	 * set, the cursor comes back in queryResult.
	 */
	private void queryScoreHole() {
		OperationData queryAction = new OperationData.Builder().
		uri(DataProvider.URI_SCORE_HOLE).
		type(Operations.Type.Query).
		callback(this).
		selection("score_card_id = ? ").
		selectionArgs(new String[]{cardData.scoreCardId}).
		build();
		
		Operations oper = new Operations();
		oper.execute(queryAction);
	}
	
	// 單洞資料 DB 的 Query 回呼
	@Override
	public void queryResult(Uri uri, OperationData operationData) {
		super.queryResult(uri, operationData);
		Cursor c = operationData.getCursor();
		if (DataProvider.URI_SCORE_HOLE.equals(uri)) {
			// Only a null or empty cursor leads to a network call, so once insertScoreHole has
			// stored rows for this card, later visits are served locally.
			if (c == null || c.getCount() == 0) {
				// 向記分卡內容詳細介紹要資料
				getScoreCardDetail(cardData.account, cardData.scoreCardId, this);
			}
		}
	}
	
	@Override
	public void receivedContent(ApiURL.Type methodType, RequestData requestData) {
		super.receivedContent(methodType, requestData);
		switch (methodType) {
		case GetScoreCardDetail:
			// 記分卡內容詳細資訊回來
			GetScoreCardDetail getScoreCardDetail = covertObj(requestData.getResultContent(), GetScoreCardDetail.class);
			// Success is the string "0"; a reply that cannot be converted (null) or any other code
			// is ignored without a message.
			if (getScoreCardDetail != null && "0".equals(getScoreCardDetail.resultCode)) {
				// 寫入 ScoreHole DB
				insertScoreHole(requestData.getAccount(), (String)requestData.getTag(), getScoreCardDetail);
				
				// The reply can arrive after the fragment is detached, when getString and view
				// lookups cannot be used, so every UI step is guarded by isAdded.
				if (isAdded() && !TextUtils.isEmpty(getScoreCardDetail.msg)) {
					setRowContent((ViewGroup)view.findViewById(R.id.detail_point), getScoreCardDetail.msg);
				}
				
				// PlayType 為 2 時改用簡易格式顯示總桿
				if (isAdded() && ScoreCardTable.TYPE_SIMPLE == getScoreCardDetail.playType) {
					// The total is recomputed as out plus in, e.g. out 40 and in 42 give 82, and
					// is shown with the cardData handicap and net and both halves.
					int out = getScoreCardDetail.out;
					int in = getScoreCardDetail.in;
					float handicap = cardData.handicapPoint;
					float net = cardData.net;
					int total = out+in;
					String scoreFormatedString = String.format(
							getString(R.string.my_score_puts_text_format_simple), 
							total, handicap, net, out, in);
					setRowContent((ViewGroup)view.findViewById(R.id.detail_puts), scoreFormatedString);
				}
			}
			break;
			
		case GetCurrentScoreCardInfo:
			GetCurrentScoreCardInfo currentScoreCardInfo = covertObj(requestData.getResultContent(), GetCurrentScoreCardInfo.class);
			// Needs an attached fragment, resultCode "0" and a non-empty sc list; only the first
			// entry's id is used.
			if (isAdded() && currentScoreCardInfo != null && "0".equals(currentScoreCardInfo.resultCode) && currentScoreCardInfo.sc != null
					&& !currentScoreCardInfo.sc.isEmpty()) {
				String returnedScoreCardId = currentScoreCardInfo.sc.get(0).id;
				LogUtil.w(TAG, "returnedScoreCardId : " + returnedScoreCardId);
				// Card rows are written only when the returned id is the one on screen; for
				// example with current "A" and returned "B" nothing is inserted, yet a detail
				// request for "B" is still sent.
				if (returnedScoreCardId.equals(cardData.scoreCardId)) {
					LogUtil.w(TAG, "===是自己的ScoreCard Data, insert DB===");
					insertScoreCard(currentScoreCardInfo.sc);
				} else {
					LogUtil.w(TAG, "===不是自己的ScoreCard Data，不進行 insert===");
				}
				String account = requestData.getAccount();
				RequestData req = new RequestData.Builder(ApiURL.Type.GetScoreCardDetail, this).
						account(account).
						scoreCardId(returnedScoreCardId).
						build();
				req.setTag(returnedScoreCardId);
				// Sent without the activity argument, the same overload used for a silent refresh.
				CommunicationManager.getInstance().addRequest(req);
			}
			break;
			
		case DeleteScoreCard:
			DeleteScoreCard deleteScoreCard = covertObj(requestData.getResultContent(), DeleteScoreCard.class);
			// resultCode "0" deletes the local row and leaves the screen, "-1" only logs, and any
			// other code or unconvertible reply falls through to the error dialog.
			if (deleteScoreCard != null && "0".equals(deleteScoreCard.resultCode)) {
				String scoreCardId = (String)requestData.getTag();
				LogUtil.i(TAG, "刪除成功 scoreCardId : " + scoreCardId);
				deleteScoreCardById(scoreCardId);
				if (isAdded()) {
					// Pops this screen because the card it showed is gone; skipped when the
					// fragment is already detached.
					getActivity().getSupportFragmentManager().popBackStack();
				}
				return;
			} else if (deleteScoreCard != null && "-1".equals(deleteScoreCard.resultCode)) {
				String scoreCardId = (String)requestData.getTag();
				LogUtil.e(TAG, "刪除錯誤 scoreCardId : " + scoreCardId);
				return;
			}
			
			if (isAdded()) {
				showDialog(PGGApplication.getContext().getString(R.string.error), null);
			}
			break;
			
		case PublishScore:
			PublishScore publishScore = covertObj(requestData.getResultContent(), PublishScore.class);
			// On success it confirms and then silently refreshes so the stored card, and through
			// the loader the screen, pick up the new state; both steps need an attached fragment.
			if (publishScore != null && "0".equals(publishScore.resultCode)) {
				if (isAdded()) {
					showDialog(getResources().getString(R.string.my_score_join_handicap_ranking_result_ok), null);
					getCurrentScoreCardInfo(true);
				}
				return;
			}
			
			if (isAdded()) {
				showDialog(PGGApplication.getContext().getString(R.string.error), null);
			}
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Turns each ScoreCard into a row keyed by its id and bulk-inserts the rows asynchronously.
	 * Arrays and lists that are null leave their columns out of the ContentValues entirely.
	 */
	private void insertScoreCard (List<ScoreCard> scoreCardList) {
		ArrayList<ContentValues> cvArrayList = new ArrayList<ContentValues>();
		for (ScoreCard scoreCard : scoreCardList) {
			ContentValues cv = new ContentValues();
			cv.put("_id", scoreCard.id);
			cv.put("point", scoreCard.point);
			cv.put("team_rank", scoreCard.teamRank);
			cv.put("group_rank", scoreCard.groupRank);
			cv.put("play_date", scoreCard.playDate);
			cv.put("total", scoreCard.total);
			cv.put("handicap_name", scoreCard.handicapName);
			cv.put("handicap_point", scoreCard.handicapPoint);
			cv.put("gir", scoreCard.gir);
			cv.put("putt", scoreCard.putt);
			cv.put("weather_status", scoreCard.weatherStatus);
			cv.put("weather_degree", scoreCard.weatherDegree);
			cv.put("record", scoreCard.record);
			cv.put("photo", scoreCard.photo);			
			cv.put("court_id", scoreCard.courtId);
			cv.put("court_name", scoreCard.courtName);			
			cv.put("timestamp", scoreCard.timestamp);
			cv.put("team_name", scoreCard.teamName);
			cv.put("play_type", scoreCard.playType);
			cv.put("net", scoreCard.net);
			cv.put("event_id", scoreCard.eventId);
			
			cv.put("chip", scoreCard.chip);
			cv.put("balance", scoreCard.balance);
			cv.put("game_type", scoreCard.gameType);
			
			// Only the first three names are kept: an array of five fills friend1 to friend3 and
			// drops the other two; a shorter array leaves the later columns unset.
			if (scoreCard.friendName != null) {
				for (int j = 0; j < scoreCard.friendName.length; j++) {
					if (j == 0) {
						cv.put("friend1", scoreCard.friendName[j]);
					} else if (j == 1) {
						cv.put("friend2", scoreCard.friendName[j]);
					} else if (j == 2) {
						cv.put("friend3", scoreCard.friendName[j]);
					}
				}
			}
			
			if (scoreCard.friendImage != null) {
				for (int j = 0; j < scoreCard.friendImage.length; j++) {
					if (j == 0) {
						cv.put("image1", scoreCard.friendImage[j]);
					} else if (j == 1) {
						cv.put("image2", scoreCard.friendImage[j]);
					} else if (j == 2) {
						cv.put("image3", scoreCard.friendImage[j]);
					}
				}
			}
			
			if (scoreCard.friendAc != null) {
				for (int j = 0; j < scoreCard.friendAc.length; j++) {
					if (j == 0) {
						cv.put("friend1_acount", scoreCard.friendAc[j]);
					} else if (j == 1) {
						cv.put("friend2_acount", scoreCard.friendAc[j]);
					} else if (j == 2) {
						cv.put("friend3_acount", scoreCard.friendAc[j]);
					}
				}
			}
			
			// Up to four scInfo entries are each stored as a JSON string in scinfo1 to scinfo4; a
			// fifth or later entry is dropped.
			if (scoreCard.scInfo != null) {
				for (int j = 0; j < scoreCard.scInfo.size(); j++) {
					if (j == 0) {
						cv.put("scinfo1", new Gson().toJson(scoreCard.scInfo.get(j)));
					} else if (j == 1) {
						cv.put("scinfo2", new Gson().toJson(scoreCard.scInfo.get(j)));
					} else if (j == 2) {
						cv.put("scinfo3", new Gson().toJson(scoreCard.scInfo.get(j)));
					} else if (j == 3) {
						cv.put("scinfo4", new Gson().toJson(scoreCard.scInfo.get(j)));
					}
				}
			}
			
			cv.put("publish", scoreCard.publish);
			cvArrayList.add(cv);
		}
		
		OperationData insertAction = new OperationData.Builder().
				uri(DataProvider.URI_SCORE_CARD).
				type(Operations.Type.BulkInsert).
				contentValuesList(cvArrayList).
				build();

		Operations oper = new Operations();
		oper.execute(insertAction);		
	}
	
	// 插入單桿記錄
	private void insertScoreHole(String account, String scoreCardId, GetScoreCardDetail getScoreCardDetail) {
		// A reply with no sc list writes nothing, so the next queryScoreHole finds no rows and
		// asks the server again.
		if (getScoreCardDetail.sc != null) {
			ArrayList<ContentValues> cvArrayList = new ArrayList<ContentValues>();
			for (Sc sc : getScoreCardDetail.sc) {
				ContentValues cv = new ContentValues();
				// The row id joins the card id and sc.H with an underscore, e.g. card "123" and an
				// H of 7 give "123_7", one row per card and hole.
				cv.put("_id", scoreCardId + "_" + sc.H);
				cv.put("account", account);
				cv.put("score_card_id", scoreCardId);
				cv.put("hole", sc.H);
				cv.put("put", sc.T);
				cv.put("green", sc.G);
				cv.put("record", sc.R);
				cv.put("image", sc.P);
				cvArrayList.add(cv);
			}
			
			OperationData insertAction = new OperationData.Builder().
					uri(DataProvider.URI_SCORE_HOLE).
					type(Operations.Type.BulkInsert).
					contentValuesList(cvArrayList).
					build();
			
			Operations oper = new Operations();
			oper.execute(insertAction);
		}
	}
	
	/**
	 * Request codes handed to the confirmation dialogs so that their button results can be told
	 * apart.
	 */
	static final int  req_Discard = 903;
	
	static final int REQUEST_JOIN_HANDICAP_RANKING = 906;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.my_score_front_more:
			GameResultFragment gameResultFragment = GameResultFragment.newInstance(cardData, cardData.scoreCardId);
			// Pushes the result screen through the base class's onFragmentAction, with
			// GameResultFragment.TAG as the fragment tag.
			onFragmentAction.addFragment(gameResultFragment, PGGApplication.getContext().getString(R.string.menu_my_score_card), GameResultFragment.TAG);	
			break;

		case R.id.detail_record:
		case R.id.detail_image:
			// The back of this card: its holes with their voice records and photos.
			ScoreFragment scoreFragment = ScoreFragment.newInstance(getBundle());
			onFragmentAction.addFragment(scoreFragment, PGGApplication.getContext().getString(R.string.menu_my_score_card), ScoreFragment.TAG);
			break;

		case R.id.btn_join_handicap_ranking:
			// 加入比桿
			if (cardData.publish == 0) {
				// 是否參加比桿，confirm dialog
				showJoinHandicapRankingConfirmDialog();
			}
			break;
		
		default:
			break;
		}
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Selects the single card row matching both account and id, taken from cardData when the
		// loader is created.
		return new CursorLoader(getActivity(), DataProvider.URI_SCORE_CARD, null,
				"account = ? AND _id = ? ", new String[] {
						cardData.account, cardData.scoreCardId }, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
		// An empty cursor makes moveToFirst return false, so the current cardData and screen are
		// left as they are.
		if (c != null && c.moveToFirst()) {
			LogUtil.i(TAG, "onLoadFinished, refresh UI");
			// userName and photoUrl are carried over from the old cardData so that the values
			// shown before survive the rebuild from the cursor.
			String userName = cardData.userName;
			String photoUrl = cardData.photoUrl;
			cardData = getCardData(c);
			cardData.userName = userName;
			cardData.photoUrl = photoUrl;
			updateView();
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		
	}
	
	@Override 
	protected void showScoreHoldeDetail(String acccount, String scoreCardId, String name) {
			Bundle args = new Bundle();
			args.putString("scoreCardId", scoreCardId);
			args.putString("userName", name);
			Intent invitation = new Intent();
			invitation.putExtras(args);
			invitation.setClass(getActivity(), PlayerScoreDetailActivity.class);
			startActivity(invitation);
	}

	/**
	 * Combines the teammate's account, card id and name with this card's court, date, total and
	 * handicap.
	 */
	protected Bundle getTeamMateScoreBundle(String acccount, String scoreCardId, String name) {
		Bundle args = new Bundle();
		args.putString("account", acccount);
		args.putString("score_card_id", scoreCardId);
		args.putString("court_id", cardData.courtId);
		args.putString("court_name", cardData.courtName);
		args.putString("play_date", cardData.playDate);
		args.putString("total", cardData.totalPut);
		// The float handicap is stored as text, e.g. 12.5f becomes "12.5".
		args.putString("handicap_point", String.valueOf(cardData.handicapPoint));
		args.putString("name", name);
		return args;
	}
	
	@Override
	protected void getTeamMateScoreCardInfo(String acccount, String scoreCardId) {
	}
	
	@Override
	protected void showEndMatchInfo(String acccount, String eventId) {
		LogUtil.i(TAG, "showEndMatchInfo, eventId : " + eventId);
		// Replaces the current screen with the team end-match view, built from the account and
		// event id bundle below.
		TeamEndMatchFragment teamEndMatchFragment =
			TeamEndMatchFragment.newInstance(getEndMatchBundle(acccount, eventId));
		onFragmentAction.replaceFragment(teamEndMatchFragment,
				PGGApplication.getContext().getString(R.string.menu_my_score_card), TeamEndMatchFragment.TAG, true);
	}

	protected Bundle getEndMatchBundle(String acccount, String eventId) {
		Bundle args = new Bundle();
		args.putString("account", acccount);
		args.putString("event_id", eventId);
		return args;
	}
	
	/**
	 * Sends the delete with deleteType "0"; the tagged card id is what the DeleteScoreCard branch
	 * uses to remove the local row.
	 */
	public void deleteScoreCard() {
		LogUtil.d(TAG, "deleteScoreCard : " + cardData.scoreCardId);
		RequestData req = new RequestData.Builder(ApiURL.Type.DeleteScoreCard, this).
				account(cardData.account).
				scoreCardId(cardData.scoreCardId).
				deleteType("0").
				build();
		req.setTag(cardData.scoreCardId);
		CommunicationManager.getInstance().addRequest(req);
	}
	
	/**
	 * Only the card id is sent, no account; the reply is handled in the PublishScore branch of
	 * receivedContent.
	 */
	public void joinHandicapRanking() {
		LogUtil.d(TAG, "joinHandicapRanking, scoreCardId : " + cardData.scoreCardId);
		RequestData req = new RequestData.Builder(ApiURL.Type.PublishScore, this).
				scoreCardId(cardData.scoreCardId).
				build();
		req.setTag(cardData.scoreCardId);
		CommunicationManager.getInstance().addRequest(req);
	}
	
	private void showJoinHandicapRankingConfirmDialog() {
		// Uses the activity's support fragment manager, and the message arguments go in the order
		// totalPut, net, handicapPoint to match that string resource.
		SimpleDialogFragment.createBuilder(getActivity(), getActivity().getSupportFragmentManager()).
			setTitle(R.string.my_score_join_handicap_ranking_confirm_title).
			setMessage(R.string.my_score_join_handicap_ranking_confirm_content, cardData.totalPut, cardData.net, cardData.handicapPoint).
			setNegativeButtonText(R.string.action_cancel).setPositiveButtonText(R.string.action_ok).
			setRequestCode(REQUEST_JOIN_HANDICAP_RANKING).show();
	}

}
