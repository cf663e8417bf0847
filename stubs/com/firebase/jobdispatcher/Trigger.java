/*
 * Stand-in for Firebase JobDispatcher, which no package registry serves: a small replacement of
 * the members that the app calls, handing the work to the platform's JobScheduler. Google Play
 * services, which the real driver talks to, is not rebuilt.
 */
package com.firebase.jobdispatcher;

/** When a job runs: within a window of seconds from now. */
public final class Trigger
{
	final int windowStart;
	final int windowEnd;

	private Trigger(int windowStart, int windowEnd)
	{
		this.windowStart = windowStart;
		this.windowEnd = windowEnd;
	}

	/**
	 * Accepts any pair here; the library throws on a negative start or on an end before the start.
	 */
	public static Trigger executionWindow(int windowStart, int windowEnd)
	{
		return new Trigger(windowStart, windowEnd);
	}
}
