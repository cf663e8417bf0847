/*
 * Exercises the saved-quote content provider only through the application's ContentResolver. save
 * inserts a quote and a name, and quotes reads rows back sorted by quote as "quote -name" strings.
 * The main test chains insert, selection query, single-row delete and delete-all, counting change
 * notifications on the main looper.
 */
package com.lk.quizofquotes.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.lk.quizofquotes.data.QuoteContract.QuoteEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The saved quotes' provider, through the content resolver as the app reaches it. */
@RunWith(RobolectricTestRunner.class)
public class QuoteProviderTest
{
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	private Uri save(String quote, String name)
	{
		ContentValues values = new ContentValues();
		values.put("quote", quote);
		values.put("name", name);
		return resolver.insert(QuoteEntry.CONTENT_URI, values);
	}

	private List<String> quotes(String selection, String... args)
	{
		List<String> quotes = new ArrayList<>();
		try (Cursor cursor = resolver.query(QuoteEntry.CONTENT_URI, null, selection, args, "quote"))
		{
			while (cursor.moveToNext())
				quotes.add(cursor.getString(cursor.getColumnIndex("quote")) + " -"
						+ cursor.getString(cursor.getColumnIndex("name")));
		}
		return quotes;
	}

	@Test
	public void insertsQueriesAndDeletesOneRowOrAll()
	{
		// Notifications arrive on the main looper, so it is drained before counting: one per
		// insert gives 3, and the two deletes bring the total to 5.
		final List<Uri> changes = new ArrayList<>();
		resolver.registerContentObserver(QuoteEntry.CONTENT_URI, false,
				new ContentObserver(new Handler(Looper.getMainLooper()))
				{
					@Override
					public void onChange(boolean selfChange, Uri uri)
					{
						changes.add(uri);
					}
				});
		// The apostrophes are bound through the ? selection argument rather than written into the
		// SQL, and the query must return just this row.
		Uri first = save("It's 'quoted'?", "a");
		save("b quote", "b");
		save("c quote", "c");
		ShadowLooper.idleMainLooper();
		assertEquals(3, changes.size());
		// Insert returns a URI under CONTENT_URI/, which delete then uses to remove exactly that
		// row.
		assertTrue(first.toString().startsWith(QuoteEntry.CONTENT_URI + "/"));

		assertEquals(Arrays.asList("It's 'quoted'? -a"), quotes("quote=?", "It's 'quoted'?"));
		assertEquals(1, resolver.delete(first, null, null));
		assertEquals(Arrays.asList("b quote -b", "c quote -c"), quotes(null));
		assertEquals(2, resolver.delete(QuoteEntry.CONTENT_URI, null, null));
		assertEquals(Collections.emptyList(), quotes(null));
		ShadowLooper.idleMainLooper();
		assertEquals(5, changes.size());
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesToQueryOneRow()
	{
		// A URI with a row id appended is refused for queries with IllegalArgumentException, even
		// though delete accepts such a URI.
		resolver.query(Uri.withAppendedPath(QuoteEntry.CONTENT_URI, "1"), null, null, null, null);
	}
}
