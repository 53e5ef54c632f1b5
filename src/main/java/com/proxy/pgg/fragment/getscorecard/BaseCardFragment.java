/*
 * Runs the server steps that open a scorecard, and picks the next screen from each reply. A
 * subclass calls setBlankScoreCard, and a successful reply triggers getPromoteUsage. If the
 * promotion has free scorecards or free days, a dialog appears whose confirm button sends
 * paymentConfirm; that reply's success opens ChooseScoreFillModeFragment. Otherwise PriceFragment
 * opens. getWeather fills the weather fields of the shared cardData, which setBlankScoreCard later
 * copies into its request. Every reply comes back through receivedContent by API type, and a
 * failed or unreadable reply shows an error dialog.
 */
package com.proxy.pgg.fragment.getscorecard;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.CardData;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.GetPromoteUsage;
import com.proxy.pgg.communicaiton.gson.GetWeather;
import com.proxy.pgg.communicaiton.gson.PaymentConfirm;
import com.proxy.pgg.communicaiton.gson.SetBlankScoreCard;
import com.proxy.pgg.fragment.CustomDialogFragment;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.util.LogUtil;

public class BaseCardFragment extends BaseFragment implements RequestCallback {

    /**
     * Sent as the payment type in paymentConfirm.
     */
    private static final String TYPE_POINT = "1";

    /**
     * Card state shared with subclasses and handed to each next fragment; onCreate replaces it
     * from the arguments when they hold a non-empty string.
     */
    protected CardData cardData;
    protected String cardDataString;
    /**
     * Host activity used for every screen change; it stays null when the activity does not
     * implement OnFragmentAction, so navigation needs such a host.
     */
    protected OnFragmentAction onFragmentAction;

