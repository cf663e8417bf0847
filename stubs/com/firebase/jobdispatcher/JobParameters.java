/*
 * Stand-in for Firebase JobDispatcher, which no package registry serves: a small replacement of
 * the members that the app calls, handing the work to the platform's JobScheduler. Google Play
 * services, which the real driver talks to, is not rebuilt.
 */
package com.firebase.jobdispatcher;

/** The platform's parameters of one run of a job. */
public final class JobParameters
{
	/**
	 * Offers no tag or extras, unlike the library's JobParameters interface.
	 */
	final android.app.job.JobParameters platformParameters;

	JobParameters(android.app.job.JobParameters platformParameters)
	{
		this.platformParameters = platformParameters;
	}
}
