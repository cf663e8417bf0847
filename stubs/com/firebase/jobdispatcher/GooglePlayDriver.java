/*
 * Stand-in for Firebase JobDispatcher, which no package registry serves: a small replacement of
 * the members that the app calls, handing the work to the platform's JobScheduler. Google Play
 * services, which the real driver talks to, is not rebuilt.
 */
package com.firebase.jobdispatcher;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import java.util.concurrent.TimeUnit;

/**
 * Registers each job with the platform's JobScheduler under an id made from its tag. A recurring
 * job's period ends with its execution window, whose length is the flex, so that it runs within
 * the window; a one-off job runs once within the window.
 */
public class GooglePlayDriver implements Driver
{
	private final Context mContext;

	public GooglePlayDriver(Context context)
	{
		mContext = context.getApplicationContext();
	}

	private JobScheduler scheduler()
	{
		return (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
	}

	@Override
	public void schedule(Job job)
	{
		int id = job.tag.hashCode();
		if (!job.replaceCurrent && scheduler().getPendingJob(id) != null)
			return;
		long start = TimeUnit.SECONDS.toMillis(job.trigger.windowStart);
		long end = TimeUnit.SECONDS.toMillis(job.trigger.windowEnd);
		JobInfo.Builder builder = new JobInfo.Builder(id, new ComponentName(mContext, job.service))
				.setPersisted(job.lifetime == Lifetime.FOREVER);
		// Only ON_ANY_NETWORK reaches the platform here and other constraints are ignored, whereas
		// the library also honours unmetered-network, charging and idle constraints.
		for (int constraint : job.constraints)
		{
			if (constraint == Constraint.ON_ANY_NETWORK)
				builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
		}
		if (job.recurring)
			builder.setPeriodic(end, end - start);
		else
			builder.setMinimumLatency(start).setOverrideDeadline(end);
		scheduler().schedule(builder.build());
	}

	@Override
	public void cancel(String tag)
	{
		scheduler().cancel(tag.hashCode());
	}
}
