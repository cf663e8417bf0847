/*
 * Stand-in for Firebase JobDispatcher, which no package registry serves: a small replacement of
 * the members that the app calls, handing the work to the platform's JobScheduler. Google Play
 * services, which the real driver talks to, is not rebuilt.
 */
package com.firebase.jobdispatcher;

/** What to run, when, and under which conditions; made by a Job.Builder. */
public class Job
{
	final Class<? extends JobService> service;
	final String tag;
	final int[] constraints;
	final int lifetime;
	final boolean recurring;
	final Trigger trigger;
	final boolean replaceCurrent;

	private Job(Builder builder)
	{
		service = builder.mService;
		tag = builder.mTag;
		constraints = builder.mConstraints;
		lifetime = builder.mLifetime;
		recurring = builder.mRecurring;
		trigger = builder.mTrigger;
		replaceCurrent = builder.mReplaceCurrent;
	}

	public static class Builder
	{
		private Class<? extends JobService> mService;
		private String mTag;
		private int[] mConstraints = new int[0];
		private int mLifetime = Lifetime.UNTIL_NEXT_BOOT;
		private boolean mRecurring;
		/**
		 * Starts null here; the library's builder defaults the trigger to running now.
		 */
		private Trigger mTrigger;
		private boolean mReplaceCurrent;

		Builder()
		{
		}

		public Builder setService(Class<? extends JobService> service)
		{
			mService = service;
			return this;
		}

		public Builder setTag(String tag)
		{
			mTag = tag;
			return this;
		}

		public Builder setConstraints(int... constraints)
		{
			mConstraints = constraints;
			return this;
		}

		public Builder setLifetime(int lifetime)
		{
			mLifetime = lifetime;
			return this;
		}

		public Builder setRecurring(boolean recurring)
		{
			mRecurring = recurring;
			return this;
		}

		public Builder setTrigger(Trigger trigger)
		{
			mTrigger = trigger;
			return this;
		}

		public Builder setReplaceCurrent(boolean replaceCurrent)
		{
			mReplaceCurrent = replaceCurrent;
			return this;
		}

		/**
		 * Builds unchecked here, whereas the library's builder validates the job and throws when,
		 * for example, the service or tag is missing.
		 */
		public Job build()
		{
			return new Job(this);
		}
	}
}
