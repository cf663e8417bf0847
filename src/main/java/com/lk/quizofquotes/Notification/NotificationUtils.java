/*
 * Posts a notification with a random quote and schedules a recurring job that posts one.
 * NotifyDailyQuote draws a random file selector and gets a quote through QuizUtils. It then builds
 * a notification whose tap opens MainActivity with a back stack and the quote and author as
 * extras. scheduleFirebaseJobDispatcher reads the interval in hours from preferences and schedules
 * QuizFirebaseJobService under a fixed tag, replacing an earlier job with that tag. initialize
 * schedules at most once per process, and only when the enable preference is true or unset; the
 * static dispatcher and flag are the shared state.
 */
package com.lk.quizofquotes.Notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.example.lk.quiz.R;
import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.Driver;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.Trigger;
import com.lk.quizofquotes.Fragments.ChoicesFragment;
import com.lk.quizofquotes.MainActivity;
import com.lk.quizofquotes.Sample;
import com.lk.quizofquotes.Utilities.QuizUtils;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class NotificationUtils {
    /**
     * A fixed id means each new quote notification replaces the one still shown.
     */
    private static int QUOTE_NOTIFICATION_ID = 100;
    private static final String CHANNEL_ID = "channel-id";


    private static final int FLEX_TIME = 5;
    private static final int NOTIFICATION_INTERVAL_IN_HOURS = 15;
    /**
     * With setReplaceCurrent, scheduling again under this tag replaces the existing job instead of
     * adding another.
     */
    public static final String DAILY_QUOTE_TAG = "daily-quote";
    private static FirebaseJobDispatcher mDispatcher;
    /**
     * Static, so it resets only when the process restarts.
     */
    private static boolean sInitialized;

    public static void NotifyDailyQuote(Context context) {
        Random random = new Random();
        // nextInt(length - 1) gives 0 to length - 2; for a 9-entry array the selector is 0 to 7,
        // and 0 makes getFileRawID pick any file.
        int fileIndex = random.nextInt(context.getResources().getStringArray(R.array.home_items_array).length - 1);

        // No exclusions are passed; getRandomQuote redraws until the author is non-empty and not
        // "unknown".
        Sample sample = QuizUtils.getRandomQuote(context, null, fileIndex);
        String Quote = sample.getQuote();
        String Author = sample.getAuthor();
        // Quote and author are joined with no separator.
        String notificationContent = Quote + Author;
        NotificationCompat.Builder notificationBuilder =

                new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setColor(ContextCompat.getColor(context, R.color.primary))
                        .setSmallIcon(R.drawable.ic_stat_name)
                        .setContentTitle("Quote by " + Author.toUpperCase() + "!")
                        .setContentText(notificationContent)
                        .setAutoCancel(true);
        Intent intent = new Intent(context, MainActivity.class);

        // The extras carry the quote and author under keys declared on ChoicesFragment.
        intent.putExtra(ChoicesFragment.NotifyAuthorKey, Author);
        intent.putExtra(ChoicesFragment.NotifyQuoteKey, Quote);


        // TaskStackBuilder adds MainActivity's declared parent activities, so Back from the opened
        // screen goes up rather than leaving the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        stackBuilder.addNextIntentWithParentStack(intent);
        PendingIntent resultpendingIntent =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(resultpendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            // Android 8 and later drop a notification whose channel does not exist.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.daily_quote), NotificationManager.IMPORTANCE_DEFAULT));
            }
            notificationManager.notify(QUOTE_NOTIFICATION_ID, notificationBuilder.build());
            Log.v("TAG", "Notify");
        }
    }

    public static void scheduleFirebaseJobDispatcher(@NonNull final Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The preference is stored as a string, so it is parsed; a missing value falls back to 15
        // and non-numeric text throws NumberFormatException.
        int notificationTimingHours = Integer.parseInt(preferences.getString(
                context.getString(R.string.notification_timing_key), Integer.toString(NOTIFICATION_INTERVAL_IN_HOURS)));
        // For example 15 hours gives 54000 seconds.
        int intervalSeconds = (int) (TimeUnit.HOURS.toSeconds(notificationTimingHours));

        Driver driver = new GooglePlayDriver(context);
        // Overwrites the static dispatcher each time this is called.
        mDispatcher = new FirebaseJobDispatcher(driver);

        // the job may run up to a third of the interval later than scheduled
        Job constraintReminderJob = mDispatcher.newJobBuilder()
                .setService(QuizFirebaseJobService.class)
                .setTag(DAILY_QUOTE_TAG)
                .setConstraints(Constraint.ON_ANY_NETWORK)
                .setLifetime(Lifetime.FOREVER)
                .setRecurring(true)
                .setTrigger(Trigger.executionWindow(
                        intervalSeconds,
                        intervalSeconds / 3 + intervalSeconds))
                .setReplaceCurrent(true)
                .build();

        // With 15 hours the job becomes due between 54000 and 72000 seconds, needs any network,
        // recurs, and is kept across reboots because of Lifetime.FOREVER.
        mDispatcher.schedule(constraintReminderJob);
    }

    /**
     * Synchronized so two threads cannot both pass the flag check; the flag is set even when
     * notifications are disabled, so later calls here will not schedule.
     */
    public static synchronized void initialize(@NonNull final Context context) {
        if (sInitialized) return;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean notificationEnable = preferences.getBoolean(context.getString(R.string.notifiction_enble_key), true);
        if (notificationEnable) {
            scheduleFirebaseJobDispatcher(context);
        }
        sInitialized = true;
    }
}
