/*
 * Plays the quiz through QuizActivity and EndGameActivity in Robolectric, starting each screen
 * from the intent the previous one started. british() maps each British quote to its lower-cased
 * author, the form the buttons show. That lets rightButton and wrongButton find the right answer
 * and a wrong one on any screen. Time advances by idling the main looper in whole seconds, which
 * runs the start countdown and the 30 second answer limit.
 */
package com.lk.quizofquotes;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.lk.quiz.R;
import com.lk.quizofquotes.Fragments.ChoicesFragment;
import com.lk.quizofquotes.Utilities.FileUtilies;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static com.lk.quizofquotes.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quiz: from the home tab's start to the end screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class QuizTest
{
	/**
	 * The four answer buttons in screen order; each question must show four different authors on
	 * them.
	 */
	private static final int[] BUTTONS = {R.id.button_choice_1, R.id.button_choice_2,
			R.id.button_choice_3, R.id.button_choice_4};

	/**
	 * The seconds the timer shows. Robolectric's clock runs on a little while it starts a screen
	 * whose timer image turns, so the time is read within a few seconds.
	 */
	private static int secondsLeft(Activity quiz)
	{
		// The timer text is expected to begin with 00:, so 00:28 reads as 28.
		return Integer.parseInt(text(quiz, R.id.timer_text_view).substring("00:".length()));
	}

	/** The British file's quotes, with their authors as the quiz shows them. */
	private static Map<String, String> british() throws Exception
	{
		JSONArray quotes = FileUtilies.getDataAsJSONArray(RuntimeEnvironment.getApplication(), R.raw.british_quotes);
		Map<String, String> authors = new HashMap<>();
		for (int i = 0; i < quotes.length(); i++)
			authors.put(quotes.getJSONObject(i).getString("quote"),
					quotes.getJSONObject(i).getString("author").toLowerCase());
		return authors;
	}

	/**
	 * Builds the intent the home tab sends: the raw file by its index and the number of questions,
	 * under ChoicesFragment's keys. Index 1 is the file that british() reads, since its authors
	 * answer those quizzes.
	 */
	private static Intent quiz(int fileId, int count)
	{
		return new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class)
				.putExtra(ChoicesFragment.fileIdKey, fileId).putExtra(ChoicesFragment.NoOfQuesKey, count);
	}

	private static ActivityController<QuizActivity> start(Intent intent)
	{
		// setup runs create, start and resume, and idling afterwards lets the first question and
		// the timer appear.
		ActivityController<QuizActivity> controller = Robolectric.buildActivity(QuizActivity.class, intent).setup();
		ShadowLooper.idleMainLooper();
		return controller;
	}

	private static Button rightButton(Activity quiz, Map<String, String> authors)
	{
		// Looks up the shown quote's author and returns the button with exactly that text, failing
		// if no button has it.
		String author = authors.get(text(quiz, R.id.quote_text_view));
		for (int id : BUTTONS)
			if (text(quiz, id).equals(author))
				return quiz.findViewById(id);
		throw new AssertionError("no button for " + author);
	}

	private static Button wrongButton(Activity quiz, Map<String, String> authors)
	{
		Button right = rightButton(quiz, authors);
		// Returns the first button unless it is the right one, and then the second, so the result
		// is never the answer.
		return quiz.findViewById(right.getId() == BUTTONS[0] ? BUTTONS[1] : BUTTONS[0]);
	}

	private static int color(Button button)
	{
		return ((ColorDrawable) button.getBackground()).getColor();
	}

	/** Answers with the button, and returns the screen that follows. */
	private static Intent answer(Activity quiz, Button button)
	{
		button.performClick();
		// The next screen has been started within one second of the click, so the looper runs that
		// far before the started intent is read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return Ui.nextStarted(quiz);
	}

	@Test
	public void startQuizCountsDownThenOpensTheChosenQuiz()
	{
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		AppCompatActivity main = controller.get();
		ShadowLooper.idleMainLooper();
		RecyclerView home = Ui.list(Ui.selectTab(main, 0));
		// Row 1 of the home list starts a quiz on file 1, and its dialog lists question counts
		// with 10 Questions first.
		home.getChildAt(1).findViewById(R.id.start_quiz).performClick();
		ShadowLooper.idleMainLooper();
		ListView counts = Ui.latestDialog().getListView();
		assertEquals("10 Questions", counts.getAdapter().getItem(0));
		counts.performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
		PopupWindow countdown = Ui.latestPopup();
		// The countdown shows 3, 2 and 1, one number per second, before the quiz starts.
		for (String shown : new String[]{"3", "2", "1"})
		{
			assertEquals(shown, text(countdown.getContentView(), R.id.time_left_to_start));
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
		Intent quiz = Ui.nextStarted(main);
		assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
		assertEquals(1, quiz.getIntExtra(ChoicesFragment.fileIdKey, -1));
		assertEquals(10, quiz.getIntExtra(ChoicesFragment.NoOfQuesKey, -1));
		// Back on the home tab, the countdown is gone and turning the device starts no quiz.
		assertFalse(countdown.isShowing());
		// Recreating the activity, as turning the device does, must not start the quiz a second
		// time after the countdown has ended.
		controller.recreate();
		ShadowLooper.idleMainLooper();
		assertEquals(null, Ui.nextStarted(controller.get()));
	}

	@Test
	public void playsTenQuestionsAndKeepsTheHighScoreForTheCount() throws Exception
	{
		Map<String, String> authors = british();
		// Run 0 scores 2/10 and run 1 scores 1/10, so the high score shown after both runs stays
		// at run 0's 2/10 for a ten-question quiz.
		for (int run = 0; run < 2; run++)
		{
			Intent next = quiz(1, 10);
			Set<String> asked = new HashSet<>();
			// Each question is its own QuizActivity, started from the intent the previous answer
			// produced. The set fails the test if a quote comes back within a run.
			for (int question = 1; question <= 10; question++)
			{
				QuizActivity quiz = start(next).get();
				String quote = text(quiz, R.id.quote_text_view);
				assertTrue("asked twice: " + quote, asked.add(quote));
				assertEquals(question + "/10", text(quiz, R.id.questions_left_text_view));
				// A new question starts with up to 30 seconds; the check accepts anything above 25
				// because the clock runs on while the screen starts.
				assertTrue(secondsLeft(quiz) > 25 && secondsLeft(quiz) <= 30);
				Set<String> choices = new HashSet<>();
				for (int id : BUTTONS)
					choices.add(text(quiz, id));
				assertEquals(4, choices.size());
				Button right = rightButton(quiz, authors);
				// The first run answers the first two right, the second run only the first.
				if (question <= 2 - run)
				{
					next = answer(quiz, right);
					// A right answer turns its button green; a wrong answer turns its button red
					// and the right button green.
					assertEquals(quiz.getResources().getColor(R.color.green), color(right));
				}
				else
				{
					Button wrong = wrongButton(quiz, authors);
					next = answer(quiz, wrong);
					assertEquals(quiz.getResources().getColor(R.color.red), color(wrong));
					assertEquals(quiz.getResources().getColor(R.color.green), color(right));
				}
			}
			// After question 10 the intent is for the end screen, which is built here to read the
			// scores.
			Activity end = Robolectric.buildActivity(EndGameActivity.class, next).setup().get();
			assertEquals("Game Over!", text(end, R.id.time_out));
			assertEquals("Your Score: " + (2 - run) + "/10", text(end, R.id.your_score_text_view));
			assertEquals("High Score: 2/10", text(end, R.id.high_score_text_view));
		}
	}

	@Test
	public void rightAuthorStandsOnEveryButton() throws Exception
	{
		Map<String, String> authors = british();
		Set<Integer> places = new HashSet<>();
		// Starts up to 60 new quizzes, stopping once the right author has appeared on all four
		// buttons. If each place were equally likely, one place would stay unseen with a chance
		// under 4 × 0.75^60, about one in eight million.
		for (int i = 0; i < 60 && places.size() < 4; i++)
			places.add(rightButton(start(quiz(1, 10)).get(), authors).getId());
		assertEquals(4, places.size());
	}

	@Test
	public void timeOutEndsTheQuizAndTheEndScreenRestartsClosesOrGoesBack()
	{
		// File 3 with 20 questions. After 31 seconds, one past the limit, the quiz ends with no
		// answer given and a score of 0/20.
		QuizActivity quiz = start(quiz(3, 20)).get();
		ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
		Intent ended = Ui.nextStarted(quiz);
		Activity end = Robolectric.buildActivity(EndGameActivity.class, ended).setup().get();
		assertEquals("Time Out!", text(end, R.id.time_out));
		assertEquals("Your Score: 0/20", text(end, R.id.your_score_text_view));

		// Restart starts the same quiz again with file 3 and 20 questions. Back and the end button
		// both go to MainActivity, and the end button finishes this screen.
		end.findViewById(R.id.restart_quiz_image_view).performClick();
		Intent restart = Ui.nextStarted(end);
		assertEquals(QuizActivity.class.getName(), restart.getComponent().getClassName());
		assertEquals(3, restart.getIntExtra(ChoicesFragment.fileIdKey, -1));
		assertEquals(20, restart.getIntExtra(ChoicesFragment.NoOfQuesKey, -1));
		end.onBackPressed();
		assertEquals(MainActivity.class.getName(), Ui.nextStarted(end).getComponent().getClassName());
		end.findViewById(R.id.end_image_view).performClick();
		assertEquals(MainActivity.class.getName(), Ui.nextStarted(end).getComponent().getClassName());
		assertTrue(end.isFinishing());
	}

	@Test
	public void backAsksFirstAndSaveStoresTheQuote()
	{
		QuizActivity quiz = start(quiz(1, 10)).get();
		// The current quote can be saved during a quiz, and a second save of it is refused.
		quiz.findViewById(R.id.save_quote).performClick();
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		quiz.findViewById(R.id.save_quote).performClick();
		assertEquals("Already exists", ShadowToast.getTextOfLatestToast());

		// Back only opens a question; nothing is started until the dialog's positive button is
		// pressed.
		quiz.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertEquals("Do you want to end the quiz?", Ui.dialogMessage(Ui.latestDialog()));
		assertFalse(shadowOf(quiz).getNextStartedActivity() != null);
		Ui.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(MainActivity.class.getName(), Ui.nextStarted(quiz).getComponent().getClassName());
	}

	@Test
	public void leavingAndComingBackKeepsTheTimeLimit()
	{
		ActivityController<QuizActivity> controller = start(quiz(1, 10));
		// Leaves the screen and returns to it as the system would, saving state on the way. The 30
		// second limit still applies after coming back, so 31 seconds later the end screen has
		// been started.
		controller.pause().saveInstanceState(new Bundle()).stop();
		controller.restart().start().resume();
		ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
		assertEquals(EndGameActivity.class.getName(), Ui.nextStarted(controller.get()).getComponent().getClassName());
	}

	@Test
	public void turningTheDeviceKeepsQuoteChoicesAndTimeLeft()
	{
		ActivityController<QuizActivity> controller = start(quiz(1, 10));
		// Ten seconds in, the shown time is read. After recreate, the same quote, the same button
		// order and a time no more than 3 seconds lower must show, so 19 before allows 16 to 19
		// after.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		int left = secondsLeft(controller.get());
		String quote = text(controller.get(), R.id.quote_text_view);
		String[] choices = new String[4];
		for (int i = 0; i < 4; i++)
			choices[i] = text(controller.get(), BUTTONS[i]);
		controller.recreate();
		ShadowLooper.idleMainLooper();
		QuizActivity turned = controller.get();
		assertEquals(quote, text(turned, R.id.quote_text_view));
		for (int i = 0; i < 4; i++)
			assertEquals(choices[i], text(turned, BUTTONS[i]));
		assertTrue(secondsLeft(turned) <= left && secondsLeft(turned) >= left - 3);
	}
}