    /**
     * Reads the "CardData" argument as JSON; when the key is missing or empty, cardData keeps
     * whatever a constructor set.
     */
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
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A failed cast is only logged, so attaching does not throw here.
        try {
            onFragmentAction = (OnFragmentAction) activity;
        } catch (Exception e) {
            LogUtil.w(LOGTAG, activity.toString() + " must implement OnFragmentAction");
        }
    }

    /**
     * Opens ChooseScoreFillModeFragment with the current cardData, under the same title and
     * GameFragment.TAG tag used after a confirmed payment.
     */
    protected void gotoChooseScoreFillModeFragment() {
        ChooseScoreFillModeFragment chooseScoreFillModeFragment = ChooseScoreFillModeFragment.newInstance(cardData);
        onFragmentAction.replaceFragment(chooseScoreFillModeFragment,
                PGGApplication.getContext().getString(R.string.menu_get_score_card), GameFragment.TAG);
    }

    /**
     * Step two of the flow: asks for the account's promotion, and the reply lands in the
     * GetPromoteUsage case of receivedContent.
     */
    protected void getPromoteUsage() {
        RequestData requestData = new RequestData.Builder(ApiURL.Type.GetPromoteUsage, this)
                .account(cardData.account)
                .build();
        CommunicationManager.getInstance().addRequest(requestData, getActivity());
    }

    @Override
    public void receivedContent(ApiURL.Type apiType, RequestData requestData) {
        // Replies can arrive after the fragment has left its activity; the view, fragment manager
        // and host lookups below need it attached, so late replies are dropped.
        if (!isAdded()) return;

        switch (apiType) {
            case GetWeather:
                GetWeather getWeather = covertObj(requestData.getResultContent(), GetWeather.class);
                View view = getView();

                // Starts as the no-data text, which is what ends up in cardData.weather when the
                // reply or its weatherData is missing.
                String weatherString = PGGApplication.getContext().getString(R.string.get_score_weather_no_data);

                // Without a view nothing in cardData changes, not even the weather text.
                if (view != null) {
                    if (getWeather != null) {
                        if (getWeather.weatherData != null) {
                            // For example tempC "25" and condition "Sunny" give "25C Sunny"; the
                            // parts are also kept separately for setBlankScoreCard.
                            weatherString = getWeather.weatherData.tempC + "C " + getWeather.weatherData.condition;
                            cardData.weatherStatus = getWeather.weatherData.condition;
                            cardData.weatherDegree = getWeather.weatherData.tempC;
                            cardData.weatherDegreeType = "C";
                            setRowContent((ViewGroup) view.findViewById(R.id.detail_weather), weatherString);
                        }
                    }
                    cardData.weather = weatherString;
                }

                break;

            case SetBlankScoreCard:
                SetBlankScoreCard setBlankScoreCard = covertObj(requestData.getResultContent(), SetBlankScoreCard.class);
                if (setBlankScoreCard != null) {
                    // In every case of this switch, a resultCode of "0" counts as success; any
                    // other code or an unparseable reply shows the generic error dialog.
                    if ("0".equals(setBlankScoreCard.resultCode)) {
                        getPromoteUsage();
                    } else {
                        showDialog(PGGApplication.getContext().getString(R.string.error), null);
                    }
                } else {
                    showDialog(PGGApplication.getContext().getString(R.string.error), null);
                }
                break;

            case PaymentConfirm:
                PaymentConfirm paymentConfirm = covertObj(requestData.getResultContent(), PaymentConfirm.class);
                if (paymentConfirm != null) {
                    if ("0".equals(paymentConfirm.resultCode)) {
                        // Last step of the promotion path: the payment is accepted, so the user
                        // goes on to pick how to fill in scores.
                        ChooseScoreFillModeFragment chooseScoreFillModeFragment = ChooseScoreFillModeFragment.newInstance(cardData);
                        onFragmentAction.replaceFragment(chooseScoreFillModeFragment,
                                PGGApplication.getContext().getString(R.string.menu_get_score_card), GameFragment.TAG);
                    } else {
                        showDialog(PGGApplication.getContext().getString(R.string.error), null);
                    }
                } else {
                    showDialog(PGGApplication.getContext().getString(R.string.error), null);
                }
                break;

            case GetPromoteUsage:
                GetPromoteUsage getPromoteUsage = covertObj(requestData.getResultContent(), GetPromoteUsage.class);
                if (getPromoteUsage != null) {
                    if ("0".equals(getPromoteUsage.resultCode)) {
                        String msg = getPromoteUsage.msg;
                        // promoteType is only logged and does not change which path is taken.
                        if (getPromoteUsage.promoteType == 0) {
                            LogUtil.i(LOGTAG, "promotype為 0");
                        } else if (getPromoteUsage.promoteType == 1) {
                            LogUtil.i(LOGTAG, "promotype為 1");
                        }

                        // A missing or non-numeric freeScNo leaves 0 after the logged
                        // NumberFormatException, so only freeDays can then lead to the promotion
                        // dialog.
                        int freeScNo = 0;
                        try {
                            freeScNo = Integer.parseInt(getPromoteUsage.freeScNo);
                        } catch (NumberFormatException e) {
                            LogUtil.e(e.getMessage(), e);
                        }
                        // Either count above zero shows the server message with a confirm button,
                        // e.g. freeScNo "2" with freeDays 0; both at zero or below open
                        // PriceFragment instead.
                        if (freeScNo > 0 || getPromoteUsage.freeDays > 0) {

                            final CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(msg);

                            // Confirm closes the dialog before sending the payment confirmation,
                            // whose reply decides the next screen.
                            dialogFragment.setPositiveButton(PGGApplication.getContext().getString(R.string.custom_dialog_confirm), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogFragment.dismiss();
                                    paymentConfirm();
                                }
                            });

                            // Without a fragment manager the dialog is not shown and the flow
                            // stops here.
                            if (getFragmentManager() != null) {
                                dialogFragment.show(getFragmentManager(), CustomDialogFragment.TAG);
                            }
                        } else {
                            PriceFragment priceFragment = PriceFragment.newInstance(cardData);
                            onFragmentAction.replaceFragment(priceFragment,
                                    PGGApplication.getContext().getString(R.string.menu_get_score_card), PriceFragment.TAG);
                        }
                    } else {
                        showDialog(PGGApplication.getContext().getString(R.string.error), null);
                    }
                } else {
                    showDialog(PGGApplication.getContext().getString(R.string.error), null);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Confirms the order for cardData's account and scorecard; the order number is
     * getCurrentTimestamp() as a decimal string, and the type is TYPE_POINT.
     */
    private void paymentConfirm() {

        RequestData requestData = new RequestData.Builder(ApiURL.Type.PaymentConfirm, this)
                .account(cardData.account)
                .scoreCardId(cardData.scoreCardId)
                .orderNumber(String.valueOf(getCurrentTimestamp()))
                .type(TYPE_POINT)
                .build();
        CommunicationManager.getInstance().addRequest(requestData, getActivity());
    }

    /**
     * Step one of the flow: registers the blank scorecard with course, play type, play date and
     * any weather read earlier; a "0" reply leads to getPromoteUsage.
     */
    protected void setBlankScoreCard() {

        Data data1 = new Data();
        data1.ac = cardData.account;
        data1.weatherDegree = cardData.weatherDegree;
        data1.weatherDegreeType = cardData.weatherDegreeType;
        data1.weatherStatus = cardData.weatherStatus;
        data1.playType = String.valueOf(cardData.playType);
        data1.playDateTime = cardData.playDate;
        data1.courtId = cardData.courtId;
        data1.scoreCardId = cardData.scoreCardId;

        // Weather is optional: when getWeather never filled these fields, they are sent as empty
        // strings rather than null.
        if (data1.weatherDegree == null) {
            data1.weatherDegree = "";
        }
        if (data1.weatherDegreeType == null) {
            data1.weatherDegreeType = "";
        }
        if (data1.weatherStatus == null) {
            data1.weatherStatus = "";
        }

        // The Data object goes as one JSON string in the request's data field, not as separate
        // parameters.
        String dataString = covertJson(data1);

        RequestData requestData = new RequestData.Builder(ApiURL.Type.SetBlankScoreCard, this)
                .data(dataString)
                .build();
        CommunicationManager.getInstance().addRequest(requestData, getActivity());

    }

    /**
     * Sends no account; the reply fills the weather fields of cardData that setBlankScoreCard
     * reads later.
     */
    protected void getWeather() {
        RequestData requestData = new RequestData.Builder(ApiURL.Type.GetWeather, this)
                .build();
        CommunicationManager.getInstance().addRequest(requestData);
    }

    //internal data class for SetBlankScoreCard
    class Data {
        public String ac;
        public String weatherDegree;
        public String weatherDegreeType;
        public String weatherStatus;
        public String playType;
        public String playDateTime;
        public String courtId;
        public String scoreCardId;
    }
}
