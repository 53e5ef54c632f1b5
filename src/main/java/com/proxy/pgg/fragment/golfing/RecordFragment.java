/*
 * Shows the current user's golf round scores in a table with fixed headers. The score rows come
 * from the loaders that the base class starts, and onLoadFinished merges a header cursor above
 * them before swapping the result into the adapter. For search results it replaces the plain label
 * row with a court block: hole labels plus a Par row and an SI row for the court of the first
 * result. That par/SI data is read from a local court-hole table, and when the table has no rows
 * for the court it is requested from the server and bulk-inserted. The fields scoreCursor and
 * courtCursor keep each loader's latest result, so either one can be merged again when the other
 * finishes.
 */
package com.proxy.pgg.fragment.golfing;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.adapter.RecordAdapter;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.GetCourtInfo;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.database.OperationData;
import com.proxy.pgg.database.Operations;

import java.util.ArrayList;

public class RecordFragment extends SearchBaseFragment implements RequestCallback {

    public static final String TAG = RecordFragment.class.getSimpleName();
    private RecordAdapter adapter;
    /**
     * Latest score rows from the normal or search loader, kept so that a later court load can be
     * merged with them.
     */
    private Cursor scoreCursor;
    /**
     * The court header block (label row, then Par and SI rows). It is null until the first court
     * load. Once set, every later search result reuses it until the court loader delivers again.
     */
    private Cursor courtCursor;

    public RecordFragment() {
        // Column order shared by both header rows, the adapter's column count and the loader
        // projection in the base class. Index 0 is the date, 1 the court, 2 to 19 are holes 1 to
        // 18, 20 the total and 21 the handicap: 22 columns in all.
        project = new String[]{"play_date", "court_name",
                "hole_1t", "hole_2t",
                "hole_3t", "hole_4t",
                "hole_5t", "hole_6t",
                "hole_7t", "hole_8t",
                "hole_9t", "hole_10t",
                "hole_11t", "hole_12t",
                "hole_13t", "hole_14t",
                "hole_15t", "hole_16t",
                "hole_17t", "hole_18t",
                "total", "handicap_no"};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_record, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TableFixHeaders tableFixHeaders = (TableFixHeaders) view.findViewById(R.id.table);

        // The adapter starts with only the label row, so the table has headers before any loader
        // delivers.
        adapter = new RecordAdapter(getActivity(), getHeaderRow(), project.length);
        tableFixHeaders.setAdapter(adapter);

        // Child 0 stays displayed until a load brings at least one score row.
        switchView(view, 0);

        // The fragment itself is the listener; the base class onClick opens another menu section.
        view.findViewById(R.id.golfing_cloud).setOnClickListener(this);
    }

