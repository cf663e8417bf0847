/*
 * Stand-in for Firebase JobDispatcher, which no package registry serves: a small replacement of
 * the members that the app calls, handing the work to the platform's JobScheduler. Google Play
 * services, which the real driver talks to, is not rebuilt.
 */
package com.firebase.jobdispatcher;

/** Conditions a job waits for. */
public final class Constraint
{
	public static final int ON_ANY_NETWORK = 1;
}
