/*
 * Exercises the saved tab, tab 1 of MainActivity, against the real quotes database. Quotes are
 * saved through MainActivity.savenotifiedQuote, and then the list, its empty view, the row menu
 * and the delete-all menu item are checked. Rows appear only after the tab's list reloads, so each
 * check waits for the expected state instead of reading at once.
 */
package com.lk.quizofquotes;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.lk.quiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.lk.quizofquotes.Ui.list;
import static com.lk.quizofquotes.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The saved tab: its list, a row's delete and share, delete all, and the empty message. */
@RunWith(RobolectricTestRunner.class)
public class SavedQuotesTest
{
	private AppCompatActivity activity;
	private Fragment saved;

	private void start()
	{
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		saved = Ui.selectTab(activity, 1);
	}

	private int shownRows()
	{
		RecyclerView rows = list(saved);
		// A hidden list counts as having no rows, so the empty state reads as 0 even if old rows
		// are still attached.
		return rows.getVisibility() == View.VISIBLE ? rows.getChildCount() : 0;
	}

	private boolean emptyShown()
	{
		return saved.getView().findViewById(R.id.empty).getVisibility() == View.VISIBLE;
	}

	@Test
	public void listsSavedQuotesThenDeletesAndSharesThem() throws Exception
	{
		start();
		Ui.waitFor(this::emptyShown);
		MainActivity.savenotifiedQuote(activity, "First quote.", "Ann");
		MainActivity.savenotifiedQuote(activity, "Second quote.", "Bob");
		// Saving the same quote and author twice keeps one row and shows Already exists.
		MainActivity.savenotifiedQuote(activity, "Second quote.", "Bob");
		assertEquals("Already exists", ShadowToast.getTextOfLatestToast());
		Ui.waitFor(() -> shownRows() == 2 && !emptyShown());
		// Rows keep the order in which the quotes were saved.
		assertEquals("First quote.", text(list(saved).getChildAt(0), R.id.saved_quote_text_view));
		assertEquals("-Bob", text(list(saved).getChildAt(1), R.id.saved_quote_author_text_view));

		// Saved quotes outlive the app.
		activity.finish();
		start();
		Ui.waitFor(() -> shownRows() == 2);

		Ui.pickRowMenu(list(saved).getChildAt(1), "Share");
		// A saved quote is shared as the quote, a newline, seven tab characters and the author as
		// saved, with no dash and no upper case.
		assertEquals("Second quote.\n\t\t\t\t\t\t\tBob", Ui.sharedText(activity));
		Ui.pickRowMenu(list(saved).getChildAt(0), "Delete");
		AlertDialog ask = Ui.latestDialog();
		assertEquals("Do you want to delete?", Ui.dialogMessage(ask));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ui.waitFor(() -> shownRows() == 1);
		assertEquals("Second quote.", text(list(saved).getChildAt(0), R.id.saved_quote_text_view));

		// Delete all asks first, and confirming empties the list and shows the empty view. With
		// nothing saved, the same menu item only shows No saved quotes.
		shadowOf(activity).clickMenuItem(R.id.delete_all);
		ShadowLooper.idleMainLooper();
		Ui.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ui.waitFor(this::emptyShown);
		shadowOf(activity).clickMenuItem(R.id.delete_all);
		ShadowLooper.idleMainLooper();
		assertEquals("No saved quotes", Ui.dialogMessage(Ui.latestDialog()));
	}
}
