/*
 * Starts the app the way the launcher would: it asks the package manager for the launch intent and
 * builds whatever activity that intent names. It then prints the first screen as text: the toolbar
 * title, the tab titles and, for each attached ChoicesFragment, every home row with its explore
 * and start texts. Nothing is asserted; all output goes to standard out.
 */
package com.lk.quizofquotes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.lk.quiz.R;
import com.lk.quizofquotes.Fragments.ChoicesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start in its host here, Robolectric: launches the manifest's launcher activity and
 * prints what its first screen shows. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class Launch
{
	@Test
	public void start() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		AppCompatActivity activity =
				(AppCompatActivity) Robolectric.buildActivity(launcher, intent).setup().get();
		// Runs the work that setup posted to the main looper, such as fragment transactions,
		// before anything is read.
		ShadowLooper.idleMainLooper();

		System.out.println("Launched " + launcher.getName());
		System.out.println("Toolbar: " + activity.getSupportActionBar().getTitle());
		TabLayout tabs = activity.findViewById(R.id.tabs);
		StringBuilder titles = new StringBuilder();
		// Separates the titles with " | " and puts nothing before the first, giving for example
		// Home | Saved | British.
		for (int i = 0; i < tabs.getTabCount(); i++)
			titles.append(i == 0 ? "" : " | ").append(tabs.getTabAt(i).getText());
		System.out.println("Tabs (" + tabs.getTabCount() + "): " + titles);
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
		{
			if (!(fragment instanceof ChoicesFragment))
				continue;
			RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
			System.out.println("Home list:");
			// getChildCount counts only the rows the RecyclerView has laid out at this screen
			// size, not every item in its adapter.
			for (int i = 0; i < list.getChildCount(); i++)
			{
				TextView item = list.getChildAt(i).findViewById(R.id.explore);
				TextView start = list.getChildAt(i).findViewById(R.id.start_quiz);
				System.out.println("  " + item.getText() + "   [" + start.getText() + "]");
			}
		}
	}
}
