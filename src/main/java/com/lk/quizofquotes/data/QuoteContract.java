/*
 * Names the authority, path, table and columns that QuoteDbHelper uses to create the table and
 * that QuoteProvider uses to match uris.
 */
package com.lk.quizofquotes.data;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The saved quotes: one table behind QuoteProvider, reached at QuoteEntry.CONTENT_URI.
 */
public final class QuoteContract
{
	public static final String CONTENT_AUTHORITY = "com.lk.quizofquotes";
	public static final String PATH_QUOTES = "quotes";

	public static final class QuoteEntry implements BaseColumns
	{
		public static final Uri CONTENT_URI =
				Uri.parse("content://" + CONTENT_AUTHORITY + "/" + PATH_QUOTES);
		public static final String TABLE_NAME = "quotes";
		public static final String COLUMN_QUOTE = "quote";
		public static final String COLUMN_NAME = "name";
	}
}
