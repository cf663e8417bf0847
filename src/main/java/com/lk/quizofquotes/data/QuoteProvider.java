/*
 * Maps content uris onto the quotes table that QuoteDbHelper opens. sUriMatcher classifies each
 * uri, and the provider then queries, inserts into or deletes from the database. Every change that
 * touches rows calls notifyChange on CONTENT_URI. Cursors from query register for that same uri,
 * so a list built on one reloads after any insert or delete, whichever uri the change came
 * through. Updates are refused.
 */
package com.lk.quizofquotes.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.lk.quizofquotes.data.QuoteContract.QuoteEntry;

/**
 * Serves the saved quotes: the whole table at CONTENT_URI, one row at CONTENT_URI/<id>. Every
 * change notifies CONTENT_URI, which the cursors it returns watch.
 */
public class QuoteProvider extends ContentProvider
{
	private static final int QUOTES = 100;
	private static final int QUOTE_ID = 101;
	private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static
	{
		sUriMatcher.addURI(QuoteContract.CONTENT_AUTHORITY, QuoteContract.PATH_QUOTES, QUOTES);
		// The # wildcard matches digits only, so quotes/7 matches QUOTE_ID while quotes/abc
		// matches nothing and gives NO_MATCH.
		sUriMatcher.addURI(QuoteContract.CONTENT_AUTHORITY, QuoteContract.PATH_QUOTES + "/#", QUOTE_ID);
	}

	private QuoteDbHelper mDbHelper;

	@Override
	public boolean onCreate()
	{
		// Only builds the helper; the database file opens on the first call to getReadableDatabase
		// or getWritableDatabase.
		mDbHelper = new QuoteDbHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder)
	{
		// Only the whole-table uri is accepted, so a single row is read by passing a selection on
		// _ID, not by its row uri.
		if (sUriMatcher.match(uri) != QUOTES)
			throw new IllegalArgumentException("Cannot query unknown uri " + uri);
		Cursor cursor = mDbHelper.getReadableDatabase().query(QuoteEntry.TABLE_NAME, projection,
				selection, selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), QuoteEntry.CONTENT_URI);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		if (sUriMatcher.match(uri) != QUOTES)
			throw new IllegalArgumentException("Cannot insert at " + uri);
		long id = mDbHelper.getWritableDatabase().insert(QuoteEntry.TABLE_NAME, null, values);
		// SQLiteDatabase.insert returns -1 when the row fails, for example when a NOT NULL column
		// is missing; the caller then gets null and no observer is told.
		if (id == -1)
			return null;
		getContext().getContentResolver().notifyChange(QuoteEntry.CONTENT_URI, null);
		return ContentUris.withAppendedId(QuoteEntry.CONTENT_URI, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		int rows;
		switch (sUriMatcher.match(uri))
		{
			case QUOTES:
				rows = mDbHelper.getWritableDatabase().delete(QuoteEntry.TABLE_NAME, selection,
						selectionArgs);
				break;
			case QUOTE_ID:
				// The id comes from the uri's last segment: quotes/7 gives 7, which is bound to
				// _id=?. Any selection and selectionArgs passed in are ignored here.
				rows = mDbHelper.getWritableDatabase().delete(QuoteEntry.TABLE_NAME,
						QuoteEntry._ID + "=?", new String[]{String.valueOf(ContentUris.parseId(uri))});
				break;
			default:
				throw new IllegalArgumentException("Cannot delete at " + uri);
		}
		// A delete that removed no rows sends no notification, so lists do not reload for it.
		if (rows != 0)
			getContext().getContentResolver().notifyChange(QuoteEntry.CONTENT_URI, null);
		return rows;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		throw new UnsupportedOperationException("Saved quotes are not updated");
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}
}
