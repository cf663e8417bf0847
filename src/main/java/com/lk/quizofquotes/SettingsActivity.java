/*
 * Hosts the preference screen built from R.xml.preferences inside the activity's content view, and
 * listens to the shared preferences behind it while that screen is in front. Only two keys matter,
 * the enable switch and the timing list. A change to either schedules the daily job through
 * NotificationUtils while notifications are on, or cancels the job by its tag when they are off.
 */
package com.lk.quizofquotes;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatActivity;

import com.example.lk.quiz.R;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.lk.quizofquotes.Notification.NotificationUtils;

/**
 * The daily quote notification's settings: on or off, and its interval in hours. A change
 * schedules the job again, or cancels it when the notification is turned off.
 */
public class SettingsActivity extends AppCompatActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Adds the fragment only on a fresh start, because after recreation the fragment manager
		// restores it by itself, and a second one would stack in the content view.
		if (savedInstanceState == null)
		{
			getFragmentManager().beginTransaction()
					.replace(android.R.id.content, new SettingsFragment()).commit();
		}
	}

	public static class SettingsFragment extends PreferenceFragment
			implements SharedPreferences.OnSharedPreferenceChangeListener
	{
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.preferences);
		}

		@Override
		public void onResume()
		{
			super.onResume();
			// The listener is registered here and removed in onPause, so a change made while this
			// screen is not in front starts no scheduling.
			getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onPause()
		{
			getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
			super.onPause();
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences preferences, String key)
		{
			Context context = getActivity();
			String enableKey = getString(R.string.notifiction_enble_key);
			if (!enableKey.equals(key) && !getString(R.string.notification_timing_key).equals(key))
				return;
			// A missing enable value counts as on, so a timing change schedules the job unless the
			// switch was stored as off.
			if (preferences.getBoolean(enableKey, true))
				NotificationUtils.scheduleFirebaseJobDispatcher(context);
			else
				new FirebaseJobDispatcher(new GooglePlayDriver(context))
						.cancel(NotificationUtils.DAILY_QUOTE_TAG);
		}
	}
}
