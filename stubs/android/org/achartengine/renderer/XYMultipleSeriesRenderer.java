package org.achartengine.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.SparseIntArray;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the chart library's chart renderer (a chart library, not served here): the axes,
 * labels, colours and series renderers of a line chart, and the drawing of that chart. The chart
 * is fixed: it neither pans nor zooms, whatever those settings say.
 */
public class XYMultipleSeriesRenderer {
    private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<>();
    private final Map<Double, String> xTextLabels = new LinkedHashMap<>();
    private final SparseIntArray yLabelsColors = new SparseIntArray();
    private float pointSize = 3;
    private boolean applyBackgroundColor;
    private int backgroundColor = Color.WHITE;
    private int marginsColor = Color.WHITE;
    private int xLabels = 5;
    private int yLabels = 5;
    private boolean showGridX;
    private float labelsTextSize = 10;
    private int xLabelsColor = Color.GRAY;
    private Paint.Align xLabelsAlign = Paint.Align.CENTER;
    private Paint.Align yLabelsAlign = Paint.Align.RIGHT;
    private double xAxisMin;
    private double xAxisMax = 1;
    private double yAxisMin;
    private double yAxisMax = 1;
    private boolean panXEnabled = true;
    private boolean panYEnabled = true;
    private boolean zoomXEnabled = true;
    private boolean zoomYEnabled = true;
    private boolean showLegend = true;

    /** Radius of the point marks, in pixels. */
    public void setPointSize(float pointSize) {
        this.pointSize = pointSize;
    }

    /** Whether the background and margins colours are painted at all. */
    public void setApplyBackgroundColor(boolean apply) {
        applyBackgroundColor = apply;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    /** How many evenly spaced numeric x labels are drawn; 0 leaves only the text labels. */
    public void setXLabels(int count) {
        xLabels = count;
    }

    public void setYLabels(int count) {
        yLabels = count;
    }

    /** Whether a vertical grid line is drawn at each x label. */
    public void setShowGridX(boolean show) {
        showGridX = show;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    /** The y labels' colour of one y scale; this chart draws scale 0. */
    public void setYLabelsColor(int scale, int color) {
        yLabelsColors.put(scale, color);
    }

    public void setXLabelsColor(int color) {
        xLabelsColor = color;
    }

    public void setXLabelsAlign(Paint.Align align) {
        xLabelsAlign = align;
    }

    /** Where the y labels stand in the left margin: at its left edge, middle or by the axis. */
    public void setYLabelsAlign(Paint.Align align) {
        yLabelsAlign = align;
    }

    public void setXAxisMin(double min) {
        xAxisMin = min;
    }

    public void setXAxisMax(double max) {
        xAxisMax = max;
    }

    public void setYAxisMin(double min) {
        yAxisMin = min;
    }

    public void setYAxisMax(double max) {
        yAxisMax = max;
    }

    public void setPanEnabled(boolean x, boolean y) {
        panXEnabled = x;
        panYEnabled = y;
    }

    public void setZoomEnabled(boolean x, boolean y) {
        zoomXEnabled = x;
        zoomYEnabled = y;
    }

    /** Whether the series titles are written under the chart in their colours. */
    public void setShowLegend(boolean show) {
        showLegend = show;
    }

    /** A text label drawn under the x axis at the given x value. */
    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    /** The renderer of the series at the same position in the dataset. */
    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    /** Draws the dataset's series as lines through their points, with axes and labels. */
    public void draw(Canvas canvas, int width, int height, XYMultipleSeriesDataset dataset) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(labelsTextSize);
        float left = labelsTextSize * 3;
        float top = labelsTextSize;
        float right = width - labelsTextSize;
        float bottom = height - labelsTextSize * (showLegend ? 4 : 2.5f);
        if (applyBackgroundColor) {
            canvas.drawColor(marginsColor);
            paint.setColor(backgroundColor);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        float xScale = (float) ((right - left) / span(xAxisMin, xAxisMax));
        float yScale = (float) ((bottom - top) / span(yAxisMin, yAxisMax));

        Map<Double, String> xLabelTexts = new LinkedHashMap<>();
        for (double x : ticks(xAxisMin, xAxisMax, xLabels)) {
            xLabelTexts.put(x, number(x));
        }
        xLabelTexts.putAll(xTextLabels);
        paint.setTextAlign(xLabelsAlign);
        for (Map.Entry<Double, String> label : xLabelTexts.entrySet()) {
            float x = left + (float) (label.getKey() - xAxisMin) * xScale;
            if (showGridX) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(x, top, x, bottom, paint);
            }
            paint.setColor(xLabelsColor);
            canvas.drawText(label.getValue(), x, bottom + labelsTextSize * 1.5f, paint);
        }
        paint.setTextAlign(yLabelsAlign);
        paint.setColor(yLabelsColors.get(0, Color.GRAY));
        float yLabelX = yLabelsAlign == Paint.Align.LEFT ? 0 : yLabelsAlign == Paint.Align.CENTER ? left / 2 : left - 4;
        for (double y : ticks(yAxisMin, yAxisMax, yLabels)) {
            canvas.drawText(number(y), yLabelX, bottom - (float) (y - yAxisMin) * yScale + labelsTextSize / 3, paint);
        }
        paint.setColor(Color.GRAY);
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);

        paint.setTextAlign(Paint.Align.LEFT);
        float legendX = left;
        for (int i = 0; i < dataset.getSeriesCount() && i < seriesRenderers.size(); i++) {
            XYSeries series = dataset.getSeriesAt(i);
            XYSeriesRenderer renderer = seriesRenderers.get(i);
            paint.setColor(renderer.color);
            paint.setStrokeWidth(renderer.lineWidth);
            Path line = new Path();
            for (int j = 0; j < series.getItemCount(); j++) {
                float x = left + (float) (series.getX(j) - xAxisMin) * xScale;
                float y = bottom - (float) (series.getY(j) - yAxisMin) * yScale;
                if (j == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(line, paint);
            if (renderer.pointStyle != null) {
                paint.setStyle(renderer.fillPoints ? Paint.Style.FILL : Paint.Style.STROKE);
                for (int j = 0; j < series.getItemCount(); j++) {
                    canvas.drawCircle(left + (float) (series.getX(j) - xAxisMin) * xScale,
                            bottom - (float) (series.getY(j) - yAxisMin) * yScale, pointSize, paint);
                }
            }
            if (showLegend) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawText(series.getTitle(), legendX, height - labelsTextSize, paint);
                legendX += paint.measureText(series.getTitle()) + labelsTextSize * 2;
            }
        }
    }

    private static double span(double min, double max) {
        return max > min ? max - min : 1;
    }

    /** The count evenly spaced values from min to max, both ends included. */
    private static double[] ticks(double min, double max, int count) {
        double[] values = new double[Math.max(count, 0)];
        for (int i = 0; i < values.length; i++) {
            values[i] = count == 1 ? min : min + (max - min) * i / (count - 1);
        }
        return values;
    }

    /** A value as a label: whole numbers without decimals, others with up to two. */
    private static String number(double value) {
        double rounded = Math.round(value * 100) / 100.0;
        return rounded == Math.rint(rounded) ? String.valueOf((long) rounded) : String.valueOf(rounded);
    }
}
