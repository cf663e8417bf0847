/*
 * Drives the app's screens in Robolectric tests the way a user would, through views and
 * Robolectric's shadows. selectTab and list expose a page's fragment and its laid-out
 * RecyclerView; pickRowMenu, latestDialog and the intent helpers then act on a row or read what an
 * action opened. Each step that posts work drains the main looper before returning, and waitFor
 * keeps draining until work from other threads lands.
 */
package com.lk.quizofquotes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.lk.quiz.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** What the tests do as a person would: select tabs, open row menus, answer dialogs. */
public final class Ui
{
	/** Runs the main looper until the condition holds, for work that other threads hand back. */
	public static void waitFor(Callable<Boolean> condition) throws Exception
	{
		// Gives up after ten seconds with an AssertionError instead of hanging; between checks the
		// main looper is drained and the thread sleeps 5 ms, so a background thread can post its
		// result.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call())
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			ShadowLooper.idleMainLooper();
			Thread.sleep(5);
		}
	}

	public static Fragment selectTab(AppCompatActivity activity, int position)
	{
		TabLayout tabs = activity.findViewById(R.id.tabs);
		tabs.getTabAt(position).select();
		ShadowLooper.idleMainLooper();
		// This is the tag FragmentPagerAdapter gives its page fragments, so a page not yet added,
		// or a pager using another adapter, gives null.
		return activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
	}

	public static RecyclerView list(Fragment fragment)
	{
		RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
		// Robolectric does not lay views out, and RecyclerView binds only the rows that fit, so a
		// fixed 1080 by 20000 pixel pass makes every row that fits in that height exist for the
		// test.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 20000);
		return list;
	}

	public static String text(View view, int id)
	{
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Opens the row's popup menu and picks the item with this title. */
	public static void pickRowMenu(View row, String title)
	{
		row.findViewById(R.id.popup_menu).performClick();
		ShadowLooper.idleMainLooper();
		// The row's click is expected to open a PopupWindow, which Robolectric records as the
		// application's latest popup.
		PopupWindow popup = Ui.latestPopup();
		ListView items = findListView(popup.getContentView());
		for (int i = 0; i < items.getAdapter().getCount(); i++)
		{
			if (items.getAdapter().getItem(i).toString().equals(title))
			{
				// The first item whose text equals the title is clicked, with no view and with
				// both position and id set to its index.
				items.performItemClick(null, i, i);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	public static PopupWindow latestPopup()
	{
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static ListView findListView(View view)
	{
		if (view instanceof ListView)
			return (ListView) view;
		ViewGroup group = (ViewGroup) view;
		for (int i = 0; i < group.getChildCount(); i++)
		{
			ListView found = findListView(group.getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	public static android.support.v7.app.AlertDialog latestDialog()
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		return (android.support.v7.app.AlertDialog) dialog;
	}

	public static String dialogMessage(android.support.v7.app.AlertDialog dialog)
	{
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	public static Intent nextStarted(Activity activity)
	{
		// Robolectric removes the intent it returns, so successive calls give successive started
		// activities, and null once none is left.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The text that a share chooser started from the activity sends. */
	public static String sharedText(Activity activity)
	{
		Intent chooser = nextStarted(activity);
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}
}
