/*
 * Base for golfing record screens. It keeps the search text, resolves the current user's account,
 * and starts cursor loaders over that account's rounds: either all of them, or those whose court
 * name contains the text. A menu preparation or a text change stores the text and calls
 * queryCurrentUser with this fragment as callback. The URI_USER result then arrives in
 * queryResult, which picks the normal or search loader, and onCreateLoader builds the query from
 * the project columns that a subclass sets. It also supplies achartengine helpers that place point
 * i at x = i + 1, and a click handler that opens another menu section.
 */
package com.proxy.pgg.fragment.golfing;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;

import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.R;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.database.DatabaseCallback;
import com.proxy.pgg.database.OperationData;
import com.proxy.pgg.fragment.MenuFragment;

import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class SearchBaseFragment extends BaseFragment implements DatabaseCallback, View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader ids: queryResult here starts the first two, only subclasses start LOADER_COURT, and
     * onCreateLoader builds all three.
     */
    protected static final int LOADER_NORMAL = 1;
    protected static final int LOADER_SEARCH = 2;
    protected static final int LOADER_COURT = 3;
    /**
     * Projection for the golfing loaders and header rows; a subclass must assign it in its
     * constructor, before any loader is created.
     */
    protected String[] project;
    /**
     * Empty or null selects the normal loader; any other text selects the search loader.
     */
    private String searchText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onPrepareOptionsMenu to be called at all.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        if (searchItem != null) {
            SearchView mSearchView = (SearchView) searchItem.getActionView();
            if (mSearchView != null) {
                // Each menu preparation rereads the SearchView text and reruns the user lookup and
                // load, even when the text is unchanged.
                CharSequence query = mSearchView.getQuery();
                if (query != null) {
                    searchText = query.toString();
                    queryCurrentUser(this);
                }
            }

        }
    }

    @Override
    public void queryResult(Uri uri, OperationData data) {
        Cursor cursor = data.getCursor();
        if (DataProvider.URI_USER.equals(uri)) {
            // The account is read before the cursor is closed.
            String account = getUserAccount(cursor);
            if (cursor != null) {
                cursor.close();
            }
            Bundle bundle = new Bundle();
            bundle.putString("account", account);
            // Skips the loader calls when the result arrives after the fragment has been detached.
            if (isAdded() && getLoaderManager() != null) {
                if (TextUtils.isEmpty(searchText)) {
                    // initLoader reuses an existing normal loader with its first arguments. The
                    // search path uses restartLoader, so each new text builds a fresh query.
                    getLoaderManager().initLoader(LOADER_NORMAL, bundle, this);
                } else {
                    bundle.putString("query", searchText);
                    getLoaderManager().restartLoader(LOADER_SEARCH, bundle, this);
                }
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;
        // The LOADER_COURT bundle has no account, so this is null there, and that case does not
        // use it.
        String account = args.getString("account");
        switch (id) {
            case LOADER_NORMAL:
                loader = new CursorLoader(getActivity(), DataProvider.URI_GOLFING, project,
                        "account = ? ", new String[]{account}, "play_date DESC ");
                break;
            case LOADER_SEARCH:
                String searchText = args.getString("query");
                loader = new CursorLoader(getActivity(), DataProvider.URI_GOLFING, project,
                        "account = ? AND court_name LIKE ? ",
                        new String[]{account, "%" + searchText + "%"}, "play_date DESC ");
                break;
            case LOADER_COURT:
                String courtId = args.getString("court_id");
                loader = new CursorLoader(getActivity(), DataProvider.URI_COURT_HOLE, null,
                        "court_id = ? ", new String[]{courtId}, "hole");
                break;
        }
        return loader;
    }

    /**
     * Empty defaults; subclasses override them.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Not an override; a caller passes the new text in, and the load reruns with it.
     */
    public void onQueryTextChange(String newText) {
        searchText = newText;
        queryCurrentUser(this);
    }

    /**
     * List index i becomes x = i + 1: for example, scores [80, 85] give points (1, 80) and (2,
     * 85). The double and float versions do the same.
     */
    protected XYSeries getIntSeries(List<Integer> scores, String title) {
        XYSeries putSeries = new XYSeries(title, 0);
        for (int i = 0; i < scores.size(); i++) {
            putSeries.add(i + 1, scores.get(i));
        }
        return putSeries;
    }

    protected XYSeries getDoubleSeries(List<Double> scores, String title) {
        XYSeries putSeries = new XYSeries(title, 0);
        for (int i = 0; i < scores.size(); i++) {
            putSeries.add(i + 1, scores.get(i));
        }
        return putSeries;
    }

    protected XYSeries getFloatSeries(List<Float> scores, String title) {
        XYSeries putSeries = new XYSeries(title, 0);
        for (int i = 0; i < scores.size(); i++) {
            putSeries.add(i + 1, scores.get(i));
        }
        return putSeries;
    }

    protected XYMultipleSeriesRenderer getSeriesRender(List<String> xLabels, double length) {
        XYMultipleSeriesRenderer seriesRenderer = new XYMultipleSeriesRenderer();
        seriesRenderer.setPointSize(5f);
        seriesRenderer.setApplyBackgroundColor(true);
        seriesRenderer.setBackgroundColor(Color.WHITE);
        seriesRenderer.setMarginsColor(Color.WHITE);
        // Zero numeric x labels, so only the text labels added below appear on that axis.
        seriesRenderer.setXLabels(0);
        seriesRenderer.setYLabels(10);
        seriesRenderer.setShowGridX(true);
        seriesRenderer.setLabelsTextSize(13);
        seriesRenderer.setYLabelsColor(0, Color.BLACK);
        seriesRenderer.setXLabelsColor(Color.BLACK);
        seriesRenderer.setXLabelsAlign(Paint.Align.CENTER);
        seriesRenderer.setYLabelsAlign(Paint.Align.LEFT);
        seriesRenderer.setXAxisMin(0);
        // The x axis runs from 0 to n + 0.5, so 4 labels give 0 to 4.5, with half a unit to the
        // right of the last point at x = 4. The y axis runs from 0 to length.
        seriesRenderer.setXAxisMax(xLabels.size() + 0.5);
        seriesRenderer.setYAxisMin(0);
        seriesRenderer.setYAxisMax(length);
        seriesRenderer.setPanEnabled(false, false);
        seriesRenderer.setZoomEnabled(false, false);
        seriesRenderer.setShowLegend(false);

        for (int i = 0; i < xLabels.size(); i++) {
            // Label i sits at x = i + 1, lining up with the points from the series helpers.
            seriesRenderer.addXTextLabel((i + 1), xLabels.get(i));
        }
        return seriesRenderer;
    }

    protected XYSeriesRenderer getRender(int color, PointStyle pointStyle) {
        final XYSeriesRenderer r1 = new XYSeriesRenderer();

        r1.setColor(color);
        // Every series drawn with this renderer gets a 3-unit line and filled points of the given
        // style.
        r1.setLineWidth(3);
        r1.setPointStyle(pointStyle);
        r1.setFillPoints(true);
        return r1;
    }

    /**
     * Opens the other section by performing a click on the menu_pgg_life item inside
     * MenuFragment's view, which reuses that item's own handler. It does nothing if the manager,
     * the fragment, its view or the item is absent.
     */
    private void switchToCloudFragment() {
        if (getFragmentManager() != null) {
            MenuFragment menuFragment = (MenuFragment) getFragmentManager().findFragmentByTag(MenuFragment.TAG);
            if (menuFragment != null) {
                View view = menuFragment.getView();
                if (view != null && view.findViewById(R.id.menu_pgg_life) != null) {
                    view.findViewById(R.id.menu_pgg_life).performClick();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every view using this listener goes to the same place, whatever v is.
        switchToCloudFragment();
    }
}
