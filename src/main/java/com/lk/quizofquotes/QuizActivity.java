/*
 * Runs a quote quiz one question per activity instance. Each instance picks a random quote not yet
 * asked from the file given by mFileId, shows it with four author buttons (one correct, in a
 * random slot) and starts a 30-second timer. An answer colours the buttons, updates the score if
 * correct, then either relaunches this activity after a short delay with the list of asked ids or
 * ends the quiz when the count is reached. If the timer runs out, the quiz ends as a timeout. On a
 * configuration change the quote, button texts, correct index, asked ids and remaining time are
 * saved and restored, so the same question carries on.
 */
package com.lk.quizofquotes;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lk.quiz.R;
import com.lk.quizofquotes.Fragments.ChoicesFragment;
import com.lk.quizofquotes.Utilities.QuizUtils;
import com.lk.quizofquotes.data.QuoteContract;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class QuizActivity extends AppCompatActivity implements View.OnClickListener
{
	/**
	 * The delay leaves the green and red colours visible before the next question replaces this
	 * screen.
	 */
	private static final long CORRECT_ANSWER_DELAY_MILLIS = 500;
	private int[] mButtonIDs = {R.id.button_choice_1, R.id.button_choice_2,
			R.id.button_choice_3, R.id.button_choice_4};
	public int MAXQUES;
	/**
	 * Holds the ids of quotes shown so far in this run, including the current one; it is passed on
	 * to each next instance so no quote repeats and its size counts the questions.
	 */
	private List<Integer> quesAskedIds;
	private CountDownTimer mCountDownTimer;
	private TextView mTimerTextView;
	private Button[] mButtons;
	private int mCorrectAnsIndex = -1;
	private TextView mQuoteTextView;
	private int mFileId;
	private String mButtonTextKey = "buttons-text-key";
	private String quesAskedKey = "ques-asked";
	private String mCorrectAnswerIndexKey = "correct-ans-key";
	private String mQuoteKey = "quote-key";
	private String mQuoteIdKey = "id-key";
	private String mQuestionAskedIdKey = "ques-asked-id";
	/**
	 * Updated on every tick and saved on state save, so a restored instance resumes with the time
	 * that was left.
	 */
	private long mRemainingMillis;
	Sample mSample;
	/**
	 * 30 seconds for a fresh question; a restored instance replaces it with the saved remaining
	 * time.
	 */
	private long mCountDownTime = 30 * 1000;
	String keyRemainingMillis = "remaining-seconds";
	public static String TIME_OUT_KEY = "time-out-key";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz);
		mTimerTextView = findViewById(R.id.timer_text_view);
		mButtons = initializeButtons();
		mQuoteTextView = findViewById(R.id.quote_text_view);
		mFileId = getIntent().getIntExtra(ChoicesFragment.fileIdKey, 0);
		MAXQUES = getIntent().getIntExtra(ChoicesFragment.NoOfQuesKey, 10);
		// The restore path rebuilds the question from saved text rather than picking a new quote,
		// so a rotation does not change the question or add to quesAskedIds.
		if (savedInstanceState != null)
		{
			String quote = savedInstanceState.getString(mQuoteKey);
			int id = savedInstanceState.getInt(mQuoteIdKey);
			String[] buttonsTexts = savedInstanceState.getStringArray(mButtonTextKey);
			mCorrectAnsIndex = savedInstanceState.getInt(mCorrectAnswerIndexKey);
			// The correct author is recovered as the text of the button at the saved index, e.g.
			// index 2 gives the third button's text.
			String correctAns = buttonsTexts[mCorrectAnsIndex];
			mSample = new Sample(id, quote, correctAns);
			quesAskedIds = savedInstanceState.getIntegerArrayList(mQuestionAskedIdKey);
			mCountDownTime = savedInstanceState.getLong(keyRemainingMillis);
			fillViewsConfigChanged(buttonsTexts, quote);
		}
		else
		{
			// Only later questions get the asked-id list from the previous instance; its absence
			// marks the first question, so the score is reset only there.
			if (getIntent().hasExtra(quesAskedKey))
			{
				quesAskedIds = getIntent().getIntegerArrayListExtra(quesAskedKey);
			}
			else
			{
				quesAskedIds = new ArrayList<>();
				QuizUtils.resetScore(this);
			}
			mSample = QuizUtils.getRandomQuote(QuizActivity.this, quesAskedIds, mFileId);
			// The current quote is recorded at once, so the first question shows "1/10" and the
			// list already excludes it when the next instance picks.
			quesAskedIds.add(mSample.getId());
			fillAllViews();
		}
		ImageView imageView = findViewById(R.id.timer_image_view_1);
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(2000);
		rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
		rotateAnimation.setRepeatMode(RotateAnimation.REVERSE);
		rotateAnimation.setFillAfter(true);
		imageView.startAnimation(rotateAnimation);
		TextView quesLeftTextView = findViewById(R.id.questions_left_text_view);
		quesLeftTextView.setText(quesAskedIds.size() + "/" + MAXQUES);
		// Starts from mCountDownTime, so after a restore with 12,400 ms saved, the new timer runs
		// 12.4 s, not 30.
		mCountDownTimer = new CountDownTimer(mCountDownTime, 1000)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
				mRemainingMillis = millisUntilFinished;
				// The time left is cast to int before dividing; e.g. 29,500 ms shows "00:29". Single digits
				// are not padded, e.g. "00:5".
				int seconds = (int) millisUntilFinished / 1000;
				mTimerTextView.setText("00:" + seconds);
			}

			@Override
			public void onFinish()
			{
				endQuiz(true);
			}
		}.start();
		ImageView saveView = findViewById(R.id.save_quote);
		saveView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				saveQuote();
			}
		});
	}

	private void fillViewsConfigChanged(String[] buttonsTexts, String quote)
	{
		for (int i = 0; i < mButtons.length; i++)
		{
			mButtons[i].setText(buttonsTexts[i]);
		}
		mQuoteTextView.setText(quote);
	}

	private Button[] initializeButtons()
	{
		Button[] buttons = new Button[mButtonIDs.length];
		for (int i = 0; i < mButtonIDs.length; i++)
		{
			buttons[i] = findViewById(mButtonIDs[i]);
			buttons[i].setOnClickListener(this);
		}
		return buttons;
	}

	@Override
	public void onClick(View view)
	{
		// The clicked view's id is compared with the id of the button at the correct index; any
		// other button counts as wrong.
		if (view.getId() == mButtonIDs[mCorrectAnsIndex])
		{
			rightAnswerSelected(view);
		}
		else
		{
			wrongAnswerSelected(view);
		}
		// Moving on happens after any answer, right or wrong, once the buttons are coloured and
		// disabled.
		getNextQues();
	}

	private void getNextQues()
	{
		// With MAXQUES 10, a list of 3 ids schedules question 4; a list of 10 ends the quiz at
		// once, with no delay.
		if (quesAskedIds.size() < MAXQUES)
		{
			// Cancelling here keeps the old timer from calling endQuiz during the 500 ms delay.
			mCountDownTimer.cancel();
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					Intent intent = new Intent(QuizActivity.this, QuizActivity.class);
					intent.putIntegerArrayListExtra(quesAskedKey, (ArrayList<Integer>) quesAskedIds);
					intent.putExtra(ChoicesFragment.fileIdKey, mFileId);
					intent.putExtra(ChoicesFragment.NoOfQuesKey, MAXQUES);
					// Finishing before starting the next instance keeps only one quiz screen in
					// the back stack.
					finish();
					startActivity(intent);
				}
			}, CORRECT_ANSWER_DELAY_MILLIS);
		}
		else
		{
			endQuiz(false);
		}
	}

	/**
	 * timeOut is true when the timer ran out and false when the questions ran out;
	 * EndGameActivity picks its heading from it.
	 */
	private void endQuiz(boolean timeOut)
	{
		mCountDownTimer.cancel();
		Intent intent = new Intent(this, EndGameActivity.class);
		// EndGameActivity fills in the scores and heading only when this "flag" extra is present.
		intent.putExtra("flag", 0);
		intent.putExtra(ChoicesFragment.NoOfQuesKey, MAXQUES);
		intent.putExtra(ChoicesFragment.fileIdKey, mFileId);
		intent.putExtra(TIME_OUT_KEY, timeOut);
		finish();
		startActivity(intent);
	}

	private void rightAnswerSelected(View v)
	{
		// The score is changed only for a right answer; a wrong one just shows the correct button.
		QuizUtils.updateCurrentScore(this, MAXQUES);
		v.setBackgroundColor(getResources().getColor(R.color.green));
		disableAllbuttons();
	}

	private void wrongAnswerSelected(View v)
	{
		v.setBackgroundColor(getResources().getColor(R.color.red));
		showCorrectAnswer();
		disableAllbuttons();
	}

	private void disableAllbuttons()
	{
		for (Button button : mButtons)
		{
			button.setEnabled(false);
		}
	}

	private void showCorrectAnswer()
	{
		int color = getResources().getColor(R.color.green);
		mButtons[mCorrectAnsIndex].setBackgroundColor(color);
	}

	private void fillAllViews()
	{
		mQuoteTextView.setText(mSample.getQuote());
		List<String> names = QuizUtils.getRandomAuthors(mSample.getAuthor(),
				this, mFileId);
		if(names.isEmpty())
			return;

		Random random = new Random();
		// The right author goes to a random slot 0 to 3 and the other slots take names in order;
		// e.g. with index 2, buttons 0, 1 and 3 get names 0, 1 and 2, so three names are needed.
		mCorrectAnsIndex = random.nextInt(mButtonIDs.length);
		mButtons[mCorrectAnsIndex].setText(mSample.getAuthor());
		for (int i = 0, j = 0; i < mButtonIDs.length; i++)
		{
			if (i != mCorrectAnsIndex)
			{
				mButtons[i].setText(names.get(j));
				j++;
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The timer is stopped with the state saved; onRestart recreates the activity so a fresh
		// timer starts from the saved time.
		mCountDownTimer.cancel();
		String[] buttonsText = new String[mButtons.length];
		// Button texts are saved as shown, so a restore keeps the same wrong authors instead of
		// drawing new ones.
		for (int i = 0; i < mButtons.length; i++)
		{
			buttonsText[i] = mButtons[i].getText().toString();
		}
		outState.putCharSequenceArray(mButtonTextKey, buttonsText);
		outState.putInt(mCorrectAnswerIndexKey, mCorrectAnsIndex);
		outState.putString(mQuoteKey, mSample.getQuote());
		outState.putInt(mQuoteIdKey, mSample.getId());
		outState.putIntegerArrayList(mQuestionAskedIdKey, (ArrayList<Integer>) quesAskedIds);
		outState.putLong(keyRemainingMillis, mRemainingMillis);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// The timer was cancelled when the state was saved, so a new instance takes it up again.
		recreate();
	}

	private void saveQuote()
	{
		// A quote is treated as already saved when a row with the same quote text exists;
		// otherwise author and quote are inserted.
		String[] projection = new String[]{"_id"};
		String selection = "quote=?";
		String[] selectionArgs = {mSample.getQuote()};
		Cursor cursor = getContentResolver().query(QuoteContract.QuoteEntry.CONTENT_URI, projection,
				selection, selectionArgs, null);
		if (cursor.moveToNext())
		{
			Toast.makeText(this, R.string.already_exist, Toast.LENGTH_SHORT).show();
			cursor.close();
		}
		else
		{
			cursor.close();
			ContentValues cv = new ContentValues();
			cv.put("name", mSample.getAuthor());
			cv.put("quote", mSample.getQuote());
			getContentResolver().insert(QuoteContract.QuoteEntry.CONTENT_URI, cv);
			Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back asks for confirmation first; on Yes the timer is cancelled and MainActivity is
		// opened, while on No the dialog closes and the quiz goes on with its timer still running.
		getConfirmation(new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialogInterface, int i)
			{
				mCountDownTimer.cancel();
				Intent intent = new Intent(QuizActivity.this, MainActivity.class);
				startActivity(intent);
			}
		});
	}

	private void getConfirmation(DialogInterface.OnClickListener listener)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage(R.string.want_to_end_quiz);
		alertDialogBuilder.setPositiveButton(R.string.yes, listener);
		alertDialogBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialogInterface, int i)
			{
				// The null check lets the No button just close the dialog without touching the
				// quiz.
				if (dialogInterface != null)
				{
					dialogInterface.dismiss();
				}
			}
		});
		alertDialogBuilder.create().show();
	}
}
