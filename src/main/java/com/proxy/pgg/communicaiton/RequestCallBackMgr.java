/*
 * Shared callback that turns JSON replies into local database rows. receivedContent switches on
 * the request type and parses the result with Gson. Only when the reply's resultCode is "0" does
 * it bulk-insert score cards or calendar entries through Operations. SetUserScore replies are only
 * logged, and any other type is ignored. Calendar handling also keeps a first-fetch flag in shared
 * preferences, which decides whether a stored read count starts equal to the server's count.
 */
package com.proxy.pgg.communicaiton;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.communicaiton.gson.CalendarList;
import com.proxy.pgg.communicaiton.gson.GetCalendarList;
import com.proxy.pgg.communicaiton.gson.GetScoreCardLists;
import com.proxy.pgg.communicaiton.gson.ScoreCard;
import com.proxy.pgg.communicaiton.gson.SetUserScore;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.database.OperationData;
import com.proxy.pgg.database.Operations;
import com.proxy.pgg.util.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RequestCallBackMgr implements RequestCallback {

    private static final String TAG = RequestCallBackMgr.class.getSimpleName();

    private final EventBus eventBus = new EventBus();

    /**
     * Created eagerly when the class loads, so every request that uses getInstance shares this one
     * handler.
     */
    private static RequestCallBackMgr ourInstance = new RequestCallBackMgr();

    public static RequestCallBackMgr getInstance() {
        return ourInstance;
    }

    private RequestCallBackMgr() {
    }

    @Override
    public void receivedContent(ApiURL.Type type, RequestData requestData) {
        LogUtil.i(TAG, "====receivedContent====");

        switch (type) {
            case GetScoreCardLists:
                // 取得即時分數回應
                GetScoreCardLists getScoreCardLists = covertObj(requestData.getResultContent(), GetScoreCardLists.class);
                // A null result means the reply could not be parsed. Rows are stored under the
                // account taken from the request, not from the reply.
                if (getScoreCardLists != null) {
                    if (Request.RESULT_SUCCESS.equals(getScoreCardLists.resultCode)) {
                        insertScoreCard(requestData.getAccount(), getScoreCardLists.sc);
                    }
                }
                break;

            case SetUserScore:
                SetUserScore setUserScore = covertObj(requestData.getResultContent(), SetUserScore.class);
                // Both a parse failure and a non-zero resultCode lead to the same failure log.
                // Nothing is stored for this type.
                if (setUserScore != null && Request.RESULT_SUCCESS.equals(setUserScore.resultCode)) {
                    LogUtil.i(TAG, "上傳即時擊球狀況完成");
                } else {
                    LogUtil.e(TAG, "上傳即時擊球狀況失敗");
                }
                break;

            case GetCalendarList:
                GetCalendarList getCalendarList = covertObj(requestData.getResultContent(), GetCalendarList.class);
                if (getCalendarList != null) {
                    if (Request.RESULT_SUCCESS.equals(getCalendarList.resultCode)) {
                        // A successful reply with no calendarList is skipped entirely. No rows are
                        // inserted, and the first-fetch flag keeps its current value.
                        if (getCalendarList.calendarList != null) {
                            LogUtil.i(TAG, "calendar size : " + getCalendarList.calendarList.size());
                            insertCalenderList(requestData.getAccount(), getCalendarList.calendarList);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Creates a new Gson for each call and catches only JsonSyntaxException, returning null in
     * that case. Any other exception from Gson reaches the caller.
     */
    protected <T> T covertObj(String content, Class<T> classOfT) {
        Gson gson = new Gson();
        T obj = null;
        try {
            obj = gson.fromJson(content, classOfT);
        } catch (JsonSyntaxException jse) {
            LogUtil.e(jse.getMessage(), jse);
        }
        return obj;
    }

    /**
     * Builds one ContentValues per score card, keyed by the request account and the server id in
     * "_id". The whole list is sent to URI_SCORE_CARD as a single BulkInsert after the loop.
     */
    private void insertScoreCard(String account, List<ScoreCard> scoreCards) {
        ArrayList<ContentValues> valuesArrayList = new ArrayList<>();
        for (ScoreCard scoreCard : scoreCards) {
            LogUtil.w(TAG, "insertScoreCard : " + scoreCard.toString());
            ContentValues newsValue = new ContentValues();
            newsValue.put("account", account);
            newsValue.put("_id", scoreCard.id);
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
            newsValue.put("chip", scoreCard.chip);
            newsValue.put("balance", scoreCard.balance);
            newsValue.put("game_type", scoreCard.gameType);

            // Friend names are spread over three fixed columns, and any entries past the third are
            // dropped. Shorter arrays leave the later columns out of the values; for example,
            // ["A","B"] fills only friend1 and friend2.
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


            // Friend images follow the same three-column rule as the names. A fourth image is
            // ignored.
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

            // Friend accounts follow the same rule and go into friend1_acount through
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

            newsValue.put("point", scoreCard.point);
            newsValue.put("team_rank", scoreCard.teamRank);
            newsValue.put("group_rank", scoreCard.groupRank);
            newsValue.put("team_name", scoreCard.teamName);
            newsValue.put("play_type", scoreCard.playType);
            newsValue.put("net", scoreCard.net);
            newsValue.put("event_id", scoreCard.eventId);
            // Up to four scInfo entries are each converted back into a JSON string and stored in
            // scinfo1 through scinfo4. A fifth entry and any after it are dropped.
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

            newsValue.put("upload_complete", scoreCard.uploadComplete);
            newsValue.put("publish", scoreCard.publish);
            valuesArrayList.add(newsValue);
        }

        OperationData operationData = new OperationData.Builder().uri(DataProvider.URI_SCORE_CARD).type(Operations.Type.BulkInsert).contentValuesList(valuesArrayList).build();
        Operations operations = new Operations();
        operations.execute(operationData);
    }

    /**
     * The first-fetch flag is read once, before the loop, so every row in this batch is treated
     * the same way.
     */
    private void insertCalenderList(String account, List<CalendarList> calendarLists) {
        boolean isFirstTimeGetCalendarData = isFirstTimeGetCalendarData();
        LogUtil.i(TAG, "insertCalenderList, isFirstTimeGetCalendarData : " + isFirstTimeGetCalendarData);
        ArrayList<ContentValues> valuesArrayList = new ArrayList<>();
        for (CalendarList calendarList : calendarLists) {
            ContentValues newsValue = new ContentValues();
            newsValue.put("account", account);
            newsValue.put("id", calendarList.id);
            newsValue.put("title", calendarList.title);
            newsValue.put("type", calendarList.type);
            newsValue.put("url", calendarList.url);
            newsValue.put("timestamp", calendarList.timestamp);
            newsValue.put("server_message_count", calendarList.count);

            // On the first fetch, the local read count is set to the server count, so the two
            // start equal. On later fetches this column is left out of the values, and only
            // server_message_count is supplied.
            if (isFirstTimeGetCalendarData) {
                newsValue.put("local_message_read_count", calendarList.count);
            }

            valuesArrayList.add(newsValue);
        }

        // The flag is cleared before the insert runs and even when the list is empty. A first
        // reply with zero entries therefore still ends first-fetch handling.
        if(isFirstTimeGetCalendarData) {
            setHasGetCalendarData();
        }

        OperationData operationData = new OperationData.Builder().uri(DataProvider.URI_CALENDAR_LIST).type(Operations.Type.BulkInsert).contentValuesList(valuesArrayList).build();
        Operations operations = new Operations();
        operations.execute(operationData);
    }

    /**
     * The key defaults to true when it is missing, so a fresh install counts as the first fetch.
     */
    private boolean isFirstTimeGetCalendarData() {
        LogUtil.d(TAG, "isFirstTimeGetCalendarData() called");
        SharedPreferences sharedPreferences = PGGApplication.getContext().getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("first_time_fetch_calendar", true);
    }

    private void setHasGetCalendarData() {
        LogUtil.d(TAG, "setHasGetCalendarData() called");
        SharedPreferences sharedPreferences = PGGApplication.getContext().getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("first_time_fetch_calendar", false);
        // apply updates the in-memory preferences at once and writes to disk later, so the next
        // isFirstTimeGetCalendarData call already returns false.
        editor.apply();
    }
}
