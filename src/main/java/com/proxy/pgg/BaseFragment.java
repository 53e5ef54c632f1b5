package com.proxy.pgg;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.github.johnpersano.supertoasts.SuperToast;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.TypePage;
import com.proxy.pgg.communicaiton.gson.GetUserProfile;
import com.proxy.pgg.communicaiton.gson.PageInfo;
import com.proxy.pgg.communicaiton.gson.PersonalMessage;
import com.proxy.pgg.communicaiton.gson.ScInfoData;
import com.proxy.pgg.communicaiton.gson.TeamNews;
import com.proxy.pgg.communicaiton.gson.User;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.database.DatabaseCallback;
import com.proxy.pgg.database.OperationData;
import com.proxy.pgg.database.Operations;
import com.proxy.pgg.database.ScoreCardTable;
import com.proxy.pgg.fragment.CustomDialogFragment;
import com.proxy.pgg.fragment.UserData;
import com.proxy.pgg.fragment.WebViewFragment;
import com.proxy.pgg.fragment.myscorecard.SelectFragment;
import com.proxy.pgg.fragment.myscorecard.UpdatedFragment;
import com.proxy.pgg.main.MainActivity;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.main.PlayerInfoActivity;
import com.proxy.pgg.util.LogUtil;
import com.proxy.pgg.util.PGGPicasso;
import com.squareup.leakcanary.RefWatcher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseFragment extends Fragment implements ImageChooserListener {

    private static final String FRAGMENT_STATE_TAG = "FragmentState";

    protected static final String OPERATING_SYSTEM = "android";

    protected static final String TYPE_FACEBOOK = "facebook";

    protected static final String TYPE_GPP = "gpp";

    private static final String AREA_TAIWAN = "TW";

    protected static final long ONE_HOUR = 3600;

    protected static final long ONE_MONTH = 1 * 30 * 24 * 60 * 60;

    protected int listOriginFistItemPosition = 0;

    protected int listScrollFromTopOffset = 0;

    protected String LOGTAG = this.getClass().getSimpleName();

    protected String userName;

    protected String userPhoto;

    @Override
    public void onAttach(Activity activity) {
        LogUtil.d(FRAGMENT_STATE_TAG, LOGTAG + " onAttach");
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.d(FRAGMENT_STATE_TAG, LOGTAG + " onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d(FRAGMENT_STATE_TAG, LOGTAG + " onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LogUtil.d(FRAGMENT_STATE_TAG, LOGTAG + " onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        LogUtil.d(FRAGMENT_STATE_TAG, LOGTAG + " onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        LogUtil.d(FRAGMENT_STATE_TAG, LOGTAG + " onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        LogUtil.d(FRAGMENT_STATE_TAG, LOGTAG + " onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        LogUtil.d(FRAGMENT_STATE_TAG, LOGTAG + " onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        LogUtil.d(FRAGMENT_STATE_TAG, LOGTAG + " onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LogUtil.d(FRAGMENT_STATE_TAG, LOGTAG + " onDestroy");
        super.onDestroy();

        RefWatcher refWatcher = PGGApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    @Override
    public void onDetach() {
        LogUtil.d(FRAGMENT_STATE_TAG, LOGTAG + " onDetach");
        super.onDetach();
    }

    protected OnFragmentAction onFragmentAction;

    protected void openWebView(OnFragmentAction onFragmentAction, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        WebViewFragment webViewFragment = WebViewFragment.newInstance(bundle);
        onFragmentAction.addFragment(webViewFragment, null, WebViewFragment.TAG);
    }

    protected long getCurrentTimestamp() {
        long thisTime = System.currentTimeMillis() / 1000;
        return thisTime;
    }

    protected String getUserAccount(Cursor cursor) {
        String account = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                account = cursor.getString(cursor.getColumnIndex("account"));
            }
        }
        return account;
    }

    protected String getUserPassword(Cursor cursor) {
        String password = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                password = cursor.getString(cursor.getColumnIndex("pwd"));
            }
        }
        return password;
    }

    protected String getUserPhotoUrl(Cursor cursor) {
        String PhotoUrl = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                PhotoUrl = cursor.getString(cursor.getColumnIndex("photo_url"));
            }
        }
        return PhotoUrl;
    }

    protected String getUserName(Cursor cursor) {
        String userName = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                userName = cursor.getString(cursor.getColumnIndex("name"));
            }
        }

        return userName;
    }

    protected String getSystemNewNotifyCount(Cursor cursor) {
        String appNewNotify = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                appNewNotify = cursor.getString(cursor.getColumnIndex("appNewNotify"));

                if (appNewNotify == null) {
                    appNewNotify = "0";
                }
            }
        }

        return appNewNotify;
    }

    protected String getSyncPersonalMessageTime(Cursor cursor) {
        String syncTime = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                syncTime = cursor.getString(cursor.getColumnIndex("sync_personal_message"));

                if (syncTime == null) {
                    syncTime = "0";
                }
            }
        }

        return syncTime;
    }

    protected String getUserRole(Cursor cursor) {
        String userRole = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                userRole = cursor.getString(cursor.getColumnIndex("role"));
            }
        }
        return userRole;
    }

    protected String getCurrentUser() {
        String account = "";

        if (getActivity() instanceof MainActivity) {
            account = MainActivity.currentUser;
        } else {
            Cursor cursor = getActivity().getContentResolver().query(DataProvider.URI_USER, null, null, null,
                    "login_time DESC LIMIT 1 ");

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    account = cursor.getString(cursor.getColumnIndex("account"));
                    cursor.close();
                }
            }
        }
        return account;
    }

    protected String getCurrentUserName() {
        String name = "";

        Cursor cursor = getActivity().getContentResolver().query(DataProvider.URI_USER, null, null, null,
                "login_time DESC LIMIT 1 ");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex("name"));
                cursor.close();
            }
        }

        return name;
    }

    protected void queryCurrentUser(DatabaseCallback callback) {
        OperationData getCurrentUser = new OperationData.Builder().uri(DataProvider.URI_USER)
                .type(Operations.Type.Query).callback(callback).sortOrder("login_time DESC LIMIT 1 ")
                .build();

        Operations operations = new Operations();
        operations.execute(getCurrentUser);
    }

    protected void queryPageInfo(DatabaseCallback callback, TypePage type) {
        OperationData getPageInfo = new OperationData.Builder().uri(DataProvider.URI_PAGE_INFO)
                .type(Operations.Type.Query).callback(callback).selection("type = ? ")
                .selectionArgs(new String[] { type.name() }).build();

        Operations operations = new Operations();
        operations.execute(getPageInfo);
    }

    protected long getPageInfoSyncTime(Cursor cursor) {
        long syncTime = 0;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                syncTime = cursor.getLong(cursor.getColumnIndex("sync_time"));
            }
        }
        return syncTime;
    }

    protected String getPageInfoHtmlContent(TypePage type) {
        String result = "";

        if (getActivity() != null) {
            Cursor cursor = getActivity().getContentResolver().query(DataProvider.URI_PAGE_INFO, null,
                "type = ? ", new String[] { type.name() }, null);

            if (cursor != null) {

                if (cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex("content"));
                }
            }
        }
        return result;
    }

    protected void showHtmlDialog(String title, String htmlContent) {
        final CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(title);

        final WebView webView = new WebView(getActivity());
        webView.loadData(htmlContent, "text/html; charset=UTF-8", null);

        dialogFragment.setCenterView(webView);
        dialogFragment.setPositiveButton(PGGApplication.getContext().getString(R.string.custom_dialog_confirm),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogFragment.dismiss();
                    }
                });

        if (getFragmentManager() != null) {
            dialogFragment.show(getFragmentManager(), CustomDialogFragment.TAG);
        }
    }

    protected boolean isFBLogin() {
        Session session = Session.getActiveSession();
        if (session != null && session.isOpened()) {
            return true;
        }
        return false;
    }

    protected void insertPageInfo(TypePage type, PageInfo pageInfo) {
        ArrayList<ContentValues> contentValuesList = new ArrayList<ContentValues>();
        ContentValues newsValue = new ContentValues();
        newsValue.put("type", type.name());
        newsValue.put("content", pageInfo.htmlContent);
        newsValue.put("sync_time", getCurrentTimestamp());

        contentValuesList.add(newsValue);

        OperationData operationData = new OperationData.Builder().uri(DataProvider.URI_PAGE_INFO)
                .type(Operations.Type.Insert).contentValuesList(contentValuesList).build();

        Operations operations = new Operations();
        operations.execute(operationData);
    }

    /**
     * 將Json內容轉成對應的Object
     * 
     * @param content JSON String內容
     * @param classOfT 要轉出的類別
     * @return 回傳對應的物件
     */
    protected <T> T covertObj(String content, Class<T> classOfT) {
        Gson gson = new Gson();

        T t = null;
        try {
            t = gson.fromJson(content, classOfT);
        } catch (JsonSyntaxException e) {
            LogUtil.e(e.getMessage(), e);
        }
        return t;
    }

    protected String covertJson(Object object) {
        Gson gson = new Gson();

        return gson.toJson(object);
    }

    protected String getDeviceName() {
        return android.os.Build.DEVICE;
    }

    protected String getDeviceImei() {
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        String deviceid = telephonyManager.getDeviceId();

        return deviceid;
    }

    protected String getBrand() {
        return android.os.Build.BRAND;
    }

    protected String getOSVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    protected String getArea() {
        return AREA_TAIWAN;
    }

    protected String checkField(String fieldName, TextView field) {
        String content = "";

        if (field != null && field.getText() != null && field.getText().length() >= 1) {
            content = field.getText().toString();
        } else {
            showDialog(fieldName + PGGApplication.getContext().getString(R.string.login_field_empty), null);
        }

        return content;
    }

    protected void showDialog(String title, View centerView) {
        showDialog(title, centerView, CustomDialogFragment.TAG);
    }

    protected void showDialog(String title, View centerView, String tag) {
        showDialog(title, centerView, tag, null);
    }

    protected void showDialog(String title, View centerView, String tag,
            DialogInterface.OnDismissListener onDismissListener) {
        if (!this.isAdded()) {
            if (getActivity() != null) {
                if (getActivity().isFinishing()) {
                    return;
                }
            }
        }

        final CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(title);

        if (null != centerView) {
            dialogFragment.setCenterView(centerView);
        }

        dialogFragment.setPositiveButton(PGGApplication.getContext().getString(R.string.custom_dialog_confirm),
            new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialogFragment.dismiss();
                }
            });

        if (null != onDismissListener) {
            dialogFragment.setDismissListener(onDismissListener);
        }

        if (getFragmentManager() != null) {
            dialogFragment.show(getFragmentManager(), tag);
        }
    }

    protected void dismissDialogByTag(String tag) {
        CustomDialogFragment dialogFragment = (CustomDialogFragment) getFragmentManager().findFragmentByTag(tag);
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    protected String covertAccountFrom(String account) {
        String phoneNumber = "";

        if (account != null && account.length() > 0) {
            if (account.startsWith("886")) {
                phoneNumber = account;
            } else {
                phoneNumber = PGGApplication.getContext().getString(R.string.login_taiwan_code) + account.subSequence(1, account.length());
            }
        }
        return phoneNumber;
    }

    protected String getPhoneNumber() {
        TelephonyManager telephonyManager = ((TelephonyManager) PGGApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE));
        return telephonyManager.getLine1Number() != null ? telephonyManager.getLine1Number().replace("+", "") : "";
    }

    protected void setForm(View view, CardData cardData) {
        if (view != null) {
            setRowTitle((ViewGroup) view.findViewById(R.id.detail_date), PGGApplication.getContext().getString(R.string.get_score_date));
            setRowTitle((ViewGroup) view.findViewById(R.id.detail_team), PGGApplication.getContext().getString(R.string.get_score_team));
            setRowTitle((ViewGroup) view.findViewById(R.id.detail_court), PGGApplication.getContext().getString(R.string.get_score_court));
            setRowTitle((ViewGroup) view.findViewById(R.id.detail_type), PGGApplication.getContext().getString(R.string.get_score_type));
            setRowTitle((ViewGroup) view.findViewById(R.id.detail_teammates),
                PGGApplication.getContext().getString(R.string.get_score_teammates));
            setRowTitle((ViewGroup) view.findViewById(R.id.detail_weather), PGGApplication.getContext().getString(R.string.get_score_weather));
            setRowTitle((ViewGroup) view.findViewById(R.id.detail_point), PGGApplication.getContext().getString(R.string.my_score_point));
            if ("0".equals(cardData.gameType)) {
                if ((view.findViewById(R.id.detail_point)) != null) {
                    view.findViewById(R.id.detail_point).setVisibility(View.GONE);
                }
                if ((view.findViewById(R.id.detail_point_line)) != null) {
                    view.findViewById(R.id.detail_point_line).setVisibility(View.GONE);
                }
            }

            setRowTitle((ViewGroup) view.findViewById(R.id.detail_group_rank),
                PGGApplication.getContext().getString(R.string.my_score_group_rank));
            setRowTitle((ViewGroup) view.findViewById(R.id.detail_team_rank), PGGApplication.getContext().getString(R.string.my_score_team_rank));
            setRowTitle((ViewGroup) view.findViewById(R.id.detail_gir), PGGApplication.getContext().getString(R.string.my_score_gir));
            setRowTitle((ViewGroup) view.findViewById(R.id.detail_putt), PGGApplication.getContext().getString(R.string.my_score_putt));
            setRowTitle((ViewGroup) view.findViewById(R.id.detail_diff), PGGApplication.getContext().getString(R.string.get_score_diff));
            setRowTitle((ViewGroup) view.findViewById(R.id.detail_puts), PGGApplication.getContext().getString(R.string.my_score_puts));
            if (cardData.playType == ScoreCardTable.TYPE_PERSONAL) {
                if ((view.findViewById(R.id.detail_team_rank)) != null) {
                    view.findViewById(R.id.detail_team_rank).setVisibility(View.GONE);
                }
                if ((view.findViewById(R.id.detail_team_rank_line)) != null) {
                    view.findViewById(R.id.detail_team_rank_line).setVisibility(View.GONE);
                }
            }

            // 可能為 單洞賭金賽，淨桿賽
            String gameTypeString = "";
            String gameType = cardData.gameType;
            if ("1".equals(gameType)) {
                gameTypeString = PGGApplication.getContext().getString(R.string.my_score_skins_game);
            } else if ("2".equals(gameType)) {
                gameTypeString = PGGApplication.getContext().getString(R.string.my_score_net_game);
            }

            if (cardData.playType == ScoreCardTable.TYPE_SIMPLE) {
                // 簡易記分
                String date = new SimpleDateFormat("yyyy-MM-dd")
                        .format(Long.valueOf(Long.valueOf(cardData.playDate).longValue() * 1000));

                setRowContent((ViewGroup) view.findViewById(R.id.detail_date), date);
            } else {
                setRowContent((ViewGroup) view.findViewById(R.id.detail_date), cardData.formatPlayDate);
            }

            setRowContent((ViewGroup) view.findViewById(R.id.detail_team), cardData.teamName);
            setRowContent((ViewGroup) view.findViewById(R.id.detail_court), cardData.courtName);
            if (ScoreCardTable.TYPE_TEAM == cardData.playType) {
                setRowContent((ViewGroup) view.findViewById(R.id.detail_type),
                        PGGApplication.getContext().getString(R.string.get_score_type_team) + gameTypeString);
            } else if (cardData.playType == ScoreCardTable.TYPE_PERSONAL) {
                setRowContent((ViewGroup) view.findViewById(R.id.detail_type),
                        PGGApplication.getContext().getString(R.string.get_score_type_private) + gameTypeString);
            } else if (ScoreCardTable.TYPE_SIMPLE == cardData.playType) {
                setRowContent((ViewGroup) view.findViewById(R.id.detail_type),
                        PGGApplication.getContext().getString(R.string.get_score_type_simple) + gameTypeString);
            }

            if (!TextUtils.isEmpty(cardData.weather)) {
                setRowContent((ViewGroup) view.findViewById(R.id.detail_weather), cardData.weather);
            } else {
                setRowContent((ViewGroup) view.findViewById(R.id.detail_weather), getString(R.string.no_data));
            }

            setRowContent((ViewGroup) view.findViewById(R.id.detail_diff), cardData.diff);

            setRowContent((ViewGroup) view.findViewById(R.id.detail_teammates),
                    PGGApplication.getContext().getString(R.string.get_score_create));

            if (TextUtils.isEmpty(cardData.totalPut) || "0".equals(cardData.totalPut)) {
                setRowContent((ViewGroup) view.findViewById(R.id.detail_puts),
                        PGGApplication.getContext().getString(R.string.my_score_puts_none));
            }

            if (!TextUtils.isEmpty(cardData.point)) {
                setRowContent((ViewGroup) view.findViewById(R.id.detail_point),
                        cardData.point + PGGApplication.getContext().getString(R.string.my_score_point_text));
            } else {
                setRowContent((ViewGroup) view.findViewById(R.id.detail_point), getString(R.string.loading));
            }

            setRowContent((ViewGroup) view.findViewById(R.id.detail_group_rank), cardData.group_rank);
            setRowContent((ViewGroup) view.findViewById(R.id.detail_team_rank), cardData.team_rank);

            DecimalFormat dfGir = new DecimalFormat("#.#");
            DecimalFormat dfPutt = new DecimalFormat("#.##");

            setRowContent((ViewGroup) view.findViewById(R.id.detail_gir), dfGir.format(cardData.gir) + "%");
            setRowContent((ViewGroup) view.findViewById(R.id.detail_putt), dfPutt.format(cardData.putt));

            if (cardData.playType != ScoreCardTable.TYPE_SIMPLE) {
                // 非簡易記分
                Button btnJoinHandicapRanking = (Button) view.findViewById(R.id.btn_join_handicap_ranking);

                if (btnJoinHandicapRanking != null) {
                    if (cardData.publish == 1) {
                        btnJoinHandicapRanking.setText(R.string.my_score_join_handicap_ranking_joined);
                        btnJoinHandicapRanking.setBackgroundDrawable(null);
                        btnJoinHandicapRanking.setTextColor(getResources().getColor(android.R.color.primary_text_light));
                    } else {
                        btnJoinHandicapRanking.setText(R.string.my_score_join_handicap_ranking);
                        btnJoinHandicapRanking.setBackgroundResource(R.drawable.shape_border_green_dark);
                        btnJoinHandicapRanking.setTextColor(getResources().getColor(android.R.color.primary_text_dark));
                    }
                }
            }

        }
    }

    private void setRowTitle(ViewGroup root, String text) {
        if (root != null) {
            if (root.findViewById(R.id.detail_title) != null) {
                TextView textView = (TextView) root.findViewById(R.id.detail_title);
                textView.setText(text);
            }
        }
    }

    protected void setRowContent(ViewGroup root, String text) {
        if (root != null) {
            if (root.findViewById(R.id.detail_content) != null) {
                if (!TextUtils.isEmpty(text)) {
                    TextView textView = (TextView) root.findViewById(R.id.detail_content);
                    textView.setText(Html.fromHtml(text));
                }
            }
        }
    }

    protected void setUserPic(View view, final CardData cardData) {
        new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).build();

        View groupRankView = view.findViewById(R.id.detail_group_rank);

        if (null != cardData.scInfos && null != groupRankView) {
            // 設定所有的 其它玩家 DetailView 為不可見
            if (groupRankView != null) {
                if ((groupRankView.findViewById(R.id.detail_teammate1)) != null) {
                    groupRankView.findViewById(R.id.detail_teammate1).setVisibility(View.INVISIBLE);
                }
            }
            if (groupRankView != null) {
                if ((groupRankView.findViewById(R.id.detail_teammate2)) != null) {
                    groupRankView.findViewById(R.id.detail_teammate2).setVisibility(View.INVISIBLE);
                }
            }
            if (groupRankView != null) {
                if ((groupRankView.findViewById(R.id.detail_teammate3)) != null) {
                    groupRankView.findViewById(R.id.detail_teammate3).setVisibility(View.INVISIBLE);
                }
            }
            if (groupRankView != null) {
                if ((groupRankView.findViewById(R.id.detail_teammate4)) != null) {
                    groupRankView.findViewById(R.id.detail_teammate4).setVisibility(View.INVISIBLE);
                }
            }

            for (int i = 0; i < cardData.scInfos.size(); i++) {

                final ScInfoData scInfoData = cardData.scInfos.get(i);

                if (scInfoData != null) {
                    LogUtil.i(LOGTAG, "position : " + i + " | scInfoData : " + scInfoData.toString());
                } else {
                    LogUtil.i(LOGTAG, "position : " + i + " | scInfoData IS NULL");
                }

                if (i == 0) {
                    if (scInfoData != null) {
                        // 設定 確實有第一位玩家資料 的 Detail View 為可見
                        groupRankView.findViewById(R.id.detail_teammate1).setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(scInfoData.photo)) {
                            ImageView userPic = (ImageView) groupRankView.findViewById(R.id.detail_teammate1_pic);

                            PGGPicasso.getInstance(getActivity()).load(scInfoData.photo).fit()
                                .centerInside()
                                .into(userPic);
                        }

                        if (scInfoData.name != null) {
                            TextView userName = (TextView) groupRankView.findViewById(R.id.detail_teammate1_name);
                            userName.setText(scInfoData.name);
                        } else {
                            groupRankView.findViewById(R.id.detail_teammate1_name).setVisibility(View.INVISIBLE);
                        }

                        final String account = scInfoData.ac;

                        getTeamMateScoreCardInfo(account, scInfoData.scoreCardId);

                        groupRankView.findViewById(R.id.detail_teammate1).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtil.i(LOGTAG, "detail_teammate1, onClick, scoreCardId : " + scInfoData.scoreCardId);
                                showScoreHoldeDetail(account, scInfoData.scoreCardId, scInfoData.name);
                            }
                        });

                    }

                } else if (i == 1) {
                    if (scInfoData != null) {
                        groupRankView.findViewById(R.id.detail_teammate2).setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(scInfoData.photo)) {
                            ImageView userPic = (ImageView) groupRankView.findViewById(R.id.detail_teammate2_pic);

                            PGGPicasso.getInstance(getActivity()).load(scInfoData.photo).fit()
                                .centerInside()
                                .into(userPic);
                        }

                        if (scInfoData.name != null) {
                            TextView userName = (TextView) groupRankView.findViewById(R.id.detail_teammate2_name);
                            userName.setText(scInfoData.name);
                        } else {
                            groupRankView.findViewById(R.id.detail_teammate2_name).setVisibility(View.INVISIBLE);
                        }

                        final String account = scInfoData.ac;

                        getTeamMateScoreCardInfo(account, scInfoData.scoreCardId);

                        groupRankView.findViewById(R.id.detail_teammate2).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtil.i(LOGTAG, "detail_teammate2, onClick, scoreCardId : " + scInfoData.scoreCardId);
                                showScoreHoldeDetail(account, scInfoData.scoreCardId, scInfoData.name);
                            }
                        });

                    }
                } else if (i == 2) {
                    if (scInfoData != null) {
                        groupRankView.findViewById(R.id.detail_teammate3).setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(scInfoData.photo)) {
                            ImageView userPic = (ImageView) groupRankView.findViewById(R.id.detail_teammate3_pic);

                            PGGPicasso.getInstance(getActivity()).load(scInfoData.photo).fit()
                                .centerInside()
                                .into(userPic);
                        }

                        if (scInfoData.name != null) {
                            TextView userName = (TextView) groupRankView.findViewById(R.id.detail_teammate3_name);
                            userName.setText(scInfoData.name);
                        } else {
                            groupRankView.findViewById(R.id.detail_teammate3_name).setVisibility(View.INVISIBLE);
                        }

                        final String account = scInfoData.ac;

                        getTeamMateScoreCardInfo(account, scInfoData.scoreCardId);

                        groupRankView.findViewById(R.id.detail_teammate3).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtil.i(LOGTAG, "detail_teammate3, onClick, scoreCardId : " + scInfoData.scoreCardId);
                                showScoreHoldeDetail(account, scInfoData.scoreCardId, scInfoData.name);
                            }
                        });

                    }
                } else if (i == 3) {
                    if (scInfoData != null) {
                        groupRankView.findViewById(R.id.detail_teammate4).setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(scInfoData.photo)) {
                            ImageView userPic = (ImageView) groupRankView.findViewById(R.id.detail_teammate4_pic);

                            PGGPicasso.getInstance(getActivity()).load(scInfoData.photo).fit()
                                .centerInside()
                                .into(userPic);
                        }

                        if (scInfoData.name != null) {
                            TextView userName = (TextView) groupRankView.findViewById(R.id.detail_teammate4_name);
                            userName.setText(scInfoData.name);
                        } else {
                            groupRankView.findViewById(R.id.detail_teammate4_name).setVisibility(View.INVISIBLE);
                        }

                        final String account = scInfoData.ac;

                        getTeamMateScoreCardInfo(account, scInfoData.scoreCardId);

                        groupRankView.findViewById(R.id.detail_teammate4).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtil.i(LOGTAG, "detail_teammate4, onClick, scoreCardId : " + scInfoData.scoreCardId);
                                showScoreHoldeDetail(account, scInfoData.scoreCardId, scInfoData.name);
                            }
                        });

                    }
                }
            }
        }

        // teammates

        View teammateView = view.findViewById(R.id.detail_teammates);

        if (cardData.userName != null) {
            TextView userName = (TextView) teammateView.findViewById(R.id.detail_teammate1_name);
            userName.setText(cardData.userName);
        }

        ImageView userPic = (ImageView) teammateView.findViewById(R.id.detail_teammate1_pic);

        if (!TextUtils.isEmpty(cardData.photoUrl)) {

            PGGPicasso.getInstance(getActivity()).load(cardData.photoUrl).fit()
                    .centerInside()
                    .into(userPic);

            if (teammateView != null) {
                if ((teammateView.findViewById(R.id.detail_teammate1)) != null) {
                    teammateView.findViewById(R.id.detail_teammate1).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            LogUtil.i(LOGTAG, "detail_teammate1 clicked, show Member detail");

                            UserData data = new UserData();
                            data.name = cardData.userName;
                            data.photoUrl = cardData.photoUrl;
                            data.account = cardData.account;

                            gotoPlayerInfoActivity(data);
                        }
                    });
                }
            }
        }

        // 固定將其他的 DetailView 設為不可見
        if (teammateView != null) {
            if ((teammateView.findViewById(R.id.detail_teammate2)) != null) {
                teammateView.findViewById(R.id.detail_teammate2).setVisibility(View.INVISIBLE);
            }
        }

        if (teammateView != null) {
            if ((teammateView.findViewById(R.id.detail_teammate3)) != null) {
                teammateView.findViewById(R.id.detail_teammate3).setVisibility(View.INVISIBLE);
            }
        }

        if (teammateView != null) {
            if ((teammateView.findViewById(R.id.detail_teammate4)) != null) {
                teammateView.findViewById(R.id.detail_teammate4).setVisibility(View.INVISIBLE);
            }
        }

        if (cardData.teammates != null) {

            if (teammateView != null) {
                for (int i = 0; i < cardData.teammates.size(); i++) {

                    final User user = cardData.teammates.get(i);

                    switch (i) {
                        case 0:

                            if (user.name != null || user.photo != null) {
                                teammateView.findViewById(R.id.detail_teammate2).setVisibility(View.VISIBLE);
                            }

                            if (!TextUtils.isEmpty(user.photo)) {
                                ImageView userPic2 = (ImageView) teammateView.findViewById(R.id.detail_teammate2_pic);

                                PGGPicasso.getInstance(getActivity()).load(user.photo).fit()
                                        .centerInside()
                                        .into(userPic2);
                                teammateView.findViewById(R.id.detail_teammate2).setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        LogUtil.i(LOGTAG, "detail_teammate2 clicked, show Member detail");

                                        UserData data = new UserData();
                                        data.name = user.name;
                                        data.photoUrl = user.photo;
                                        data.account = user.account;

                                        gotoPlayerInfoActivity(data);
                                    }
                                });
                            }

                            if (user.name != null) {
                                TextView userName = (TextView) teammateView.findViewById(R.id.detail_teammate2_name);
                                userName.setText(user.name);
                            }

                            break;
                        case 1:

                            if (user.name != null || user.photo != null) {
                                teammateView.findViewById(R.id.detail_teammate3).setVisibility(View.VISIBLE);
                            }

                            if (!TextUtils.isEmpty(user.photo)) {
                                ImageView userPic3 = (ImageView) teammateView.findViewById(R.id.detail_teammate3_pic);

                                PGGPicasso.getInstance(getActivity()).load(user.photo).fit()
                                        .centerInside()
                                        .into(userPic3);

                                teammateView.findViewById(R.id.detail_teammate3).setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        LogUtil.i(LOGTAG, "detail_teammate3 clicked, show Member detail");

                                        UserData data = new UserData();
                                        data.name = user.name;
                                        data.photoUrl = user.photo;
                                        data.account = user.account;

                                        gotoPlayerInfoActivity(data);
                                    }
                                });

                            }

                            if (user.name != null) {
                                TextView userName = (TextView) teammateView.findViewById(R.id.detail_teammate3_name);
                                userName.setText(user.name);
                            }

                            break;
                        case 2:

                            if (user.name != null || user.photo != null) {
                                teammateView.findViewById(R.id.detail_teammate4).setVisibility(View.VISIBLE);
                            }

                            if (!TextUtils.isEmpty(user.photo)) {
                                ImageView userPic4 = (ImageView) teammateView.findViewById(R.id.detail_teammate4_pic);

                                PGGPicasso.getInstance(getActivity()).load(user.photo).fit()
                                        .centerInside()
                                        .into(userPic4);
                                teammateView.findViewById(R.id.detail_teammate4).setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        LogUtil.i(LOGTAG, "detail_teammate4 clicked, show Member detail");

                                        UserData data = new UserData();
                                        data.name = user.name;
                                        data.photoUrl = user.photo;
                                        data.account = user.account;

                                        gotoPlayerInfoActivity(data);
                                    }
                                });
                            }

                            if (user.name != null) {
                                TextView userName = (TextView) teammateView.findViewById(R.id.detail_teammate4_name);
                                userName.setText(user.name);
                            }
                            break;
                    }
                }
            }

        }
    }

    protected void changePic(final OnFragmentAction onFragmentAction) {
        if (getActivity() != null) {
            LayoutInflater factory = LayoutInflater.from(getActivity());
            final View centerView = factory.inflate(R.layout.view_take_pic, null);
            final CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(PGGApplication.getContext().getString(R.string.select_pic));

            if (centerView != null) {
                dialogFragment.setCenterView(centerView);
            }

            if (centerView != null) {
                View.OnClickListener listener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.from_gallery:
                                onFragmentAction.loadGalleryImage();
                                break;
                            case R.id.from_camera:
                                onFragmentAction.takeCameraImage();
                                break;
                            default:
                                break;
                        }
                        dialogFragment.dismiss();
                    }
                };
                centerView.findViewById(R.id.from_camera).setOnClickListener(listener);
                centerView.findViewById(R.id.from_gallery).setOnClickListener(listener);
            }
            if (getFragmentManager() != null) {
                dialogFragment.show(getFragmentManager(), CustomDialogFragment.TAG);
            }
        }
    }

    protected String getBase64Encode(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

        byte[] image = stream.toByteArray();

        String img_str = "";

        try {
            stream.close();
            stream = null;
            System.gc();
            img_str = Base64.encodeToString(image, 0);
        } catch (IOException e) {

            e.printStackTrace();
        }

        return img_str;
    }

    protected void showSelectDialog(String title, CursorAdapter adpter, final AdapterView.OnItemClickListener onItemClickListener) {
        if (getActivity() != null) {
            View centerView = getActivity().getLayoutInflater().inflate(R.layout.view_select_dialog, null);

            if (centerView != null) {

                final CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(title);

                ListView courtPointList = (ListView) centerView.findViewById(R.id.select_list);
                View emptyView = centerView.findViewById(R.id.select_empty);
                courtPointList.setEmptyView(emptyView);
                dialogFragment.setCenterView(centerView);

                courtPointList.setAdapter(adpter);

                courtPointList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dialogFragment.dismiss();

                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(parent, view, position, id);
                        }
                    }
                });

                if (getFragmentManager() != null) {
                    dialogFragment.show(getFragmentManager(), CustomDialogFragment.TAG);
                }
            }
        }
    }

    protected void clearBackstack() {

        if (this.getFragmentManager() != null) {
            if (this.isAdded()) {
                int count = this.getFragmentManager().getBackStackEntryCount();

                for (int i = 0; i < count; i++) {

                    int backStackId = this.getFragmentManager().getBackStackEntryAt(i).getId();

                    this.getFragmentManager().popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
        }

    }

    protected void showToast(String s) {
        showToast(s, Toast.LENGTH_LONG);
    }

    protected void showToast(String s, int during) {
        int timeLength = 3500;

        if (during == Toast.LENGTH_LONG) {
            timeLength = 3500;
        } else if (during == Toast.LENGTH_SHORT) {
            timeLength = 2000;
        }

        SuperToast superToast = new SuperToast(getActivity(), Const.DEFAULT_SUPER_TOAST_STYLE);
        superToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        superToast.setDuration(timeLength);
        superToast.setText(s);
        superToast.show();
    }

    protected void showToast(int id) {
        String message = getActivity().getString(id);
        showToast(message, Toast.LENGTH_LONG);
    }

    protected void showToast(int id, int duration) {
        String message = getActivity().getString(id);
        showToast(message, duration);
    }

    protected int calcuateTotalHolesHaveData(String account, String scoreCardId) {

        int total = 0;

        Cursor cursor = getActivity().getContentResolver().query(DataProvider.URI_SCORE_HOLE,
                new String[] { " count(*) as total " },
                "account = ? AND score_card_id = ? ",
                new String[] { account, scoreCardId }, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                total = cursor.getInt(cursor.getColumnIndex("total"));
            }
        }
        cursor.close();

        LogUtil.d(this.LOGTAG, "檢查此張計分卡目前輸入的洞數共有 : " + total);

        return total;
    }

    protected boolean checkIfHoleScoreNotFinished(String account, String scoreCardId, int holeToCheck) {

        boolean find = false;

        LogUtil.i(this.LOGTAG, String.format("checkIfMissingHoleDataInHoleRange, account : %s , scoreCardId : %s ,  hole : %s ", account, scoreCardId, holeToCheck));

        int startHole = holeToCheck;

        try {

            Cursor cursor = getActivity().getContentResolver().query(DataProvider.URI_SCORE_HOLE,
                    null, "account = ? AND score_card_id = ? AND hole = ? ",
                    new String[] { account, scoreCardId, String.valueOf(holeToCheck) }, null);

            if (cursor != null) {

                boolean scoreNotFinish = false;

                if (cursor.moveToFirst()) {

                    int put = cursor.getInt(cursor.getColumnIndex("put"));

                    if (put == 0) {
                        scoreNotFinish = true;
                    }
                } else {
                    scoreNotFinish = true;
                }

                cursor.close();

                if (scoreNotFinish) {
                    LogUtil.w(this.LOGTAG, String.format("Find hole missing score , account : %s , scoreCardId : %s ,  hole : %s ", account, scoreCardId, startHole));
                    find = true;
                } else {
                    find = false;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return find;
    }

    protected boolean checkIfMissingHoleDataInHoleRange(String account, String scoreCardId, int startHole, int endHole) {

        boolean find = false;

        LogUtil.i(this.LOGTAG, String.format("checkIfMissingHoleDataInHoleRange, account : %s , scoreCardId : %s ,  startHole : %s , endHole : %s", account, scoreCardId, startHole, endHole));

        try {

            // 一洞一洞的檢查 是否是 漏掉的計分，若有，就將變數標註為
            // true,
            // 並且立即停止迴圈，因為一旦找到有漏掉的計分，
            // 就不需要再繼續往下查找
            for (int i = 0; i < 9; i++) {

                // 所要檢查計分的洞數
                int holeToCheck = startHole + i;

                Cursor cursor = getActivity().getContentResolver().query(DataProvider.URI_SCORE_HOLE,
                        null, "account = ? AND score_card_id = ? AND hole = ? ",
                        new String[] { account, scoreCardId, String.valueOf(holeToCheck) }, null);

                if (cursor != null) {

                    boolean scoreNotFinish = false;

                    if (cursor.moveToFirst()) {

                        int put = cursor.getInt(cursor.getColumnIndex("put"));

                        if (put == 0) {
                            scoreNotFinish = true;
                        }
                    } else {
                        scoreNotFinish = true;
                    }

                    cursor.close();

                    if (scoreNotFinish) {
                        LogUtil.w(this.LOGTAG, "find hole missing score at : " + (i + startHole));
                        find = true;
                        break;
                    } else {
                        find = false;
                    }

                } else {
                    break;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return find;
    }

    protected String getScoreCardIdFromAC(CardData cardData, String ac) {

        String scoreCardId = "";

        if (cardData.scInfos != null) {
            for (int i = 0; i < cardData.scInfos.size(); i++) {
                if (cardData.scInfos.get(i) != null) {
                    if (cardData.scInfos.get(i).ac.equals(ac)) {
                        scoreCardId = cardData.scInfos.get(i).scoreCardId;
                    }
                }
            }
        }
        return scoreCardId;
    }

    protected CardData getCardData(Cursor cursor) {

        CardData cardData = new CardData();
        cardData.playDate = cursor.getString(cursor.getColumnIndex("play_date"));

        long playDate = 0;

        try {
            playDate = Long.parseLong(cardData.playDate) * 1000;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (playDate == 0) {
            cardData.formatPlayDate = "";
        } else {
            cardData.formatPlayDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Long.valueOf(playDate));
        }

        cardData.account = cursor.getString(cursor.getColumnIndex("account"));

        cardData.teamName = cursor.getString(cursor.getColumnIndex("team_name"));

        cardData.courtName = cursor.getString(cursor.getColumnIndex("court_name"));

        cardData.courtId = cursor.getString(cursor.getColumnIndex("court_id"));

        cardData.scoreCardId = cursor.getString(cursor.getColumnIndex("_id"));

        cardData.playType = cursor.getInt(cursor.getColumnIndex("play_type"));

        cardData.diff = cursor.getString(cursor.getColumnIndex("handicap_name"));

        cardData.totalPut = cursor.getString(cursor.getColumnIndex("total"));

        cardData.weatherStatus = cursor.getString(cursor.getColumnIndex("weather_status"));

        cardData.weatherDegree = cursor.getString(cursor.getColumnIndex("weather_degree"));

        cardData.handicapPoint = cursor.getFloat(cursor.getColumnIndex("handicap_point"));

        cardData.record = cursor.getInt(cursor.getColumnIndex("record"));

        cardData.photo = cursor.getInt(cursor.getColumnIndex("photo"));

        cardData.weather = cardData.weatherDegree + cardData.weatherStatus;

        cardData.userName = userName;

        cardData.photoUrl = userPhoto;

        cardData.point = cursor.getString(cursor.getColumnIndex("point"));

        cardData.group_rank = cursor.getString(cursor.getColumnIndex("group_rank"));

        cardData.team_rank = cursor.getString(cursor.getColumnIndex("team_rank"));

        cardData.gir = cursor.getFloat(cursor.getColumnIndex("gir"));

        cardData.putt = cursor.getFloat(cursor.getColumnIndex("putt"));

        cardData.net = cursor.getFloat(cursor.getColumnIndex("net"));

        cardData.eventId = cursor.getString(cursor.getColumnIndex("event_id"));

        cardData.uploadComplete = cursor.getInt(cursor.getColumnIndex("upload_complete"));

        cardData.chip = cursor.getInt(cursor.getColumnIndex("chip"));

        cardData.balance = cursor.getInt(cursor.getColumnIndex("balance"));

        cardData.gameType = cursor.getString(cursor.getColumnIndex("game_type"));

        cardData.initialHole = cursor.getInt(cursor.getColumnIndex("initial_hole"));

        cardData.secondaryHole = cursor.getInt(cursor.getColumnIndex("secondary_hole"));

        ArrayList<User> users = new ArrayList<User>();

        for (int j = 0; j < 3; j++) {

            User user = new User();

            if (j == 0) {
                user.name = cursor.getString(cursor.getColumnIndex("friend1"));
                user.photo = cursor.getString(cursor.getColumnIndex("image1"));
                user.account = cursor.getString(cursor.getColumnIndex("friend1_acount"));

            } else if (j == 1) {
                user.name = cursor.getString(cursor.getColumnIndex("friend2"));
                user.photo = cursor.getString(cursor.getColumnIndex("image2"));
                user.account = cursor.getString(cursor.getColumnIndex("friend2_acount"));

            } else if (j == 2) {
                user.name = cursor.getString(cursor.getColumnIndex("friend3"));
                user.photo = cursor.getString(cursor.getColumnIndex("image3"));
                user.account = cursor.getString(cursor.getColumnIndex("friend3_acount"));

            }

            users.add(user);
        }

        cardData.teammates = users;

        ArrayList<ScInfoData> scInfoDatas = new ArrayList<ScInfoData>();

        for (int j = 0; j < 4; j++) {

            String scinfo = "";

            if (j == 0) {
                scinfo = cursor.getString(cursor.getColumnIndex("scinfo1"));
            } else if (j == 1) {
                scinfo = cursor.getString(cursor.getColumnIndex("scinfo2"));
            } else if (j == 2) {
                scinfo = cursor.getString(cursor.getColumnIndex("scinfo3"));
            } else if (j == 3) {
                scinfo = cursor.getString(cursor.getColumnIndex("scinfo4"));
            }

            ScInfoData scInfoData = new Gson().fromJson(scinfo, ScInfoData.class);

            scInfoDatas.add(scInfoData);
        }

        cardData.scInfos = scInfoDatas;

        int publish = cursor.getInt(cursor.getColumnIndex("publish"));
        cardData.publish = publish == 1 ? 1 : 0;
        return cardData;
    }

    // 以下三個方法由子類別覆寫
    protected void showScoreHoldeDetail(String ac, String scoreId, String scoreCardName) {
    }

    protected void getTeamMateScoreCardInfo(String ac, String scoreId) {
    }

    protected void showEndMatchInfo(String ac, String eventId) {
    }

    protected boolean deleteScoreCardById(String scoreCardId) {
        String whereClause = "_id = ? ";
        String[] whereArgs = new String[] { scoreCardId };
        boolean deleteSuccess = true;

        if (getActivity().getContentResolver().delete(DataProvider.URI_SCORE_CARD, whereClause, whereArgs) <= 0) {
            deleteSuccess = false;
        }
        LogUtil.d(LOGTAG, "從DB刪除計分卡deleteScoreCardById, scoreCardId : " + scoreCardId + " | deleteSuccess : " + deleteSuccess);
        return deleteSuccess;
    }

    protected HashMap<Integer, Integer> getParHushMap(String courtId) {
        HashMap<Integer, Integer> hashMap = new HashMap<Integer, Integer>();

        Cursor cursor = getActivity().getContentResolver().query(DataProvider.URI_COURT_HOLE, null,
                "court_id = ? ",
                new String[] { courtId }, null);

        if (cursor != null) {
            int holeIndex = cursor.getColumnIndex("hole");
            int parIndex = cursor.getColumnIndex("par");

            while (cursor.moveToNext()) {
                int hole = cursor.getInt(holeIndex);
                int par = cursor.getInt(parIndex);
                hashMap.put(hole, par);
            }
        }

        cursor.close();

        return hashMap;
    }

    /**
     * Saves the first visible position of the list and the top offset of its
     * first child, so {@link #restoreScrollPosition(ListView)} can return to it.
     * 
     * @param listView
     */
    protected void saveScrollPosition(ListView listView) {

        if (this.isAdded()) {
            View v = listView.getChildAt(0);
            listScrollFromTopOffset = (v == null) ? 0 : v.getTop();
            listOriginFistItemPosition = listView.getFirstVisiblePosition();

            LogUtil.i(LOGTAG, "listOriginFistItemPosition : " + listOriginFistItemPosition);
            LogUtil.i(LOGTAG, "listScrollFromTopOffset : " + listScrollFromTopOffset);
        }
    }

    protected void restoreScrollPosition(ListView listView) {

        if (this.isAdded()) {
            listView.setSelectionFromTop(listOriginFistItemPosition, listScrollFromTopOffset);
        }
    }

    protected SharedPreferences getSharedPreferences() {
        SharedPreferences prefs = getActivity().getSharedPreferences(
                MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        return prefs;
    }

    protected void insertTeamNews(String account, List<TeamNews> teamNewsList) {

        ArrayList<ContentValues> contentValuesList = new ArrayList<ContentValues>();

        for (TeamNews teamNews : teamNewsList) {
            ContentValues values = new ContentValues();
            values.put("account", account);
            values.put("title", teamNews.title);
            values.put("content", teamNews.content);
            values.put("url", teamNews.URL);
            values.put("timestamp", teamNews.timestamp);
            values.put("teamId", teamNews.teamId);
            contentValuesList.add(values);
        }

        OperationData operationData = new OperationData.Builder().uri(DataProvider.URI_TEAM_NEWS)
                .type(Operations.Type.BulkInsert).contentValuesList(contentValuesList).build();

        Operations operations = new Operations();
        operations.execute(operationData);
    }

    protected void gotoScoreCardListFragment() {

        if (getActivity() != null) {

            View view = getActivity().findViewById(R.id.menu_pgg_life);

            if (view != null) {

                view.performClick();
            }
        }
    }

    protected void getLastPersonalMessageTimeStamp(DatabaseCallback callback) {
        OperationData getCurrentUser = new OperationData.Builder().uri(DataProvider.URI_PERSONAL_MESSAGE)
                .type(Operations.Type.Query).callback(callback).sortOrder("timestamp DESC LIMIT 1 ")
                .build();

        Operations operations = new Operations();
        operations.execute(getCurrentUser);
    }

    protected String getLastPersonalMessageTimeStamp(Cursor cursor) {
        String timeStamp = "0";

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                timeStamp = cursor.getString(cursor.getColumnIndex("timestamp"));
                if (timeStamp == null) {
                    timeStamp = "0";
                }
            }
        }

        cursor.close();

        return timeStamp;
    }

    protected void insertPersonalMessage(String account, List<PersonalMessage> newsList) {

        ArrayList<ContentValues> contentValuesList = new ArrayList<ContentValues>();

        for (PersonalMessage news : newsList) {
            ContentValues values = new ContentValues();
            values.put("_id", account + "_" + news.timestamp);
            values.put("account", account);
            values.put("title", news.title);
            values.put("content", news.content);
            values.put("url", news.URL);
            values.put("timestamp", news.timestamp);

            contentValuesList.add(values);
        }

        OperationData operationData = new OperationData.Builder().uri(DataProvider.URI_PERSONAL_MESSAGE)
                .type(Operations.Type.BulkInsert).contentValuesList(contentValuesList).build();

        Operations operations = new Operations();
        operations.execute(operationData);
    }

    protected void updateLastPersonalMessageTimestamp(String account, String timeStamp) {

        ContentValues values = new ContentValues();
        values.put("account", account);
        values.put("sync_personal_message", timeStamp);

        ArrayList<ContentValues> contentValuesList = new ArrayList<ContentValues>();
        contentValuesList.add(values);

        OperationData operationData = new OperationData.Builder().uri(DataProvider.URI_USER)
                .type(Operations.Type.Insert).contentValuesList(contentValuesList)
                .selectionArgs(new String[] { account })
                .selection("account = ? ")
                .build();

        Operations operations = new Operations();
        operations.execute(operationData);
    }

    protected void goToMainActivity() {

        Intent intent = new Intent();

        intent.setClass(getActivity(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        String flagTag = SelectFragment.TAG;
        intent.putExtra("flagment_flag", flagTag);
        startActivity(intent);
    }

    protected void getScoreCardDetail(String account, String scoreCardId, RequestCallback requestCallback) {
        getScoreCardDetail(account, scoreCardId, requestCallback, false);
    }

    protected void getScoreCardDetail(String account, String scoreCardId, RequestCallback requestCallback, boolean isShowLoading) {
        RequestData getScoreCardDetail = new RequestData.Builder(ApiURL.Type.GetScoreCardDetail, requestCallback)
                .account(account)
                .scoreCardId(scoreCardId)
                .build();
        getScoreCardDetail.setTag(scoreCardId);

        if (isShowLoading) {
            CommunicationManager.getInstance().addRequest(getScoreCardDetail, getActivity());
        } else {
            CommunicationManager.getInstance().addRequest(getScoreCardDetail);
        }
    }

    protected void getGameResult(String account, String scoreCardId, RequestCallback requestCallback) {

        RequestData getGameResult = new RequestData.Builder(ApiURL.Type.GetGameResult, requestCallback)
                .account(account)
                .scoreCardId(scoreCardId)
                .build();

        CommunicationManager.getInstance().addRequest(getGameResult);
    }

    protected Cursor getScoreCardCursorByScoreCardId(String scoreCardId) {
        Cursor cursor = getActivity().getContentResolver().query(DataProvider.URI_SCORE_CARD, null,
                "_id = ? ",
                new String[] { scoreCardId }, null);

        return cursor;
    }

    protected void gotoUpdatedScoreCardById(OnFragmentAction onFragmentAction, String scoreCardId) {

        Cursor cursor = getScoreCardCursorByScoreCardId(scoreCardId);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                Bundle bundle = new Bundle();

                CardData cardData = getCardData(cursor);
                LogUtil.i(LOGTAG, "gotoUpdatedScoreCardById, cardData : " + cardData.toString());

                cursor.close();

                bundle.putString("CardData", cardData.toString());

                UpdatedFragment updatedFragment = UpdatedFragment.newInstance(bundle);

                // 先清除整個 Fragment backstack，再切換到上傳成功的畫面
                popAllFragmentBackStack();

                onFragmentAction.replaceFragment(updatedFragment,
                        PGGApplication.getContext().getString(R.string.menu_my_score_card),
                        UpdatedFragment.TAG);
            }
        }
    }

    protected void popAllFragmentBackStack() {
        LogUtil.w(LOGTAG, "POP ALL Fragment BackStack");
        FragmentManager manager = getFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry entry = manager.getBackStackEntryAt(0);
            manager.popBackStack(entry.getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    protected void gotoPlayerInfoActivity(UserData userData) {
        Bundle bundle = new Bundle();
        bundle.putString("UserData", new Gson().toJson(userData));

        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(getActivity(), PlayerInfoActivity.class);

        startActivity(intent);
    }

    protected void updateUser(UserData userData) {
        updateUser(userData, false);
    }

    protected void updateUser(UserData userData, boolean needPinCodeVerify) {

        ArrayList<ContentValues> contentValuesList = new ArrayList<ContentValues>();
        ContentValues newsValue = new ContentValues();
        newsValue.put("account", userData.account);
        newsValue.put("pwd", userData.password);
        newsValue.put("login_time", getCurrentTimestamp());
        newsValue.put("type", TYPE_GPP);

        contentValuesList.add(newsValue);

        OperationData operationData = new OperationData.Builder().uri(DataProvider.URI_USER)
                .type(Operations.Type.Insert).contentValuesList(contentValuesList)
                .selection("account = ? ")
                .selectionArgs(new String[] { userData.account })
                .build();

        Operations operations = new Operations();
        operations.execute(operationData);

        // pin code verify
        storePinCodeVerifyState(needPinCodeVerify);
    }

    private void storePinCodeVerifyState(boolean needPinCodeVerify) {
        LogUtil.i(LOGTAG, "storePinCodeVerifyState, needPinCodeVerify : " + needPinCodeVerify);
        SharedPreferences prefs = getSharedPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("user_pin_code_is_verified", needPinCodeVerify);
        editor.commit();
    }

    protected boolean isLogined() {

        boolean isLogined = false;
        Cursor cursor = PGGApplication.getContext().getContentResolver()
                .query(DataProvider.URI_USER, null, null, null, "login_time DESC  LIMIT 1 ");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                isLogined = true;
            }
        }
        cursor.close();

        return isLogined;
    }

    protected void insertUserProfile(GetUserProfile userProfile, String account) {

        ArrayList<ContentValues> contentValuesList = new ArrayList<ContentValues>();
        ContentValues newsValue = new ContentValues();
        newsValue.put("account", account);
        newsValue.put("role", userProfile.userRole);
        newsValue.put("name", userProfile.userName);
        newsValue.put("photo_url", userProfile.userPhotoUrl);
        newsValue.put("phone", userProfile.userPhone);
        newsValue.put("email", userProfile.userEmail);
        newsValue.put("address", userProfile.userHouseAddress);
        newsValue.put("birthday", userProfile.userBirthday);
        newsValue.put("job", userProfile.userJob);
        newsValue.put("title", userProfile.userTitle);
        newsValue.put("nickname", userProfile.nickname);
        newsValue.put("gender", userProfile.gender);

        contentValuesList.add(newsValue);

        OperationData operationData = new OperationData.Builder().uri(DataProvider.URI_USER)
                .type(Operations.Type.Insert).contentValuesList(contentValuesList)
                .build();

        Operations operations = new Operations();
        operations.execute(operationData);
    }

    protected void storeUserId(String userId) {
        SharedPreferences prefs = getSharedPreferences();
        LogUtil.i("storeUserId : " + userId);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user_id", userId);
        editor.commit();
    }

    @Override
    public void onImageChosen(ChosenImage image) {

    }

    @Override
    public void onError(String s) {

    }
}
