/*
 * Stand-in for the AppTracker ad SDK, which no package registry serves; an ad service is not
 * rebuilt. It keeps the calls that the app makes working: it remembers which locations were loaded
 * to the cache, so that isAdReady answers for them, and it shows no ad.
 */
package com.apptracker.android.track;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class AppTracker
{
	public static final boolean ENABLE_AUTO_CACHE = true;
	private static final Set<String> sCachedLocations = new HashSet<>();

	/**
	 * Does nothing in this stub and ignores the key and flag; the AppTracker SDK starts its ad
	 * session here.
	 */
	public static void startSession(Context context, String apiKey, boolean autoCache)
	{
	}

	public static void loadModuleToCache(Context context, String location)
	{
		sCachedLocations.add(location);
	}

	public static boolean isAdReady(String location)
	{
		return sCachedLocations.contains(location);
	}

	/** Shows no ad; the module cached for the location is used up. */
	public static void loadModule(Context context, String location)
	{
		sCachedLocations.remove(location);
	}

	public static void destroyModule()
	{
		sCachedLocations.clear();
	}
}
