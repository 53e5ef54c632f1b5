/*
 * Front page of a score card: it shows the card's form and user picture, labels one button
 * according to the card's input mode, and opens the matching entry screen when the button is
 * tapped. Every resume asks the base class for the input mode of cardData.scoreCardId, and
 * refreshInputMode relabels the button from cardData.inputMode. The discard menu item only opens a
 * confirm dialog. deleteScoreCard sends a server delete tagged with the card id, and
 * receivedContent reads that tag back so that, on success, it removes the card locally and returns
 * to the previous page.
 */
package com.proxy.pgg.fragment.myscorecard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.DeleteScoreCard;
import com.proxy.pgg.main.CourtAreaSelectActivity;
import com.proxy.pgg.main.MainActivity;
import com.proxy.pgg.main.RealTimeMatchActivity;
import com.proxy.pgg.util.LogUtil;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

public class LocalFragment extends BaseFrontFragment implements View.OnClickListener {
    public final static String TAG = LocalFragment.class.getSimpleName();

    /**
     * Standard fragment factory: arguments passed through setArguments survive the system
     * recreating the fragment, unlike constructor parameters.
     */
    public static LocalFragment newInstance(Bundle bundle) {
        LocalFragment fragment = new LocalFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked and the discard item does not
        // appear.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_my_score_card_front_none, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setForm(view, cardData);
        setUserPic(view, cardData);

        // Kept in a field because refreshInputMode relabels this button later, outside this
        // callback.
        my_score_front_input = (Button) view.findViewById(R.id.my_score_front_input);
        my_score_front_input.setOnClickListener(this);
    }

    Button my_score_front_input;

    @Override
    public void onResume() {
        super.onResume();
        // Fetched again on every resume, so returning from an entry screen picks up the current
        // input mode rather than a stale one.
        getInputMode(cardData.scoreCardId);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Cleared first so items added by the host activity or by another fragment do not appear
        // next to this card's menu.
        menu.clear();
        inflater.inflate(R.menu.menu_local_scorecard, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_discard:
                LogUtil.d(TAG, "action_discard clicked");
                // No delete is sent here; this only asks for confirmation. The request code
                // identifies this dialog's button result so it can be told apart from other
                // dialogs.
                SimpleDialogFragment
                        .createBuilder(getActivity(), getFragmentManager())
                        .setTitle(R.string.notice)
                        .setMessage(R.string.dialog_discard_scorecard_question)
                        .setNegativeButtonText(R.string.action_cancel)
                        .setPositiveButtonText(R.string.action_ok)
                        .setRequestCode(MainActivity.DELETE_SCORE_CARD_DIALOG_REQUEST_CODE).show();
                break;
            default:
                break;
        }
        // The base result is returned even for the discard item, so the click is not reported as
        // consumed at this level.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void refreshInputMode() {
        LogUtil.i(LOGTAG, "根據取到的inputMode更新畫面, inputMode : " + cardData.inputMode);
        // Skipped while detached, because getString needs an attached context.
        if (isAdded()) {
            // Only modes 0 and 2 have labels; any other value leaves the button text unchanged.
            if (cardData.inputMode == 0) {
                my_score_front_input.setText(getString(R.string.my_score_read_puts));
            } else if(cardData.inputMode == 2){
                my_score_front_input.setText(getString(R.string.my_score_input_bar));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_score_front_input:
                Intent intent = new Intent();
                // The card is passed as its string form under the key CardData, and the started
                // screen has to parse it back.
                intent.putExtra("CardData", cardData.toString());
                if (cardData.inputMode == 2) {
                    intent.setClass(getActivity(), CourtAreaSelectActivity.class);
                } else if (cardData.inputMode == 0) {
                    intent.setClass(getActivity(), RealTimeMatchActivity.class);
                }
                if (intent.getComponent() != null) {
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void receivedContent(ApiURL.Type type, RequestData requestData) {
        super.receivedContent(type, requestData);
        // Replies can arrive after the fragment has been detached, and they are ignored in that
        // case.
        if (isAdded()) {
            switch (type) {
                case DeleteScoreCard:
                    DeleteScoreCard deleteScoreCard = covertObj(requestData.getResultContent(), DeleteScoreCard.class);
                    // A resultCode of "0" means success. The card id comes from the request's tag
                    // rather than from cardData, so the card that is removed is the one the
                    // request was sent for.
                    if (deleteScoreCard != null && "0".equals(deleteScoreCard.resultCode)) {
                        String scoreCardId = (String) requestData.getTag();
                        LogUtil.i(TAG, "刪除成功 scoreCardId : " + scoreCardId);
                        deleteScoreCardById(scoreCardId);
                        if (isAdded()) {
                            //確保view被Detatch後，不提供運行
                            getActivity().getSupportFragmentManager().popBackStack();//跳回前頁
                        }
                    } else if (deleteScoreCard != null && "-1".equals(deleteScoreCard.resultCode)) {
                        // A resultCode of "-1" is only logged; the card stays and the page stays
                        // open.
                        String scoreCardId = (String) requestData.getTag();
                        LogUtil.e(TAG, "刪除錯誤 scoreCardId : " + scoreCardId);
                    } else {
                        // Any other result, including a reply that could not be parsed (null),
                        // shows the generic error dialog.
                        showDialog(PGGApplication.getContext().getString(R.string.error), null);
                    }
                    break;
            }
        }
    }

    public void deleteScoreCard() {//刪除線上同步的計分卡
        LogUtil.d(TAG, "deleteScoreCard : " + cardData.scoreCardId);
        // The reply comes back through receivedContent because this fragment is registered as the
        // callback; deleteType is always sent as "0".
        RequestData requestData = new RequestData.Builder(ApiURL.Type.DeleteScoreCard, this)
                .account(cardData.account)
                .scoreCardId(cardData.scoreCardId)
                .deleteType("0")
                .build();
        // Stored so receivedContent can tell which card the reply belongs to.
        requestData.setTag(cardData.scoreCardId);
        CommunicationManager.getInstance().addRequest(requestData);
    }
}
