/*
 * Checks QuizUtils and FileUtilies against the app's real raw quote files and shared preferences
 * under Robolectric, all through the application context. Random draws are tested by repeating
 * them and requiring every result to fall within the allowed set.
 */
package com.lk.quizofquotes.Utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.lk.quiz.R;
import com.lk.quizofquotes.Sample;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the quiz and the daily quote rest on: files, draws and scores. */
@RunWith(RobolectricTestRunner.class)
public class QuizUtilsTest
{
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Lower-cases authors so that case variants of one name count once, and fails on any empty
	 * quote text along the way.
	 */
	private Set<String> authorsOf(int rawId) throws Exception
	{
		JSONArray quotes = FileUtilies.getDataAsJSONArray(context, rawId);
		Set<String> authors = new HashSet<>();
		for (int i = 0; i < quotes.length(); i++)
		{
			assertFalse(quotes.getJSONObject(i).getString(QuizUtils.QUOTE).isEmpty());
			authors.add(quotes.getJSONObject(i).getString(QuizUtils.AUTHOR).toLowerCase());
		}
		return authors;
	}

	@Test
	public void everyFileHoldsAThirtyQuestionQuiz() throws Exception
	{
		for (int rawId : FileUtilies.rawFileIds)
		{
			// Each file needs at least 32 entries and 6 distinct authors; an author that is empty
			// or contains unknown in any case fails, with the author as the message.
			assertTrue(FileUtilies.getDataAsJSONArray(context, rawId).length() >= 32);
			Set<String> authors = authorsOf(rawId);
			assertTrue(authors.size() >= 6);
			for (String author : authors)
				assertTrue(author, !author.isEmpty() && !author.contains("unknown"));
		}
	}

	@Test
	public void selectorsPickTheirFiles()
	{
		int[] files = FileUtilies.rawFileIds;
		// Selectors are one-based: selector 1 gives rawFileIds[0], and selector n gives
		// rawFileIds[n-1].
		for (int i = 1; i <= files.length; i++)
			assertEquals(files[i - 1], FileUtilies.getFileRawID(context, i));
		List<Integer> european = Arrays.asList(files[0], files[1], files[2], files[3]);
		List<Integer> asian = Arrays.asList(R.raw.chinese_quotes, R.raw.indian_quotes);
		// Selectors 8 and 9 draw at random, so all 50 draws of each must land in their group; this
		// does not prove that every file of a group is reachable.
		for (int draw = 0; draw < 50; draw++)
		{
			assertTrue(european.contains(FileUtilies.getFileRawID(context, 8)));
			assertTrue(asian.contains(FileUtilies.getFileRawID(context, 9)));
		}
	}

	@Test
	public void randomQuoteDrawsEveryQuoteButTheExcluded() throws Exception
	{
		int count = FileUtilies.getDataAsJSONArray(context, R.raw.greek_quotes).length();
		List<Integer> excluded = new ArrayList<>();
		// Excluding ids 0 to count-3 leaves only the last two; for a file of 40 quotes that is
		// {38, 39}, and 200 draws must give both and nothing else. The count comes from
		// greek_quotes, so this holds only while selector 3 reads that file.
		for (int i = 0; i < count - 2; i++)
			excluded.add(i);
		Set<Integer> drawn = new HashSet<>();
		for (int draw = 0; draw < 200; draw++)
			drawn.add(QuizUtils.getRandomQuote(context, excluded, 3).getId());
		assertEquals(new HashSet<>(Arrays.asList(count - 2, count - 1)), drawn);

		Sample sample = QuizUtils.getRandomQuote(context, null, 3);
		assertEquals(sample.getAuthor().toLowerCase(), sample.getAuthor());
	}

	@Test
	public void randomAuthorsAreThreeOthersOfTheFile() throws Exception
	{
		Set<String> greek = authorsOf(R.raw.greek_quotes);
		for (int draw = 0; draw < 20; draw++)
		{
			List<String> authors = QuizUtils.getRandomAuthors("plato", context, 3);
			assertEquals(3, new HashSet<>(authors).size());
			assertFalse(authors.contains("plato"));
			assertTrue(greek.containsAll(authors));
		}
	}

	@Test
	public void scoresRaiseTheHighScoreOfTheirCountOnly()
	{
		SharedPreferences scores = context.getSharedPreferences(QuizUtils.mSharedPrefFile, Context.MODE_PRIVATE);
		// Each update adds one: two make the current score 2 and the high score for 20 questions
		// 2. After the reset, one update gives 1, which leaves that high score alone, and the keys
		// for 10 and 30 stay unset.
		QuizUtils.updateCurrentScore(context, 20);
		QuizUtils.updateCurrentScore(context, 20);
		QuizUtils.resetScore(context);
		QuizUtils.updateCurrentScore(context, 20);
		assertEquals(1, scores.getInt(QuizUtils.CURRENT_SCORE_KEY, -1));
		assertEquals(2, scores.getInt(QuizUtils.getHighScoreKey(20), -1));
		assertEquals(0, scores.getInt(QuizUtils.getHighScoreKey(10), 0));
		assertEquals(0, scores.getInt(QuizUtils.getHighScoreKey(30), 0));
	}
}
