package com.google.android.gms.maps.model;

/**
 * Stand-in for a marker on the map (a map renderer, not served here): made by GoogleMap.addMarker;
 * its info window shows the title and snippet on the map's text.
 */
public class Marker {
    private final MarkerOptions options;
    private final Runnable redraw;
    private boolean infoWindowShown;

    /** The map passes what redraws it when the marker changes. */
    public Marker(MarkerOptions options, Runnable redraw) {
        this.options = options;
        this.redraw = redraw;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        redraw.run();
    }

    /** The marker's line of map text: title and position, and the snippet while its info window shows. */
    public String describe() {
        String text = "◆ " + options.getTitle() + " (" + options.getPosition() + ")";
        return infoWindowShown && options.getSnippet() != null ? text + "\n  " + options.getSnippet() : text;
    }
}
