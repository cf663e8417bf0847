/*
 * Stand-in for Firebase JobDispatcher, which no package registry serves: a small replacement of
 * the members that the app calls, handing the work to the platform's JobScheduler. Google Play
 * services, which the real driver talks to, is not rebuilt.
 */
package com.firebase.jobdispatcher;

/** Runs jobs for a FirebaseJobDispatcher. */
public interface Driver
{
	/**
	 * Returns void here; the library's Driver returns a result code.
	 */
	void schedule(Job job);

	void cancel(String tag);
}
