/*
 * Shows the result of a finished quiz and lets the player start it again or go back to the main
 * screen. When the intent has a "flag" extra, it reads the question count and file id from the
 * intent and takes the current and high scores from the quiz shared preferences. Restart launches
 * QuizActivity again with the same file id and question count. Close and Back both finish this
 * screen and open MainActivity. It also starts an AppTracker session, caches the "inapp" module
 * and shows it if it is already ready.
 */
package com.lk.quizofquotes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apptracker.android.track.AppTracker;
import com.example.lk.quiz.R;
import com.lk.quizofquotes.Fragments.ChoicesFragment;
import com.lk.quizofquotes.Utilities.QuizUtils;

public class EndGameActivity extends AppCompatActivity
{

	private static final String LOCATION_CODE = "inapp";
	private TextView mYourScoreTextView;
	private TextView mHighScoreTextView;
	private SharedPreferences preferences;
	/**
	 * Static, so the question count and file id outlive this instance; an intent without "flag"
	 * leaves the values from an earlier end screen in this process (0 if none) for the restart
	 * button.
	 */
	private static int max;
	private ImageView restartImageView;
	private ImageView closeImageView;
	private static int fileId;
	private TextView timeOutView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_end);
		mYourScoreTextView = findViewById(R.id.your_score_text_view);
		mHighScoreTextView = findViewById(R.id.high_score_text_view);
		restartImageView = findViewById(R.id.restart_quiz_image_view);
		closeImageView = findViewById(R.id.end_image_view);
		timeOutView = findViewById(R.id.time_out);

		// The session is started and the module is cleared before it is cached again for
		// LOCATION_CODE; isAdReady below only sees this cache.
		AppTracker.startSession(getApplicationContext(), getResources().getString(R.string.lead_nolt_api_key), AppTracker.ENABLE_AUTO_CACHE);
		AppTracker.destroyModule();
		AppTracker.loadModuleToCache(getApplicationContext(), LOCATION_CODE);
		Intent intent = getIntent();
		// QuizActivity.endQuiz always puts "flag", so scores and the heading are filled only when
		// the screen is reached from a quiz.
		if (intent.hasExtra("flag"))
		{
			boolean timeOut = intent.getBooleanExtra(QuizActivity.TIME_OUT_KEY, false);
			if(timeOut)
				timeOutView.setText("Time Out!");
			else
				timeOutView.setText("Game Over!");
			max = getIntent().getIntExtra(ChoicesFragment.NoOfQuesKey, 10);
			fileId = getIntent().getIntExtra(ChoicesFragment.fileIdKey, 0);
			// High scores are stored per question count, so a 10-question run and a 20-question
			// run each keep their own best.
			String highScorePref = QuizUtils.getHighScoreKey(max);
			preferences = getSharedPreferences(QuizUtils.mSharedPrefFile, MODE_PRIVATE);
			int yourScore = preferences.getInt(QuizUtils.CURRENT_SCORE_KEY, 0);
			int highScore = preferences.getInt(highScorePref, 0);
			// With a stored score of 7 and max of 10 this shows "Your Score: 7/10".
			mYourScoreTextView.setText("Your Score: " + yourScore + "/" + max);
			mHighScoreTextView.setText("High Score: " + highScore + "/" + max);
		}
		restartImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(EndGameActivity.this, QuizActivity.class);
				intent.putExtra(ChoicesFragment.fileIdKey, fileId);
				intent.putExtra(ChoicesFragment.NoOfQuesKey, max);
				startActivity(intent);
			}
		});
		closeImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(EndGameActivity.this, MainActivity.class);
				// Finishing before starting MainActivity keeps this screen out of the back stack.
				finish();
				startActivity(intent);
			}
		});

		// The module is shown only if it is already cached at this moment; nothing waits for
		// loadModuleToCache to finish.
		if (AppTracker.isAdReady(LOCATION_CODE))
		{
			AppTracker.loadModule(getApplicationContext(), LOCATION_CODE);
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back goes to MainActivity instead of returning to the quiz screen, which finished itself
		// when the quiz ended.
		Intent intent = new Intent(this, MainActivity.class);
		finish();
		startActivity(intent);
	}
}
