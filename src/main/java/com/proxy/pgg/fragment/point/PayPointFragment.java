/*
 * Runs a card payment inside a WebView. It shows the fee, prefills the card fields from the stored
 * user row, posts the purchase request to the server, then fills and submits the returned card
 * form with injected JavaScript. onViewCreated wires the WebView clients and the "android"
 * JavaScript bridge, then starts the user query; queryResult fills the fields and sets account and
 * password. onClick checks the three card fields and posts the request, and onPageFinished then
 * either fills the form page or scans the process page for an error. The page reports back through
 * showError, payDebtResult or buyServiceResult, which move to the main thread to close the
 * progress dialog and, on success, show a done dialog and save the card fields to the user table.
 */
package com.proxy.pgg.fragment.point;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.database.DatabaseCallback;
import com.proxy.pgg.database.OperationData;
import com.proxy.pgg.database.Operations;
import com.proxy.pgg.fragment.CustomDialogFragment;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.util.LogUtil;

import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

public class PayPointFragment extends BaseFragment implements View.OnClickListener, DatabaseCallback {
    public final static String TAG = PayPointFragment.class.getSimpleName();
    /**
     * Tags under which dialogs are shown. dismissProgress and showError look up the progress and
     * fail dialogs by these tags in the fragment manager.
     */
    private final static String TAG_PROGRESS = "progress";
    private final static String TAG_FAIL = "fail";
    private final static String TAG_SUCCESS = "success";
    /**
     * URL fragments that onPageFinished matches to decide whether to fill the card form or to
     * check the process page for an error.
     */
    private final static String CREDIT_FORM = "cdcard0.jsp";
    private final static String CREDIT_PROCESS = "process.jsp";

    /**
     * Set on the first success and never cleared. onClick refuses any further payment while it is
     * non-null, and showPayDone builds the dialog only once.
     */
    private CustomDialogFragment successFragment = null;

    /**
     * Decimal point count from the arguments. onViewCreated parses it as an int, so it must hold
     * digits.
     */
    private String point;
    /**
     * account and password stay null until queryResult runs, and onClick puts them into the POST
     * body.
     */
    private String account;
    private String password;
    private String serviceId;
    private String scoreCardId;
    /**
     * The server host plus only the path of the "url" argument, so that argument's host and query
     * are dropped; for example "…/payment/buyPoint.php?x=1" becomes ApiURL.getHost() +
     * "/payment/buyPoint.php".
     */
    private String url;
    /**
     * Stays null when the activity does not implement OnFragmentAction. It is used only when the
     * success dialog is dismissed.
     */
    private OnFragmentAction onFragmentAction;
    private WebView webView;

    /**
     * Arguments are read in onCreate: "url", "point", and either "scoreCardId" or "serviceId".
     */
    public static PayPointFragment newInstance(Bundle args) {
        PayPointFragment fragment = new PayPointFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Uri.parse(...).getPath() keeps only the path, and onClick picks the request body by
            // whether this path ends in buyPoint.php or buyService.php.
            url = ApiURL.getHost() + Uri.parse(getArguments().getString("url")).getPath();
            point = getArguments().getString("point");
            scoreCardId = getArguments().getString("scoreCardId");
            serviceId = getArguments().getString("serviceId");

            // This block only logs; scoreCardId wins when both ids are present.
            if (!TextUtils.isEmpty(scoreCardId)) {
                LogUtil.i(LOGTAG, "有scoreCardId, url : " + url + " | point : " + point + " | scoreCardId : " + scoreCardId);
            } else if (!TextUtils.isEmpty(serviceId)) {
                LogUtil.i(LOGTAG, "有serviceId, url : " + url + " | point : " + point + " | serviceId : " + serviceId);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A failed cast is caught and logged instead of crashing the attach, which leaves
        // onFragmentAction null.
        try {
            onFragmentAction = (OnFragmentAction) activity;
        } catch (Exception e) {
            LogUtil.w(TAG, activity.toString() + " must implement OnFragmentAction");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_pay_point, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fee shown is the point count times 100; for example point "5" gives 500.
        // Integer.valueOf throws NumberFormatException when point is null or not numeric.
        int totalFee = Integer.valueOf(point) * 100;
        TextView tvServiceFee = (TextView) view.findViewById(R.id.tvServiceFee);
        tvServiceFee.setText(getString(R.string.pay_point_service_fee, totalFee));

        view.findViewById(R.id.credit_next).setOnClickListener(this);
        webView = (WebView) view.findViewById(R.id.credit_webview);

        // JavaScript must be enabled both for the javascript: URLs that insertField and checkError
        // load and for the page to call the bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.d(TAG, "onPageFinished, url:" + url);
                // The card form, or a URL ending in "fakePayment/", gets auto-filled and
                // submitted; the process page instead gets scanned for an error row.
                if (url.contains(CREDIT_FORM) || url.endsWith("fakePayment/")) {
                    LogUtil.d(TAG, "url:" + url);
                    insertField(view);
                } else if (url.contains(CREDIT_PROCESS)) {
                    checkError(view);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LogUtil.d(TAG, consoleMessage.message() + ", id:" + consoleMessage.sourceId() + ",line:" + consoleMessage.lineNumber());
                if (ConsoleMessage.MessageLevel.ERROR.equals(consoleMessage.messageLevel()) && consoleMessage.message().contains("undefined")) {
                }
                // Returning true marks the console message as handled by this client.
                return true;
            }
        });
        // Exposes this fragment's @JavascriptInterface methods to page scripts as window.android.
        // checkError's script calls showError through it, and the payment pages call the result
        // methods.
        webView.addJavascriptInterface(this, "android"); // provide JS interface

        //開始去資料庫查信用卡資料
        queryCurrentUser(this);
    }

