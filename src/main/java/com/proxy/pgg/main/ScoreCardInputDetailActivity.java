/*
 * Hosts the score-entry screen for one score card and the players grouped with it. onCreate reads
 * a JSON CardData from the intent or saved state and asks the server for each player's in-progress
 * strokes; the GetInputingScore handler bulk-inserts them into the local score-hole table. That
 * table is read by LOADER_SCORE, whose results are merged into gameDataArrayList (one GameData per
 * hole, each holding a map of PlayerScoreData keyed by account), after which skins chips are
 * recomputed and the InputDetailFragment is refreshed. Back presses go through a CheckInputAuth
 * request, and clearing an area goes from a zeroed SetUserScore upload, to local row deletion, to
 * a setHoles reset whose success closes the screen. The static current-player fields are shared
 * state switched by the avatar taps.
 */
package com.proxy.pgg.main;

import android.app.ActionBar;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.location.LocationClient;
import com.google.gson.Gson;
import com.proxy.pgg.BaseActivity;
import com.proxy.pgg.CardData;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.Request;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.CheckInputAuth;
import com.proxy.pgg.communicaiton.gson.GetInputingScore;
import com.proxy.pgg.communicaiton.gson.Sc;
import com.proxy.pgg.communicaiton.gson.ScInfoData;
import com.proxy.pgg.communicaiton.gson.SetHolesResult;
import com.proxy.pgg.communicaiton.gson.SetInputMode;
import com.proxy.pgg.communicaiton.gson.SetUserScore;
import com.proxy.pgg.communicaiton.gson.User;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.database.OperationData;
import com.proxy.pgg.database.Operations;
import com.proxy.pgg.fragment.CustomDialogFragment;
import com.proxy.pgg.fragment.myscorecard.GameData;
import com.proxy.pgg.fragment.myscorecard.InputDetailFragment;
import com.proxy.pgg.fragment.myscorecard.OverviewFragment;
import com.proxy.pgg.fragment.myscorecard.PlayerScoreData;
import com.proxy.pgg.fragment.myscorecard.SelectFragment;
import com.proxy.pgg.util.LogUtil;
import com.proxy.pgg.util.PGGPicasso;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the fragment host, the dialog listener, the network callback and the loader callback at
 * once, so dialog buttons, server replies and cursor loads all arrive on this one object and meet
 * in cardData and gameDataArrayList.
 */
