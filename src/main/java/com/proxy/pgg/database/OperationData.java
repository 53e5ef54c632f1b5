/*
 * Carries one content-provider request, and later its result, between the caller and Operations.
 * The caller fills it through Builder and build(). Operations reads the uri, type, selection and
 * values in the background, then stores any query Cursor with setCursor and hands the same object
 * back to the callback.
 */
package com.proxy.pgg.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

public class OperationData {
	private String account;
	private Uri uri;
	private Operations.Type type;
	private DatabaseCallback callback;
	private ArrayList<ContentValues> contentValuesList;
	private String selection;
	private String[] selectionArgs;
	/**
	 * No builder setter exists for this field, and the constructor sets it to null, so every query
	 * passes a null projection, which ContentResolver.query treats as all columns.
	 */
	private String[] projection;
	private String sortOrder;
	/**
	 * This field is filled only after a Query runs and stays null for inserts. The getter hands it
	 * out without closing it.
	 */
	private Cursor cursor;
	
	/**
	 * Each setter stores its value and returns the same Builder, so calls chain, and any field
	 * left unset stays null.
	 */
	public static class Builder {
		private String account;
		private Uri uri;
		private Operations.Type type;
		private DatabaseCallback callback;
		private ArrayList<ContentValues> contentValuesList;
		private String selection;
		private String[] selectionArgs;
		private String sortOrder;
		
		public Builder account(String account) {
			this.account = account;
			return this;
		}

		public Builder sortOrder(String sortOrder) {
			this.sortOrder = sortOrder;
			return this;
		}

		public Builder selectionArgs(String[] selectionArgs) {
			this.selectionArgs = selectionArgs;
			return this;
		}

		public Builder selection(String selection) {
			this.selection = selection;
			return this;
		}

		public Builder contentValuesList(ArrayList<ContentValues> contentValuesList) {
			this.contentValuesList = contentValuesList;
			return this;
		}

		public Builder type(Operations.Type type) {
			this.type = type;
			return this;
		}
		
		public Builder callback(DatabaseCallback callback) {
			this.callback = callback;
			return this;
		}
		
		public Builder uri(Uri uri) {
			this.uri = uri;
			return this;
		}
		
		public OperationData build() {
			return new OperationData(this);
		}
	}
	
	public OperationData(Builder builder) {
		this.account = builder.account;
		this.callback = builder.callback;
		this.uri = builder.uri;
		this.type = builder.type;
		// The list reference is kept as given, not copied, so later changes the caller makes to it
		// are seen when the task reads it.
		this.contentValuesList = builder.contentValuesList;
		this.selection = builder.selection;
		this.selectionArgs = builder.selectionArgs;
		this.projection = null;
		this.sortOrder = builder.sortOrder;
	}

	public Operations.Type getType() {
		return this.type;
	}
	
	public ArrayList<ContentValues> getContentValuesList() {
		return this.contentValuesList;
	}
	
	public Uri getUri() {
		return this.uri;
	}
	
	public String getSelection() {
		return this.selection;
	}
	
	public String[] getSelectionArgs() {
		return this.selectionArgs;
	}
	
	public String[] getProjection() {
		return this.projection;
	}
	
	public String getSortOrder() {
		return this.sortOrder;
	}
	
	public DatabaseCallback getDatabaseCallback() {
		return callback;
	}

	public Cursor getCursor() {
		return cursor;
	}
	
	public void setCursor(Cursor cursor) {
		this.cursor = cursor;
	}

	public String getAccount() {
		return account;
	}
}
