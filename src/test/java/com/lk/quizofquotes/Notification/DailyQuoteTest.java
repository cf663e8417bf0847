/*
 * Checks the daily quote end to end with the in-memory JobScheduler that Robolectric provides. The
 * first launch of MainActivity leaves one periodic job for QuizFirebaseJobService. Running that
 * service posts one notification, and tapping it opens MainActivity on the quote. The settings
 * screen reschedules or removes the job. Before each test the static sInitialized flag in
 * NotificationUtils is reset to false, so each test starts the way a new process would.
 */
package com.lk.quizofquotes.Notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;

import com.example.lk.quiz.R;
import com.lk.quizofquotes.MainActivity;
import com.lk.quizofquotes.SettingsActivity;
import com.lk.quizofquotes.Ui;
import com.lk.quizofquotes.Utilities.FileUtilies;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily quote: its job with the platform scheduler, its notification, and its settings. */
@RunWith(RobolectricTestRunner.class)
public class DailyQuoteTest
{
	private final Context context = RuntimeEnvironment.getApplication();
	private final JobScheduler scheduler =
			(JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

	/** Each test is a new process for the app, whose first launch schedules the job. */
	@Before
	public void newProcess()
	{
		// Sets the private static field by reflection, so renaming that field in NotificationUtils
		// makes this fail before every test.
		ReflectionHelpers.setStaticField(NotificationUtils.class, "sInitialized", false);
	}

	private JobInfo onlyJob()
	{
		List<JobInfo> jobs = scheduler.getAllPendingJobs();
		// Fails unless exactly one job is pending, so scheduling the same work a second time shows
		// up here.
		assertEquals(1, jobs.size());
		return jobs.get(0);
	}

	private static void assertWindowHours(JobInfo job, int start, int end)
	{
		assertTrue(job.isPeriodic());
		// A window from start to end hours is a period of end hours with a flex of end minus start
		// hours. For 15 to 20 that is an interval of 72,000,000 ms and a flex of 18,000,000 ms, so
		// the job may run in the last five hours of every twenty.
		assertEquals(TimeUnit.HOURS.toMillis(end), job.getIntervalMillis());
		assertEquals(TimeUnit.HOURS.toMillis(end - start), job.getFlexMillis());
	}

	@Test
	public void firstLaunchSchedulesOneRecurringJob()
	{
		Robolectric.buildActivity(MainActivity.class).setup();
		JobInfo job = onlyJob();
		assertEquals(QuizFirebaseJobService.class.getName(), job.getService().getClassName());
		// NETWORK_TYPE_ANY makes the job wait for some network connection.
		assertEquals(JobInfo.NETWORK_TYPE_ANY, job.getNetworkType());
		assertWindowHours(job, 15, 20);
		// After the job is cancelled and the process is reset, a further launch schedules nothing;
		// only the first launch adds the job.
		scheduler.cancelAll();
		newProcess();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(0, scheduler.getAllPendingJobs().size());
	}

	@Test
	public void runningTheJobNotifiesAQuoteThatOpensTheApp() throws Exception
	{
		// Runs every AsyncTask inline on the calling thread, so any task the job starts has
		// finished before the checks below.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		QuizFirebaseJobService service = Robolectric.buildService(QuizFirebaseJobService.class).create().get();
		// The cast selects the overload that takes the platform JobParameters. The job must report
		// work started, and the shadow must show the job finished as well.
		assertTrue(service.onStartJob((android.app.job.JobParameters) null));
		assertTrue(shadowOf(service).getIsJobFinished());

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(manager).getAllNotifications();
		assertEquals(1, posted.size());
		Notification notification = posted.get(0);
		// The channel that the notification names must be registered with the manager.
		assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
		// The tap's PendingIntent is read back through its shadow. Its extras carry the quote and
		// the author, and the author is in lower case while the title shows it upper-cased.
		Intent open = shadowOf(notification.contentIntent).getSavedIntents()[0];
		String quote = open.getStringExtra("notify-quote");
		String author = open.getStringExtra("notify-author");
		assertEquals("Quote by " + author.toUpperCase() + "!", notification.extras.getString(Notification.EXTRA_TITLE));
		JSONArray authors = new JSONArray();
		// Collects, in file order, the lower-cased author of every matching quote. The first one
		// must equal the extra, so a quote found in several files is credited to its earliest
		// file.
		for (int rawId : FileUtilies.rawFileIds)
		{
			JSONArray quotes = FileUtilies.getDataAsJSONArray(context, rawId);
			for (int i = 0; i < quotes.length(); i++)
				if (quotes.getJSONObject(i).getString("quote").equals(quote))
					authors.put(quotes.getJSONObject(i).getString("author").toLowerCase());
		}
		assertEquals(author, authors.getString(0));

		// Launching MainActivity with that intent shows the notified quote, with the upper-cased
		// author after a dash.
		Activity shown = Robolectric.buildActivity(MainActivity.class, open).setup().get();
		assertEquals(quote, Ui.text(shown, R.id.notified_quote));
		assertEquals("-" + author.toUpperCase(), Ui.text(shown, R.id.notified_author));
		shown.findViewById(R.id.save_quote).performClick();
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		shown.findViewById(R.id.save_quote).performClick();
		assertEquals("Already exists", ShadowToast.getTextOfLatestToast());
		shown.findViewById(R.id.share_view).performClick();
		// Sharing from here joins the quote and the upper-cased author with only a newline,
		// without the dash that the popup's share adds.
		assertEquals(quote + "\n" + author.toUpperCase(), Ui.sharedText(shown));
		shown.findViewById(R.id.close_notified_view).performClick();
		// Closing starts MainActivity again without the quote extra and finishes this activity, so
		// the tabs show instead of the quote.
		Intent tabs = Ui.nextStarted(shown);
		assertEquals(MainActivity.class.getName(), tabs.getComponent().getClassName());
		assertTrue(!tabs.hasExtra("notify-quote") && shown.isFinishing());
	}

	@Test
	public void settingsRescheduleOrCancelTheJob()
	{
		Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager()
				.findFragmentById(android.R.id.content);
		ListPreference hours = (ListPreference) fragment.findPreference(context.getString(R.string.notification_timing_key));
		SwitchPreference enabled = (SwitchPreference) fragment.findPreference(context.getString(R.string.notifiction_enble_key));
		// The starting value 15 matches the start of the 15 to 20 hour window that the first
		// launch schedules.
		assertEquals("15", hours.getValue());

		// setValue stores the change, so the fragment's listener reschedules the job. The value 6
		// gives a window of 6 to 8 hours, which is an interval of 8 hours with 2 hours of flex.
		hours.setValue("6");
		assertWindowHours(onlyJob(), 6, 8);
		// Turning the switch off cancels the job; turning it on again schedules it with the stored
		// value of 6.
		enabled.setChecked(false);
		assertEquals(0, scheduler.getAllPendingJobs().size());
		enabled.setChecked(true);
		assertWindowHours(onlyJob(), 6, 8);
	}
}
