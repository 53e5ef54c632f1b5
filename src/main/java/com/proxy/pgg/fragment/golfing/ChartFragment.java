/*
 * Draws a line chart of each round's total and handicap number. onLoadFinished rewinds the cursor
 * it receives and passes it, with the fragment's root view, to refreshChart. refreshChart reads
 * the total, handicap_no and play_date columns into three index-aligned lists and builds two
 * series and their renderers through helpers inherited from SearchBaseFragment. It then puts the
 * chart into the layout with id chart when the cursor has rows, or an empty-state view whose cloud
 * image clicks back to this fragment when it has none.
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

public class ChartFragment extends SearchBaseFragment {
    public static final String TAG = ChartFragment.class.getSimpleName();

    public ChartFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_chart, container, false);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Both checks are needed: refreshChart reads the cursor and looks up the chart container
        // inside the root view, which is null before onCreateView or after the view is destroyed.
        if (cursor != null && getView() != null) {
            // This moves the cursor to before the first row so the moveToNext loop in refreshChart
            // starts at row 0. A cursor already read to its end would otherwise give an empty
            // chart.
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
        List<Integer> totalPuts = new ArrayList<Integer>();
        List<Float> handicaps = new ArrayList<Float>();
        List<String> xAxis = new ArrayList<String>();
        // Each row is inserted at index 0, so the lists come out in reverse cursor order. If the
        // cursor gives 05-03, 05-02, 05-01, the x labels read 05-01, 05-02, 05-03 from left to
        // right. Totals, handicaps and labels are all inserted the same way, so they stay aligned
        // by index.
        while (cursor.moveToNext()) {
            int total = cursor.getInt(cursor.getColumnIndex("total"));
            float handiCap = cursor.getFloat(cursor.getColumnIndex("handicap_no"));

            totalPuts.add(0, total);
            handicaps.add(0, handiCap);

            // play_date is treated as seconds. Multiplying by 1000L gives the milliseconds
            // SimpleDateFormat expects, for example 1400000000 becomes 1400000000000, and the L
            // keeps the product in long arithmetic.
            long date = cursor.getLong(cursor.getColumnIndex("play_date")) * 1000L;
            String stringDate = new SimpleDateFormat("MM-dd").format(date);
            xAxis.add(0, stringDate);
        }

        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        XYSeries totalputSeries = getIntSeries(totalPuts, "totalPut");
        dataset.addSeries(totalputSeries);
        XYSeries handicapSeries = getFloatSeries(handicaps, "handicaps");
        dataset.addSeries(handicapSeries);

        // A fixed 140.0 is passed where GirFragment passes a maximum computed from its data.
        XYMultipleSeriesRenderer multipleSeriesRenderer = getSeriesRender(xAxis, 140.0);
        // Renderers are added in the same order as the series: blue pairs with the total series
        // and black with the handicap series, matched by index.
        XYSeriesRenderer totalputRender = getRender(Color.BLUE, PointStyle.CIRCLE);
        multipleSeriesRenderer.addSeriesRenderer(totalputRender);
        XYSeriesRenderer handicapRender = getRender(Color.BLACK, PointStyle.CIRCLE);
        multipleSeriesRenderer.addSeriesRenderer(handicapRender);

        GraphicalView mChartView = ChartFactory.getLineChartView(getActivity(), dataset, multipleSeriesRenderer);

        // Clearing first keeps repeated loads from stacking old charts or empty views in the
        // container.
        chartLayout.removeAllViews();
        // The chart is built even when there are no rows, but it is attached only when the cursor
        // has at least one row.
        if (cursor != null && cursor.getCount() > 0) {
            chartLayout.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            if (getActivity() != null) {
                View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_chart_empty, null);
                if (emptyView != null) {
                    // This assignment compiles only because SearchBaseFragment is a
                    // View.OnClickListener, so taps on the cloud image go to the inherited click
                    // handling.
                    View.OnClickListener onClickListener = this;
                    View cloudView = emptyView.findViewById(R.id.golfing_cloud);
                    cloudView.setOnClickListener(onClickListener);
                    chartLayout.addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        }
    }
}
