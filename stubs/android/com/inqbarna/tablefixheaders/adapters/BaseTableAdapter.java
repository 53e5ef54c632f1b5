package com.inqbarna.tablefixheaders.adapters;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the fixed-header table's adapter (a table view library, not served here): the
 * cells of a table whose row -1 is the header row and column -1 the header column, and the size
 * of each row and column in pixels.
 */
public abstract class BaseTableAdapter {
    private final DataSetObservable observable = new DataSetObservable();

    /** Body rows, the header row not counted. */
    public abstract int getRowCount();

    /** Body columns, the header column not counted. */
    public abstract int getColumnCount();

    /** The cell's view, filling convertView when it is given: an old cell of the same view type. */
    public abstract View getView(int row, int column, View convertView, ViewGroup parent);

    public abstract int getWidth(int column);

    public abstract int getHeight(int row);

    public abstract int getItemViewType(int row, int column);

    public abstract int getViewTypeCount();

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    /** Tells the tables showing this adapter to build their cells again. */
    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }
}
