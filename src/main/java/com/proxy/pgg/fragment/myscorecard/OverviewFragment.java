/*
 * Shows a summary of one score card's per-hole strokes and uploads it: the host activity's loaders
 * fill the ScoreAdapter, and when loader 2 finishes the front-nine (out), back-nine (in) and total
 * sums are shown and the confirm button is wired by cardData.inputMode. In mode 2 the confirm
 * button opens a checkbox dialog, then each teammate's card and finally the user's own card are
 * sent as SetUserScoreCard requests. Every server reply returns through receivedContent, keyed by
 * API type, and the user's own success starts a chain: write local upload flags and the score card
 * row, show the success dialog, fetch GetCurrentScoreCardInfo, bulk-insert the cards, fetch
 * GetScoreCardDetail and bulk-insert the holes. cardData (parsed from the arguments) and the
 * adapter's scores are the state these steps share.
 */
package com.proxy.pgg.fragment.myscorecard;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.proxy.pgg.CardData;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.adapter.ScoreAdapter;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.GetCurrentScoreCardInfo;
import com.proxy.pgg.communicaiton.gson.GetScoreCardDetail;
import com.proxy.pgg.communicaiton.gson.Sc;
import com.proxy.pgg.communicaiton.gson.ScoreCard;
import com.proxy.pgg.communicaiton.gson.SetUserScoreCard;
import com.proxy.pgg.communicaiton.gson.User;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.database.OperationData;
import com.proxy.pgg.database.Operations;
import com.proxy.pgg.fragment.CustomDialogFragment;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.main.ScoreCardInputDetailActivity;
import com.proxy.pgg.main.ScoreCardInputDetailActivity.ScoreCardData;
import com.proxy.pgg.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OverviewFragment extends BaseBackFragment implements View.OnClickListener, RequestCallback,
        DialogInterface.OnDismissListener {

    public static final String TAG = OverviewFragment.class.getSimpleName();
    /**
     * Parsed from the "CardData" JSON argument in onCreate; stays null when that argument is
     * missing or empty, and then onClick and onLoadFinished leave the confirm button without an
     * action.
     */
    protected CardData cardData;
    /**
     * Set in onAttach only when the host implements OnFragmentAction; otherwise it stays null. The
     * own-upload success path calls queryNextFileToUpload on it, so the host must implement the
     * interface.
     */
    protected OnFragmentAction onFragmentAction;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface only produces a warning here, not a
            // crash at attach time.
            onFragmentAction = (OnFragmentAction) activity;
        } catch (Exception e) {
            LogUtil.w(TAG, activity.toString() + " must implement OnFragmentAction");
        }
    }

    /**
     * The bundle should carry "CardData" as a JSON string, read in onCreate, and "account", read
     * in insertScoreCard when the user's own score card row is written.
     */
    public static OverviewFragment newInstance(Bundle bundle) {
        OverviewFragment fragment = new OverviewFragment();
        // Supply parameters as an argument.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String cardDataString = getArguments().getString("CardData");
            if (!TextUtils.isEmpty(cardDataString)) {
                // Gson builds cardData from the JSON, including inputMode, account, scoreCardId,
                // teammates and scInfos, which the upload code reads later.
                cardData = new Gson().fromJson(cardDataString, CardData.class);
                LogUtil.d(LOGTAG, "===cardData=== : " + cardData.toString());
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setHasOptionsMenu(true);
        // Scores are read from this adapter both for the in/out/total sums and after a successful
        // upload, so it must exist before any loader delivers data.
        adapter = new ScoreAdapter(getActivity(), false);

        return inflater.inflate(R.layout.fragment_my_score_card_update, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = (ListView) view.findViewById(R.id.upload_list);
        listView.setAdapter(adapter);

    }

    /**
     * Both loaders restart with the same args and this fragment as callback. Only loader 2 is
     * handled in onLoadFinished here; every other id goes only to the superclass.
     */
    public void restartLoader(Bundle args) {
        if (getLoaderManager() != null) {
            getLoaderManager().restartLoader(1, args, this);
            getLoaderManager().restartLoader(2, args, this);
        }
    }

    @Override
    public void onClick(View view) {

        // inputMode 2: 自己填資料，0: 有人代填
        if (cardData != null && cardData.inputMode == 2) {
            LogUtil.i(TAG, "我是填資料的人模式，顯示上傳對話框");
            // Upload starts only after the user confirms in the tip dialog. Any inputMode other
            // than 2 or 0 makes this click do nothing.
            showUploadTip();
        } else if (cardData != null && cardData.inputMode == 0) {
            LogUtil.i(TAG, "有人代填模式，回到主畫面清單並更新資料");
            goToMainActivity();
        }

    }

    private void showUploadTip() {
        if (getActivity() != null) {
            final CustomDialogFragment dialogFragment = CustomDialogFragment
                    .newInstance(PGGApplication.getContext().getString(R.string.my_score_tip));
            View centerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_upload_tip, null);
            // When the tip layout cannot be inflated, the dialog is still shown, but with no
            // upload button.
            if (centerView != null) {
                final CheckBox checkBox = (CheckBox) centerView.findViewById(R.id.tip_check);
                dialogFragment.setCenterView(centerView);
                dialogFragment.setPositiveButton(
                        PGGApplication.getContext().getString(R.string.my_score_tip_upload),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The checkbox acts as a required acknowledgement. Unchecked, the
                                // dialog stays open and a toast is shown, so the upload cannot
                                // start until it is ticked.
                                if (checkBox.isChecked()) {
                                    dialogFragment.dismiss();
                                    setUserScoreCard();
                                } else {
                                    if (getActivity() != null) {
                                        Toast.makeText(getActivity(), R.string.tip_please_check, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
            }
            if (getFragmentManager() != null) {
                dialogFragment.show(getFragmentManager(), CustomDialogFragment.TAG);
            }
        }
    }

    private void showUploadSuccess(SetUserScoreCard setUserScoreCard) {
        if (getActivity() != null) {
            final CustomDialogFragment dialogFragment = CustomDialogFragment
                    .newInstance(getString(R.string.upload_success_dialog_title));
            View centerView = LayoutInflater.from(getActivity()).inflate(R.layout.upload_success_view, null);
            if (centerView != null) {
                TextView tvPointEarned = (TextView)centerView.findViewById(R.id.tvPointEarned);
                // The server's msg is rendered as HTML, so markup in it shows as styled text.
                tvPointEarned.setText(Html.fromHtml(setUserScoreCard.msg));

                float point = 0;
                try {
                    // An unparseable point string leaves point at 0. For example, "5" shows the
                    // firework, while "0", "-1" or "abc" hide it.
                    point = Float.valueOf(setUserScoreCard.point);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                ImageView ivFirework = (ImageView)centerView.findViewById(R.id.ivFirework);
                if(point <= 0f){
                    ivFirework.setVisibility(View.GONE);
                }else{
                    ivFirework.setVisibility(View.VISIBLE);
                }

                dialogFragment.setCenterView(centerView);
                // The own-upload flow returns to the main screen only when this OK button is
                // pressed, not when the upload finishes.
                dialogFragment.setPositiveButton(getString(R.string.action_ok),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogFragment.dismiss();
                                goToMainActivity();
                            }
                        });
            }
            if (getFragmentManager() != null) {
                dialogFragment.show(getFragmentManager(), CustomDialogFragment.TAG);
            }
        }
    }


    private void setUserScoreCard() {
        /***
         *    先用各個組員自己的 score_card_id 上傳組員的資料，再上傳自己的資料
         */
        if (cardData.teammates != null) {
            for (int i = 0; i < cardData.teammates.size(); i++) {
                User user = cardData.teammates.get(i);
                // Only teammates whose account appears in cardData.scInfos with a non-empty id are
                // uploaded. A teammate with no match gets an empty string from
                // getScoreCardIdFromAC and is skipped.
                if (user != null && user.account != null && !getScoreCardIdFromAC(user.account).isEmpty()) {
                    String teamMateScoreCardId = getScoreCardIdFromAC(user.account);
                    // The teammate's own score card id picks which local hole rows are read, and
                    // user.account picks whose chip values are used.
                    ScoreCardData teamMateScoreCardData = prepareScoreCardData(user.account, teamMateScoreCardId);
                    if (teamMateScoreCardData != null) {
                        LogUtil.i(TAG, "user.account: " + user.account + " || ScoreCardData : " + covertJson(teamMateScoreCardData));
                        String data = covertJson(teamMateScoreCardData);
                        RequestData requestData = new RequestData.Builder(ApiURL.Type.SetUserScoreCard, this)
                                .data(data)
                                .build();
                        // The Boolean tag tells receivedContent this reply belongs to a teammate,
                        // so none of the local bookkeeping or success dialog runs for it.
                        requestData.setTag(false); // 組員的資料
                        CommunicationManager.getInstance().addRequest(requestData, getActivity());
                    }
                }
            }
        }

        // The user's own card is sent last and uses cardData.scoreCardId directly instead of a
        // scInfos lookup.
        ScoreCardData myScoreCardData = prepareScoreCardData(cardData.account, cardData.scoreCardId);
        if (myScoreCardData != null) {
            LogUtil.i(TAG, "cardData.account: " + cardData.account + " || ScoreCardData : " + covertJson(myScoreCardData));
            String data = covertJson(myScoreCardData);
            RequestData requestData = new RequestData.Builder(ApiURL.Type.SetUserScoreCard, this)
                    .data(data)
                    .build();
            // A true tag marks this reply as the user's own, which triggers the local writes, the
            // success dialog and the refresh chain in receivedContent.
            requestData.setTag(true); // 是自己的 user
            CommunicationManager.getInstance().addRequest(requestData, getActivity());
        }
    }

    /**
     * Scans every scInfos entry and keeps overwriting the result, so when several entries share
     * the account, the last one wins. It returns an empty string when the list is null or nothing
     * matches.
     */
    protected String getScoreCardIdFromAC(String ac) {
        String scoreCardId = "";
        if (cardData.scInfos != null) {
            for (int i = 0; i < cardData.scInfos.size(); i++) {
                if (cardData.scInfos.get(i) != null && cardData.scInfos.get(i).ac.equals(ac)) {
                    scoreCardId = cardData.scInfos.get(i).scoreCardId;
                }
            }
        }
        return scoreCardId;
    }

    /**
     * Builds the upload payload from the local score-hole rows of scoreCardId, one Sc per row in
     * cursor order. It returns null only when the fragment has no arguments.
     */
    private ScoreCardData prepareScoreCardData(String account, String scoreCardId) {
        ScoreCardData scoreCardData = new ScoreCardData();
        if (getArguments() != null) {
            scoreCardData.ac = cardData.account;  // account 一定是自己
            scoreCardData.scoreCardId = scoreCardId;
            scoreCardData.sc = new ArrayList<>();

            Cursor scoreCursor = getActivity().getContentResolver()
                    .query(DataProvider.URI_SCORE_HOLE, null, "score_card_id = ? ", new String[]{scoreCardId}, null);
            // Chip values come from the host activity's in-memory game data, not from the
            // database; this list is null unless the host is a ScoreCardInputDetailActivity.
            ArrayList<GameData> gameDataArrayList = getGameDataArrayList();

            if (scoreCursor != null) {
                LogUtil.i(TAG, "scoreCursor.getCount() : " + scoreCursor.getCount());
                while (scoreCursor.moveToNext()) {
                    Sc scoreData = new Sc();
                    // H, T and G carry the hole number, the stroke count ("put" column) and the
                    // green value for that hole.
                    scoreData.H = scoreCursor.getInt(scoreCursor.getColumnIndex("hole"));
                    scoreData.T = scoreCursor.getInt(scoreCursor.getColumnIndex("put"));
                    scoreData.G = scoreCursor.getInt(scoreCursor.getColumnIndex("green"));

                    HashMap<String, PlayerScoreData> playerScoreDataHashMap = null;
                    for (int i = 0; i < gameDataArrayList.size(); i++) {
                        // No break follows a match, so if two GameData entries share the hole
                        // number, the later one's player map is used.
                        if (gameDataArrayList.get(i).getHole() == scoreData.H) {
                            playerScoreDataHashMap = gameDataArrayList.get(i).getPlayerScoreDataHashMap();
                        }
                    }
                    if (playerScoreDataHashMap != null) {
                        // The chip is looked up by the account passed in, which may be a
                        // teammate's, while ac above is always the uploader's.
                        scoreData.C = playerScoreDataHashMap.get(account).getChip();
                    }
                    // Coordinates and timestamp are read with getInt, so any fractional part in
                    // those columns is not carried into the payload.
                    scoreData.latitude = scoreCursor.getInt(scoreCursor.getColumnIndex("latitude"));
                    scoreData.longitude = scoreCursor.getInt(scoreCursor.getColumnIndex("longitude"));
                    scoreData.time = scoreCursor.getInt(scoreCursor.getColumnIndex("timestamp"));
                    String photo = scoreCursor.getString(scoreCursor.getColumnIndex("image"));
                    // Missing photo and record paths are sent as empty strings rather than null.
                    if (photo == null) {
                        scoreData.P = "";
                    } else {
                        scoreData.P = photo;
                    }

                    String record = scoreCursor.getString(scoreCursor.getColumnIndex("record"));
                    if (record == null) {
                        scoreData.R = "";
                    } else {
                        scoreData.R = record;
                    }
                    scoreCardData.sc.add(scoreData);
                }
                // The cursor is closed only after every row has been copied into the payload.
                scoreCursor.close();
            }
        } else {
            scoreCardData = null;
        }

        return scoreCardData;
    }

    @Override
    public void receivedContent(ApiURL.Type type, RequestData requestData) {
        switch (type) {
            case SetUserScoreCard:
                SetUserScoreCard setUserScoreCard = covertObj(requestData.getResultContent(),
                        SetUserScoreCard.class);
                if (setUserScoreCard != null && "0".equals(setUserScoreCard.resultCode)) {
                    // SetUserScoreCard requests are created only in setUserScoreCard, and each one
                    // gets a Boolean tag there, so this cast matches every reply of this type made
                    // here.
                    boolean isMySelf = (boolean) requestData.getTag();
                    if (isMySelf) {
                        LogUtil.e(TAG, "回傳的是自己的資料");
                        SparseArray<ScoreData> scores = adapter.getScores();
                        if (getArguments() != null) {
                            String account = cardData.account;
                            String scoreCardId = cardData.scoreCardId;
                            if (scores != null) {
                                int total = 0;
                                // The loop reads the adapter's SparseArray by key i for i from 0
                                // to size-1. It sums strokes for the total stored locally and
                                // resets the upload flags of holes that have an image or record.
                                for (int i = 0; i < scores.size(); i++) {
                                    ScoreData scoreData = scores.get(i);
                                    total += scoreData.put;
                                    int hole = scoreData.hole;
                                    String image = scoreData.image;
                                    if (!TextUtils.isEmpty(image)) {
                                        // Each flag write targets the hole row with _id
                                        // scoreCardId_hole, the same key that insertScoreHole
                                        // uses, so it lands on the row holding that hole's score.
                                        updateScoreValue(account, scoreCardId, hole, "image_upload", "0");
                                    }

                                    String record = scoreData.record;
                                    if (!TextUtils.isEmpty(record)) {
                                        updateScoreValue(account, scoreCardId, hole, "record_upload", "0");
                                    }
                                }

                                // 繼續上傳尚未上傳的檔案
                                onFragmentAction.queryNextFileToUpload();

                                // The local score card row is written with the stroke total summed
                                // above together with the server's ranking and point fields.
                                insertScoreCard(setUserScoreCard, total);
                            }
                            // 上傳自己成績完成，顯示火花提示框
                            // 在點下確定後才回到主畫面
                            LogUtil.w(TAG, "上傳自己的成績完成，顯示火花對話框");
                            // The success dialog is shown right away, while the refresh requests
                            // below keep running in the background.
                            showUploadSuccess(setUserScoreCard);

                            // Refreshes the card from the server. Its reply carries scoreCardId as
                            // the tag, which the GetCurrentScoreCardInfo branch passes on to
                            // GetScoreCardDetail.
                            getCurrentScoreCardInfo(account, scoreCardId);
                        }
                    }
                } else {
                    // Any reply that cannot be parsed or has a resultCode other than "0" shows the
                    // failure dialog, whether it came from a teammate's upload or the user's own.
                    // Several failed teammate uploads can therefore show several dialogs.
                    showDialog(PGGApplication.getContext().getString(R.string.overview_update_fail), null);
                }
                break;
            case GetCurrentScoreCardInfo:
                GetCurrentScoreCardInfo getCurrentScoreCardInfo = covertObj(requestData.getResultContent(), GetCurrentScoreCardInfo.class);
                if (getCurrentScoreCardInfo != null && "0".equals(getCurrentScoreCardInfo.resultCode)) {
                    if (getCurrentScoreCardInfo.sc != null) {
                        // Every returned card is bulk-inserted, and only then are the hole details
                        // requested, so the card row exists before its holes arrive.
                        insertScoreCard(getCurrentScoreCardInfo.sc);
                        String account = requestData.getAccount();
                        // The tag holds the scoreCardId set in getCurrentScoreCardInfo, and the
                        // account comes from the request builder.
                        String scoreCardId = (String) requestData.getTag();
                        getScoreCardDetail(account, scoreCardId);
                    }
                }
                break;
            case GetScoreCardDetail:
                GetScoreCardDetail getScoreCardDetail = covertObj(requestData.getResultContent(), GetScoreCardDetail.class);
                if (getScoreCardDetail != null && "0".equals(getScoreCardDetail.resultCode)) {
                    // Holes are stored under the same account and score card id that the request
                    // was made with, keyed scoreCardId_hole.
                    insertScoreHole(requestData.getAccount(), (String) requestData.getTag(), getScoreCardDetail);

                    // In mode 0 the screen closes once the hole data is written. In mode 2 the OK
                    // button of the success dialog closes it instead.
                    if (cardData.inputMode == 0) {
                        LogUtil.w(TAG, "自己是被人代填的，資料寫入完成後回到計分卡清單");
                        goToMainActivity();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void getCurrentScoreCardInfo(String account, String scoreCardId) {
        RequestData requestData = new RequestData.Builder(ApiURL.Type.GetCurrentScoreCardInfo, this)
                .account(account)
                .scoreCardId(scoreCardId)
                .build();
        // The id is stored as the tag because the reply handler needs it to chain
        // GetScoreCardDetail.
        requestData.setTag(scoreCardId);
        // Unlike the upload requests, this one is queued without an activity argument.
        CommunicationManager.getInstance().addRequest(requestData);
    }


    private void getScoreCardDetail(String account, String scoreCardId) {
        RequestData requestData = new RequestData.Builder(ApiURL.Type.GetScoreCardDetail, this)
                .account(account)
                .scoreCardId(scoreCardId)
                .build();
        requestData.setTag(scoreCardId);
        CommunicationManager.getInstance().addRequest(requestData);
    }

    /**
     * Writes the upload result as the user's own score card row: the account comes from the
     * argument key "account", the _id from cardData. uploadComplete must be a numeric string,
     * because Integer.valueOf throws otherwise.
     */
    private void insertScoreCard(SetUserScoreCard setUserScoreCard, int total) {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            ArrayList<ContentValues> valuesArrayList = new ArrayList<>();
            ContentValues newsValue = new ContentValues();
            newsValue.put("account", bundle.getString("account"));
            newsValue.put("_id", cardData.scoreCardId);
            // total is the caller's sum of the adapter's strokes, not a value from the server
            // reply.
            newsValue.put("total", total);
            newsValue.put("handicap_point", setUserScoreCard.handicapPoint);
            newsValue.put("gir", setUserScoreCard.gir);
            newsValue.put("putt", setUserScoreCard.putt);
            newsValue.put("timestamp", setUserScoreCard.timestamp);
            newsValue.put("point", setUserScoreCard.point);
            newsValue.put("team_rank", setUserScoreCard.teamRank);
            newsValue.put("group_rank", setUserScoreCard.groupRank);
            newsValue.put("upload_complete", Integer.valueOf(setUserScoreCard.uploadComplete));
            valuesArrayList.add(newsValue);

            OperationData operationData = new OperationData.Builder().uri(DataProvider.URI_SCORE_CARD)
                    .type(Operations.Type.Insert).contentValuesList(valuesArrayList).build();
            Operations operations = new Operations();
            operations.execute(operationData);
        }
    }

    /**
     * Turns each server ScoreCard into one local row keyed by its id and writes them all in one
     * bulk insert. An empty list produces a bulk insert with no rows.
     */
    private void insertScoreCard(List<ScoreCard> scoreCards) {
        ArrayList<ContentValues> valuesArrayList = new ArrayList<>();
        for (ScoreCard scoreCard : scoreCards) {
            ContentValues newsValue = new ContentValues();
            newsValue.put("_id", scoreCard.id);
            newsValue.put("point", scoreCard.point);
            newsValue.put("team_rank", scoreCard.teamRank);
            newsValue.put("group_rank", scoreCard.groupRank);
            newsValue.put("play_date", scoreCard.playDate);
            newsValue.put("total", scoreCard.total);
            newsValue.put("handicap_name", scoreCard.handicapName);
            newsValue.put("handicap_point", scoreCard.handicapPoint);
            newsValue.put("gir", scoreCard.gir);
            newsValue.put("putt", scoreCard.putt);
            newsValue.put("weather_status", scoreCard.weatherStatus);
            newsValue.put("weather_degree", scoreCard.weatherDegree);
            newsValue.put("record", scoreCard.record);
            newsValue.put("photo", scoreCard.photo);
            newsValue.put("court_id", scoreCard.courtId);
            newsValue.put("court_name", scoreCard.courtName);
            newsValue.put("timestamp", scoreCard.timestamp);
            newsValue.put("team_name", scoreCard.teamName);
            newsValue.put("play_type", scoreCard.playType);
            newsValue.put("net", scoreCard.net);
            newsValue.put("event_id", scoreCard.eventId);
            newsValue.put("chip", Integer.valueOf(scoreCard.chip));
            newsValue.put("balance", Integer.valueOf(scoreCard.balance));
            newsValue.put("game_type", scoreCard.gameType);
            // Only the first three friend names are stored, in friend1 to friend3. A fourth or
            // later name is dropped, and a shorter array leaves the remaining slots unset.
            if (scoreCard.friendName != null) {
                for (int i = 0; i < scoreCard.friendName.length; i++) {
                    if (i == 0) {
                        newsValue.put("friend1", scoreCard.friendName[i]);
                    } else if (i == 1) {
                        newsValue.put("friend2", scoreCard.friendName[i]);
                    } else if (i == 2) {
                        newsValue.put("friend3", scoreCard.friendName[i]);
                    }
                }
            }
            if (scoreCard.friendImage != null) {
                for (int i = 0; i < scoreCard.friendImage.length; i++) {
                    if (i == 0) {
                        newsValue.put("image1", scoreCard.friendImage[i]);
                    } else if (i == 1) {
                        newsValue.put("image2", scoreCard.friendImage[i]);
                    } else if (i == 2) {
                        newsValue.put("image3", scoreCard.friendImage[i]);
                    }
                }
            }
            // Friend accounts follow the same three-slot rule, in columns named friend1_acount to
            // friend3_acount.
            if (scoreCard.friendAc != null) {
                for (int i = 0; i < scoreCard.friendAc.length; i++) {
                    if (i == 0) {
                        newsValue.put("friend1_acount", scoreCard.friendAc[i]);
                    } else if (i == 1) {
                        newsValue.put("friend2_acount", scoreCard.friendAc[i]);
                    } else if (i == 2) {
                        newsValue.put("friend3_acount", scoreCard.friendAc[i]);
                    }
                }
            }

            // Up to four scInfo entries are kept, each serialized to JSON in scinfo1 to scinfo4.
            // With five entries, the fifth is not stored.
            if (scoreCard.scInfo != null) {
                for (int i = 0; i < scoreCard.scInfo.size(); i++) {
                    if (i == 0) {
                        newsValue.put("scinfo1", new Gson().toJson(scoreCard.scInfo.get(i)));
                    } else if (i == 1) {
                        newsValue.put("scinfo2", new Gson().toJson(scoreCard.scInfo.get(i)));
                    } else if (i == 2) {
                        newsValue.put("scinfo3", new Gson().toJson(scoreCard.scInfo.get(i)));
                    } else if (i == 3) {
                        newsValue.put("scinfo4", new Gson().toJson(scoreCard.scInfo.get(i)));
                    }
                }
            }
            valuesArrayList.add(newsValue);
        }

        OperationData operationData = new OperationData.Builder().uri(DataProvider.URI_SCORE_CARD)
                .type(Operations.Type.BulkInsert).contentValuesList(valuesArrayList).build();
        Operations operations = new Operations();
        operations.execute(operationData);
    }

    /**
     * Writes one row per returned hole. For example, scoreCardId "55" and H 7 give _id "55_7",
     * which is the same key updateScoreValue builds, so both methods address the same hole row.
     */
    private void insertScoreHole(String account, String scoreCardId, GetScoreCardDetail getScoreCardDetail) {
        ArrayList<ContentValues> valuesArrayList = new ArrayList<>();
        for (Sc sc : getScoreCardDetail.sc) {
            ContentValues newsValue = new ContentValues();
            newsValue.put("_id", scoreCardId + "_" + sc.H);
            newsValue.put("account", account);
            newsValue.put("score_card_id", scoreCardId);
            newsValue.put("hole", sc.H);
            newsValue.put("put", sc.T);
            newsValue.put("green", sc.G);
            newsValue.put("record", sc.R);
            newsValue.put("image", sc.P);
            valuesArrayList.add(newsValue);
        }

        OperationData operationData = new OperationData.Builder().uri(DataProvider.URI_SCORE_HOLE)
                .type(Operations.Type.BulkInsert).contentValuesList(valuesArrayList).build();
        Operations operations = new Operations();
        operations.execute(operationData);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        goToMainActivity();
    }

    /**
     * Writes one hole row identified by scoreCardId_hole, with account, score_card_id and hole,
     * plus a single extra column given by key. The provider's Insert operation applies it.
     */
    private void updateScoreValue(String account, String scoreCardId, int hole, String key, String value) {
        ArrayList<ContentValues> valuesArrayList = new ArrayList<>();
        ContentValues newsValue = new ContentValues();
        newsValue.put("_id", scoreCardId + "_" + hole);
        newsValue.put("account", account);
        newsValue.put("score_card_id", scoreCardId);
        newsValue.put("hole", hole);
        // The value is stored as a string; receivedContent passes "0" for the image_upload and
        // record_upload columns.
        newsValue.put(key, value);
        valuesArrayList.add(newsValue);

        OperationData operationData = new OperationData.Builder().uri(DataProvider.URI_SCORE_HOLE)
                .type(Operations.Type.Insert).contentValuesList(valuesArrayList).build();
        Operations operations = new Operations();
        operations.execute(operationData);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor data) {
        super.onLoadFinished(cursorLoader, data);
        switch (cursorLoader.getId()) {
            case 2:
                View view = getView();
                if (view != null) {
                    // Keys 0 to 8 add into out and keys 9 to 17 into in; both add into total, and
                    // keys from 18 on are ignored. For example, 18 holes of 4 strokes each give
                    // out 36, in 36 and total 72.
                    int in = 0;
                    int out = 0;
                    int total = 0;
                    SparseArray<ScoreData> scores = adapter.getScores();

                    // 前九洞為 out，後九洞為 in
                    for (int i = 0; i < scores.size(); i++) {
                        ScoreData scoreData = scores.get(i);
                        if (i < 9) {
                            out += scoreData.put;
                            total += scoreData.put;
                        } else if (i < 18) {
                            in += scoreData.put;
                            total += scoreData.put;
                        }
                    }
                    TextView inView = (TextView) view.findViewById(R.id.upload_in);
                    inView.setText(String.valueOf(in));

                    TextView outView = (TextView) view.findViewById(R.id.upload_out);
                    outView.setText(String.valueOf(out));

                    TextView totalView = (TextView) view.findViewById(R.id.upload_total);
                    totalView.setText(String.valueOf(total));

                    // Modes 2 and 0 both give the button the orange background and this fragment
                    // as click handler and differ only in label. Any other mode leaves the button
                    // unwired.
                    View upload = view.findViewById(R.id.upload_confirm);
                    TextView tvUploadConfirm = (TextView) upload.findViewById(R.id.tvUploadConfirm);
                    if (cardData != null) {
                        if (cardData.inputMode == 2) {
                            LogUtil.i(TAG, "我是填資料的人模式，顯示上傳文字");
                            tvUploadConfirm.setText(R.string.my_score_upload_confirm);
                            upload.setBackgroundResource(R.drawable.btn_orange_bg);
                            upload.setOnClickListener(this);
                        } else if (cardData.inputMode == 0) {
                            LogUtil.i(TAG, "有人代填模式，隱藏上傳文字");
                            tvUploadConfirm.setText(R.string.action_confirm);
                            upload.setBackgroundResource(R.drawable.btn_orange_bg);
                            upload.setOnClickListener(this);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private ArrayList<GameData> getGameDataArrayList() {
        // Returns null when the host activity is not a ScoreCardInputDetailActivity, or when the
        // fragment is detached and getActivity() is null.
        return (getActivity() instanceof ScoreCardInputDetailActivity ? ((ScoreCardInputDetailActivity) getActivity()).getGameDataArrayList() : null);
    }

}
