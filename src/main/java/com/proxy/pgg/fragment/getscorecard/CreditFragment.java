/*
 * Collects a credit card number, expiry and CVC2, then pays for a score card by loading a payment
 * page in a WebView and driving it with injected JavaScript. Clicking the next button validates
 * the three fields, shows a progress dialog and loads the payment URL; when the card form page
 * finishes loading, the fields are written into it and its send button is clicked, and when the
 * process page finishes, the page is scanned for an error message. The page reports back through
 * this object, exposed as "android", whose showError and paymentResult move to the main thread to
 * show a failure dialog or, on success, a done dialog. On success the card fields are also saved
 * to the user table, and dismissing the dialog moves on to the next step. Stored card values from
 * the current user row prefill the fields when the view is created.
 */
package com.proxy.pgg.fragment.getscorecard;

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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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

import com.google.gson.Gson;
import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.CardData;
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

public class CreditFragment extends BaseFragment implements View.OnClickListener, JavaScriptInterface, DatabaseCallback
{
    public static final String TAG = CreditFragment.class.getSimpleName();
    
    /**
     * Appended to ApiURL.getHost() and then to cardData.scoreCardId in onClick, giving host +
     * "/payment?scoreCardId=" + id.
     */
    private static final String CREDIT_URL = "/payment?scoreCardId=";
    
    /**
     * Matched with contains against each finished page URL; the form name is tested first, so a
     * URL containing both goes to insertField.
     */
    private static final String CREDIT_PROCESS = "process.jsp";
    
    private static final String CREDIT_FORM = "cdcard0.jsp";
    
    /**
     * Fragment manager tags for the dialogs; TAG_PROGRESS lets dismissProgress find the progress
     * dialog, and TAG_FAIL lets showError avoid stacking a second failure dialog.
     */
    private static final String TAG_SUCCESS = "success";
    
    private static final String TAG_PROGRESS = "progress";
    
    private static final String TAG_FAIL = "fail";
    
    private CardData cardData;
    
    /**
     * Set on the first successful payment and never cleared, so afterwards onClick starts no new
     * payment and showPayDone shows no second dialog.
     */
    private CustomDialogFragment successFragment = null;
    
    /**
     * Set in onAttach; the back menu item and the success dialog's dismiss listener both navigate
     * through it.
     */
    private OnFragmentAction onFragmentAction;
    
    /**
     * The framework recreates fragments through this public no-argument constructor, so cardData
     * must then come from the arguments read in onCreate.
     */
    public CreditFragment()
    {
    }
    
    public CreditFragment(CardData cardData)
    {
        this.cardData = cardData;
    }
    
