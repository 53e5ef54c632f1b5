package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the fixed-header table view (a table view library, not served here): lays out
 * every cell of its adapter by the adapter's widths and heights. The body scrolls under a drag
 * while the header row stays at the top and the header column at the left.
 */
public class TableFixHeaders extends ViewGroup {
    private final int touchSlop;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildCells();
        }
    };
    private BaseTableAdapter adapter;
    /** Body rows and columns; -1 until an adapter is set. */
    private int rows = -1;
    private int columns = -1;
    private int scrollLeft;
    private int scrollTop;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(BaseTableAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        buildCells();
    }

    /**
     * Asks the adapter for every cell, passing old cells of the same type back for reuse. Cells
     * are added body first, then header row, header column and corner, so headers draw on top.
     * A table with -1 rows (or columns) has no header row (or column) either.
     */
    private void buildCells() {
        SparseArray<List<View>> recycled = new SparseArray<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int type = ((Cell) child.getLayoutParams()).type;
            if (recycled.get(type) == null) {
                recycled.put(type, new ArrayList<View>());
            }
            recycled.get(type).add(child);
        }
        removeAllViewsInLayout();
        rows = Math.max(adapter.getRowCount(), -1);
        columns = Math.max(adapter.getColumnCount(), -1);
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                addCell(row, column, recycled);
            }
        }
        for (int column = 0; column < columns && rows >= 0; column++) {
            addCell(-1, column, recycled);
        }
        for (int row = 0; row < rows && columns >= 0; row++) {
            addCell(row, -1, recycled);
        }
        if (rows >= 0 && columns >= 0) {
            addCell(-1, -1, recycled);
        }
        requestLayout();
        invalidate();
    }

    private void addCell(int row, int column, SparseArray<List<View>> recycled) {
        int type = adapter.getItemViewType(row, column);
        List<View> old = recycled.get(type);
        View cell = adapter.getView(row, column, old == null || old.isEmpty() ? null : old.remove(0), this);
        addViewInLayout(cell, -1, new Cell(row, column, type), true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Cell cell = (Cell) child.getLayoutParams();
            child.measure(MeasureSpec.makeMeasureSpec(adapter.getWidth(cell.column), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(adapter.getHeight(cell.row), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(resolveSize(offset(columns, true), widthMeasureSpec),
                resolveSize(offset(rows, false), heightMeasureSpec));
        clampScroll();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Cell cell = (Cell) child.getLayoutParams();
            int left = offset(cell.column, true) - (cell.column < 0 ? 0 : scrollLeft);
            int top = offset(cell.row, false) - (cell.row < 0 ? 0 : scrollTop);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    /** Where column (or row) index starts: the sum of the sizes before it, header included. */
    private int offset(int index, boolean column) {
        int offset = 0;
        for (int i = -1; i < index; i++) {
            offset += column ? adapter.getWidth(i) : adapter.getHeight(i);
        }
        return offset;
    }

    private void clampScroll() {
        scrollLeft = Math.max(0, Math.min(scrollLeft, offset(columns, true) - getMeasuredWidth()));
        scrollTop = Math.max(0, Math.min(scrollTop, offset(rows, false) - getMeasuredHeight()));
    }

    /** Takes the touch from the cells once it moves farther than a tap. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragging = Math.abs(event.getX() - lastX) > touchSlop || Math.abs(event.getY() - lastY) > touchSlop;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scrollLeft += (int) (lastX - event.getX());
            scrollTop += (int) (lastY - event.getY());
            clampScroll();
            requestLayout();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    /** Where a cell stands in the table, and its view type. */
    private static class Cell extends LayoutParams {
        final int row;
        final int column;
        final int type;

        Cell(int row, int column, int type) {
            super(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            this.row = row;
            this.column = column;
            this.type = type;
        }
    }
}
