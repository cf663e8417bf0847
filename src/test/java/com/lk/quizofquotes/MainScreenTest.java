/*
 * Drives MainActivity in Robolectric on a fixed 411 by 891 dp screen and checks what it shows
 * against the raw quote files. FileUtilies reads those files into maps from quote text to author.
 * Each test starts from a fresh activity built in launch, and helpers from Ui select tabs and act
 * on their views. The toast texts show that saving checks for an existing copy.
 */
package com.lk.quizofquotes;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.PopupWindow;

import com.example.lk.quiz.R;
import com.lk.quizofquotes.Utilities.FileUtilies;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static com.lk.quizofquotes.Ui.list;
import static com.lk.quizofquotes.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen: its tabs, the home list's explore, and a collection tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MainScreenTest
{
	private AppCompatActivity activity;
	private TabLayout tabs;

	@Before
	public void launch()
	{
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		// Idling the looper first lets the tabs and their fragments exist before they are looked
		// up.
		tabs = activity.findViewById(R.id.tabs);
	}

	/** Every quote of a raw file, by its text, with its author. */
	private Map<String, String> quotesOf(int rawId) throws Exception
	{
		// A quote text that appears twice keeps the author of its last occurrence, so the map can
		// hold fewer entries than the file has quotes.
		JSONArray quotes = FileUtilies.getDataAsJSONArray(activity, rawId);
		Map<String, String> authors = new HashMap<>();
		for (int i = 0; i < quotes.length(); i++)
			authors.put(quotes.getJSONObject(i).getString("quote"), quotes.getJSONObject(i).getString("author"));
		return authors;
	}

	@Test
	public void showsToolbarNineTabsAndTheHomeList()
	{
		assertEquals("QOP", activity.getSupportActionBar().getTitle());
		String[] titles = {"Home", "Saved", "British", "French", "Greek", "German", "Chinese",
				"Indian", "American, Russian & Others"};
		assertEquals(titles.length, tabs.getTabCount());
		for (int i = 0; i < titles.length; i++)
			assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
		RecyclerView home = list(Ui.selectTab(activity, 0));
		assertEquals(10, home.getChildCount());
		assertEquals("All Quotes", text(home.getChildAt(0), R.id.explore));
		assertEquals("Asian Quotes", text(home.getChildAt(9), R.id.explore));
	}

	@Test
	public void exploreSelectsTheItemsTab()
	{
		// The index is the home row and the value is the tab its explore selects. Row 3 opens tab
		// 4, Greek, and row 9, Asian Quotes, opens tab 6, Chinese. Row 0 is skipped because it
		// opens a quote popup instead of a tab.
		int[] expectedTab = {0, 2, 3, 4, 5, 6, 7, 8, 2, 6};
		for (int item = 1; item < expectedTab.length; item++)
		{
			// The home tab is selected again on each pass, because the previous explore left
			// another tab showing.
			RecyclerView home = list(Ui.selectTab(activity, 0));
			home.getChildAt(item).findViewById(R.id.explore).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals("item " + item, expectedTab[item], tabs.getSelectedTabPosition());
		}
	}

	@Test
	public void exploreAllQuotesOpensARandomQuoteThatSavesSharesAndCloses() throws Exception
	{
		RecyclerView home = list(Ui.selectTab(activity, 0));
		home.getChildAt(0).findViewById(R.id.explore).performClick();
		ShadowLooper.idleMainLooper();
		PopupWindow popup = Ui.latestPopup();
		assertTrue(popup.isShowing());
		View view = popup.getContentView();
		String quote = text(view, R.id.notified_quote);
		String author = null;
		// The popup's quote may come from any raw file, so every file is searched; a match in a
		// later file overwrites one from an earlier file.
		for (int rawId : FileUtilies.rawFileIds)
			if (quotesOf(rawId).containsKey(quote))
				author = quotesOf(rawId).get(quote);
		// The popup shows the author after a dash and in upper case.
		assertEquals("-" + author.toUpperCase(), text(view, R.id.notified_author));

		view.findViewById(R.id.save_quote).performClick();
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		// A second save of the same quote is refused with its own toast.
		view.findViewById(R.id.save_quote).performClick();
		assertEquals("Already exists", ShadowToast.getTextOfLatestToast());
		view.findViewById(R.id.share_view).performClick();
		// A share from the popup is the quote, a newline, a dash and the upper-cased author.
		assertEquals(quote + "\n-" + author.toUpperCase(), Ui.sharedText(activity));
		view.findViewById(R.id.close_notified_view).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void collectionTabListsSearchesSavesAndSharesItsQuotes() throws Exception
	{
		Map<String, String> british = quotesOf(R.raw.british_quotes);
		Fragment tab = Ui.selectTab(activity, 2);
		RecyclerView rows = list(tab);
		// Every quote of the British file becomes a row, and each row shows, after a dash, the
		// file's author for that quote text.
		assertEquals(british.size(), rows.getChildCount());
		for (int i = 0; i < rows.getChildCount(); i++)
		{
			String quote = text(rows.getChildAt(i), R.id.saved_quote_text_view);
			assertEquals("-" + british.get(quote), text(rows.getChildAt(i), R.id.saved_quote_author_text_view));
		}

		Toolbar toolbar = activity.findViewById(R.id.tool_bar);
		final SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
		// The mixed-case query still finds five rows, all by William Shakespeare, so the search
		// ignores case. Passing false only changes the text, so the filter runs on the text
		// change, not on a submit.
		search.setQuery("shAKEsp", false);
		Ui.waitFor(() -> list(tab).getChildCount() == 5);
		for (int i = 0; i < 5; i++)
			assertEquals("-William Shakespeare", text(list(tab).getChildAt(i), R.id.saved_quote_author_text_view));
		// Clearing the query must bring the whole list back.
		search.setQuery("", false);
		Ui.waitFor(() -> list(tab).getChildCount() == british.size());

		View row = list(tab).getChildAt(0);
		String quote = text(row, R.id.saved_quote_text_view);
		// The row menu's Save keeps the same duplicate rule as the popup, and its Share adds the
		// same dash and upper-cased author.
		Ui.pickRowMenu(row, "Save");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		Ui.pickRowMenu(row, "Save");
		assertEquals("Already exists", ShadowToast.getTextOfLatestToast());
		Ui.pickRowMenu(row, "Share");
		assertEquals(quote + "\n-" + british.get(quote).toUpperCase(), Ui.sharedText(activity));
	}
}
