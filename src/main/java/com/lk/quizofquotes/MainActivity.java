/*
 * Is the app's entry screen and works in one of two modes, chosen by the launching intent. If the
 * intent carries a notified quote, it shows that quote with buttons to save it to the quote
 * content provider, share it as plain text, or close, which restarts this activity without extras.
 * Otherwise it shows a toolbar and a ViewPager of fragments tied to tabs. On the first launch,
 * marked by a flag in the default shared preferences, it runs NotificationUtils.initialize once.
 * While started it runs a one-hour timer that, from its second 30-second tick on, shows the
 * AppTracker "inapp" module whenever one is ready.
 */
package com.lk.quizofquotes;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.apptracker.android.listener.AppModuleListener;
import com.apptracker.android.track.AppTracker;
import com.example.lk.quiz.R;
import com.lk.quizofquotes.Fragments.ChoicesFragment;
import com.lk.quizofquotes.Notification.NotificationUtils;
import com.lk.quizofquotes.data.QuoteContract;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity
{
	public static String TEST_APP_ID = "ca-app-pub-3940256099942544~3347511713";
	public static String APP_ID = "YOUR_ADMOB_APP_ID";
	public final static String BANNER_UNIT_ID = "YOUR_ADMOB_BANNER_UNIT_ID";
	public final static String INTERSTITIAL_AD_ID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
	private static final String LOCATION_CODE = "inapp";
	public final static String TEST_BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
	private ViewPager mViewPager;
	private TabLayout mTabLayout;
	private ViewPagerAdapter mViewPagerAdapter;
	private AppModuleListener moduleListener;
	private CountDownTimer mCountDownTimer;
	private boolean isVisible;
	private int position;
	private static String ONCE = "once-key";
	private String ONCE_KEY = "first-time";
	private ScheduledExecutorService scheduler;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The flag defaults to false, so initialization runs on the first launch and again only if
		// the app's preferences are cleared.
		boolean initialized = pref.getBoolean(ONCE_KEY, false);
		if (!initialized)
		{
			NotificationUtils.initialize(this);
			// mark as initialized so this only runs on the first launch
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean(ONCE_KEY, true);
			editor.apply();
		}
		// Only the quote extra decides the mode; the author extra is read along with it and must
		// be present, since it is upper-cased below.
		if (getIntent().hasExtra(ChoicesFragment.NotifyQuoteKey))
		{
			final String quote = getIntent().getStringExtra(ChoicesFragment.NotifyQuoteKey);
			final String name = getIntent().getStringExtra(ChoicesFragment.NotifyAuthorKey);
			setContentView(R.layout.notified_quote_view);
			ImageView closeView = findViewById(R.id.close_notified_view);
			TextView quoteView = findViewById(R.id.notified_quote);
			quoteView.setText(quote);
			TextView authorView = findViewById(R.id.notified_author);
			// The upper-cased name is used for display, saving and sharing alike, so a saved quote
			// stores the author in upper case.
			final String finalName = name.toUpperCase();
			authorView.setText("-" + finalName);
			ImageView saveView = findViewById(R.id.save_quote);
			saveView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					savenotifiedQuote(MainActivity.this, quote, finalName);
				}
			});
			closeView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Restarting without the notification extras brings up the tabbed main layout;
					// finish first keeps the quote view off the back stack.
					Intent intent = new Intent(MainActivity.this, MainActivity.class);
					finish();
					startActivity(intent);
				}
			});
			ImageView shareView = findViewById(R.id.share_view);
			shareView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					// The shared text is the quote, a newline, then the upper-cased author name.
					shareIntent.putExtra(Intent.EXTRA_TEXT, quote + "\n" + finalName);
					shareIntent.setType("text/plain");
					startActivity(Intent.createChooser(shareIntent, getResources()
							.getText(R.string.send_to)));
				}
			});
		}
		else
		{
			setContentView(R.layout.activity_main);
			Toolbar toolbar = findViewById(R.id.tool_bar);
			setSupportActionBar(toolbar);
			getSupportActionBar().setTitle("QOP");
			mViewPager = findViewById(R.id.view_pager);
			mTabLayout = findViewById(R.id.tabs);
			// The adapter gets this activity as context; setupWithViewPager then takes the tab
			// titles from it.
			mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), this);
			mViewPager.setAdapter(mViewPagerAdapter);
			mTabLayout.setupWithViewPager(mViewPager);
			AppTracker.startSession(getApplicationContext(), LOCATION_CODE, AppTracker.ENABLE_AUTO_CACHE);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// onStart always runs before onPause, so the timer exists here; cancelling it stops module
		// loads while the screen is hidden.
		mCountDownTimer.cancel();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		AppTracker.startSession(getApplicationContext(), LOCATION_CODE, AppTracker.ENABLE_AUTO_CACHE);
		AppTracker.loadModuleToCache(getApplicationContext(), LOCATION_CODE);
		// One hour is 3,600,000 ms, which fits in an int; with 30-second ticks the timer fires
		// about 120 times.
		int millisInFuture = (int) TimeUnit.HOURS.toMillis(1);
		isVisible = true;
		mCountDownTimer = new CountDownTimer(millisInFuture, TimeUnit.SECONDS.toMillis(30))
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
				// isVisible is set true just before the timer starts, so the first tick only
				// clears it and loading starts from the next tick, about 30 s after the screen
				// appears.
				if (isVisible)
				{
					isVisible = false;
					return;
				}
				else
				{
					if (AppTracker.isAdReady(LOCATION_CODE))
					{
						AppTracker.loadModule(getApplicationContext(), LOCATION_CODE);
					}
				}
			}

			@Override
			public void onFinish()
			{
			}
		}.start();
	}

	public static void savenotifiedQuote(Context context, String quote, String author)
	{
		// A quote counts as already saved when any row has exactly the same quote text, whatever
		// its author.
		String[] projection = new String[]{"_id"};
		String[] selArgs = {quote};
		String selection = "quote=?";
		Cursor cursor = context.getContentResolver().query(QuoteContract.QuoteEntry.CONTENT_URI, projection,
				selection, selArgs, null);
		// The cursor is closed on both branches before any insert; moveToNext is false for an
		// empty result, which leads to the insert.
		if (cursor.moveToNext())
		{
			Toast.makeText(context, R.string.already_exist, Toast.LENGTH_SHORT).show();
			cursor.close();
		}
		else
		{
			cursor.close();
			ContentValues cv = new ContentValues();
			cv.put("name", author);
			cv.put("quote", quote);
			// Saved rows fill only the name and quote columns.
			context.getContentResolver().insert(QuoteContract.QuoteEntry.CONTENT_URI, cv);
			Toast.makeText(context, R.string.saved, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed()
	{
		// finishAffinity closes this activity and every activity below it in the task with the
		// same affinity, so Back leaves the app.
		ActivityCompat.finishAffinity(this);
	}

}
