/*
 * Feeds a fixed-header table from a cursor whose first row holds the column titles and whose first
 * column holds a time in seconds. The table's header row and header column are index -1, so each
 * cell (row, column) is read from cursor position row + 1 and column column + 1; that is why both
 * counts are one less than the cursor's. getItemViewType picks one of three layouts, getView
 * inflates that layout on first use and fills its chart_field text, and getWidth sizes the date,
 * court and hole columns. swapCursor replaces the data and redraws.
 */
package com.proxy.pgg.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;

import java.text.SimpleDateFormat;

public class RecordAdapter extends BaseTableAdapter {

    /**
     * Read once when the class loads, from the application context; every row, the header row
     * included, uses this height.
     */
    private static final int SCORE_HEIGHT = (int) PGGApplication.getContext().getResources().getDimension(R.dimen.record_height);
    private int columnCount;
    private Context context;
    private Cursor cursor;

    public RecordAdapter(Context context, Cursor cursor, int columnCount) {
        this.columnCount = columnCount;
        this.context = context;
        this.cursor = cursor;
    }

    @Override
    public int getRowCount() {
        // Cursor position 0 becomes header row -1, so a cursor of 10 rows gives 9 body rows.
        return cursor.getCount() - 1;
    }

    @Override
    public int getColumnCount() {
        return columnCount - 1;
    }

    @Override
    public View getView(int row, int column, View convertView, ViewGroup parent) {
        if (convertView == null) {
            int type = getItemViewType(row, column);
            switch (type) {
                case 0:
                    convertView = getHeader();
                    break;
                case 1:
                    convertView = getFieldOdd();
                    break;
                case 2:
                    convertView = getFieldEven();
                    break;
                default:
                    convertView = getFieldEven();
                    break;
            }
        }

        TextView fieldView = (TextView) convertView.findViewById(R.id.chart_field);

        // Example: row -1, column 2 reads cursor position 0, column 3, a title cell; row 0, column
        // -1 reads position 1, column 0, the first date value.
        if (cursor != null && cursor.moveToPosition(row + 1)) {
            String field = cursor.getString(column + 1);

            // Only body cells of the header column are dates; the corner cell at row -1 is shown
            // as stored.
            if (row > -1 && column == -1 && field != null) {
                field = convertToDate(field);
            }

            fieldView.setText(field);
        }

        return convertView;
    }

    private String convertToDate(String field) {
        long now = 0;

        // The stored value is in seconds, so 90 becomes 90000 ms; text that is not a number leaves
        // now at 0.
        try {
            now = Long.parseLong(field) * 1000;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // A value of 0, whether parsed or left after a failure, gives an empty cell; the pattern
        // puts the year on one line and month-day on the next.
        return (now == 0) ? "" : new SimpleDateFormat("yyyy\nMM-dd").format(now);
    }

    private View getHeader() {
        return LayoutInflater.from(context).inflate(R.layout.view_chart_header, null);
    }

    private View getFieldOdd() {
        return LayoutInflater.from(context).inflate(R.layout.view_chart_odd, null);
    }

    private View getFieldEven() {
        return LayoutInflater.from(context).inflate(R.layout.view_chart_even, null);
    }

    @Override
    public int getWidth(int column) {
        // Column -1 (dates), column 0 (court) and every other column (holes) each take their own
        // dimension.
        return column == -1 ? (int) PGGApplication.getContext().getResources().getDimension(R.dimen.record_date)
                : column == 0 ? (int) PGGApplication.getContext().getResources().getDimension(R.dimen.record_court)
                : (int) PGGApplication.getContext().getResources().getDimension(R.dimen.record_hole);
    }

    @Override
    public int getHeight(int row) {
        return SCORE_HEIGHT;
    }

    @Override
    public int getItemViewType(int row, int column) {
        // Row -1 gets the header layout; body rows alternate, with even indexes (0, 2, ...) as
        // type 1 and odd ones as type 2.
        return row < 0 ? 0 : row % 2 == 0 ? 1 : 2;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    public void swapCursor(Cursor cursor) {
        // The previous cursor is not closed here.
        this.cursor = cursor;
        notifyDataSetChanged();
    }
}
