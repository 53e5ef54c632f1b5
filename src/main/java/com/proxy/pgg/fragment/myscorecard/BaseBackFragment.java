package com.proxy.pgg.fragment.myscorecard;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.SparseArray;

import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.adapter.ScoreAdapter;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.util.LogUtil;

/**
 * Base of the back of a score card (the per-hole list). From the arguments it loads the pars of
 * "court_id" (loader 1) and the hole rows of "score_card_id" (loader 2) into the subclass's
 * adapter.
 */
public class BaseBackFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final int LOADER_PAR = 1;

    private static final int LOADER_SCORE = 2;

    protected ScoreAdapter adapter;

    /**
     * One stored hole of a card.
     */
    public static class ScoreData {
        public int hole;
        public int put;
        public int green;
        public String image;
        public String record;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(LOADER_PAR, getArguments(), this);
        getLoaderManager().initLoader(LOADER_SCORE, getArguments(), this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == LOADER_PAR) {
            String courtId = args != null ? args.getString("court_id") : null;
            return new CursorLoader(getActivity(), DataProvider.URI_COURT_HOLE, null,
                    "court_id = ? ", new String[]{String.valueOf(courtId)}, null);
        }
        String scoreCardId = args != null ? args.getString("score_card_id") : null;
        return new CursorLoader(getActivity(), DataProvider.URI_SCORE_HOLE, null,
                "score_card_id = ? ", new String[]{String.valueOf(scoreCardId)}, "hole ASC ");
    }

    /**
     * Pars are keyed by hole number; scores by their position 0..n-1 in hole order, as the
     * adapter and the subclasses read them.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (cursor == null || adapter == null) {
            return;
        }
        cursor.moveToPosition(-1);
        if (loader.getId() == LOADER_PAR) {
            SparseArray<String> pars = new SparseArray<String>();
            while (cursor.moveToNext()) {
                pars.put(cursor.getInt(cursor.getColumnIndex("hole")),
                        cursor.getString(cursor.getColumnIndex("par")));
            }
            adapter.setPars(pars);
        } else if (loader.getId() == LOADER_SCORE) {
            SparseArray<ScoreData> scores = new SparseArray<ScoreData>();
            while (cursor.moveToNext()) {
                ScoreData scoreData = new ScoreData();
                scoreData.hole = cursor.getInt(cursor.getColumnIndex("hole"));
                scoreData.put = cursor.getInt(cursor.getColumnIndex("put"));
                scoreData.green = cursor.getInt(cursor.getColumnIndex("green"));
                scoreData.image = cursor.getString(cursor.getColumnIndex("image"));
                scoreData.record = cursor.getString(cursor.getColumnIndex("record"));
                scores.put(cursor.getPosition(), scoreData);
            }
            adapter.setScores(scores);
        }
        LogUtil.d(LOGTAG, "onLoadFinished, loader : " + loader.getId() + " | rows : " + cursor.getCount());
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The adapter holds copies of the rows, not the cursor, so nothing is released here.
        LogUtil.d(LOGTAG, "onLoaderReset, loader : " + loader.getId());
    }
}
