/*
 * Stand-in for Firebase JobDispatcher, which no package registry serves: a small replacement of
 * the members that the app calls, handing the work to the platform's JobScheduler. Google Play
 * services, which the real driver talks to, is not rebuilt.
 */
package com.firebase.jobdispatcher;

public class FirebaseJobDispatcher
{
	private final Driver mDriver;

	public FirebaseJobDispatcher(Driver driver)
	{
		mDriver = driver;
	}

	public Job.Builder newJobBuilder()
	{
		return new Job.Builder();
	}

	/**
	 * Returns void here, where the library's dispatcher returns a result code.
	 */
	public void schedule(Job job)
	{
		mDriver.schedule(job);
	}

	public void cancel(String tag)
	{
		mDriver.cancel(tag);
	}
}