    /**
     * cardData also goes into the arguments, from which onCreate reads it back when the system
     * recreates the fragment through the no-argument constructor.
     */
    public static CreditFragment newInstance(CardData cardData)
    {
        CreditFragment fragment = new CreditFragment(cardData);
        Bundle args = new Bundle();
        args.putString("CardData", cardData.toString());
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            // Expects the string stored under "CardData" to be JSON for CardData; this replaces
            // any cardData passed to the constructor.
            cardData = new Gson().fromJson(getArguments().getString("CardData"), CardData.class);
        }
    }
    
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // The cast throws ClassCastException when the activity does not implement
            // OnFragmentAction; it is caught and logged, and onFragmentAction stays null.
            onFragmentAction = (OnFragmentAction) activity;
        }
        catch(Exception e)
        {
            LogUtil.w(TAG, activity.toString() + " must implement OnFragmentAction");
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the back item is added.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_get_score_card_credit, container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.credit_next).setOnClickListener(this);
        WebView webView = (WebView) view.findViewById(R.id.credit_webview);
        // Both form filling and the error check run javascript: URLs, and the page calls back
        // through the "android" object, so JavaScript must be on.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                LogUtil.d(TAG, "url:" + url);
                if (url.contains(CREDIT_FORM))
                {
                    LogUtil.d(TAG, "url:" + url);
                    insertField(view);
                }
                else if (url.contains(CREDIT_PROCESS))
                {
                    checkError(view);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient()
        {
            
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage)
            {
                LogUtil.d(TAG, consoleMessage.message() + ", id:" + consoleMessage.sourceId() + ",line:" + consoleMessage.lineNumber());
                // An ERROR-level console message that mentions "undefined" counts as a failed
                // payment; returning true marks every console message as handled.
                if (ConsoleMessage.MessageLevel.ERROR.equals(consoleMessage.messageLevel()) && consoleMessage.message().contains("undefined"))
                {
                    showError(PGGApplication.getContext().getString(R.string.credit_pay_fail));
                }
                
                return true;
            }
        });
        // Only methods annotated @JavascriptInterface, here showError and paymentResult, can be
        // called from the page under the name "android".
        webView.addJavascriptInterface(this, "android");
        // Passes this as the DatabaseCallback, whose queryResult prefills the card fields from the
        // current user row.
        queryCurrentUser(this);
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.back, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case R.id.action_back:
                
                // Goes back to CatchOneFragment with the same cardData; super is still called
                // after the switch.
                CatchOneFragment catchOneFragment = CatchOneFragment.newInstance(cardData);
                onFragmentAction.replaceFragment(catchOneFragment, PGGApplication.getContext().getString(R.string.menu_get_score_card), CatchOneFragment.class.getSimpleName());
                break;
        }
        
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void queryResult(Uri uri, OperationData operationData)
    {
        Cursor cursor = operationData.getCursor();
        // Handles only the user URI with a non-null cursor, and reads only its first row; an empty
        // cursor leaves the fields untouched.
        if (DataProvider.URI_USER.equals(uri) && cursor != null)
        {
            if (cursor.moveToFirst())
            {
                String creditCardNo = cursor.getString(cursor.getColumnIndex("credit_card_no"));
                String creditCardDate = cursor.getString(cursor.getColumnIndex("credit_card_date"));
                String creditCardCVC2 = cursor.getString(cursor.getColumnIndex("credit_card_cvc2"));
                
                // getView is null before the view exists or after it is destroyed, so the fields
                // are only set while the view is alive.
                if (getView() != null)
                {
                    EditText cardNumber = (EditText) getView().findViewById(R.id.credit_card_number);
                    cardNumber.setText(creditCardNo);
                    EditText cardDate = (EditText) getView().findViewById(R.id.credit_card_date);
                    cardDate.setText(creditCardDate);
                    EditText cardCVC2 = (EditText) getView().findViewById(R.id.credit_cvc2);
                    cardCVC2.setText(creditCardCVC2);
                }
            }
        }
    }
    
    // Escapes a value for use inside a single-quoted JavaScript string
    private static String escapeJs(CharSequence value)
    {
        // Backslashes are doubled before quotes are escaped, so the backslash added in front of a
        // quote is not doubled again; for example a'b becomes a\'b.
        String text = String.valueOf(value);
        return text.replace("\\", "\\\\").replace("'", "\\'");
    }
    
    // Fills the payment page form with the entered card data and submits it
    private void insertField(WebView webView)
    {
        if (getView() != null)
        {
            CharSequence card1;
            CharSequence card2;
            CharSequence card3;
            CharSequence card4;
            CharSequence CVC2;
            CharSequence month;
            CharSequence year;
            EditText cardNumber = (EditText) getView().findViewById(R.id.credit_card_number);
            CharSequence number = cardNumber.getText();
            EditText cardDate = (EditText) getView().findViewById(R.id.credit_card_date);
            CharSequence date = cardDate.getText();
            EditText cardCVC2 = (EditText) getView().findViewById(R.id.credit_cvc2);
            
            // Requires exactly 16 characters of card number and a 4-character MMYY date; otherwise
            // nothing is injected and the page stays on its form.
            if (number != null && number.length() == 16 && date != null && date.length() == 4)
            {
                // For the number 4111222233334444 the four groups are 4111, 2222, 3333 and 4444;
                // for the date 0827, month is 08 and year is 27.
                card1 = escapeJs(number.subSequence(0, 4));
                card2 = escapeJs(number.subSequence(4, 8));
                card3 = escapeJs(number.subSequence(8, 12));
                card4 = escapeJs(number.subSequence(12, 16));
                
                CVC2 = escapeJs(cardCVC2.getText());
                month = escapeJs(date.subSequence(0, 2));
                year = escapeJs(date.subSequence(2, 4));
                
                // The month string is assigned to selectedIndex, which JavaScript turns into a
                // number, so 08 selects option 8. The year becomes '2027', and its index is 2027
                // minus the value of option 1, plus 1; if option 1 is 2024, that gives index 4.
                // This assumes option 0 is not a year and the years run up one by one. The script
                // ends by clicking the send button.
                webView.loadUrl("javascript:" + "document.getElementById('CardNumber1').value = '" + card1 + "' ;" + "document.getElementById('CardNumber2').value = '" + card2 + "' ;"
                    + "document.getElementById('CardNumber3').value = '" + card3 + "' ;" + "document.getElementById('CardNumber4').value = '" + card4 + "' ;"
                    + "document.getElementsByName('CVC2')[0].value = '" + CVC2 + "' ;" + "document.getElementsByName('CARDM')[0].selectedIndex = '" + month + "' ;"
                    + "var totalLength = document.getElementsByName('CARDY')[0].options.length ;" + "var minYear = document.getElementsByName('CARDY')[0].options[1].value ;"
                    + "var maxYear = document.getElementsByName('CARDY')[0].options[totalLength - 1].value ;" + "var selectedYear = '20" + year + "' ;"
                    + "var selectYearIndex = selectedYear - minYear + 1 ;" + "document.getElementsByName('CARDY')[0].selectedIndex = selectYearIndex ;" + "document.getElementById('sendbutton').click() ;");
            }
        }
    }
    
    private void checkError(WebView webView)
    {
        // Only when the page has exactly 21 table rows does it read the bold text in the first
        // cell of row 1 and pass it to android.showError; with any other row count this script
        // makes no callback.
        webView.loadUrl("javascript:" + "var trLength = document.getElementsByTagName('tr').length ;" + "if (trLength == 21){  " + " var errorMsg = document.getElementsByTagName('tr')[1].cells[0].getElementsByTagName('b')[0].innerHTML ;"
            + "   android.showError(errorMsg) ;" + "}");
    }
    
    @Override
    public void onClick(View view)
    {
        // Checks run in the order number, date, CVC2, and && stops at the first failure, so only
        // that field's tip dialog is shown.
        if (checkCardField(16) && checkCardField(4) && checkCardField(3) && getView() != null && getActivity() != null)
        {
            if (successFragment == null)
            {
                hiddenKeyboard();
                // The progress bar becomes the dialog's center view, and the dialog is shown under
                // TAG_PROGRESS so that dismissProgress can find it later.
                ProgressBar progressBar = new ProgressBar(getActivity());
                showProgressDialog(PGGApplication.getContext().getString(R.string.credit_pay_process), progressBar, TAG_PROGRESS);
                WebView webView = (WebView) getView().findViewById(R.id.credit_webview);
                // Starts the page chain: onPageFinished fills the form when it arrives, then
                // checks the process page for errors.
                webView.loadUrl(ApiURL.getHost() + CREDIT_URL + cardData.scoreCardId);
            }
        }
    }
    
    /**
     * Shows nothing when the fragment has no fragment manager, for example when it is not
     * attached.
     */
    private void showProgressDialog(String title, View centerView, String tag)
    {
        CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(title);
        if (centerView != null)
        {
            dialogFragment.setCenterView(centerView);
        }
        
        if (getFragmentManager() != null)
        {
            dialogFragment.show(getFragmentManager(), tag);
        }
    }
    
    /**
     * Hides the soft keyboard of the focused view before the progress dialog appears; does nothing
     * when no view has focus.
     */
    private void hiddenKeyboard()
    {
        if (getActivity() != null && getActivity().getCurrentFocus() != null)
        {
            final InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    /**
     * The size picks the field to check: 16 for the number, 4 for the date, 3 for CVC2. Any other
     * size returns false and shows no dialog.
     */
    private boolean checkCardField(int size)
    {
        boolean result = false;
        if (getView() != null)
        {
            if (size == 3)
            {
                EditText cardCVC2 = (EditText) getView().findViewById(R.id.credit_cvc2);
                if (cardCVC2.length() == size)
                {
                    result = true;
                }
                else
                {
                    showDialog(PGGApplication.getContext().getString(R.string.credit_cvc2_tip), null);
                }
            }
            else if (size == 4)
            {
                EditText cardDate = (EditText) getView().findViewById(R.id.credit_card_date);
                CharSequence date = cardDate.getText();
                if (date != null && date.length() == size)
                {
                    CharSequence month = date.subSequence(0, 2);
                    // The first two characters must parse to a month from 1 to 12, so 0827 passes
                    // while 1327 and 0027 fail; Integer.parseInt throws NumberFormatException when
                    // they are not digits.
                    if (Integer.parseInt(month.toString()) <= 12 && Integer.parseInt(month.toString()) > 0)
                    {
                        result = true;
                    }
                }
                if (!result)
                {
                    showDialog(PGGApplication.getContext().getString(R.string.credit_date_tip), null);
                }
                
            }
            else if (size == 16)
            {
                EditText cardNumber = (EditText) getView().findViewById(R.id.credit_card_number);
                
                if (cardNumber.length() == size)
                {
                    result = true;
                }
                else
                {
                    showDialog(PGGApplication.getContext().getString(R.string.credit_card_tip), null);
                }
            }
        }
        
        return result;
    }
    
    private void showPayDone()
    {
        // The progress dialog is removed first, so the done dialog is not stacked on top of it.
        dismissProgress();
        if (getFragmentManager() != null && successFragment == null)
        {
            String title = PGGApplication.getContext().getString(R.string.credit_pay_done);
            successFragment = CustomDialogFragment.newInstance(title);
            successFragment.setPositiveButton(PGGApplication.getContext().getString(R.string.custom_dialog_confirm), new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    successFragment.dismiss();
                }
            });
            // Navigation happens on any dismissal, not only on the confirm button; the next
            // fragment is registered under GameFragment.TAG.
            successFragment.setDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialogInterface)
                {
                    ChooseScoreFillModeFragment chooseScoreFillModeFragment = ChooseScoreFillModeFragment.newInstance(cardData);
                    onFragmentAction.replaceFragment(chooseScoreFillModeFragment, PGGApplication.getContext().getString(R.string.menu_get_score_card), GameFragment.TAG);
                }
            });
            successFragment.show(getFragmentManager(), TAG_SUCCESS);
            // Card values are saved only after the success dialog has been shown.
            insertCreditInfo();
        }
    }
    
    /**
     * Builds one ContentValues row keyed by cardData.account and runs an Insert on the user URI
     * through Operations.execute; a field whose text is null is left out of the row.
     */
    private void insertCreditInfo()
    {
        if (getView() != null)
        {
            EditText cardNumber = (EditText) getView().findViewById(R.id.credit_card_number);
            CharSequence number = cardNumber.getText();
            EditText cardDate = (EditText) getView().findViewById(R.id.credit_card_date);
            CharSequence date = cardDate.getText();
            EditText cardCVC2 = (EditText) getView().findViewById(R.id.credit_cvc2);
            
            ArrayList<ContentValues> valuesArrayList = new ArrayList<ContentValues>();
            ContentValues newsValue = new ContentValues();
            newsValue.put("account", cardData.account);
            if (number != null)
            {
                newsValue.put("credit_card_no", number.toString());
            }
            if (date != null)
            {
                newsValue.put("credit_card_date", date.toString());
            }
            
            if (cardCVC2 != null && cardCVC2.getText() != null)
            {
                newsValue.put("credit_card_cvc2", cardCVC2.getText().toString());
            }
            
            valuesArrayList.add(newsValue);
            OperationData operationData = new OperationData.Builder().uri(DataProvider.URI_USER).type(Operations.Type.Insert).contentValuesList(valuesArrayList).build();
            Operations operations = new Operations();
            operations.execute(operationData);
        }
    }
    
    /**
     * Finds the progress dialog by TAG_PROGRESS; does nothing when it is not showing.
     */
    private void dismissProgress()
    {
        if (getFragmentManager() != null)
        {
            DialogFragment dialogfragment = (DialogFragment) getFragmentManager().findFragmentByTag(TAG_PROGRESS);
            if (dialogfragment != null)
            {
                dialogfragment.dismiss();
            }
            
        }
    }
    
    @Override
    @JavascriptInterface
    public void showError(final String msg)
    {
        // JavaScript interface calls arrive on a WebView background thread, so dialog work is
        // posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                dismissProgress();
                if (getFragmentManager() != null)
                {
                    DialogFragment dialogfragment = (DialogFragment) getFragmentManager().findFragmentByTag(TAG_FAIL);
                    // A failure dialog that is already showing blocks another one, so a console
                    // error and a page error together produce one dialog.
                    if (dialogfragment == null)
                    {
                        showDialog(msg, null, TAG_FAIL);
                    }
                }
            }
        });
    }
    
    @Override
    @JavascriptInterface
    public void paymentResult(final int resultCode)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                // Result code 0 means success and 1 means failure; any other code is ignored.
                if (resultCode == 0)
                {
                    showPayDone();
                }
                else if (resultCode == 1)
                {
                    // showError posts again, so the failure dialog appears on a later pass of the
                    // main loop.
                    showError(PGGApplication.getContext().getString(R.string.credit_pay_fail));
                }
            }
        });
    }
}