    /**
     * Handles only URI_USER results. On a non-empty cursor with a live view, it fills the three
     * card fields from the first row so insertField and onClick can read them. The base-class
     * helpers then read account and password from the same cursor.
     */
    @Override
    public void queryResult(Uri uri, OperationData operationData) {
        Cursor userCursor = operationData.getCursor();

        if (DataProvider.URI_USER.equals(uri)) {
            //Get account, pwd
            if (userCursor != null && userCursor.moveToFirst()) {
                String creditCardNo = userCursor.getString(userCursor.getColumnIndex("credit_card_no"));
                String creditCardDate = userCursor.getString(userCursor.getColumnIndex("credit_card_date"));
                String creditCardCVC2 = userCursor.getString(userCursor.getColumnIndex("credit_card_cvc2"));

                if (getView() != null) {
                    //顯示信用卡卡號
                    EditText cardNumber = (EditText) getView().findViewById(R.id.credit_card_number);
                    cardNumber.setText(creditCardNo);
                    //顯示信用卡期限
                    EditText cardDate = (EditText) getView().findViewById(R.id.credit_card_date);
                    cardDate.setText(creditCardDate);
                    EditText cardCVC2 = (EditText) getView().findViewById(R.id.credit_cvc2);
                    cardCVC2.setText(creditCardCVC2);
                }
            }

            account = this.getUserAccount(userCursor);
            password = this.getUserPassword(userCursor);
        }
    }

    /**
     * Does nothing unless the number has exactly 16 characters and the date exactly 4. The number
     * is split into four groups of four for CardNumber1 to CardNumber4, and the date is split into
     * its first two characters (month) and last two (year).
     */
    private void insertField(WebView webView) {
        if (getView() != null) {
            EditText cardNumber = (EditText) getView().findViewById(R.id.credit_card_number);
            CharSequence number = cardNumber.getText();
            EditText cardDate = (EditText) getView().findViewById(R.id.credit_card_date);
            CharSequence date = cardDate.getText();
            EditText cardCVC2 = (EditText) getView().findViewById(R.id.credit_cvc2);

            if (number != null && number.length() == 16 && date != null && date.length() == 4) {
                CharSequence number1 = number.subSequence(0, 4);
                CharSequence number2 = number.subSequence(4, 8);
                CharSequence number3 = number.subSequence(8, 12);
                CharSequence number4 = number.subSequence(12, 16);
                // Unlike the number and date, the CVC2 text is not length-checked here; it is
                // injected as it stands.
                CharSequence cvc2 = cardCVC2.getText();
                CharSequence month = date.subSequence(0, 2);
                CharSequence year = date.subSequence(2, 4);

                // The month string is assigned to CARDM's selectedIndex, so "05" selects index 5.
                // The year index treats options[1] as the lowest year: with options[1] equal to
                // Y0, a year of Y0+3 gives index 3 + 1 = 4. After that, sendbutton is clicked to
                // submit the form.
                String jsString = "javascript:document.getElementById('CardNumber1').value = '" + number1
                        + "' ;document.getElementById('CardNumber2').value = '" + number2
                        + "' ;document.getElementById('CardNumber3').value = '" + number3
                        + "' ;document.getElementById('CardNumber4').value = '" + number4
                        + "' ;document.getElementsByName('CVC2')[0].value = '" + cvc2
                        + "' ;document.getElementsByName('CARDM')[0].selectedIndex = '" + month
                        + "' ;var totalLength = document.getElementsByName('CARDY')[0].options.length ;" +
                        "var minYear = document.getElementsByName('CARDY')[0].options[1].value ;" +
                        "var maxYear = document.getElementsByName('CARDY')[0].options[totalLength - 1].value ;" +
                        "var selectedYear = '20" + year + "' ;" +
                        "var selectYearIndex = selectedYear - minYear + 1 ;" +
                        "document.getElementsByName('CARDY')[0].selectedIndex = selectYearIndex ;" +
                        "document.getElementById('sendbutton').click() ;";

                // loadUrl with a javascript: URL runs the script in the page that has just
                // finished loading.
                webView.loadUrl(jsString);
            }
        }
    }

