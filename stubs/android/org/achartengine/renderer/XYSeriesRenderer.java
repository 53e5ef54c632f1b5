package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

/**
 * Stand-in for the chart library's series renderer (a chart library, not served here): the
 * colour, line width and point marks of one series.
 */
public class XYSeriesRenderer {
    int color = Color.BLUE;
    float lineWidth = 1;
    PointStyle pointStyle;
    boolean fillPoints;

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** Points are marked only when a style is set. */
    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }

    public void setFillPoints(boolean fillPoints) {
        this.fillPoints = fillPoints;
    }
}
