package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chart library's series (a chart library, not served here): a titled list of
 * x, y points, drawn in the order they were added.
 */
public class XYSeries {
    private final String title;
    private final List<double[]> points = new ArrayList<>();

    /** The scale number picks a y axis; this chart has the one y axis, scale 0. */
    public XYSeries(String title, int scaleNumber) {
        this.title = title;
    }

    public void add(double x, double y) {
        points.add(new double[]{x, y});
    }

    public String getTitle() {
        return title;
    }

    public int getItemCount() {
        return points.size();
    }

    public double getX(int index) {
        return points.get(index)[0];
    }

    public double getY(int index) {
        return points.get(index)[1];
    }
}
