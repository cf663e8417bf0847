/*
 * Stand-in for the AppTracker ad SDK's listener type (see track/AppTracker.java): the app declares
 * a field of it and calls nothing on it.
 */
package com.apptracker.android.listener;

public interface AppModuleListener
{
}