public class ScoreCardInputDetailActivity extends BaseActivity implements OnFragmentAction, ISimpleDialogListener, RequestCallback, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Dialog request codes passed to setRequestCode; onPositiveButtonClicked switches on them to
     * tell the four dialogs apart.
     */
    public static final int CONFIRM_DIALOG_REQUEST_CODE = 0;
    public static final int CLEAR_DIALOG_REQUEST_CODE = 1;
    public static final int CONFIRM_TAKEOVER_DIALOG_REQUEST_CODE = 2;
    public static final int PERMISSION_DENIED_DIALOG_REQUEST_CODE = 3;

    /**
     * The only loader id handled; onCreateLoader returns null for any other id.
     */
    private static final int LOADER_SCORE = 0;

    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell a camera result
     * from a gallery pick.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;

    /**
     * Static, so the whole process sees one current player; onCreate sets it to the card owner,
     * and the avatar listeners in setGroupMemberImage switch it to a teammate.
     */
    public static String currentInputingAccount;
    public static String currentInputingScoreCardId;
    /**
     * Formatted into the message of createNotCompleteDialog to name the players who still lack
     * scores.
     */
    public static String missingScoreUserString;

    protected CardData cardData;
    private DrawerLayout mDrawerLayout;
    private View mDrawerView;
    private ActionBarDrawerToggle mDrawerToggle;
    private String account;
    /**
     * Stays -1 unless the intent supplied an area index; the clear-score confirmation does nothing
     * while it is -1.
     */
    private int courtAreaSelectedIndex = -1;
    /**
     * Copied from cardData.inputMode in onCreate: 0 hides the member switcher and 2 shows it,
     * matching the modes described there.
     */
    protected int inputMode = 0;

    /**
     * Tracked by hand because back handling, loader refreshes and the auth reply all branch on
     * which fragment type is showing.
     */
    Fragment currentFragment;// action 返回鍵需判斷fragment來做不同的動作

    /**
     * Filled by initialGameDataArray in play order; it stays empty when the card has no initial
     * hole, and the loader then skips every row.
     */
    private ArrayList<GameData> gameDataArrayList;// 存總資料，含各局數

    /**
     * Read by prepareScoreCardData to look up each hole's computed chip value.
     */
    public ArrayList<GameData> getGameDataArrayList() {
        return gameDataArrayList;
    }


    /**
     * The order matters: cardData must be parsed before the action bar title, the fragment bundle
     * and the input mode use it, and the hole list must exist before the loader starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_score_card_input_detail);

        final ActionBar actionBar = getActionBar();

        Intent intent = getIntent();
        // A saved instance state wins over the intent, so after recreation the card as saved by
        // onSaveInstanceState is used instead of the launch extra.
        String cardDataString = intent.getStringExtra("CardData");
        if (savedInstanceState != null) {
            cardDataString = savedInstanceState.getString("CardData");
        }


        int courtAreaSize = intent.getIntExtra("CourtAreaSize", -1);
        // This local shadows the field; the field is updated only when an area was actually
        // chosen.
        int courtAreaSelectedIndex = intent.getIntExtra("CourtAreaSelectedIndex", -1);
        LogUtil.i("courtAreaSize : " + courtAreaSize);
        LogUtil.i("courtAreaSelectedIndex : " + courtAreaSelectedIndex);

        // When the extra is missing or empty, cardData is not parsed and stays null.
        if (!TextUtils.isEmpty(cardDataString)) {
            cardData = new Gson().fromJson(cardDataString, CardData.class);
            // Scoring starts on the card owner; avatar taps change these later.
            currentInputingAccount = cardData.account;
            currentInputingScoreCardId = cardData.scoreCardId;
            LogUtil.i(TAG, "currentInputingAccount : " + currentInputingAccount);
            LogUtil.i(TAG, "currentInputingScoreCardId : " + currentInputingScoreCardId);
            LogUtil.d(TAG, cardData.toString());
        }

        if (actionBar != null) {
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_action_bar));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setIcon(R.drawable.btn_action_bar_back);

            //標題處理
            String subTitle = "";
            // gameType "1" adds the skins-game subtitle and "2" the net-game subtitle; any other
            // value leaves the base title alone.
            final String gameType = cardData.gameType;
            if ("1".equals(gameType)) {//skins game
                subTitle = PGGApplication.getContext().getString(R.string.my_score_skins_game);
            } else if ("2".equals(gameType)) {//net game
                subTitle = PGGApplication.getContext().getString(R.string.my_score_net_game);
            }
            actionBar.setTitle(getString(R.string.menu_my_score_card) + subTitle);
        }

        if (cardData != null) {
            Bundle bundle = new Bundle();
            bundle.putString("account", cardData.account);
            bundle.putString("score_card_id", cardData.scoreCardId);
            bundle.putString("court_id", cardData.courtId);
            bundle.putString("court_name", cardData.courtName);
            bundle.putString("play_date", cardData.playDate);
            bundle.putString("total", cardData.totalPut);
            bundle.putString("handicap_point", String.valueOf(cardData.handicapPoint));
            bundle.putString("event_id", cardData.eventId);
            // The first hole of a nine-hole area is index * 9 + 1, so area 0 starts at hole 1 and
            // area 1 at hole 10.
            if (courtAreaSelectedIndex != -1) {
                bundle.putInt("hole", (courtAreaSelectedIndex * 9 + 1));
                bundle.putInt("hole_offset_index", courtAreaSelectedIndex);

                this.courtAreaSelectedIndex = courtAreaSelectedIndex;
            } else {
                // With no area chosen, the fragment gets hole 1 and an offset index of 1.
                bundle.putInt("hole", 1);
                bundle.putInt("hole_offset_index", 1);
            }
            bundle.putInt("court_area_size", courtAreaSize);
            bundle.putInt("score_input_mode", cardData.inputMode);

            //取得自己之前的擊球資料
            LogUtil.i(TAG, "取得自己先前的擊球資料");
            // Fetches the owner's strokes already on the server; the GetInputingScore reply writes
            // them into the table LOADER_SCORE reads.
            getInputingScore(cardData.account, cardData.scoreCardId, true);

            // In mode 2 this device enters for the whole group, so each teammate's server strokes
            // are fetched too; teammates whose card id cannot be found come back as an empty id
            // and getInputingScore sends nothing for them.
            if (cardData.inputMode == 2) {
                LogUtil.i(TAG, "取得隊友目前的擊球資料");
                //取得隊友目前的擊球資料
                if (cardData.teammates != null) {
                    for (int i = 0; i < cardData.teammates.size(); i++) {
                        final User user = cardData.teammates.get(i);
                        if (user != null) {
                            getInputingScore(user.account, getScoreCardIdFromAC(user.account), true);
                        }
                    }
                }
            }

            // The fragment gets the raw JSON as well as the split-out fields.
            bundle.putString("CardData", cardDataString);

            // 塞入預設頁籤
            InputDetailFragment selectFragment = InputDetailFragment.newInstance(bundle);
            // Tagged with the simple class name rather than a constant.
            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, selectFragment, InputDetailFragment.class.getSimpleName());
            fragmentTransaction.commit();

            // 確保Fragment有確實安裝成功
            getSupportFragmentManager().executePendingTransactions();
            currentFragment = selectFragment;

        }

        // mDrawerView is looked up here but not used again in this class.
        mDrawerView = findViewById(R.id.right_drawer);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        //設定輸入模式
        inputMode = cardData.inputMode;
        if (inputMode == 0) {
            LogUtil.i(TAG, "有人代填模式，只能按左右跟換人代填，隱藏上方使用者頭像，隱藏下方錄音拍照按鈕，顯示接手按鈕");
            //有人代填模式，只能按左右跟換人代填，隱藏上方使用者頭像，隱藏下方錄音拍照按鈕，顯示接手按鈕
            findViewById(R.id.llMemberSwitch).setVisibility(View.INVISIBLE);
        } else if (inputMode == 2) {
            LogUtil.i(TAG, "我是填資料的人模式，顯示上方使用者頭像，顯示下方錄音拍照按鈕，隱藏接手按鈕");
            //我是填資料的人模式，顯示上方使用者頭像，顯示下方錄音拍照按鈕，隱藏接手按鈕
            findViewById(R.id.llMemberSwitch).setVisibility(View.VISIBLE);
        }

        // The first child of the content frame is the inflated layout, which holds all four member
        // slots.
        setGroupMemberImage(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));

        // Must run before initLoader: onLoadFinished matches each cursor row against these holes
        // and drops rows that have none.
        gameDataArrayList = initialGameDataArray();

        getSupportLoaderManager().initLoader(LOADER_SCORE, null, this);

    }

    private void updateRealtimeMatchStatus() {
    }

    /**
     * Routes the hardware back key through the same permission check as the action bar's home
     * button.
     */
    @Override
    public void onBackPressed() {
        performBackCheck();
    }

    /**
     * Home behaves like back; the realtime item opens RealTimeMatchActivity for this card; other
     * items go to the superclass, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                performBackCheck();
                break;
            case R.id.action_realtime:
                Intent intent = new Intent();
                intent.putExtra("CardData", cardData.toString());
                intent.setClass(this, RealTimeMatchActivity.class);
                startActivity(intent);
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
        }


        return returnValue;
    }


    /**
     * Stores the card as JSON under the same key onCreate reads from savedInstanceState, so a
     * recreated screen rebuilds from this copy.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("CardData", new Gson().toJson(cardData));

    }

    /**
     * Empty arguments only log and send nothing, which leaves the back press with no effect;
     * otherwise the reply lands in the CheckInputAuth case of receivedContent.
     */
    private void checkInputAuth(final String account, final String scoreCardId) {
        if (account.isEmpty() || scoreCardId.isEmpty()) {
            LogUtil.e(TAG, "checkInputAuth, account or scoreCardId is EMPTY");
            return;
        }
        RequestData requestData = new RequestData.Builder(ApiURL.Type.CheckInputAuth, this)
                .account(account)
                .scoreCardId(scoreCardId)
                .build();
        CommunicationManager.getInstance().addRequest(requestData, this);

    }

    /**
     * On the input screen in mode 2 the back press only sends a permission check and the reply
     * decides whether to close; in mode 0 it closes at once; any other mode does nothing. From the
     * overview it pops the back stack and clears currentFragment, so the next back press reaches
     * the final branch and finishes.
     */
    private void performBackCheck() {
        if (currentFragment != null && currentFragment instanceof InputDetailFragment) {//檢查輸入權限
            if (cardData.inputMode == 2) {
                checkInputAuth(cardData.account, currentInputingScoreCardId);
            } else if (cardData.inputMode == 0) {
                finish();
            }
        } else if (currentFragment != null && currentFragment instanceof OverviewFragment) {
            getSupportFragmentManager().popBackStack();
            currentFragment = null;
        } else {
            finish();
        }
    }

    /**
     * Ignored when fragment or title is null. Uses commitAllowingStateLoss so a call after
     * onSaveInstanceState does not throw, and runs pending transactions so currentFragment is
     * attached on return; addStack lets performBackCheck pop back to the input screen later.
     */
    @Override
    public void replaceFragment(Fragment fragment, String title, String tag, boolean addStack) {
        if (fragment != null && title != null) {
            currentFragment = fragment;
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragment, tag);
            if (addStack) {
                fragmentTransaction.addToBackStack(tag);
            }

            fragmentTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();

            setTitle(title);
        }
    }

    @Override
    public void replaceFragment(Fragment fragment, String title, String tag) {
        replaceFragment(fragment, title, tag, false);
    }

    /**
     * These OnFragmentAction callbacks are empty here; getLocation returns null.
     */
    @Override
    public void addFragment(Fragment fragment, String title, String tag) {

    }

    @Override
    public void splashEnd() {

    }

    @Override
    public void loginEnd() {

    }

    /**
     * Opens the system picker for images in external media; the chosen URI comes back under
     * REQUEST_GALLERY.
     */
    @Override
    public void loadGalleryImage() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, REQUEST_GALLERY);
    }

    /**
     * No output URI is supplied, so the camera app returns a small bitmap in the result's "data"
     * extra, which is what the REQUEST_CAMERA branch reads.
     */
    @Override
    public void takeCameraImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void setActionBarEnable(boolean isEnable) {

    }

    @Override
    public void queryNextFileToUpload() {

    }

    @Override
    public LocationClient getLocation() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches hand the bitmap to the fragment found by InputDetailFragment.TAG; if that
        // fragment is absent the image is dropped.
        super.onActivityResult(requestCode, resultCode, data);

        Bundle extras;
        Bitmap selectedImage;
        InputDetailFragment selectFragment;
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    extras = data.getExtras();
                    if (extras != null) {
                        selectedImage = (Bitmap) extras.get("data");

                        selectFragment = (InputDetailFragment) getSupportFragmentManager().findFragmentByTag(InputDetailFragment.TAG);
                        if (selectFragment != null) {
                            selectFragment.setPicImage(selectedImage);
                        }

                    }
                }
                break;
            case REQUEST_GALLERY:
                if (resultCode == RESULT_OK && data != null) {
                    final Uri uri = data.getData();
                    if (uri != null) {
                        try {
                            // The stream is closed in the finally block even if decoding throws;
                            // BitmapFactory returns null for data it cannot decode, and that null
                            // is passed on.
                            final InputStream inputStream = getContentResolver().openInputStream(uri);
                            try {
                                selectedImage = BitmapFactory.decodeStream(inputStream);
                            } finally {
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            selectFragment = (InputDetailFragment) getSupportFragmentManager().findFragmentByTag(InputDetailFragment.TAG);
                            if (selectFragment != null) {
                                selectFragment.setPicImage(selectedImage);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Confirms taking over input from whoever is entering now; OK sends SetInputMode with mode "2"
     * for the owner's card.
     */
    public void createTakeOverConfirmDialog() {
        SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                .setTitle(R.string.notice)
                .setMessage(R.string.my_score_take_over_confirm_dialog)
                .setNegativeButtonText(R.string.action_cancel)
                .setPositiveButtonText(R.string.action_ok)
                .setRequestCode(CONFIRM_TAKEOVER_DIALOG_REQUEST_CODE)
                .show();
    }

    /**
     * Shown after a successful auth check when mode 2 still has missing hole data; "continue" only
     * logs and leaves the user on the screen, while "clear" opens a second confirmation.
     */
    public void createNotCompleteDialog() {
        String errorNotice = getString(R.string.error_hole_missing_dialog, missingScoreUserString);

        SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                .setTitle(R.string.notice)
                .setMessage(errorNotice)
                .setNegativeButtonText(R.string.action_continue_input_score)
                .setPositiveButtonText(R.string.action_clear_score)
                .setRequestCode(CONFIRM_DIALOG_REQUEST_CODE)
                .show();
    }

    /**
     * OK sends the user back to MainActivity; there is no negative button.
     */
    public void createPermissionDeniedDialog(String msg) {
        SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                .setTitle(R.string.notice)
                .setMessage(msg)
                .setPositiveButtonText(R.string.action_ok)
                .setRequestCode(PERMISSION_DENIED_DIALOG_REQUEST_CODE)
                .show();
    }

    @Override
    public void onPositiveButtonClicked(int i) {
        LogUtil.d(TAG, "onPositiveButtonClicked, requestCode : " + i);

        // Clearing takes two confirmations: the incomplete-data dialog opens the clear dialog, and
        // only the clear dialog's OK starts the server reset.
        switch (i) {
            case CONFIRM_DIALOG_REQUEST_CODE:
                SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                        .setTitle(R.string.alert_title)
                        .setMessage(R.string.confirm_clear_data_dialog)
                        .setNegativeButtonText(R.string.action_cancel)
                        .setPositiveButtonText(R.string.action_ok)
                        .setRequestCode(CLEAR_DIALOG_REQUEST_CODE)
                        .show();
                break;
            case CLEAR_DIALOG_REQUEST_CODE:
                if (courtAreaSelectedIndex != -1) {
                    // The owner's account is passed as the local-delete account, so the owner's
                    // rows are removed once the reply arrives.
                    clearServerHoleDataByArea(cardData.account, cardData.scoreCardId, courtAreaSelectedIndex, cardData.account);//清除自己跟目前這區域每一洞的資料
                    if (cardData.inputMode == 2 && cardData.teammates != null) {
                        //代填模式、隊員也要清除

                        for (int j = 0; j < cardData.teammates.size(); j++) {
                            final User user = cardData.teammates.get(j);
                            final String scoreCardId = getScoreCardIdFromAC(user.account);
                            if (user != null && !scoreCardId.isEmpty()) {
                                clearServerHoleDataByArea(cardData.account, scoreCardId, courtAreaSelectedIndex, user.account);
                            }
                        }
                    }
                }
                break;
            case CONFIRM_TAKEOVER_DIALOG_REQUEST_CODE://要接手
                // The SetInputMode reply handler returns to MainActivity on success.
                setInputMode(cardData.scoreCardId, "2");//SetInputMode API 設定模式成自己輸入

                break;
            case PERMISSION_DENIED_DIALOG_REQUEST_CODE://沒有權限
                //回到主頁
                final Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MainActivity,
                // including this one, and the extra tells MainActivity which fragment to show.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("flagment_flag", SelectFragment.TAG);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onNegativeButtonClicked(int i) {
        LogUtil.d(TAG, "onNegativeButtonClicked, requestCode : " + i);
    }

    /**
     * Only the server side is cleared here; local rows are deleted later, in receivedContent, once
     * SetUserScore reports success.
     */
    protected void clearServerHoleDataByArea(String account, String scoreCardId, int areaIndex, final String teamMateAccount) {
        LogUtil.i(TAG, String.format("clearServerHoleDataByArea, areaIndex : %s | account : %s | scoreCardId : %s | teamMateAccount : %s",
                areaIndex,
                account,
                scoreCardId,
                teamMateAccount));
        resetServerHoleDataByAreaIndex(account, scoreCardId, areaIndex, teamMateAccount);//將server上該區域的成績清空
    }

    /**
     * Deletes holes areaIndex * 9 + 1 to areaIndex * 9 + 9, for example 10 to 18 for area 1; an
     * exception stops the remaining holes. It then zeroes the secondary hole if set, otherwise the
     * initial hole, and the setHoles reply finishes the screen. This runs once per successful
     * clear reply, so a group clear sends several setHoles requests and the first success closes
     * the screen.
     */
    private void clearLocalHoleDataByArea(String account, String scoreCardId, int areaIndex) {
        LogUtil.i(TAG, "===刪除本地DB內該區域每一洞的成績===, account : " + account + " | scoreCardId : " + scoreCardId);

        for (int i = 1; i < 10; i++) {
            final int holeToClear = i + (areaIndex * 9);
            try {
                LogUtil.d(TAG, "clearLocalHoleDataByArea, clear hole : " + holeToClear);
                deleteScoreValueByHole(account, scoreCardId, holeToClear);

            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        if (cardData.secondaryHole != 0) {//有設定secondary hole，將secondary hole歸零
            LogUtil.i(TAG, "secondaryHole 有設定，將secondaryHole歸零");
            setSecondInputHole(0);
        } else if (cardData.initialHole != 0) {//有設定initial hole，將initial hole歸零
            LogUtil.i(TAG, "initialHole 有設定，將initialHole歸零");
            setFirstInputHole(0);
        }
    }

    private void deleteScoreValueByHole(String account, String scoreCardId, int holeToClear) {
        // All four conditions must match, including the composite row id.
        String where = "_id = ? AND account = ? AND score_card_id = ? AND hole = ? ";

        // The row id is the card id, an underscore, and the hole, the same form the
        // GetInputingScore handler writes; for hole 12 of card "X" it is "X_12".
        String[] whereArgs = {scoreCardId + "_" + holeToClear, account, scoreCardId, String.valueOf(holeToClear)};
        boolean deleteSuccess = getContentResolver().delete(DataProvider.URI_SCORE_HOLE, where, whereArgs) > 0;
        LogUtil.d(TAG, "deleteScoreValueByHole, hole " + holeToClear + " deleteSuccess : " + deleteSuccess);
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cr = null;
        switch (id) {
            case LOADER_SCORE: {
                LogUtil.i(TAG, "onCreateLoader, LOADER_SCORE");
                // Accounts and card ids are matched as two separate groups, so a row is returned
                // when its account is any of the first four players and its card id is any of
                // their four cards. Slots past the end of scInfos become empty-string arguments,
                // so the query always has eight.
                String selection = " ( account = ? OR account = ? OR account = ? OR account = ? ) "
                        + "AND ( score_card_id = ? OR score_card_id = ? OR score_card_id = ? OR score_card_id = ? ) ";
                String[] selectionArg = {getAccountFromScInfo(0), getAccountFromScInfo(1), getAccountFromScInfo(2), getAccountFromScInfo(3)
                        , getScoreCardIdFromScInfo(0), getScoreCardIdFromScInfo(1), getScoreCardIdFromScInfo(2), getScoreCardIdFromScInfo(3)};
                cr = new CursorLoader(this, DataProvider.URI_SCORE_HOLE, null, selection, selectionArg, null);

                break;
            }
        }
        return cr;
    }

    /**
     * Returns "" for an index past the end of scInfos, or for a null entry or empty account, so
     * the selection always gets a value.
     */
    private String getAccountFromScInfo(int index) {
        String returnAccount = "";
        if (index > cardData.scInfos.size() - 1) {
            returnAccount = "";
        } else {
            if (cardData != null && cardData.scInfos != null) {
                ScInfoData scInfoData = cardData.scInfos.get(index);
                if (scInfoData != null && !TextUtils.isEmpty(scInfoData.ac)) {
                    returnAccount = scInfoData.ac;
                }
            }

            LogUtil.i(TAG, "getAccountFromScInfo, index : " + index + " | account : " + returnAccount);
        }
        return returnAccount;
    }

    /**
     * Same as getAccountFromScInfo but returns the slot's score card id.
     */
    private String getScoreCardIdFromScInfo(int index) {
        String returnScoreCardId = "";
        if (index > cardData.scInfos.size() - 1) {
            returnScoreCardId = "";
        } else {
            if (cardData != null && cardData.scInfos != null) {
                ScInfoData scInfoData = cardData.scInfos.get(index);
                if (scInfoData != null && !TextUtils.isEmpty(scInfoData.scoreCardId)) {
                    returnScoreCardId = scInfoData.scoreCardId;
                }
            }

            LogUtil.i(TAG, "getScoreCardIdFromScInfo, index : " + index + " | scoreCardId : " + returnScoreCardId);
        }
        return returnScoreCardId;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null cursor is ignored, and the current hole data and fragment stay as they were.
        if (cursor == null) {
            return;
        }
        switch (loader.getId()) {
            case LOADER_SCORE: {
                LogUtil.i(TAG, "onLoadFinished, LOADER_SCORE, cursor.getCount() : " + cursor.getCount());

                // Merges each row into the in-memory round: it finds the GameData for the row's
                // hole, then overwrites that player's put and chip, creating a PlayerScoreData if
                // the account is not in the map.
                while (cursor.moveToNext()) {
                    int hole = cursor.getInt(cursor.getColumnIndex("hole"));
                    String account = cursor.getString(cursor.getColumnIndex("account"));
                    String scoreCardId = cursor.getString(cursor.getColumnIndex("score_card_id"));
                    int put = cursor.getInt(cursor.getColumnIndex("put"));
                    int chip = cursor.getInt(cursor.getColumnIndex("chip"));

                    HashMap<String, PlayerScoreData> tmpScoreDataHashMap = null;
                    int holeArrayIndex = -1;
                    // There is no break, so if a hole appears twice in the list the last match
                    // wins.
                    for (int i = 0; i < gameDataArrayList.size(); i++) {
                        if (gameDataArrayList.get(i).getHole() == hole) {
                            tmpScoreDataHashMap = gameDataArrayList.get(i).getPlayerScoreDataHashMap();
                            holeArrayIndex = i;
                        }
                    }

                    // Rows for holes outside this round's initial and secondary nine are skipped.
                    if (tmpScoreDataHashMap == null) {//此洞不在本局的洞數內
                        continue;
                    }

                    PlayerScoreData playerScoreData = tmpScoreDataHashMap.get(account);
                    if (playerScoreData == null) {
                        // A player created here has no gameType, so the skins chip loops never
                        // change that player's chip.
                        playerScoreData = new PlayerScoreData();
                    }

                    playerScoreData.setAccount(account);
                    playerScoreData.setScoreCardId(scoreCardId);
                    playerScoreData.setPut(put);
                    playerScoreData.setChip(chip);

                    tmpScoreDataHashMap.put(account, playerScoreData);
                    if (holeArrayIndex != -1) {
                        gameDataArrayList.get(holeArrayIndex).setPlayerScoreDataHashMap(tmpScoreDataHashMap);
                    }
                }
                // Chips read from the database are overwritten by the recomputation wherever the
                // skins pass reaches, and the fragment then recalculates its totals from the
                // updated list.
                calculateSkinsGameScore();

                if (currentFragment != null && currentFragment instanceof InputDetailFragment) {//更新輸入畫面
                    ((InputDetailFragment) currentFragment).calculateHoleScores();
                }

                break;
            }
        }
    }

    /**
     * Walks the holes in play order and carries balance, the count of tied holes in a row. On a
     * won hole each skins player ("1") other than the winner gets -1 - balance and the winner gets
     * balance + 1; then balance resets. On a tie all skins players get 0 and balance grows by one.
     * For example, a tie on the first hole followed by player A winning the second gives A 2 and
     * each other skins player -2 on that second hole.
     */
    private void calculateSkinsGameScore() {
        int balance = 0;
        LogUtil.w(TAG, "===開始計算逐洞賽分數===");

        for (int i = 0; i < gameDataArrayList.size(); i++) {
            HashMap<String, PlayerScoreData> tmpScoreDataHashMap = gameDataArrayList.get(i).getPlayerScoreDataHashMap();
            // This list is only used to test whether anyone has a positive score on the hole.
            List<Integer> holeTempScoreListForCompare = new ArrayList<>();

            //將小於等於0或是空白的成績拿掉
            for (int j = 0; j < cardData.scInfos.size(); j++) {
                final String account = cardData.scInfos.get(j).ac;
                final String gameType = cardData.scInfos.get(j).gameType;
                final String scoreCardId = cardData.scInfos.get(j).scoreCardId;
                // Every scInfos account has an entry because initPlayerScoreDataHashMap seeds one
                // per scInfos player.
                final PlayerScoreData playerScoreData = tmpScoreDataHashMap.get(account);

                if (playerScoreData.getPut() > 0) {
                    holeTempScoreListForCompare.add(playerScoreData.getPut());
                }
            }

            final int holeToCalculate = gameDataArrayList.get(i).getHole();//取得目前要計算的洞

            // A hole with no positive scores ends the whole pass, so later holes keep the chip
            // values loaded from the database.
            if (holeTempScoreListForCompare.size() == 0) {//代表所有人都沒成績了
                LogUtil.w(TAG, "hole: " + holeToCalculate + " 此洞無成績 , break");
                break;
            }

            String winnerAccount = findWinnerAccount(holeToCalculate, tmpScoreDataHashMap);
            if (!TextUtils.isEmpty(winnerAccount)) {//有找到贏家，代表沒流局，在此載入，再檢查簽賭方式

                LogUtil.i(TAG, String.format("第%s洞贏家為%s", holeToCalculate, winnerAccount));

                for (Map.Entry<String, PlayerScoreData> entry : tmpScoreDataHashMap.entrySet()) {
                    String tmpAccount = entry.getValue().getAccount();
                    String gameType = entry.getValue().getGameType();
                    if (winnerAccount.equals(tmpAccount) && gameType != null && gameType.equals("1")) {
                        tmpScoreDataHashMap.get(tmpAccount).setChip(balance + 1);
                    }
                    else if (gameType != null && gameType.equals("1")) {

                        tmpScoreDataHashMap.get(tmpAccount).setChip(-1 - balance);
                    }
                }

                balance = 0;
                gameDataArrayList.get(i).setPlayerScoreDataHashMap(tmpScoreDataHashMap);
            } else {
                LogUtil.d(TAG, "===第 " + holeToCalculate + " 洞無輸贏=== | balance : " + balance);

                // Index 17 is the eighteenth entry, which exists only when both the initial and
                // secondary nines are set; a tie there is settled by total chips instead of
                // carrying the balance forward.
                if (i == 17) {//第18洞無輸贏時，總 chip最高者得 這局 (balance+1)
                    balance = hole18DeduceProcess(balance, i, tmpScoreDataHashMap, holeToCalculate);
                } else {

                    // Both branches set 0, so on a tied hole every skins player's chip becomes 0
                    // whatever the winner check says.
                    for (Map.Entry<String, PlayerScoreData> entry : tmpScoreDataHashMap.entrySet()) {
                        String tmpAccount = entry.getValue().getAccount();
                        String gameType = entry.getValue().getGameType();
                        if (winnerAccount.equals(tmpAccount) && gameType != null && gameType.equals("1")) {
                            tmpScoreDataHashMap.get(tmpAccount).setChip(0);

                        }
                        else if (gameType != null && gameType.equals("1")) {
                            tmpScoreDataHashMap.get(tmpAccount).setChip(0);
                        }
                    }
                    gameDataArrayList.get(i).setPlayerScoreDataHashMap(tmpScoreDataHashMap);

                    balance += 1;
                }
            }
        }
    }

    /**
     * Settles a tie on the last hole. It totals each account's chips over every hole, including
     * the old value on this hole, picks the highest total, and on this hole gives that player
     * balance + 1 and each other skins player -1 - balance. With balance 2 the leader gets 3 and
     * the others -3. It always returns 0.
     */
    private int hole18DeduceProcess(int balance, int i, HashMap<String, PlayerScoreData> tmpScoreDataHashMap, int holeToCalculate) {
        LogUtil.d(TAG, "===無輸贏時，第 " + holeToCalculate + " 洞成績處理===");
        HashMap<String, Integer> totalChipHashMap = new HashMap<>();
        for (int j = 0; j < gameDataArrayList.size(); j++) {
            HashMap<String, PlayerScoreData> scoreDataHashMap = gameDataArrayList.get(j).getPlayerScoreDataHashMap();
            for (Map.Entry<String, PlayerScoreData> entry : scoreDataHashMap.entrySet()) {
                String tmpAccount = entry.getValue().getAccount();
                int originalChip = entry.getValue().getChip();
                // An account seen for the first time starts from 0.
                int totalChip = (totalChipHashMap.get(tmpAccount) == null ? 0 : totalChipHashMap.get(tmpAccount)) + originalChip;
                totalChipHashMap.put(tmpAccount, totalChip);
            }
        }

        LogUtil.i(TAG, "第18洞無輸贏時之特殊處理計算結果, totalChipHashMap : " + new Gson().toJson(totalChipHashMap));

        //比較hashMap內最大者
        Map.Entry<String, Integer> maxEntry = null;
        for (Map.Entry<String, Integer> entry : totalChipHashMap.entrySet()) {
            // The comparison is strict, so on equal totals the entry met first in HashMap
            // iteration order is kept, and that order is not defined.
            if (maxEntry == null || entry.getValue() > maxEntry.getValue()) {
                maxEntry = entry;
            }
        }

        if (maxEntry != null) {

            LogUtil.i(TAG, "第18洞無輸贏時之特殊處理, chip總和最高者 : " + maxEntry.getKey() + " | balance : " + balance);
            String lastWinnerAccount = maxEntry.getKey();
            for (Map.Entry<String, PlayerScoreData> entry : tmpScoreDataHashMap.entrySet()) {
                String tmpAccount = entry.getValue().getAccount();
                String gameType = entry.getValue().getGameType();
                if (lastWinnerAccount.equals(tmpAccount) && gameType != null && gameType.equals("1")) {
                    tmpScoreDataHashMap.get(tmpAccount).setChip(balance + 1);
                }
                else if (gameType != null && gameType.equals("1")) {
                    tmpScoreDataHashMap.get(tmpAccount).setChip(-1 - balance);
                }

            }
        } else {
            LogUtil.i(TAG, "第18洞無輸贏時之特殊處理, 找不到chip總和最高者, 放棄目前的balance");
        }
        gameDataArrayList.get(i).setPlayerScoreDataHashMap(tmpScoreDataHashMap);

        balance = 0;
        return balance;
    }

    /**
     * Returns the account with the single lowest positive put, or "" when nobody scored or two
     * players share the lowest put. Players with put 0 are left out of the comparison. Example: A
     * 4, B 3, C 3 gives B as the first lowest, then C's matching 3 makes the hole a tie and the
     * result "".
     */
    private String findWinnerAccount(int holeToCalculate, HashMap<String, PlayerScoreData> tmpScoreDataHashMap) {
        String returnAccount = "";//若是有成績但無贏家、或是判斷贏家出錯（人數不對、或是沒有成績），就設為空值
        HashMap<Integer, String> playerAccountHashMap = new HashMap<>();
        List<Integer> holeTempScoreListForCompare = new ArrayList<>();

        //將小於等於0或是空白的成績拿掉
        for (int j = 0; j < cardData.scInfos.size(); j++) {
            final String account = cardData.scInfos.get(j).ac;
            final PlayerScoreData playerScoreData = tmpScoreDataHashMap.get(account);

            if (playerScoreData.getPut() > 0) {
                holeTempScoreListForCompare.add(playerScoreData.getPut());

                // Keys are positions in the compacted score list, not in scInfos; if A has 0 and B
                // has 5, B is stored at key 0.
                playerAccountHashMap.put(holeTempScoreListForCompare.size() - 1, playerScoreData.getAccount());
            }
        }

        if (playerAccountHashMap.size() > 0) {//有成績
            int winnerIndex = findWinnerIndex(holeTempScoreListForCompare);
            if (winnerIndex != -1) {

                LogUtil.i(TAG, String.format("!第 %s 洞暫時贏家為 %s", holeToCalculate, playerAccountHashMap.get(winnerIndex)));
                if (!TextUtils.isEmpty(playerAccountHashMap.get(winnerIndex))) {
                    returnAccount = playerAccountHashMap.get(winnerIndex);
                } else {//此角色成績已被刪除，所以無贏家
                    returnAccount = "";
                }

                if (!TextUtils.isEmpty(returnAccount)) {
                    int winnerPut = tmpScoreDataHashMap.get(playerAccountHashMap.get(winnerIndex)).getPut();
                    // The tie check scans the whole hole map, so any other account with the same
                    // put cancels the win, including accounts added from cursor rows.
                    for (Map.Entry<String, PlayerScoreData> entry : tmpScoreDataHashMap.entrySet()) {
                        String tmpAccount = entry.getValue().getAccount();
                        if (!returnAccount.equals(tmpAccount) && entry.getValue().getPut() == winnerPut) {
                            LogUtil.w(TAG, "最低分有人同分");
                            returnAccount = "";
                            //當同分最低分時，此洞為流局
                        }
                    }
                }
            } else {
                LogUtil.d(TAG, "!===第 " + holeToCalculate + " 洞無輸贏, 或是還沒有完整成績===");
            }
        } else {//全部人都沒成績
            LogUtil.d(TAG, "===第 " + holeToCalculate + " 洞無人參賽===");
        }
        return returnAccount;
    }

    /**
     * Returns the index of the first strictly lowest value, so earlier positions win ties: [5, 3,
     * 3] gives 1. Returns -1 only for an empty list.
     */
    private int findWinnerIndex(List<Integer> array) {
        int returnIndex = -1;
        if (array.size() == 0) {
            returnIndex = -1;
        } else {
            int lowest = array.get(0);
            int rank = 0;
            for(int i = 0; i < array.size(); i++){
                if(array.get(i) < lowest){
                    lowest = array.get(i);
                    rank = i;
                }
            }
            returnIndex = rank;
        }
        return returnIndex;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        switch (loader.getId()) {
            case LOADER_SCORE: {
                LogUtil.i(TAG, "onLoaderReset, LOADER_SCORE");
                break;
            }
        }
    }

    /**
     * Uploads nine zeroed holes for the area through SetUserScore. The PayloadData tag is how
     * receivedContent recognises this reply as a clear and learns whose local rows to delete.
     */
    private void resetServerHoleDataByAreaIndex(String account, String scoreCardId, int areaIndex, final String teamMateAccount) {
        LogUtil.i(TAG, "===清除Server上該區域每一洞的成績===, account : " + account + " | scoreCardId : " + scoreCardId);
        final ScoreCardData scoreCardData = prepareEmptyAreaHoleData(account, scoreCardId, areaIndex);

        if (scoreCardData != null) {
            String data = covertJson(scoreCardData);

            RequestData requestData = new RequestData.Builder(ApiURL.Type.SetUserScore, this)
                    .data(data)
                    .build();
            requestData.setTag(new PayloadData(account, scoreCardId, teamMateAccount));

            CommunicationManager.getInstance().addRequest(requestData, this);
        }
    }

    @Override
    public void receivedContent(ApiURL.Type apiType, RequestData requestData) {
        LogUtil.d(TAG, "====receivedContent====");
        switch (apiType) {
            case SetUserScore: {
                final SetUserScore setUserScore = covertObj(requestData.getResultContent(), SetUserScore.class);
                // A resultCode of "0" is success; for a clear request it triggers the local delete
                // of the currently selected area for the tagged account.
                if (setUserScore != null && "0".equals(setUserScore.resultCode)) {

                    //清除自己跟目前這區域每一洞的資料完成後，清除本地每一洞
                    if (requestData.getTag() instanceof PayloadData) {
                        PayloadData payloadData = (PayloadData) requestData.getTag();
                        LogUtil.i(TAG, "清除Server上該區域每一洞的成績完成, teamMateAccount : " + payloadData.teamMateAccount + " | scoreCardId : " + payloadData.scoreCardId);
                        clearLocalHoleDataByArea(payloadData.teamMateAccount, payloadData.scoreCardId, courtAreaSelectedIndex);
                    } else {
                        LogUtil.i(TAG, "上傳即時擊球狀況完成");
                    }
                }else if (setUserScore != null && Request.PERMISSION_DENIED.equals(setUserScore.resultCode)) {

                    if (requestData.getTag() instanceof PayloadData) {
                        if (!TextUtils.isEmpty(setUserScore.error)) {
                            createPermissionDeniedDialog(setUserScore.error);
                        }
                        LogUtil.e(TAG, "清除Server上該區域每一洞的成績失敗");
                    } else {
                        if (!TextUtils.isEmpty(setUserScore.error)) {
                            createPermissionDeniedDialog(setUserScore.error);
                        }
                        LogUtil.e(TAG, "上傳即時擊球狀況失敗");
                    }

                } else {
                    LogUtil.e(TAG, "上傳即時擊球狀況失敗");
                }
                break;
            }
            case setHoles: {
                final SetHolesResult setHolesResult = covertObj(requestData.getResultContent(), SetHolesResult.class);
                // The setHoles reply arrives only after a clear has reset a starting hole, so
                // success closes the screen.
                if (setHolesResult != null && "0".equals(setHolesResult.resultCode)) {
                    //歸零完成後，關閉成績輸入頁面
                    LogUtil.i(TAG, "歸零完成，關閉成績輸入頁面");
                    finish();

                } else {
                    showDialog(getString(R.string.error));
                }

                break;
            }
            case SetInputMode: {
                final SetInputMode setInputMode = covertObj(requestData.getResultContent(), SetInputMode.class);
                // A successful takeover goes back to MainActivity instead of staying on this
                // screen.
                if (setInputMode != null && "0".equals(setInputMode.resultCode)) {
                    LogUtil.i(TAG, "SetInputMode SUCCESS");
                    final Intent intent = new Intent();
                    intent.setClass(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("flagment_flag", SelectFragment.TAG);
                    startActivity(intent);
                } else {
                    LogUtil.w(TAG, "SetInputMode FAILED");
                }
                break;
            }
            case GetInputingScore: {
                final GetInputingScore getInputingScore = covertObj(requestData.getResultContent(), GetInputingScore.class);
                if (getInputingScore == null || !"0".equals(getInputingScore.resultCode)) {
                    showDialog(getString(R.string.error));
                    LogUtil.e(TAG, "取得擊球資訊失敗");
                } else {
                    final String account = requestData.getAccount();
                    // The tag was set to the score card id in getInputingScore, since the reply
                    // itself is not read for it here.
                    final String scoreCardId = (String) requestData.getTag();

                    LogUtil.i(TAG, "取得擊球資訊成功, account : " + account + " | scoreCardId : " + scoreCardId);

                    if (getInputingScore.sc != null) {
                        //塞入還沒存到DB的資料
                        ArrayList<ContentValues> valuesArrayList = new ArrayList<>();

                        List<Sc> sc = getInputingScore.sc;
                        for (int i = 0; i < sc.size(); i++) {
                            final Sc scData = sc.get(i);
                            // Holes with a stroke count of 0 or less are not written, so an
                            // unplayed hole never creates a row.
                            if (scData.T > 0) {
                                LogUtil.i(TAG, "桿數>0, 放入資料庫");
                                ContentValues newsValue = new ContentValues();
                                // The _id uses the same card-id-and-hole form that
                                // deleteScoreValueByHole matches on.
                                newsValue.put("_id", scoreCardId + "_" + scData.H);
                                newsValue.put("account", account);
                                newsValue.put("score_card_id", scoreCardId);
                                newsValue.put("hole", scData.H);
                                newsValue.put("chip", scData.C);
                                // Both branches give the same value; the green and put columns
                                // always receive the server's number.
                                if (scData.G != 0) {
                                    newsValue.put("green", scData.G);
                                } else {
                                    newsValue.put("green", 0);
                                }

                                if (scData.T != 0){
                                    newsValue.put("put", scData.T);
                                }else{
                                    newsValue.put("put", 0);
                                }

                                // Null photo and record values are stored as empty strings so the
                                // columns always hold text.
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
                            } else {
                                LogUtil.i(TAG, "桿數為0不放入資料庫");
                            }
                        }

                        // One bulk insert is issued per reply, and only when at least one hole had
                        // strokes.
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
                }
                break;
            }
            case CheckInputAuth:
                final CheckInputAuth checkInputAuth = covertObj(requestData.getResultContent(), CheckInputAuth.class);

                // On success, the input screen in mode 2 with missing hole data shows the
                // incomplete dialog, and otherwise the screen finishes; the overview is popped
                // instead, matching performBackCheck.
                if (checkInputAuth != null && "0".equals(checkInputAuth.resultCode)) {
                    LogUtil.i(TAG, "自己的輸入權限OK");

                    if (currentFragment != null && currentFragment instanceof InputDetailFragment) {
                        //檢查是否缺少個人成績（有成績的隊員）
                        final boolean isMissing = ((InputDetailFragment) currentFragment).checkIfMissingHoleData();
                        if (cardData.inputMode == 2 && isMissing) {
                            createNotCompleteDialog();
                        } else {
                            finish();
                        }
                    } else if (currentFragment != null && currentFragment instanceof OverviewFragment) {
                        getSupportFragmentManager().popBackStack();
                        currentFragment = null;
                    } else {
                        finish();
                    }
                } else if (checkInputAuth != null && Request.PERMISSION_DENIED.equals(checkInputAuth.resultCode)) {
                    LogUtil.e(TAG, "發現自己的輸入權限不足");

                    createPermissionDeniedDialog(getString(R.string.my_score_no_permission_dialog));
                } else {
                    showDialog(getString(R.string.network_error));
                    LogUtil.e(TAG, "檢查權限呼叫失敗");
                }
                break;
        }
    }

    /**
     * Builds the SetUserScore payload for clearing: nine Sc entries for holes areaIndex * 9 + 1
     * through areaIndex * 9 + 9 with strokes and greens 0 and empty photo and record; the chip
     * field is not set.
     */
    private ScoreCardData prepareEmptyAreaHoleData(String account, String scoreCardId, int areaIndex) {

        ScoreCardData scoreCardData = new ScoreCardData();
        scoreCardData.ac = account;
        scoreCardData.scoreCardId = scoreCardId;

        scoreCardData.sc = new ArrayList<>();
        for (int i = 1; i < 10; i++) {
            final int holeToReaset = i + (areaIndex * 9);
            Sc scoreData = new Sc();
            scoreData.H = holeToReaset;
            scoreData.T = 0;
            scoreData.G = 0;
            scoreData.P = "";
            scoreData.R = "";

            scoreCardData.sc.add(scoreData);
        }
        return scoreCardData;
    }

    /**
     * The reply is handled in the SetInputMode case of receivedContent.
     */
    protected void setInputMode(String scoreCardId, String inputMode) {
        RequestData requestData = new RequestData.Builder(ApiURL.Type.SetInputMode, this)
                .scoreCardId(scoreCardId)
                .inputMode(inputMode)
                .build();
        CommunicationManager.getInstance().addRequest(requestData, this);
    }


    /**
     * Scans every scInfos entry, so the last entry with a matching account wins; returns "" when
     * none matches or scInfos is null, and callers check for that empty value.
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
     * Null or empty card ids send nothing. The tag carries the card id to the reply handler, and
     * isSilent chooses the addRequest overload that takes no callback argument.
     */
    private void getInputingScore(final String account, final String scoreCardId, boolean isSilent) {
        if (scoreCardId == null || scoreCardId.isEmpty()) return;

        RequestData requestData = new RequestData.Builder(ApiURL.Type.GetInputingScore, this)
                .account(account)
                .scoreCardId(scoreCardId)
                .build();
        requestData.setTag(scoreCardId);

        if (isSilent) {
            CommunicationManager.getInstance().addRequest(requestData);
        } else {
            CommunicationManager.getInstance().addRequest(requestData, this);
        }
    }

    /**
     * One-button dialog whose confirm only dismisses it.
     */
    private void showDialog(String errorMsg) {
        final CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(errorMsg);
        dialogFragment.setPositiveButton(getString(R.string.custom_dialog_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogFragment.dismiss();
            }
        });

        dialogFragment.show(getSupportFragmentManager(), CustomDialogFragment.TAG);
    }

    /**
     * Slot 1 is always the card owner and slots 2 to 4 show teammates 0 to 2; teammates past the
     * third are not shown. Tapping a slot makes that player current, highlights the slot and
     * refreshes the current fragment's data.
     */
    private void setGroupMemberImage(View view) {
        final ImageView ivGroupMember1 = (ImageView) view.findViewById(R.id.ivGroupMember1);
        final ImageView ivGroupMember2 = (ImageView) view.findViewById(R.id.ivGroupMember2);
        final ImageView ivGroupMember3 = (ImageView) view.findViewById(R.id.ivGroupMember3);
        final ImageView ivGroupMember4 = (ImageView) view.findViewById(R.id.ivGroupMember4);

        final LinearLayout llMember1 = (LinearLayout) view.findViewById(R.id.llGroupMember1);
        final LinearLayout llMember2 = (LinearLayout) view.findViewById(R.id.llGroupMember2);
        final LinearLayout llMember3 = (LinearLayout) view.findViewById(R.id.llGroupMember3);
        final LinearLayout llMember4 = (LinearLayout) view.findViewById(R.id.llGroupMember4);

        // Teammate slots start hidden and each reappears only when its teammate has a non-null
        // photo, so a teammate without one gets no slot and cannot be selected.
        llMember2.setVisibility(View.GONE);
        llMember3.setVisibility(View.GONE);
        llMember4.setVisibility(View.GONE);

        final TextView tvGroupMember1 = (TextView) view.findViewById(R.id.tvGroupMember1);
        final TextView tvGroupMember2 = (TextView) view.findViewById(R.id.tvGroupMember2);
        final TextView tvGroupMember3 = (TextView) view.findViewById(R.id.tvGroupMember3);
        final TextView tvGroupMember4 = (TextView) view.findViewById(R.id.tvGroupMember4);

        ivGroupMember1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSwitchUserToast(getString(R.string.choose_score_switch_to_self));

                currentInputingAccount = cardData.account;
                currentInputingScoreCardId = cardData.scoreCardId;
                LogUtil.i(TAG, "currentInputingAccount : " + currentInputingAccount);
                LogUtil.i(TAG, "currentInputingScoreCardId : " + currentInputingScoreCardId);

                setGroupMemberTextColor(0);
                restartLoader();
            }
        });

        // The owner's picture loads only when a URL is present, while the name is set in any case.
        if (!TextUtils.isEmpty(cardData.photoUrl)) {
            PGGPicasso.getInstance(this)
                    .load(cardData.photoUrl)
                    .fit()
                    .centerInside()
                    .into(ivGroupMember1);
        }

        tvGroupMember1.setText(cardData.userName);

        // The owner is highlighted at start, matching the current player set in onCreate.
        setGroupMemberTextColor(0);

        if(cardData.teammates != null) {
            for (int i = 0; i < cardData.teammates.size(); i++) {
                final User user = cardData.teammates.get(i);
                switch (i) {
                    case 0:
                        if(user.photo != null) {
                            llMember2.setVisibility(View.VISIBLE);
                            PGGPicasso.getInstance(this)
                                    .load(user.photo)
                                    .fit()
                                    .centerInside()
                                    .into(ivGroupMember2);

                            tvGroupMember2.setText(user.name);
                            ivGroupMember2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showSwitchUserToast(getString(R.string.choose_score_switch_to_member, user.name));

                                    currentInputingAccount = user.account;
                                    currentInputingScoreCardId = getScoreCardIdFromAC(user.account);
                                    LogUtil.i(TAG, "currentInputingAccount : " + currentInputingAccount);
                                    LogUtil.i(TAG, "currentInputingScoreCardId : " + currentInputingScoreCardId);

                                    setGroupMemberTextColor(1);
                                    restartLoader();
                                }
                            });
                        }
                        break;
                    case 1:
                        if(user.photo != null) {
                            llMember3.setVisibility(View.VISIBLE);
                            PGGPicasso.getInstance(this)
                                    .load(user.photo)
                                    .fit()
                                    .centerInside()
                                    .into(ivGroupMember3);

                            tvGroupMember3.setText(user.name);
                            ivGroupMember3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showSwitchUserToast(getString(R.string.choose_score_switch_to_member, user.name));

                                    currentInputingAccount = user.account;
                                    currentInputingScoreCardId = getScoreCardIdFromAC(user.account);
                                    LogUtil.i(TAG, "currentInputingAccount : " + currentInputingAccount);
                                    LogUtil.i(TAG, "currentInputingScoreCardId : " + currentInputingScoreCardId);

                                    setGroupMemberTextColor(2);
                                    restartLoader();
                                }
                            });
                        }
                        break;
                    case 2:
                        if(user.photo != null) {
                            llMember4.setVisibility(View.VISIBLE);
                            PGGPicasso.getInstance(this)
                                    .load(user.photo)
                                    .fit()
                                    .centerInside()
                                    .into(ivGroupMember4);

                            tvGroupMember4.setText(user.name);
                            ivGroupMember4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showSwitchUserToast(getString(R.string.choose_score_switch_to_member, user.name));

                                    currentInputingAccount = user.account;
                                    currentInputingScoreCardId = getScoreCardIdFromAC(user.account);
                                    LogUtil.i(TAG, "currentInputingAccount : " + currentInputingAccount);
                                    LogUtil.i(TAG, "currentInputingScoreCardId : " + currentInputingScoreCardId);

                                    setGroupMemberTextColor(3);
                                    restartLoader();
                                }
                            });
                        }
                        break;
                }
            }
        }



    }

    /**
     * Resets all four names to the default text color and a transparent background, then
     * highlights only the given slot; an index outside 0 to 3 leaves none highlighted.
     */
    private void setGroupMemberTextColor(int memberIndex) {
        final TextView tvGroupMember1 = (TextView) findViewById(R.id.tvGroupMember1);
        final TextView tvGroupMember2 = (TextView) findViewById(R.id.tvGroupMember2);
        final TextView tvGroupMember3 = (TextView) findViewById(R.id.tvGroupMember3);
        final TextView tvGroupMember4 = (TextView) findViewById(R.id.tvGroupMember4);

        tvGroupMember1.setTextColor(Color.parseColor("#6d6c6c"));
        tvGroupMember2.setTextColor(Color.parseColor("#6d6c6c"));
        tvGroupMember3.setTextColor(Color.parseColor("#6d6c6c"));
        tvGroupMember4.setTextColor(Color.parseColor("#6d6c6c"));

        tvGroupMember1.setBackgroundColor(Color.parseColor("#00ffffff"));
        tvGroupMember2.setBackgroundColor(Color.parseColor("#00ffffff"));
        tvGroupMember3.setBackgroundColor(Color.parseColor("#00ffffff"));
        tvGroupMember4.setBackgroundColor(Color.parseColor("#00ffffff"));

        switch (memberIndex) {
            case 0:
                tvGroupMember1.setTextColor(Color.parseColor("#f5ff51"));
                tvGroupMember1.setBackgroundColor(Color.parseColor("#297b38"));
                break;
            case 1:
                tvGroupMember2.setTextColor(Color.parseColor("#f5ff51"));
                tvGroupMember2.setBackgroundColor(Color.parseColor("#297b38"));
                break;
            case 2:
                tvGroupMember3.setTextColor(Color.parseColor("#f5ff51"));
                tvGroupMember3.setBackgroundColor(Color.parseColor("#297b38"));
                break;
            case 3:
                tvGroupMember4.setTextColor(Color.parseColor("#f5ff51"));
                tvGroupMember4.setBackgroundColor(Color.parseColor("#297b38"));
                break;
        }
    }

    /**
     * Only the displayed fragment reloads; the overview gets the court id and the card id now
     * selected, and any other fragment type is left unchanged.
     */
    private void restartLoader() {
        if (currentFragment != null && currentFragment instanceof InputDetailFragment) {//更新輸入畫面
            ((InputDetailFragment) currentFragment).restartLoader();//重新取資料
        } else if (currentFragment != null && currentFragment instanceof OverviewFragment) {
            final Bundle bundle = new Bundle();
            bundle.putString("court_id", cardData.courtId);
            bundle.putString("score_card_id", currentInputingScoreCardId);
            ((OverviewFragment) currentFragment).restartLoader(bundle);
        }
    }


    public void displayNotFinishedToast(String msg) {
        showToast(msg, 0, true);
    }

    /**
     * Sends only the initial hole; the reply handler finishes the screen on success.
     */
    private void setFirstInputHole(int hole) {
        RequestData requestData = new RequestData.Builder(ApiURL.Type.setHoles, this)
                .account(cardData.account)
                .scoreCardId(cardData.scoreCardId)
                .initialHole(String.valueOf(hole))
                .build();
        CommunicationManager.getInstance().addRequest(requestData, this);
    }

    /**
     * Same as setFirstInputHole but for the secondary hole.
     */
    private void setSecondInputHole(int hole) {
        RequestData requestData = new RequestData.Builder(ApiURL.Type.setHoles, this)
                .account(cardData.account)
                .scoreCardId(cardData.scoreCardId)
                .secondaryHole(String.valueOf(hole))
                .build();
        CommunicationManager.getInstance().addRequest(requestData, this);
    }


    /**
     * Returns an empty list when cardData is null or there is no initial hole. Otherwise it adds
     * nine consecutive holes from the initial hole, then nine from the secondary hole if set:
     * initial 10 and secondary 1 give 10 to 18 followed by 1 to 9, so list position 17 is hole 9.
     */
    public ArrayList<GameData> initialGameDataArray() {//存総資料，含各局數
        ArrayList<GameData> mGameDataArrayList = new ArrayList<>();

        //判斷有沒有initialHole
        if (cardData != null && cardData.initialHole != 0) {
            for (int i = 0; i < 9; i++) {
                GameData gameData = new GameData();
                gameData.setHole(cardData.initialHole + i);

                HashMap<String, PlayerScoreData> scoreDataHashMap = initPlayerScoreDataHashMap();

                //存進HASHMAP的資料
                gameData.setPlayerScoreDataHashMap(scoreDataHashMap);

                mGameDataArrayList.add(gameData);
            }

            if (cardData.secondaryHole != 0) {//判斷有沒有 secondaryHole
                for (int i = 0; i < 9; i++) {
                    GameData gameData = new GameData();
                    gameData.setHole(cardData.secondaryHole + i);

                    HashMap<String, PlayerScoreData> scoreDataHashMap = initPlayerScoreDataHashMap();
                    //存進HASHMAP的資料
                    gameData.setPlayerScoreDataHashMap(scoreDataHashMap);

                    mGameDataArrayList.add(gameData);
                }
            }
        }

        return mGameDataArrayList;
    }

    /**
     * Seeds one empty PlayerScoreData per scInfos player, keyed by account and carrying the game
     * type the skins pass filters on; a repeated account keeps only its last entry.
     */
    private HashMap<String, PlayerScoreData> initPlayerScoreDataHashMap() {
        HashMap<String, PlayerScoreData> mPlayerScoreDataHashMap = new HashMap<>();

        for (int j = 0; j < cardData.scInfos.size(); j++) {
            PlayerScoreData playerScoreData = new PlayerScoreData();

            String account = cardData.scInfos.get(j).ac;
            String scoreCardId = cardData.scInfos.get(j).scoreCardId;
            String gameType = cardData.scInfos.get(j).gameType;
            playerScoreData.setAccount(account);
            playerScoreData.setScoreCardId(scoreCardId);
            playerScoreData.setGameType(gameType);

            mPlayerScoreDataHashMap.put(account, playerScoreData);
        }
        return mPlayerScoreDataHashMap;

    }

    /**
     * Sends teammates' cards first, each tagged false, then the owner's card tagged true.
     * Teammates with no card id in scInfos are skipped, and every request is sent through the
     * addRequest overload that takes no callback.
     */
    public void uploadAllGroupMemberScoreCard() {
        LogUtil.d(TAG, "uploadAllGroupMemberScoreCard");

        if (cardData.teammates != null) {
            for(int i = 0 ;i < cardData.teammates.size(); i++) {
                final User user = cardData.teammates.get(i);

                if (user != null && user.account != null && !getScoreCardIdFromAC(user.account).isEmpty()) {

                    LogUtil.d(TAG, "uploadAllGroupMemberScoreCard, 製造隊友 " + user.account + " 的上傳用資料");
                    final String teamMateScoreCardId = getScoreCardIdFromAC(user.account);

                    final ScoreCardData teamMateScoreCardData = prepareScoreCardData(user.account, teamMateScoreCardId);
                    if (teamMateScoreCardData != null) {
                        LogUtil.i(TAG, "user.account: " + user.account + " || ScoreCardData : " + covertJson(teamMateScoreCardData));
                        String data = covertJson(teamMateScoreCardData);
                        final RequestData requestData = new RequestData.Builder(ApiURL.Type.SetUserScore, this)
                                .data(data)
                                .build();
                        requestData.setTag(false);

                        CommunicationManager.getInstance().addRequest(requestData);
                    }
                }
            }
        }

        //放自己的資料
        LogUtil.d(TAG, "uploadAllGroupMemberScoreCard, 製造自己 " + cardData.account + " 的上傳用資料");
        final ScoreCardData myScoreCardData = prepareScoreCardData(cardData.account, cardData.scoreCardId);

        if (myScoreCardData != null) {
            LogUtil.i(TAG, "cardData.account: " + cardData.account + " || ScoreCardData : " + covertJson(myScoreCardData));
            String data = covertJson(myScoreCardData);
            final RequestData requestData = new RequestData.Builder(ApiURL.Type.SetUserScore, this)
                    .data(data)
                    .build();
            requestData.setTag(true);

            CommunicationManager.getInstance().addRequest(requestData);
        }
    }

    /**
     * Reads every local row for the card id whatever its account, copies hole, strokes and green,
     * and takes the chip from the in-memory round under the given account when the hole is part of
     * the round. The payload's ac is always the card owner's account, while chips are looked up
     * under the account argument.
     */
    private ScoreCardData prepareScoreCardData(String account, String scoreCardId) {
        LogUtil.i(TAG, "prepareScoreCardData, account: " + account + " | scoreCardId : " + scoreCardId);

        ScoreCardData scoreCardData = new ScoreCardData();
        scoreCardData.ac = cardData.account;
        scoreCardData.scoreCardId = scoreCardId;

        scoreCardData.sc = new ArrayList<>();
        Cursor scoreCursor = getContentResolver().query(DataProvider.URI_SCORE_HOLE, null,
                "score_card_id = ? ",
                new String[]{scoreCardId},
                null);

        final ArrayList<GameData> gameDataArrayList_total = getGameDataArrayList();

        if (scoreCursor != null) {
            LogUtil.i(TAG, "scoreCursor.getCount() : " + scoreCursor.getCount());
            while (scoreCursor.moveToNext()) {
                final Sc scoreData = new Sc();
                scoreData.H = scoreCursor.getInt(scoreCursor.getColumnIndex("hole"));
                scoreData.T = scoreCursor.getInt(scoreCursor.getColumnIndex("put"));
                scoreData.G = scoreCursor.getInt(scoreCursor.getColumnIndex("green"));

                HashMap<String, PlayerScoreData> tmpScoreDataHashMap = null;
                // As in onLoadFinished, the last GameData matching the hole wins.
                for (int i = 0; i < gameDataArrayList_total.size(); i++) {
                    if (gameDataArrayList_total.get(i).getHole() == scoreData.H) {
                        tmpScoreDataHashMap = gameDataArrayList_total.get(i).getPlayerScoreDataHashMap();
                    }
                }

                if (tmpScoreDataHashMap != null) {
                    // The lookup assumes the account is in scInfos, because
                    // initPlayerScoreDataHashMap keys each map only by those accounts.
                    scoreData.C = tmpScoreDataHashMap.get(account).getChip();
                }

                // Location and timestamp columns are read with getInt, so they are passed on as
                // whole numbers.
                scoreData.latitude = scoreCursor.getInt(scoreCursor.getColumnIndex("latitude"));
                scoreData.longitude = scoreCursor.getInt(scoreCursor.getColumnIndex("longitude"));
                scoreData.time = scoreCursor.getInt(scoreCursor.getColumnIndex("timestamp"));

                String photo = scoreCursor.getString(scoreCursor.getColumnIndex("image"));
                // Null photo and record become empty strings, the same convention the
                // GetInputingScore handler uses.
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

        }

        scoreCursor.close();
        return scoreCardData;
    }

    /**
     * Tag attached to clear requests; receivedContent reads its scoreCardId and teamMateAccount to
     * delete the right local rows once the server reset succeeds.
     */
    class PayloadData {
        private String account;
        private String scoreCardId;
        private String teamMateAccount;

        public PayloadData(String account, String scoreCardId, String teamMateAccount) {
            this.account = account;
            this.scoreCardId = scoreCardId;
            this.teamMateAccount = teamMateAccount;
        }
    }

    /**
     * Shape of the SetUserScore data payload, turned into a string by covertJson: the card id, the
     * account, and the per-hole Sc entries.
     */
    public static class ScoreCardData {
        public String scoreCardId;
        public String ac;
        public List<Sc> sc;
    }

}
