/*
 * Stand-in for Firebase JobDispatcher, which no package registry serves: a small replacement of
 * the members that the app calls, handing the work to the platform's JobScheduler. Google Play
 * services, which the real driver talks to, is not rebuilt.
 */
package com.firebase.jobdispatcher;

/**
 * A platform job service: the platform starts it for each run of a job, and jobFinished tells
 * the platform that a run is over.
 */
public abstract class JobService extends android.app.job.JobService
{
	public abstract boolean onStartJob(JobParameters job);

	public abstract boolean onStopJob(JobParameters job);

	/**
	 * The platform calls these directly here; the library's JobService extends android.app.Service
	 * and gets its runs from its driver.
	 */
	@Override
	public final boolean onStartJob(android.app.job.JobParameters params)
	{
		return onStartJob(new JobParameters(params));
	}

	@Override
	public final boolean onStopJob(android.app.job.JobParameters params)
	{
		return onStopJob(new JobParameters(params));
	}

	public final void jobFinished(JobParameters job, boolean needsReschedule)
	{
		jobFinished(job.platformParameters, needsReschedule);
	}
}
