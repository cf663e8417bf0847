/*
 * Runs the scheduled daily-quote job: it posts a quote notification on an AsyncTask thread,
 * because the quote is read from raw files, and then reports the job as finished.
 */
package com.lk.quizofquotes.Notification;

import android.os.AsyncTask;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class QuizFirebaseJobService extends JobService {
    private AsyncTask<Void, Void, Void> mQuoteFetchTask;


    @Override
    public boolean onStartJob(final JobParameters job) {

        mQuoteFetchTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                NotificationUtils.NotifyDailyQuote(getApplicationContext());

                // false means no retry is requested; as a recurring job it still runs in its next
                // window.
                QuizFirebaseJobService.this.jobFinished(job, false);
                return null;
            }
        };
        mQuoteFetchTask.execute();
        // Returning true tells the dispatcher that work continues on another thread until
        // jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        if (mQuoteFetchTask != null) {
            // cancel(true) may interrupt the background thread if the job is stopped before it
            // finishes.
            mQuoteFetchTask.cancel(true);
        }

        // Returning true asks the dispatcher to retry the stopped job.
        return true;
    }


}
