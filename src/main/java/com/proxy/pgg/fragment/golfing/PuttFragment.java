/*
 * Charts the putt value of each round as one blue line. onLoadFinished resets the cursor position
 * and calls refreshChart with the root view. refreshChart reads putt and play_date into two lists
 * kept in step, builds the series and renderer through the inherited SearchBaseFragment helpers
 * with a fixed 2.0, and swaps the chart into the chart container. When the cursor has no rows, an
 * empty-state view with a clickable cloud is shown instead.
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
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class PuttFragment extends SearchBaseFragment{
    public static final String TAG = PuttFragment.class.getSimpleName();

    public PuttFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_putt, container, false);
    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null cursor or a missing view skips drawing entirely and leaves the container
        // unchanged.
        if (cursor != null && getView() != null) {
            // Rewinding makes the moveToNext loop start at the first row regardless of where the
            // cursor was left.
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
        List<Double> golfings = new ArrayList<Double>();
        List<String> xAxis = new ArrayList<String>();
        while (cursor.moveToNext()) {
            double putt = cursor.getDouble(cursor.getColumnIndex("putt"));
            // Prepending reverses the cursor order. Labels are prepended too, so the value at
            // index i belongs to the date at index i.
            golfings.add(0, putt);

            // The value is multiplied by 1000L to turn seconds into milliseconds before formatting
            // as MM-dd; 1400000000 becomes 1400000000000.
            long date = cursor.getLong(cursor.getColumnIndex("play_date")) * 1000L;
            String stringDate = new SimpleDateFormat("MM-dd").format(date);
            xAxis.add(0, stringDate);
        }
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        dataset.addSeries(getDoubleSeries(golfings, "put"));

        // A fixed 2.0 is passed here, unlike GirFragment, which computes this value from its data.
        XYMultipleSeriesRenderer multipleSeriesRenderer = getSeriesRender(xAxis, 2.0);
        XYSeriesRenderer xySeriesRenderer = getRender(Color.BLUE, PointStyle.CIRCLE);
        multipleSeriesRenderer.addSeriesRenderer(xySeriesRenderer);

        GraphicalView mChartView = ChartFactory.getLineChartView(getActivity(), dataset, multipleSeriesRenderer);

        // The container is emptied first so repeated loads replace rather than add.
        chartLayout.removeAllViews();
        // With zero rows the empty view is shown, and its cloud image sends clicks to this
        // fragment as a View.OnClickListener.
        if (cursor != null && cursor.getCount() > 0) {
            chartLayout.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            if (getActivity() != null) {
                View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_chart_empty, null);
                if (emptyView != null) {
                    View.OnClickListener onClickListener = this;
                    View cloudView = emptyView.findViewById(R.id.golfing_cloud);
                    cloudView.setOnClickListener(onClickListener);
                    chartLayout.addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        }
    }
}
