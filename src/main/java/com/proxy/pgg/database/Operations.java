/*
 * Runs one OperationData against the app's ContentResolver on an AsyncTask worker thread, then
 * reports on the main thread. doInBackground picks an insert, bulk insert or query from the
 * request type and keeps the callback and uri in fields. onPostExecute reads those fields to call
 * queryResult with the same data object.
 */
package com.proxy.pgg.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.util.LogUtil;

public class Operations extends AsyncTask<OperationData, Void, OperationData> {
	public static final String TAG = Operations.class.getSimpleName();

	public static enum Type {
		Insert, BulkInsert, Query
	}

	private DatabaseCallback callback; 
	private Uri uri;
	
	@Override
	protected OperationData doInBackground(OperationData... params) {
		long startTime = System.currentTimeMillis();
		
		OperationData data = params[0];
		LogUtil.d(TAG,"Start operation Uri:" + data.getUri() + " ,Type:" + data.getType());

		callback = data.getDatabaseCallback();
		this.uri = data.getUri();
		
		String[] projection = data.getProjection();
		String selection = data.getSelection();
		String[] selectionArgs = data.getSelectionArgs();
		String sortOrder = data.getSortOrder();

		switch (data.getType()) {
		case Insert:
			// Only the first ContentValues is inserted: an empty list inserts nothing, and any
			// further entries are ignored.
			if (data.getContentValuesList().size() > 0) {
				ContentValues values = data.getContentValuesList().get(0);
				 PGGApplication.getContext().getContentResolver().insert(uri,
						 values); 
			}
			break;
		case BulkInsert:
			// Copies the list into the array form that bulkInsert takes, and an empty list yields
			// a zero-length array.
			ContentValues[] valuesArray = new ContentValues[data
					.getContentValuesList().size()];
			for (int i = 0; i < data.getContentValuesList().size(); i++) {
				valuesArray[i] = data.getContentValuesList().get(i);
			}
			PGGApplication.getContext().getContentResolver().bulkInsert(uri, valuesArray);
			break;
		case Query:
			Cursor cursor = PGGApplication.getContext().getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
			// The cursor travels back inside data and nothing here closes it, so the receiver owns
			// it.
			data.setCursor(cursor);
			break;
		}

		long endTime = System.currentTimeMillis();
		long executeTime = (endTime - startTime);
		
		LogUtil.d(TAG, "Uri:" + data.getUri() + " ,Type:" + data.getType() + " ,execute time:" + executeTime + "ms");
		return data;
	}

	@Override
	protected void onPostExecute(OperationData data) {
		if (callback != null) {
			callback.queryResult(uri, data);
		}
		super.onPostExecute(data);
	}
}
