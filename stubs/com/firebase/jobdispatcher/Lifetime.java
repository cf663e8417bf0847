/*
 * Stand-in for Firebase JobDispatcher, which no package registry serves: a small replacement of
 * the members that the app calls, handing the work to the platform's JobScheduler. Google Play
 * services, which the real driver talks to, is not rebuilt.
 */
package com.firebase.jobdispatcher;

/** How long a scheduled job is kept: until the device restarts, or across restarts. */
public final class Lifetime
{
	public static final int UNTIL_NEXT_BOOT = 0;
	public static final int FOREVER = 1;
}
