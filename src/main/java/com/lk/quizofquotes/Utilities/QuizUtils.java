/*
 * Draws random quotes and distractor authors from the raw JSON quote files, and keeps quiz scores
 * in a private SharedPreferences file: a current streak and a high score for quizzes of length 10,
 * 20 and 30. getRandomQuote and getRandomAuthors both pick files through FileUtilies.getFileRawID,
 * so the same selector range applies to both. The score methods share the static preference field.
 */
package com.lk.quizofquotes.Utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.lk.quizofquotes.Sample;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizUtils {
    public static String QUOTES = "quotes";
    public static String QUOTE = "quote";
    public static String AUTHOR = "author";
    public static String SCORE = "score";
    public static String MAX_SCORE_10_KEY = "max-score-10-key";
    public static String MAX_SCORE_20_KEY = "max-score-20-key";
    public static String MAX_SCORE_30_KEY = "max-score-30-key";
    public static String CURRENT_SCORE_KEY = "current-score-key";
    public static String mSharedPrefFile =
            "com.example.lk.Score";

    /**
     * Reassigned by every score method before use.
     */
    private static SharedPreferences mSharedPreference;


    /**
     * fileSelector is passed to getFileRawID. excludeIds are quote indexes in that file to
     * skip. Returns null if reading or parsing fails.
     */
    public static Sample getRandomQuote(Context context, List<Integer> excludeIds, int fileSelector) {
        Sample sample = null;
        try {
            // The file is chosen once, so all redraws below stay within that file.
            String jsonString = FileUtilies.getFileDataAsJSONString(context, FileUtilies.getFileRawID(context, fileSelector));
            JSONObject object = new JSONObject(jsonString);
            JSONArray quotes = object.getJSONArray(QuizUtils.QUOTES);
            boolean drawAgain = true;
            while (drawAgain) {
                Random random = new Random();
                int quoteindex = random.nextInt(quotes.length());
                if (excludeIds != null && excludeIds.size() != 0) {

                    // At least one index in the file must be left out of excludeIds, or this loop
                    // never ends.
                    while (excludeIds.contains(quoteindex)) {
                        quoteindex = random.nextInt(quotes.length());
                    }
                }
                JSONObject jsonObject = quotes.getJSONObject(quoteindex);
                String rQuote = jsonObject.getString(QUOTE);
                // Lowercased so it compares equal to the lowercase authors that getRandomAuthors
                // returns.
                String rAuthor = jsonObject.getString(AUTHOR).toLowerCase();
                // Redraws when the author is empty or contains "unknown"; the file must hold at
                // least one other author or the outer loop never ends.
                drawAgain = rAuthor.isEmpty() || rAuthor.contains("unknown");
                // The index is kept in the Sample so it can be passed back in excludeIds later.
                sample = new Sample(quoteindex, rQuote, rAuthor);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sample;
    }

    /**
     * Collects three distinct lowercase authors that differ from excludedAuthor, drawing a file by
     * fileSelector each time. excludedAuthor must be lowercase to match.
     */
    public static List<String> getRandomAuthors(String excludedAuthor, Context c, int fileSelector) {

        List<String> authors = new ArrayList<>();
        // Counts accepted authors only: a rejected draw is decremented before the shared
        // increment. With excludedAuthor "a", draws b, a, b, c, d give [b, c, d].
        int attempts = 0;

        while (attempts < 3) {
            // A fresh file is chosen on every draw, so with selector 0 the authors can come from
            // different files.
            int rawFileID = FileUtilies.getFileRawID(c, fileSelector);
            String author = null;
            try {
                author = extractAuthor(c, rawFileID);
                author = author.toLowerCase();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (author.equals(excludedAuthor) || authors.contains(author)) {
                attempts--;
            } else {
                authors.add(author);
            }
            attempts++;
        }
        return authors;
    }


    /**
     * Returns one random entry's author in its original case, and does not skip empty or "unknown"
     * authors.
     */
    public static String extractAuthor(Context context, int rawFileID) throws IOException, JSONException {
        String jsonString = FileUtilies.getFileDataAsJSONString(context, rawFileID);
        JSONObject object = new JSONObject(jsonString);
        JSONArray quotes = object.getJSONArray(QuizUtils.QUOTES);
        int range = quotes.length();
        Random random = new Random();
        JSONObject sampleQuote = quotes.getJSONObject(random.nextInt(range));
        return sampleQuote.getString(AUTHOR);

    }

    public static void updateCurrentScore(Context context, int max) {
        String key = getHighScoreKey(max);

        // The preferences file is private to the app.
        mSharedPreference = context.getSharedPreferences(mSharedPrefFile, Context.MODE_PRIVATE);
        SharedPreferences.Editor mPrefEditor = mSharedPreference.edit();
        int highScore = mSharedPreference.getInt(key, 0);

        int currentScore = mSharedPreference.getInt(CURRENT_SCORE_KEY, 0) + 1;
        // Ties also write: with current 4 and high 5 the new current is 5 and the high stays 5;
        // from 5 and 5 both become 6.
        if (currentScore >= highScore) {
            mPrefEditor.putInt(key, currentScore);
        }
        mPrefEditor.putInt(CURRENT_SCORE_KEY, currentScore);
        // apply writes to disk asynchronously; the in-memory values update at once.
        mPrefEditor.apply();
    }

    /**
     * Any length other than 10, 20 or 30 shares the 10-question key.
     */
    public static String getHighScoreKey(int max) {
        String key;
        switch (max) {
            case 10: key = MAX_SCORE_10_KEY;
                break;
            case 20: key = MAX_SCORE_20_KEY;
                break;
            case 30: key = MAX_SCORE_30_KEY;
                break;
            default:key = MAX_SCORE_10_KEY;
                break;
        }
        return key;
    }

    public static void resetScore(Context context) {
        mSharedPreference = context.getSharedPreferences(mSharedPrefFile, Context.MODE_PRIVATE);
        SharedPreferences.Editor mPrefEditor = mSharedPreference.edit();
        // Only the streak is cleared; all three high scores stay.
        mPrefEditor.putInt(CURRENT_SCORE_KEY, 0);
        mPrefEditor.apply();
    }
}