    private void switchView(View view, int display) {
        if (view != null) {
            ViewFlipper viewFlipper = (ViewFlipper) view.findViewById(R.id.golfing_view_flipper);
            if (viewFlipper != null) {
                viewFlipper.setDisplayedChild(display);
            }
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        Cursor[] cursors = null;
        switch (loader.getId()) {
            case LOADER_NORMAL:
                scoreCursor = cursor;
                // The plain list gets the simple label row above the scores.
                cursors = new Cursor[]{getHeaderRow(), scoreCursor};
                break;
            case LOADER_SEARCH:
                // Look up par/SI data for the court of the first search result
                if (cursor != null && cursor.moveToFirst()) {
                    String courtName = cursor.getString(cursor.getColumnIndex("court_name"));
                    queryCourtInfo(courtName);
                }
                scoreCursor = cursor;
                // With no court data loaded yet, a label-only court header keeps the table's first
                // row in place; the LOADER_COURT case replaces it once par and SI rows arrive.
                if (courtCursor == null) {
                    cursors = new Cursor[]{getCourtCursor(null), scoreCursor};
                    break;
                }
                cursors = new Cursor[]{courtCursor, scoreCursor};
                break;
            case LOADER_COURT:
                // Builds the court block from the court-hole rows and merges it with the most
                // recent score rows, which can come from either score loader.
                courtCursor = getCourtCursor(cursor);
                cursors = new Cursor[]{courtCursor, scoreCursor};
                break;
        }

        MergeCursor mergeCursor = new MergeCursor(cursors);
        adapter.swapCursor(mergeCursor);

        // For example, a search matching 3 rounds shows child 1, while one matching none shows
        // child 0 again.
        if (scoreCursor != null && scoreCursor.getCount() > 0) {
            switchView(getView(), 1);
        } else {
            switchView(getView(), 0);
        }
    }

    /**
     * The court name is passed as a LIKE pattern with no added wildcards, so it must match the
     * whole name, unlike the search loader's substring match. This lookup runs on the calling
     * thread and uses only the first match's court_id. The hole query then runs through
     * Operations, and its result comes back in queryResult.
     */
    private void queryCourtInfo(String courtName) {
        Cursor cursor = PGGApplication.getContext().getContentResolver()
                .query(DataProvider.URI_GOLFING, null, "court_name LIKE ? ", new String[]{courtName}, null);
        if (cursor != null && cursor.moveToFirst()) {
            String courtId = cursor.getString(cursor.getColumnIndex("court_id"));
            OperationData operationData = new OperationData.Builder().uri(DataProvider.URI_COURT_HOLE)
                    .type(Operations.Type.Query).callback(this).selection("court_id = ? ")
                    .selectionArgs(new String[]{courtId}).build();
            Operations operations = new Operations();
            operations.execute(new OperationData[]{operationData});
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public void queryResult(Uri uri, OperationData data) {
        // The superclass handles URI_USER results, which start the score loaders; this override
        // only adds court-hole handling.
        super.queryResult(uri, data);
        Cursor cursor = data.getCursor();
        if (DataProvider.URI_COURT_HOLE.equals(uri)) {
            // The court id is read back from the selection args set in queryCourtInfo, because the
            // result carries no other copy of it.
            String courtId = data.getSelectionArgs()[0];
            // No cached holes means a server request; cached holes restart the court loader so
            // that onLoadFinished receives them. A null cursor does neither.
            if (cursor != null && cursor.getCount() == 0) {
                getCourtInfo(courtId);
            } else if (cursor != null) {
                if (getLoaderManager() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("court_id", courtId);
                    getLoaderManager().restartLoader(LOADER_COURT, bundle, this);
                }

            }
        }
    }

    private void getCourtInfo(String id) {
        RequestData requestData = new RequestData.Builder(ApiURL.Type.GetCourtInfo, this).courtId(id).build();
        // The tag carries the court id so that receivedContent knows which court the response
        // belongs to.
        requestData.setTag(id);
        CommunicationManager.getInstance().addRequest(requestData);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // On reset the adapter keeps only the label row.
        adapter.swapCursor(getHeaderRow());
    }

    /**
     * Builds a new one-row cursor on each call, with one label per project column.
     */
    private Cursor getHeaderRow() {
        MatrixCursor headerRow = new MatrixCursor(project);
        headerRow.addRow(new String[]{"日期", "球場", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13",
                "14", "15","16","17","18", "總", "差"});
        return headerRow;
    }

    /**
     * Returns the court label row, with "Hole" in the court column. When a cursor is given, a Par
     * row and an SI row follow; null gives the label row alone.
     */
    private Cursor getCourtCursor(Cursor cursor) {
        MatrixCursor headerRow = new MatrixCursor(project);
        headerRow.addRow(new String[]{"日期", "Hole", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13",
                "14","15","16","17","18", "總桿", "差點"});
        if (cursor != null) {
            String[] parData = new String[project.length];
            String[] siData = new String[project.length];
            parData[1] = "Par";
            siData[1] = "SI";
            // Reading starts from the cursor's current position and ends after position 17, so at
            // most 18 holes are read. Position p goes to column p + 2: for example, position 0
            // goes to index 2 (hole_1t) and position 17 to index 19 (hole_18t). Index 1 holds the
            // row label, and indexes 0, 20 and 21 stay null.
            while (cursor.moveToNext() && cursor.getPosition() != 18) {
                String par = cursor.getString(cursor.getColumnIndex("par"));
                parData[cursor.getPosition() + 2] = par;
                String holeSI = cursor.getString(cursor.getColumnIndex("si"));
                siData[cursor.getPosition() + 2] = holeSI;
            }
            headerRow.addRow(parData);
            headerRow.addRow(siData);
        }
        return headerRow;
    }

    @Override
    public void receivedContent(ApiURL.Type urlType, RequestData data) {
        switch (urlType) {
            case GetCourtInfo:
                // Only a parsed result whose resultCode is "0" is stored.
                GetCourtInfo courtInfo = covertObj(data.getResultContent(), GetCourtInfo.class);
                if (courtInfo != null && "0".equals(courtInfo.resultCode)) {
                    String id = (String) data.getTag();
                    insertCourtInfo(id, courtInfo);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds one row per hole, only when parHoles is non-null and has the same length as siHoles.
     * Each _id joins the court id and hole number, so court "C1" hole 3 becomes "C1_3", and
     * refetching a court gives the same keys. A zero par or SI is left out of the row instead of
     * being stored as 0.
     */
    private void insertCourtInfo(String id, GetCourtInfo courtInfo) {
        ArrayList<ContentValues> contentValuesList = new ArrayList<>();
        if (courtInfo.parHoles != null && courtInfo.parHoles.length == courtInfo.siHoles.length) {
            for (int i = 0; i < courtInfo.parHoles.length; i++) {
                ContentValues newsValue = new ContentValues();
                newsValue.put("_id", id + "_" + (i + 1));
                newsValue.put("court_id", id);
                newsValue.put("hole", (i + 1));
                if (courtInfo.parHoles[i] != 0) {
                    newsValue.put("par", courtInfo.parHoles[i]);
                }
                if (courtInfo.siHoles[i] != 0) {
                    newsValue.put("si", courtInfo.siHoles[i]);
                }
                contentValuesList.add(newsValue);

            }
        }
        // No callback is set, so nothing in this class is notified when the insert completes.
        final OperationData data = new OperationData.Builder().uri(DataProvider.URI_COURT_HOLE).type(Operations.Type.BulkInsert)
                .contentValuesList(contentValuesList).build();
        Operations operations = new Operations();
        operations.execute(new OperationData[]{data});
    }
}
