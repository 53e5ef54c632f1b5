/*
 * The splash screen's logic. Once the view exists it queries the current user, and the result
 * comes back through queryResult. That method looks up the newest system and team news timestamps
 * for the account and sends a GetCurrentInfo request. The reply, in receivedContent, leads to one
 * of three paths: a forced update prompt, an optional update prompt, or a one-second delay before
 * the host activity is told the splash is over. The reply also stores the server's settings in
 * shared preferences and inserts unread notification counts into the user table.
 */
package com.proxy.pgg.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;
import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.GetCurrentInfo;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.database.DatabaseCallback;
import com.proxy.pgg.database.OperationData;
import com.proxy.pgg.database.Operations;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.deeplink.DeepLinkWebViewActivity;
import com.proxy.pgg.util.LogUtil;

import java.util.ArrayList;

public class SplashFragment extends BaseFragment implements RequestCallback, DatabaseCallback {
    public static final String TAG = SplashFragment.class.getSimpleName();
    /**
     * The host activity, set in onAttach. It stays null if the activity does not implement
     * OnFragmentAction, and then delaySplash never calls splashEnd.
     */
    private OnFragmentAction onFragmentAction;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is only logged, so the fragment still runs without a host callback.
            onFragmentAction = (OnFragmentAction) activity;
        } catch (ClassCastException e) {
            LogUtil.w(TAG, activity.toString() + " must implement OnFragmentAction");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_splash, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts the chain: user query, then queryResult, then the network request, then
        // receivedContent.
        queryCurrentUser(this);
    }

    @Override
    public void queryResult(Uri uri, OperationData operationData) {
        Cursor cursor = operationData.getCursor();
        // Only the first user row is used. With no row, the request still goes out, with a null
        // account and "0" for both timestamps, the same default the timestamp helpers return.
        if (cursor != null && cursor.moveToFirst()) {
            String account = cursor.getString(cursor.getColumnIndex("account"));

            // 取出SystemNews的timestamp
            String systemNewsTimestamp = querySystemTimestamp(account);

            // 取出TeamNews的timestamp
            String teamNewsTimestamp = queryTeamTimestamp(account);
            getCurrentInfo(account, systemNewsTimestamp, teamNewsTimestamp);
        }
        else
        {
            getCurrentInfo(null,"0","0");
        }
    }

    /**
     * Gets the newest app news timestamp for the account by sorting descending and appending LIMIT
     * 1 to the order clause. Returns "0" when the fragment is detached, the cursor is null or
     * there is no matching row. The cursor is closed before returning.
     */
    private String querySystemTimestamp(String account)
    {
        String timestamp = "0";
        if(getActivity()!=null) {
            Cursor cursor = getActivity().getContentResolver().query(DataProvider.URI_APP_NEWS, null, "account = ? "
                    , new String[]{account}, "timestamp DESC  LIMIT 1 ");
            if (cursor != null && cursor.moveToFirst())
                timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
            if (cursor != null)
                cursor.close();
        }
        return timestamp;
    }

    /**
     * Same lookup as querySystemTimestamp, but over the team news URI.
     */
    private String queryTeamTimestamp(String account)
    {
        String timestamp = "0";
        if(getActivity()!=null) {
            Cursor cursor = getActivity().getContentResolver().query(DataProvider.URI_TEAM_NEWS, null, "account = ? "
                    , new String[]{account}, "timestamp DESC  LIMIT 1 ");
            if (cursor != null && cursor.moveToFirst())
                timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
            if (cursor != null)
                cursor.close();
        }
        return timestamp;
    }

    /**
     * Queues a GetCurrentInfo request with this fragment as its callback, so the reply arrives in
     * receivedContent. The account may be null when no user was found.
     */
    private void getCurrentInfo(String account,String systemNewsTimestamp,String teamNewsTimestamp)
    {
        RequestData requestData = new RequestData.Builder(ApiURL.Type.GetCurrentInfo, this)
                .operatingSystem("android").account(account).systemTimestamp(systemNewsTimestamp).teamTimestamp(teamNewsTimestamp).build();

        CommunicationManager.getInstance().addRequest(requestData);
    }

    @Override
    public void receivedContent(ApiURL.Type apiURL, RequestData requestData) {
        // The reply can arrive after the fragment is detached. getResources and getActivity need
        // an attached fragment, so the whole handler is skipped in that case.
        if(isAdded()){
            switch (apiURL)
            {
                case GetCurrentInfo:
                    GetCurrentInfo getCurrentInfo = covertObj(requestData.getResultContent(), GetCurrentInfo.class);
                    // A null parse result or any resultCode other than "0" shows the error dialog
                    // instead.
                    if(getCurrentInfo!=null && "0".equals(getCurrentInfo.resultCode)) {
                        LogUtil.json(getCurrentInfo.toString());
                        // The app_version resource is compared as a float. Example: if the current
                        // version is 1.5, appMiniVersion 2.0 forces an update. With appMiniVersion
                        // 1.0 and appVersion 1.6, the update is optional. If both are at most 1.5,
                        // the splash proceeds through delaySplash.
                        float currentVersion = Float.parseFloat(getResources().getString(R.string.app_version));
                        if(getCurrentInfo.appMiniVersion > currentVersion)
                            showUpdateTip(true, getCurrentInfo.updateInfo);
                        else if(getCurrentInfo.appVersion > currentVersion)
                            showUpdateTip(false, getCurrentInfo.updateInfo);
                        else
                            delaySplash();

                        // An ad URL is only acted on for a logged-in user. On Lollipop and later
                        // it opens at once and the stored value is cleared. On older versions it
                        // is kept under AD_URL. Every other case writes "" so no URL from an
                        // earlier launch stays stored.
                        if(!TextUtils.isEmpty(getCurrentInfo.adURL)&&isLogined()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                DeepLinkWebViewActivity.start(getActivity(),getCurrentInfo.adURL,"");
                                storeADUrl("");
                            }else {
                                storeADUrl(getCurrentInfo.adURL);
                            }
                        } else {
                            storeADUrl("");
                        }

                        // The account is taken from the request, so it is null when no user row
                        // existed, and no counts are inserted.
                        String userAccount = requestData.getAccount();
                        if(userAccount!=null)
                            insertNotifyNumber(requestData.getAccount(),getCurrentInfo.teamNewNotifyNo,getCurrentInfo.systemNewNotifyNo);

                        // The handicap range is stored again as a JSON string every time. A null
                        // range becomes the text "null" through Gson.
                        String result = new Gson().toJson(getCurrentInfo.handicapRange);
                        LogUtil.i(TAG,"result : "+result);
                        storeHandicapRange(result);
                        // month, point and match status are written only when non-empty, so
                        // earlier values survive an empty reply. The bonus point is always
                        // written.
                        if(!TextUtils.isEmpty(getCurrentInfo.month)) storeMonthProperty(getCurrentInfo.month);
                        if(!TextUtils.isEmpty(getCurrentInfo.point)) {
                            storePointProperty(getCurrentInfo.point);
                        }
                        storeBonusPointProperty(getCurrentInfo.bonusPoint);
                        if(!TextUtils.isEmpty(getCurrentInfo.matchStatus)) storeMatchStatus(getCurrentInfo.matchStatus);

                        // The menu is stored only when the list has at least one item, so an empty
                        // reply keeps the previous menu.
                        if(getCurrentInfo.getMenu()!=null&&getCurrentInfo.getMenu().size()>0) {
                            String menuItems = new Gson().toJson(getCurrentInfo.getMenu());
                            storeMenuItems(menuItems);
                        }

                        // Store user id
                        if (!TextUtils.isEmpty(getCurrentInfo.userId)) {
                            storeUserId(getCurrentInfo.userId);
                        }

                    }
                    else {
                        showDialog(PGGApplication.getContext().getString(R.string.error), null);
                    }
                    break;
            }
        }
    }

    /**
     * Inserts one row into the user table through Operations. Note the mapping: teamNewNotify gets
     * the team count, and appNewNotify receives systemNewNotifyNo from the caller.
     */
    private void insertNotifyNumber(String account,String teamNewNotify,String appNewNotify)
    {
        ArrayList<ContentValues> arrayList = new ArrayList<>();
        ContentValues values = new ContentValues();
        values.put("account", account);
        values.put("teamNewNotify", teamNewNotify);
        values.put("appNewNotify", appNewNotify);
        arrayList.add(values);
        OperationData operationData = new OperationData.Builder()
                .uri(DataProvider.URI_USER).type(Operations.Type.Insert).contentValuesList(arrayList).build();
        Operations operations = new Operations();
        operations.execute(operationData);
    }

    /**
     * Shows the server's update text in a custom dialog. On confirm with a forced update, it opens
     * the store through the market scheme. If starting that fails, it retries with the web store
     * URL, then finishes the activity so the app does not continue. On an optional update, confirm
     * simply continues the splash through delaySplash.
     */
    private void showUpdateTip(final boolean isForceUpgradeFlag, String tipMessage) {
        String tipMsg = PGGApplication.getContext().getString(R.string.tip_message);
        final CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(tipMsg);
        if (getActivity() != null) {
            TextView centerView = new TextView(getActivity());
            centerView.setPadding(15, 15, 15, 15);
            centerView.setText(tipMessage);
            dialogFragment.setCenterView(centerView);
            dialogFragment.setPositiveButton(PGGApplication.getContext().getString(R.string.custom_dialog_confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogFragment.dismiss();
                    if(isForceUpgradeFlag) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        try {
                            intent.setData(Uri.parse("market://details?id=" + PGGApplication.getContext().getPackageName()));
                            getActivity().startActivity(intent);
                        } catch (Exception e) {
                            intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + PGGApplication.getContext().getPackageName()));
                            getActivity().startActivity(intent);
                        }
                        getActivity().finish();
                    }else {
                        delaySplash();
                    }
                }
            });
        }
        // The dialog is shown only when a fragment manager is available.
        if(getFragmentManager()!=null)
            dialogFragment.show(getFragmentManager(), CustomDialogFragment.TAG);
    }

    /**
     * Shows adURL in a WebView inside an AlertDialog. shouldOverrideUrlLoading returns true after
     * loading the URL itself, so links stay inside this WebView.
     */
    private void showAdDialog(String adURL)
    {
        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        final WebView wv = new WebView(PGGApplication.getContext());
        wv.loadUrl(adURL);

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);

                return true;
            }
        });

        alert.setView(wv);
        alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        // AlertDialog.Builder.setOnDismissListener exists only from API 17. On dismiss, the
        // WebView's timers are paused (a global effect for all WebViews) and the view is
        // destroyed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    LogUtil.d(TAG, "onDismiss() called with: dialog = [" + dialog + "]");
                    if (wv != null) {
                        wv.pauseTimers();
                        wv.removeAllViews();
                        wv.destroy();
                    }
                }
            });
        }

        alert.show();
    }

    /**
     * The delay is posted on the fragment's view, so nothing happens if the view is gone. After
     * 1000 ms the runnable re-checks the host callback before calling splashEnd.
     */
    private void delaySplash(){
				/* Dismiss splash screen */
        if(getView()!=null){
            getView().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if(onFragmentAction!=null)
                        onFragmentAction.splashEnd();
                }
            }, 1000);
        }
    }

    /**
     * Each store method writes one key with commit(), which writes synchronously before returning.
     * The keys are handicapRange, month, point, bonus_point, match_status, menu_items and AD_URL.
     */
    private void storeHandicapRange(String result)
    {
        SharedPreferences prefDB = getSharedPreferences();
        LogUtil.i(TAG,"storeHandicapRange : "+result);
        SharedPreferences.Editor prefDBEditor = prefDB.edit();
        prefDBEditor.putString("handicapRange", result);
        prefDBEditor.commit();
    }

    private void storeMonthProperty(String month)
    {
        SharedPreferences prefDB = getSharedPreferences();
        LogUtil.i(TAG, "storeMonthProperty : " + month);
        SharedPreferences.Editor prefDBEditor = prefDB.edit();
        prefDBEditor.putString("month", month);
        prefDBEditor.commit();
    }

    private void storePointProperty(String point)
    {
        SharedPreferences prefDB = getSharedPreferences();
        LogUtil.i(TAG, "storePointProperty : " + point);
        SharedPreferences.Editor prefDBEditor = prefDB.edit();
        prefDBEditor.putString("point", point);
        prefDBEditor.commit();
    }

    private void storeBonusPointProperty(float bonus_point)
    {
        SharedPreferences prefDB = getSharedPreferences();
        LogUtil.i(TAG, "storeBonusPointProperty : " + bonus_point);
        SharedPreferences.Editor prefDBEditor = prefDB.edit();
        prefDBEditor.putFloat("bonus_point", bonus_point);
        prefDBEditor.commit();
        // Observers of the user URI are notified even though bonus_point lives in preferences, so
        // views watching that URI can refresh.
        getActivity().getContentResolver().notifyChange(DataProvider.URI_USER, null);
    }

    private void storeMatchStatus(String match_status)
    {
        SharedPreferences prefDB = getSharedPreferences();
        LogUtil.i(TAG, "storeMatchStatus : " + match_status);
        SharedPreferences.Editor prefDBEditor = prefDB.edit();
        prefDBEditor.putString("match_status", match_status);
        prefDBEditor.commit();
    }

    private void storeMenuItems(String menuItems)
    {
        SharedPreferences prefDB = getSharedPreferences();
        LogUtil.i(TAG, "storeMenuItems : " + menuItems);
        SharedPreferences.Editor prefDBEditor = prefDB.edit();
        prefDBEditor.putString("menu_items", menuItems);
        prefDBEditor.commit();
    }

    private void storeADUrl(String adURL)
    {
        SharedPreferences prefDB = getSharedPreferences();
        LogUtil.i(TAG, "storeADUrl : " + adURL);
        SharedPreferences.Editor prefDBEditor = prefDB.edit();
        // An empty string clears the ad URL; the key itself is kept rather than removed.
        prefDBEditor.putString("AD_URL", adURL);
        prefDBEditor.commit();
    }
}
