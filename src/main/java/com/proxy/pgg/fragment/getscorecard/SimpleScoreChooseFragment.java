/*
 * Collects one simple score entry (play date, court, out, in, total and handicap) and uploads it.
 * newInstance formats the chosen date into CardData and passes its string form as an argument,
 * which onCreate parses back with Gson. On every resume the fragment asks for the court nearest
 * the last known location, and a dialog can load an area court list instead; both paths write the
 * court into cardData. Number pickers fill the score fields, with out and in recomputing total.
 * completeClicked packs the fields and cardData into a SetSimpleScoreCard request, and
 * receivedContent dispatches every reply by its request type.
 */
package com.proxy.pgg.fragment.getscorecard;

import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.google.gson.Gson;
import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.CardData;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.adapter.CourtAdapter;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.Court;
import com.proxy.pgg.communicaiton.gson.GetAreaAllCourtLists;
import com.proxy.pgg.communicaiton.gson.GetCourtByLocation;
import com.proxy.pgg.communicaiton.gson.SetSimpleScoreCard;
import com.proxy.pgg.communicaiton.gson.SimpleScoreCardData;
import com.proxy.pgg.fragment.DatePickerFragment;
import com.proxy.pgg.main.MainActivity;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressWarnings("deprecation")
public class SimpleScoreChooseFragment extends BaseFragment implements
        RequestCallback, AdapterView.OnItemClickListener,
        DatePickerFragment.DatePickerDialogListener,
        NumberPickerDialogFragment.NumberPickerDialogHandler {
    public static String TAG = SimpleScoreChooseFragment.class.getSimpleName();
    /**
     * Column names of the MatrixCursor built in getCursor and read back in onItemClick; both
     * places must use the same keys.
     */
    public static final String KEY_ID = "_id";
    public static final String KEY_COURT_NAME = "courtName";
    /**
     * Reference codes given to each NumberPickerBuilder and switched on in onDialogNumberSet to
     * tell which text view a picked number belongs to, so they must stay distinct.
     */
    private static final int OUT_REFERENCE = 0;
    private static final int IN_REFERENCE = 1;
    private static final int TOTAL_REFERENCE = 2;
    private static final int HANDICAP_REFERENCE = 3;

    /**
     * cardData is set in onCreate only when the arguments carry a non-empty string, and otherwise
     * stays null; the date label, court handlers and upload all read it.
     */
    protected String cardDataString;
    protected CardData cardData;

    @InjectView(R.id.tvChooseDate)
    TextView mTvChooseDate;
    @InjectView(R.id.detail_court)
    LinearLayout mDetailCourt;
    @InjectView(R.id.tvOut)
    TextView mTvOut;
    @InjectView(R.id.tvIn)
    TextView mTvIn;
    @InjectView(R.id.tvTotal)
    TextView mTvTotal;
    @InjectView(R.id.tvHandicap)
    TextView mTvHandicap;
    @InjectView(R.id.simple_complete)
    FrameLayout mSimpleComplete;

    // ===== interface and listener ===== //
    protected OnFragmentAction onFragmentAction;

    /**
     * Court list shown by the select dialog; created in onViewCreated with no cursor and filled
     * through swapCursor when the area list arrives.
     */
    private CourtAdapter adapter;

    /**
     * Mutates the passed CardData before serialising it. selectedDate must be non-null, since
     * formatting and getTime both read it.
     */
    public static SimpleScoreChooseFragment newInstance(CardData cardData) {

        Date date = cardData.selectedDate;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        cardData.formatPlayDate = simpleDateFormat.format(date);
        // Integer division drops the milliseconds: a selectedDate of 1700000000123 ms gives
        // playDate "1700000000".
        cardData.playDate = String.valueOf(date.getTime() / 1000);

        SimpleScoreChooseFragment fragment = new SimpleScoreChooseFragment();
        Bundle args = new Bundle();
        // The fragment receives a String, so later changes to the caller's CardData object do not
        // reach it.
        args.putString("CardData", cardData.toString());
        fragment.setArguments(args);
        return fragment;
    }

    public SimpleScoreChooseFragment() {
        super();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement OnFragmentAction only triggers a warning log, and
        // onFragmentAction stays null.
        try {
            onFragmentAction = (OnFragmentAction) activity;
        } catch (Exception e) {
            LogUtil.w(TAG, activity.toString()
                    + " must implement OnFragmentAction");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            cardDataString = getArguments().getString("CardData");
            if (!TextUtils.isEmpty(cardDataString)) {
                Gson gson = new Gson();
                cardData = gson.fromJson(cardDataString, CardData.class);
                LogUtil.d(LOGTAG, "===cardData=== : " + cardData.toString());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(
                R.layout.fragment_get_score_card_simple_score_choose,
                container, false);
        // Fills the @InjectView fields and click bindings; they stay valid until onDestroyView
        // calls ButterKnife.reset.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // After the base call, the empty court adapter is created and the date label shows
        // formatPlayDate. This needs cardData already parsed by onCreate.
        super.onViewCreated(view, savedInstanceState);

        // 設定listview adapter
        adapter = new CourtAdapter(getActivity(), null);

        // 顯示從上一頁帶過來的值
        mTvChooseDate.setText(cardData.formatPlayDate);

    } // end onViewCreated

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so none of them outlives the view hierarchy it came from.
        ButterKnife.reset(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this fragment requests the nearest court again
        // and, on success, overwrites a court the user had picked in the dialog.
        getCourtList();
    }

    // ========== 取得球場列表 ========== //
    private void getCourtList() {
        // Skipped while detached, because the request is queued with the activity.
        if (getActivity() != null) {
            double latitude;
            double longitude;
            Location lastLocation = null;

            // default value when no location is known
            latitude = 39.480;
            longitude = 39.480;
            // Only a MainActivity host supplies a last location. Under any other host, or when it
            // returns null, the default coordinates are sent.
            if (getActivity() instanceof MainActivity) {
                lastLocation = ((MainActivity) getActivity()).getLastLocation();
            }
            if (lastLocation != null) {
                latitude = lastLocation.getLatitude();
                longitude = lastLocation.getLongitude();
            }
            // Longitude is passed first, matching this method's parameter order.
            getCourtByLocation(longitude, latitude);
        }
    }

    private void getCourtByLocation(double longitude, double latitude) {
        ApiURL.Type type = ApiURL.Type.GetCourtByLocation;

        // Coordinates are sent as decimal strings from String.valueOf, and the reply returns
        // through receivedContent as GetCourtByLocation.
        RequestData requestData = new RequestData.Builder(type, this)
                .longitude(String.valueOf(longitude))
                .latitude(String.valueOf(latitude)).build();
        CommunicationManager.getInstance().addRequest(requestData,
                getActivity());
    }

    @Override
    public void receivedContent(ApiURL.Type type, RequestData requestData) {
        // 判斷SimpleScoreChooseFragment是否已添加
        if (isAdded()) {

            switch (type) {
                case GetCourtByLocation:
                    GetCourtByLocation getCourtByLocation = covertObj(
                            requestData.getResultContent(),
                            GetCourtByLocation.class);
                    // Success needs a parsed body that includes a court. In that case the label
                    // inside detail_court shows the court's name, and cardData takes the name and
                    // id for the later upload.
                    if (getView() != null && getCourtByLocation != null
                            && getCourtByLocation.court != null) {

                        // if got neighboring court by location, automatically
                        // select
                        View detailCourt = getView().findViewById(
                                R.id.detail_court);
                        TextView courtTextView = (TextView) detailCourt
                                .findViewById(R.id.detail_content);

                        courtTextView.setText(getCourtByLocation.court.name);

                        // ---- save court name for post data ---- //
                        cardData.courtName = getCourtByLocation.court.name;
                        cardData.courtId = getCourtByLocation.court.id;
                    } else {
                        // ---- FAIL ---- //
                        if (getView() != null) {
                            View detailCourt = getView().findViewById(
                                    R.id.detail_court);
                            TextView courtTextView = (TextView) detailCourt
                                    .findViewById(R.id.detail_content);
                            courtTextView.setText(PGGApplication.getContext()
                                    .getString(R.string.private_select_court));
                        }
                    }
                    break;
                case GetAreaAllCourtLists:
                    GetAreaAllCourtLists getAreaAllCourtLists = covertObj(
                            requestData.getResultContent(),
                            GetAreaAllCourtLists.class);
                    // A null body or null court list leaves the adapter's current rows unchanged.
                    if (getAreaAllCourtLists != null
                            && getAreaAllCourtLists.court != null) {
                        Cursor cursor = getCursor(getAreaAllCourtLists);
                        // The replaced cursor is closed here once swapped out. The first swap
                        // yields null because the adapter was created without a cursor.
                        Cursor oldCursor = adapter.swapCursor(cursor);
                        if (oldCursor != null) {
                            oldCursor.close();
                        }
                    }
                    break;
                case SetSimpleScoreCard:
                    SetSimpleScoreCard setSimpleScoreCard = covertObj(
                            requestData.getResultContent(),
                            SetSimpleScoreCard.class);
                    // Only a resultCode of "0" counts as success and moves on. Any other code, or
                    // a body that fails to parse, shows the error dialog and stays on this screen.
                    if (setSimpleScoreCard != null
                            && "0".equals(setSimpleScoreCard.resultCode)) {
                        LogUtil.i(TAG, "上傳完成");
                        gotoScoreCardListFragment();

                    } else {
                        LogUtil.e(TAG, "上傳失敗");
                        showDialog(getString(R.string.error), null);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // ========== onClick ========== //
    @OnClick(R.id.detail_court)
    public void detailCourtClicked() {
        // The dialog opens at once with the adapter's current rows, and the area request refreshes
        // them when the GetAreaAllCourtLists reply arrives. This fragment, whose onItemClick reads
        // the chosen row, is passed along with the adapter.
        showSelectDialog(PGGApplication.getContext().getString(
                R.string.private_select_court), adapter, this);
        ApiURL.Type type = ApiURL.Type.GetAreaAllCourtLists;
        RequestData requestData = new RequestData.Builder(type, this).area(
                getArea()).build();
        CommunicationManager.getInstance().addRequest(requestData,
                getActivity());
    }

    @OnClick(R.id.tvChooseDate)
    public void tvChooseDateClicked() {
        showDatePicker();
    }

    private void showDatePicker() {
        DatePickerFragment newFragment = DatePickerFragment.newInstance(false);
        // The picked date returns through onDatePicked via setListener; nothing is shown when
        // there is no fragment manager.
        if (getFragmentManager() != null) {
            newFragment.setListener(this);
            newFragment.show(getFragmentManager(), DatePickerFragment.TAG);
        }
    }

    @OnClick(R.id.simple_complete)
    public void completeClicked() {

        // Each of the four labels must hold parseable numeric text when this runs. Handicap is
        // parsed as a double, so a label of "12" becomes 12.0.
        int out = Integer.valueOf(mTvOut.getText().toString());
        int in = Integer.valueOf(mTvIn.getText().toString());
        int total = Integer.valueOf(mTvTotal.getText().toString());
        double handicap = Double.valueOf(mTvHandicap.getText().toString());

        // Out, in and total must all be non-zero to upload, while handicap may be 0. For example,
        // out 40 with in 0 shows the toast and sends nothing.
        if (out != 0 && in != 0 && total != 0) {
            // 上傳資料包成類別
            SimpleScoreCardData simpleScoreCardData = new SimpleScoreCardData();
            simpleScoreCardData.ac = MainActivity.currentUser;
            simpleScoreCardData.out = out;
            simpleScoreCardData.in = in;
            simpleScoreCardData.T = total;
            // playDate is epoch seconds from newInstance or onDatePicked. courtId is whichever of
            // the location lookup or the dialog pick wrote it last.
            simpleScoreCardData.time = cardData.playDate;
            simpleScoreCardData.courtId = cardData.courtId;
            simpleScoreCardData.handicap = handicap;

            // The JSON string travels as the request's data field, and the reply comes back as
            // SetSimpleScoreCard in receivedContent.
            String data = covertJson(simpleScoreCardData);

            RequestData requestData = new RequestData.Builder(
                    ApiURL.Type.SetSimpleScoreCard, this).data(data).build();
            CommunicationManager.getInstance().addRequest(requestData,
                    getActivity());
        } else {
            showToast("請輸入完整成績");
        }
    }

    // ========== number picker ========== //
    @OnClick(R.id.tvOut)
    public void outClicked() {
        // Hides the decimal and plus-minus keys. The dialog is hosted by the child fragment
        // manager, and OUT_REFERENCE tags its result for onDialogNumberSet.
        NumberPickerBuilder out_npb = new NumberPickerBuilder()
                .setFragmentManager(getChildFragmentManager())
                .setReference(OUT_REFERENCE).setDecimalVisibility(View.INVISIBLE)
                .setPlusMinusVisibility(View.INVISIBLE)
                .setStyleResId(R.style.MyCustomBetterPickerTheme);
        out_npb.addNumberPickerDialogHandler(this);
        out_npb.show();
    }

    @OnClick(R.id.tvIn)
    public void inClicked() {
        // Same picker setup as outClicked, tagged with IN_REFERENCE so the result fills the in
        // field.
        NumberPickerBuilder in_npb = new NumberPickerBuilder()
                .setFragmentManager(getChildFragmentManager())
                .setReference(IN_REFERENCE).setDecimalVisibility(View.INVISIBLE)
                .setPlusMinusVisibility(View.INVISIBLE)
                .setStyleResId(R.style.MyCustomBetterPickerTheme);
        in_npb.addNumberPickerDialogHandler(this);
        in_npb.show();
    }

    @OnClick(R.id.tvTotal)
    public void totalClicked() {
        // Same picker setup, tagged with TOTAL_REFERENCE. A total picked here is later replaced
        // whenever out or in changes.
        NumberPickerBuilder total_npb = new NumberPickerBuilder()
                .setFragmentManager(getChildFragmentManager())
                .setReference(TOTAL_REFERENCE).setDecimalVisibility(View.INVISIBLE)
                .setPlusMinusVisibility(View.INVISIBLE)
                .setStyleResId(R.style.MyCustomBetterPickerTheme);
        total_npb.addNumberPickerDialogHandler(this);
        total_npb.show();
    }

    @OnClick(R.id.tvHandicap)
    public void handicapClicked() {
        NumberPickerBuilder handicap_npb = new NumberPickerBuilder()
                .setFragmentManager(getChildFragmentManager())
                .setReference(HANDICAP_REFERENCE)
                .setDecimalVisibility(View.INVISIBLE)
                .setPlusMinusVisibility(View.INVISIBLE)
                .setStyleResId(R.style.MyCustomBetterPickerTheme);
        // onDialogNumberSet stores only the integer part, so a handicap picked here reaches the
        // upload as a whole value in double form, such as 12.0.
        handicap_npb.addNumberPickerDialogHandler(this);
        handicap_npb.show();
    }

    // ========== 轉換資料型態 ========== //
    private Cursor getCursor(GetAreaAllCourtLists getAreaAllCourtLists) {
        // Builds an in-memory cursor with one row of id and name per court, in list order; an
        // empty court list gives an empty cursor.
        MatrixCursor cursor = new MatrixCursor(new String[]{KEY_ID,
                KEY_COURT_NAME});
        for (int i = 0; i < getAreaAllCourtLists.court.size(); i++) {
            Court court = getAreaAllCourtLists.court.get(i);
            cursor.addRow(new String[]{court.id, court.name});
        }
        return cursor;
    }

    @Override
    public void onDialogNumberSet(int reference, int number, double decimal,
            boolean isNegative, double fullNumber) {

        LogUtil.i("Number: " + number + "\n" + "Decimal: " + decimal + "\n"
                + "Is negative: " + isNegative + "\n" + "Full number: "
                + fullNumber);

        // Only the integer number is applied; decimal, sign and fullNumber are logged and
        // otherwise ignored.
        switch (reference) {
            case OUT_REFERENCE:
                LogUtil.d(LOGTAG, "===OUT_REFERENCE===");
                mTvOut.setText(String.valueOf(number));
                // Changing out or in recomputes total, while picking total directly overwrites it
                // until out or in changes again.
                calculateScore();
                break;
            case IN_REFERENCE:
                LogUtil.d(LOGTAG, "===IN_REFERENCE===");
                mTvIn.setText(String.valueOf(number));
                calculateScore();
                break;
            case TOTAL_REFERENCE:
                LogUtil.d(LOGTAG, "===TOTAL_REFERENCE===");
                mTvTotal.setText(String.valueOf(number));
                break;
            case HANDICAP_REFERENCE:
                LogUtil.d(LOGTAG, "===HANDICAP_REFERENCE===");
                mTvHandicap.setText(String.valueOf(number));
                break;
            default:
                break;
        }
    }

    private void calculateScore() {
        // For example, out 42 and in 39 give total 81. Both labels must hold integer text, and the
        // one not picked yet is read as whatever the layout shows.
        int out = Integer.valueOf(mTvOut.getText().toString());
        int in = Integer.valueOf(mTvIn.getText().toString());
        int total = out + in;
        mTvTotal.setText(String.valueOf(total));
    }

    // ========== dialog get court name ========== //
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The clicked item is cast to a Cursor, and both columns are read from its current row.
        Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
        if (cursor != null) {
            String courtName = cursor.getString(cursor
                    .getColumnIndex(KEY_COURT_NAME));

            // ---- save court name for post data ---- //
            cardData.courtId = cursor.getString(cursor.getColumnIndex(KEY_ID));
            cardData.courtName = courtName;

            if (getView() != null) {
                View detailCourt = getView().findViewById(R.id.detail_court);
                TextView courtTextView = (TextView) detailCourt
                        .findViewById(R.id.detail_content);

                courtTextView.setText(courtName);
            }
        }

    }

    // ========== callback ========== //
    @Override
    public void onDatePicked(DialogFragment dialog, Calendar c,
                             boolean isFromDate) {
        // Seconds since the epoch, the same form newInstance gives playDate. Only playDate and the
        // label change here; formatPlayDate keeps its earlier value.
        String timestamp = String.valueOf(c.getTimeInMillis() / 1000);
        LogUtil.i(LOGTAG, "選取的timestamp為 : " + timestamp);
        cardData.playDate = timestamp;

        mTvChooseDate.setText(new SimpleDateFormat("yyyy-MM-dd")
                .format(c.getTimeInMillis()));
    }

}
