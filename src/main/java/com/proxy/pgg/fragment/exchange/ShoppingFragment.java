/*
 * Shows a grid of shop items fetched with a GetMCList request. A tap on an item with categoryId
 * "1" adds ExchangeFragment, and any other item opens its url through openWebView. ButterKnife
 * binds mGvShopList in onCreateView before onViewCreated uses it and clears the binding in
 * onDestroyView. The grid's adapter is set only when a "0" reply arrives in receivedContent, so
 * the grid stays empty until then.
 */
package com.proxy.pgg.fragment.exchange;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.R;
import com.proxy.pgg.adapter.ShopListAdapter;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.GetMCList;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.util.LogUtil;

import java.util.List;

public class ShoppingFragment extends BaseFragment implements RequestCallback {

    public final static String TAG = ShoppingFragment.class.getSimpleName();
    private OnFragmentAction onFragmentAction;

    /**
     * The field is not private because the view injector assigns it directly.
     */
    @InjectView(R.id.gvShopList)
    GridView mGvShopList;
    private List<GetMCList.ShopList> shopLists;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            onFragmentAction = (OnFragmentAction) activity;
        } catch (Exception e) {
            LogUtil.w(TAG, activity.toString() + " must implement OnFragmentAction");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_shopping, container, false);
        // Must run before onViewCreated, which uses mGvShopList.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The reply is handled in receivedContent, which sets the grid's adapter.
        getMCList();

        mGvShopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's items are the ShopList entries from the latest reply.
                GetMCList.ShopList shopItem = (GetMCList.ShopList) parent.getAdapter().getItem(position);
                LogUtil.i(LOGTAG, "onItemClick, shopItem : "+new Gson().toJson(shopItem));
                if( shopItem.categoryId.equals("1") ) {//交換球券
                    onFragmentAction.addFragment(new ExchangeFragment(), null, ExchangeFragment.TAG);
                } else {
                    openWebView(onFragmentAction,shopItem.url);
                }

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mGvShopList through the injector's reset.
        ButterKnife.reset(this);
    }

    private void getMCList() {
        RequestData requestData = new RequestData.Builder(ApiURL.Type.GetMCList, this).build();
        CommunicationManager.getInstance().addRequest(requestData);
    }

    @Override
    public void receivedContent(ApiURL.Type type, RequestData requestData) {
        // Replies that arrive while the fragment is not added are dropped, since getActivity()
        // would then be null.
        if(isAdded()) {
            switch (type) {
                case GetMCList:
                    GetMCList getMCList = covertObj(requestData.getResultContent(), GetMCList.class);
                    if (getMCList != null && "0".equals(getMCList.resultCode)) {
                        // Each successful reply replaces the stored list and gives the grid a new
                        // adapter.
                        shopLists = getMCList.shopLists;
                        ShopListAdapter shopListAdapter = new ShopListAdapter(getActivity(), shopLists);
                        mGvShopList.setAdapter(shopListAdapter);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