    /**
     * Counts the table rows on the process page. Only when there are exactly 21 does it read the
     * bold text in the first cell of the second row and pass it to showError through the bridge.
     * Any other row count does nothing here, leaving the result to the page's own calls to
     * payDebtResult or buyServiceResult.
     */
    private void checkError(WebView webView) {
        String js = "javascript:var trLength = document.getElementsByTagName('tr').length ;" +
                "if (trLength == 21){" +
                "   var errorMsg = document.getElementsByTagName('tr')[1].cells[0].getElementsByTagName('b')[0].innerHTML ;" +
                "   android.showError(errorMsg) ;" +
                "}";
        webView.loadUrl(js);
    }

    @Override
    public void onClick(View view) {
        // The field checks run in the order 16, 4, 3 and short-circuit, so only the first failing
        // field's tip dialog appears. A non-null successFragment blocks any payment after a
        // success.
        if (checkCardField(16) && checkCardField(4) && checkCardField(3) && getView() != null &&
                getActivity() != null && successFragment == null) {
            hiddenKeyboard();
            showProgressDialog(PGGApplication.getContext().getString(R.string.credit_pay_process), new ProgressBar(getActivity()), TAG_PROGRESS);

            // When the path ends in neither known page, the body stays empty and is still posted.
            String stringToEncode = "";
            // buyPoint sends ac, pwd and point, plus scoreCardId when present; buyService sends
            // only ac and serviceId. Only account and password are percent-encoded by Uri.encode;
            // point and the ids are appended as they stand.
            if (url.endsWith("/payment/buyPoint.php")) {
                if (!TextUtils.isEmpty(scoreCardId)) {
                    stringToEncode = "ac=" + Uri.encode(account) + "&pwd=" + Uri.encode(password) + "&point=" + point + "&scoreCardId=" + scoreCardId;
                } else {
                    stringToEncode = "ac=" + Uri.encode(account) + "&pwd=" + Uri.encode(password) + "&point=" + point;
                }
            } else if (url.endsWith("/payment/buyService.php")) {
                stringToEncode = "ac=" + Uri.encode(account) + "&serviceId=" + serviceId;
            }

            LogUtil.i(LOGTAG, "url to post : " + url);
            // The body is sent as UTF-8 bytes. postUrl posts it to url, and the page that comes
            // back drives onPageFinished.
            byte[] post = EncodingUtils.getBytes(stringToEncode, "UTF-8");

            webView.postUrl(url, post);
        }
    }

    /**
     * Shows a titled CustomDialogFragment with an optional centre view under the given tag; it is
     * skipped when the fragment has no FragmentManager.
     */
    private void showProgressDialog(String title, View centerView, String tag) {
        CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(title);
        if (centerView != null) {
            dialogFragment.setCenterView(centerView);
        }

        if (getFragmentManager() != null) {
            dialogFragment.show(getFragmentManager(), tag);
        }
    }

