/*
 * Shows a court's name, address and map position, fetched from the server by the court id passed
 * in the arguments. onViewCreated queues the info request with this fragment as the callback, and
 * onResume gets the embedded map. receivedContent fills the text views, keeps the response and its
 * hole list, and places a marker if the map is ready by then. The kept response is used by the map
 * click, which opens a geo view, and the kept list by the course list click, which pushes the
 * image pager fragment.
 */
package com.proxy.pgg.fragment.fareway;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.FareWay;
import com.proxy.pgg.communicaiton.gson.GetFareWayInfo;
import com.proxy.pgg.main.FarewayInfoActivity;
import com.proxy.pgg.util.LogUtil;

import java.util.List;

/**
 * 球道瀏覽
 * 
 *
 */
public class FareWayInfoFragment extends BaseFragment implements RequestCallback {

    public final static String TAG = FareWayInfoFragment.class.getSimpleName();

    @InjectView(R.id.tvCourtName)
    TextView mTvCourtName;

    @InjectView(R.id.tvAddress)
    TextView mTvAddress;

    @InjectView(R.id.tvCourseList)
    TextView mTvCourseList;

    @InjectView(R.id.ivMap)
    ImageView mIvMap;

    /**
     * Read once in onCreate; stays null when there are no arguments and is then passed to the
     * request unchanged.
     */
    private String courtId;

    /**
     * Stays null until onResume finds the map fragment; the marker is drawn only if this is set
     * before the response arrives.
     */
    private GoogleMap mMap;

    private List<FareWay> mFareWayList;

    /**
     * Last successful response; while it is null, map clicks do nothing.
     */
    private GetFareWayInfo getFareWayInfo;

    public static FareWayInfoFragment newInstance(Bundle bundle) {
        FareWayInfoFragment fragment = new FareWayInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            courtId = getArguments().getString("courtId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_fareway_info, container, false);
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The request is sent each time the view is created, so coming back from the back stack
        // fetches the data again and refills the views.
        getFarewayInfo(courtId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpMapIfNeeded();
    }

    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated
        // the map.
        if (mMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            SupportMapFragment mapFragment = ((SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.map));
            mMap = mapFragment.getMap();
        }
    }

    private void getFarewayInfo(String courtId) {
        RequestData requestData = new RequestData.Builder(ApiURL.Type.GetFarewayInfo, this).courtId(
                courtId).build();
        // The reply comes back asynchronously through receivedContent with the GetFarewayInfo
        // type.
        CommunicationManager.getInstance().addRequest(requestData, getActivity());
    }

    @OnClick(R.id.tvCourseList)
    public void onCourseClicked() {
        LogUtil.d(LOGTAG, "onCourseClicked");

        // A null list means there has been no successful response yet, or the server sent no
        // holes; the user gets the no-data dialog instead.
        if (mFareWayList != null) {
            Bundle bundle = new Bundle();
            // The list travels as a JSON string because the image fragment reads it back with Gson
            // from its "FareWayList" argument.
            bundle.putString("FareWayList", new Gson().toJson(mFareWayList));
            FareWayCourseImageFragment fareWayCourseImageFragment = FareWayCourseImageFragment
                    .newInstance(bundle);
            // Only a FarewayInfoActivity host can push the fragment; in any other host the click
            // does nothing.
            if(getActivity() instanceof FarewayInfoActivity){
                ((FarewayInfoActivity) getActivity()).addFragment(fareWayCourseImageFragment, null,
                        FareWayCourseImageFragment.TAG);
            }
        } else {
            showDialog(getString(R.string.fare_way_no_data), null);
        }
    }

    @OnClick(R.id.ivMap)
    public void onMapClicked() {
        LogUtil.d(LOGTAG, "onMapClicked");

        if (getFareWayInfo != null) {
            // Example: latitude "25.03", longitude "121.56" and name "Lake" give
            // geo:25.03,121.56?q=25.03,121.56(Lake), which centres on the point and labels the pin
            // with the name.
            String uriString = "geo:" + getFareWayInfo.latitude + "," + getFareWayInfo.longitude
                    + "?q=" + getFareWayInfo.latitude + "," + getFareWayInfo.longitude + "("
                    + getFareWayInfo.fullName + ")";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
            startActivity(intent);
        }
    }

    @Override
    public void receivedContent(ApiURL.Type type, RequestData requestData) {
        // Drops replies that arrive after the fragment was detached, when getString and the views
        // can no longer be used.
        if (isAdded()) {
            switch (type) {
            case GetFarewayInfo:
                GetFareWayInfo getFareWayInfo = covertObj(requestData.getResultContent(),
                        GetFareWayInfo.class);

                // An unparsable body, or any result code other than "0", is treated as a failure
                // and leaves the earlier response and list in place.
                if (getFareWayInfo == null || !"0".equals(getFareWayInfo.resultCode)) {
                    showDialog(getString(R.string.error), null);
                    break;
                }

                this.getFareWayInfo = getFareWayInfo;

                if (getFareWayInfo.mFareWayList != null) {
                    LogUtil.i(LOGTAG,
                            "getFareWayInfo.mFareWayList.size() : "
                                    + getFareWayInfo.mFareWayList.size());
                }
                // Replaced even when null, so a response without holes makes the course list click
                // show the no-data dialog.
                mFareWayList = getFareWayInfo.mFareWayList;

                mTvCourtName.setText(getFareWayInfo.fullName);
                mTvAddress.setText(getFareWayInfo.address);

                if (mMap != null) {
                    // The response carries the coordinates as text, so they are parsed here before
                    // the LatLng is built.
                    double lat = Double.valueOf(getFareWayInfo.latitude);
                    double longi = Double.valueOf(getFareWayInfo.longitude);
                    LatLng mLatLng = new LatLng(lat, longi);
                    MarkerOptions marker = new MarkerOptions().position(mLatLng)
                            .title(getFareWayInfo.fullName).snippet(getFareWayInfo.address);
                    Marker mMarker = mMap.addMarker(marker);
                    mMarker.showInfoWindow();
                    // moveCamera jumps without animation to the court, at zoom level 14.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 14));
                }
                break;
            default:
                break;
            }
        }
    }
}
