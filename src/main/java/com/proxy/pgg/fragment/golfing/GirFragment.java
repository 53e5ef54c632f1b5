/*
 * Draws a single line chart of the gir value per round. onLoadFinished rewinds the cursor and
 * hands it to refreshChart, which collects gir and play_date per row. It tracks the largest gir
 * seen and rounds it up to one decimal, capped at 60, to pass to the inherited getSeriesRender.
 * The finished chart replaces the contents of the chart container, or an empty-state view with a
 * clickable cloud is shown when the cursor has no rows.
 */
package com.proxy.pgg.fragment.golfing;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.proxy.pgg.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GirFragment extends SearchBaseFragment {
    public static final String TAG = GirFragment.class.getSimpleName();

    public GirFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_gir, container, false);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (cursor != null && getView() != null) {
            // The cursor is rewound so the loop in refreshChart reads from the first row, even if
            // the cursor had already been iterated.
            cursor.moveToPosition(-1);
            refreshChart(getView(), cursor);
        }
    }

    /**
     * 重新更新圖表
     *
     * @param view   view
     * @param cursor cursor
     */
    private void refreshChart(View view, Cursor cursor) {
        LinearLayout chartLayout = (LinearLayout) view.findViewById(R.id.chart);
        List<Double> girs = new ArrayList<Double>();
        List<String> xAxis = new ArrayList<String>();
        // max starts at 0, so an empty cursor or values that are all negative leave it at 0.
        double max = 0;
        while (cursor.moveToNext()) {
            double gir = cursor.getDouble(cursor.getColumnIndex("gir"));
            max = Math.max(max, gir);
            // Inserting at index 0 reverses the cursor order. Values and x labels are added the
            // same way, so each label stays paired with its value.
            girs.add(0, gir);
            // Seconds are converted to milliseconds with a long multiply before the MM-dd
            // formatting, which uses the default time zone.
            long date = cursor.getLong(cursor.getColumnIndex("play_date")) * 1000L;
            String stringDate = new SimpleDateFormat("MM-dd").format(date);
            xAxis.add(0, stringDate);
        }
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        XYSeries xySeries = getDoubleSeries(girs, "gir");
        dataset.addSeries(xySeries);
        // max is rounded up to one decimal: 37.24 becomes ceil(372.4) / 10 = 37.3.
        max = Math.ceil(max * 10) / 10;
        // The result is then capped, so 75.0 becomes 60 while 37.3 is kept.
        max = max >= 60 ? 60 : max;

        XYMultipleSeriesRenderer multipleSeriesRenderer = getSeriesRender(xAxis, max);
        XYSeriesRenderer xySeriesRenderer = getRender(Color.BLUE, PointStyle.CIRCLE);
        multipleSeriesRenderer.addSeriesRenderer(xySeriesRenderer);

        GraphicalView mChartView = ChartFactory.getLineChartView(getActivity(), dataset, multipleSeriesRenderer);
        // Old children are removed so each load leaves exactly one chart or one empty view.
        chartLayout.removeAllViews();
        // Zero rows show the empty view instead of a chart that would have no points.
        if (cursor != null && cursor.getCount() > 0) {
            chartLayout.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            if (getActivity() != null) {
                View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_chart_empty, null);
                if (emptyView != null) {
                    // The fragment, as a SearchBaseFragment, serves as the click listener for the
                    // cloud image.
                    View.OnClickListener onClickListener = this;
                    View cloudView = emptyView.findViewById(R.id.golfing_cloud);
                    cloudView.setOnClickListener(onClickListener);
                    chartLayout.addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        }
    }
}