    /**
     * Hiding the keyboard needs the focused view's window token, so nothing happens when no view
     * has focus.
     */
    private void hiddenKeyboard() {
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * size picks the field: 3 is CVC2, 4 is the date, 16 is the card number. It returns true only
     * for an exact length, and the date's month must also be 01–12, so "1325" and "0025" both
     * fail. A failed field shows its tip dialog; any other size, or no view, returns false
     * silently.
     */
    private boolean checkCardField(int size) {
        if (getView() != null) {
            if (size == 3) {
                EditText cardCVC2 = (EditText) getView().findViewById(R.id.credit_cvc2);

                if (cardCVC2.length() == size) {
                    return true;
                } else {
                    showDialog(PGGApplication.getContext().getString(R.string.credit_cvc2_tip), null);
                }
            } else if (size == 4) {
                EditText cardDate = (EditText) getView().findViewById(R.id.credit_card_date);
                CharSequence date = cardDate.getText();
                if (date != null && date.length() == size) {
                    CharSequence month = date.subSequence(0, 2);
                    if (Integer.parseInt(month.toString()) <= 12 && Integer.parseInt(month.toString()) > 0) {
                        return true;
                    }
                }
                showDialog(PGGApplication.getContext().getString(R.string.credit_date_tip), null);
            } else if (size == 16) {
                EditText cardNumber = (EditText) getView().findViewById(R.id.credit_card_number);

                if (cardNumber.length() == size) {
                    return true;
                } else {
                    showDialog(PGGApplication.getContext().getString(R.string.credit_card_tip), null);
                }
            }
        }

        return false;
    }

    /**
     * Closes the progress dialog, then builds the success dialog only on the first success.
     * Dismissing it backs out for a service purchase, otherwise it opens the updated score card.
     * The card fields are saved right after the dialog is shown.
     */
    private void showPayDone() {
        dismissProgress();
        if (getFragmentManager() != null && successFragment == null) {
            String title = PGGApplication.getContext().getString(R.string.credit_pay_done);
            successFragment = CustomDialogFragment.newInstance(title);
            successFragment.setPositiveButton(PGGApplication.getContext().getString(R.string.custom_dialog_confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    successFragment.dismiss();
                }
            });
            successFragment.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!TextUtils.isEmpty(serviceId)) {
                        getActivity().onBackPressed();
                    } else {
                        gotoUpdatedScoreCardById(onFragmentAction, scoreCardId);
                    }
                }
            });

            successFragment.show(getFragmentManager(), TAG_SUCCESS);

            insertCreditInfo();
        }
    }

    /**
     * Builds one ContentValues row holding the account and the current text of the three card
     * fields, leaving out any field whose text is null. It sends this row as an Insert on URI_USER
     * through Operations.
     */
    private void insertCreditInfo() {
        if (getView() != null) {
            CharSequence numberCS, dateCS, cvc2CS;
            EditText cardNumber = (EditText) getView().findViewById(R.id.credit_card_number);
            numberCS = cardNumber.getText();
            EditText cardDate = (EditText) getView().findViewById(R.id.credit_card_date);
            dateCS = cardDate.getText();
            EditText cardCVC2 = (EditText) getView().findViewById(R.id.credit_cvc2);

            ArrayList<ContentValues> valuesArrayList = new ArrayList<>();
            ContentValues newsValue = new ContentValues();
            newsValue.put("account", account);
            if (numberCS != null) {
                newsValue.put("credit_card_no", numberCS.toString());
            }
            if (dateCS != null) {
                newsValue.put("credit_card_date", dateCS.toString());
            }
            if (cardCVC2 != null) {
                cvc2CS = cardCVC2.getText();
                if (cvc2CS != null) {
                    newsValue.put("credit_card_cvc2", cvc2CS.toString());
                }
            }
            valuesArrayList.add(newsValue);

            OperationData operationData = new OperationData.Builder()
                    .uri(DataProvider.URI_USER)
                    .type(Operations.Type.Insert)
                    .contentValuesList(valuesArrayList)
                    .build();

            Operations operations = new Operations();
            operations.execute(operationData);
        }
    }

    /**
     * Finds the dialog shown with TAG_PROGRESS by showProgressDialog and dismisses it if it is
     * still present.
     */
    private void dismissProgress() {
        if (getFragmentManager() != null) {
            DialogFragment progressDialog = (DialogFragment) getFragmentManager().findFragmentByTag(TAG_PROGRESS);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Bridge methods run on a WebView background thread, so the work is posted to the main looper
     * before any dialog is touched. A fail dialog is shown only when none with TAG_FAIL exists, so
     * repeated errors do not stack.
     */
    @JavascriptInterface
    public void showError(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                if (getFragmentManager() != null) {
                    DialogFragment failDialog = (DialogFragment) getFragmentManager().findFragmentByTag(TAG_FAIL);
                    if (failDialog == null) {
                        showDialog(msg, null, TAG_FAIL);
                    }
                }
            }
        });
    }

    /**
     * Called by the payment page: 0 means success and shows the done dialog; 1 only closes the
     * progress dialog; any other code is ignored and the progress dialog stays up.
     */
    @JavascriptInterface
    public void payDebtResult(final int resultCode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (resultCode == 0) {
                    showPayDone();
                    LogUtil.i(LOGTAG, "交易成功");
                } else if (resultCode == 1) {
                    dismissProgress();
                    LogUtil.i(LOGTAG, "交易失敗");
                }
            }
        });
    }

    /**
     * Handles the service purchase page's result exactly as payDebtResult does: 0 for success, 1
     * for failure, and other codes ignored.
     */
    @JavascriptInterface
    public void buyServiceResult(final int resultCode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (resultCode == 0) {
                    showPayDone();
                    LogUtil.i(LOGTAG, "交易成功");
                } else if (resultCode == 1) {
                    dismissProgress();
                    LogUtil.i(LOGTAG, "交易失敗");
                }
            }
        });
    }
}
