/*
 * Shows a server-provided HTML page in a web view. When the view is created it requests the
 * Certificate page for the current area and starts a CursorLoader on stored page rows of that
 * type. A response with resultCode "0" is saved through insertPageInfo, and onLoadFinished renders
 * the content column of the first matching row. The web view is filled only from stored rows,
 * never directly from the network response.
 */
package com.proxy.pgg.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.TypePage;
import com.proxy.pgg.communicaiton.gson.GetPageInfo;
import com.proxy.pgg.communicaiton.gson.PageInfo;
import com.proxy.pgg.database.DataProvider;

public class CourtFragment extends BaseFragment
        implements RequestCallback
        , LoaderManager.LoaderCallbacks<Cursor>
{
    public static final String TAG = CourtFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_court, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request and the loader start together, so any stored copy is shown without waiting
        // for the network.
        getCourtPage();

        if (getLoaderManager() != null) {
            getLoaderManager().initLoader(0, null, this);
        }
    }

    /**
     * The request carries the area from getArea() and page Certificate; the response arrives in
     * receivedContent.
     */
    private void getCourtPage() {
        RequestData requestData = new RequestData.Builder(ApiURL.Type.GetPageInfo, this)
                .area(getArea())
                .page(TypePage.Certificate)
                .build();
        requestData.setTag(TypePage.Contact);
        CommunicationManager.getInstance().addRequest(requestData);
    }

    @Override
    public void receivedContent(ApiURL.Type type, RequestData requestData) {
        switch (type) {
            case GetPageInfo:
                GetPageInfo getPageInfo = covertObj(requestData.getResultContent(), GetPageInfo.class);
                // Requires a parsed response, a non-null page and resultCode "0"; anything else is
                // dropped without a retry.
                if (getPageInfo != null && getPageInfo.page != null && "0".equals(getPageInfo.resultCode)) {
                    PageInfo pageInfo = getPageInfo.page;

                    //存入DB
                    insertPageInfo(TypePage.Certificate, pageInfo);
                }
                break;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects rows whose type column equals the enum name of Certificate, the type that
        // insertPageInfo receives, in the provider's default order.
        return new CursorLoader(getActivity(),
                DataProvider.URI_PAGE_INFO,
                null,
                "type = ? ",
                new String[]{TypePage.Certificate.name()},
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // Only the first matching row is rendered, and an empty cursor leaves the web view
        // unchanged.
        if (cursor != null && cursor.moveToFirst()) {
            String htmlContent = cursor.getString(cursor.getColumnIndex("content"));
            //載入本地資料
            if (getView() != null) {
                WebView webView = (WebView) getView().findViewById(R.id.court_web_view);
                // The charset goes in the MIME type, and a null encoding means the HTML is not
                // treated as base64.
                webView.loadData(htmlContent, "text/html; charset=UTF-8", null);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }
}
