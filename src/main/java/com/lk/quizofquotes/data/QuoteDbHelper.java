/*
 * Opens quotes.db through SQLiteOpenHelper and creates its single table the first time the
 * database is opened.
 */
package com.lk.quizofquotes.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lk.quizofquotes.data.QuoteContract.QuoteEntry;

/**
 * Creates the database of saved quotes, one table of the quote and its author's name.
 */
public class QuoteDbHelper extends SQLiteOpenHelper
{
	private static final String DATABASE_NAME = "quotes.db";
	private static final int DATABASE_VERSION = 1;

	public QuoteDbHelper(Context context)
	{
		// Null selects the default cursor factory; the helper compares the version given here with
		// the stored one to decide whether onUpgrade runs.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// The key is _ID from BaseColumns, and AUTOINCREMENT keeps a deleted row's id from being
		// handed out again. NOT NULL makes an insert without a quote or a name fail.
		db.execSQL("CREATE TABLE " + QuoteEntry.TABLE_NAME + " ("
				+ QuoteEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ QuoteEntry.COLUMN_QUOTE + " TEXT NOT NULL, "
				+ QuoteEntry.COLUMN_NAME + " TEXT NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Version 1 is the only version so far.
	}
}
