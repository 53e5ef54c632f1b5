package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map (a map renderer, not served here): no tiles are drawn; the map's view
 * shows as text where the camera stands and the markers placed on it.
 */
public class GoogleMap {
    private final TextView view;
    private final List<Marker> markers = new ArrayList<>();
    private CameraUpdate camera;

    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            StringBuilder text = new StringBuilder();
            if (camera != null) {
                text.append("中心 ").append(camera.target).append("，縮放 ").append(camera.zoom);
            }
            for (Marker marker : markers) {
                text.append('\n').append(marker.describe());
            }
            view.setText(text);
        }
    };

    GoogleMap(TextView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, redraw);
        markers.add(marker);
        redraw.run();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        redraw.run();
    }
}
