/*
 * Reads quote data bundled as raw JSON resources, and maps a numeric selector to one of the seven
 * quote files or to a random pick from a group of them. getDataAsJSONArray reads a file's text and
 * returns its "quotes" array.
 */
package com.lk.quizofquotes.Utilities;

import android.content.Context;

import com.example.lk.quiz.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileUtilies {


    /**
     * Order matters: getFileRawID indexes this array by position, and its group picks use indexes
     * 0–3 and 4–5.
     */
    public static int[] rawFileIds = new int[]{
            R.raw.british_quotes,
            R.raw.french_quotes,
            R.raw.greek_quotes,
            R.raw.german_quotes,
            R.raw.chinese_quotes,
            R.raw.indian_quotes,
            R.raw.amer_rus_other
    };

    public static String getFileDataAsJSONString(Context context, int resourceID) throws IOException {
        // -1 is treated as "no file" and gives null.
        if (resourceID == -1) return null;
        InputStream is = context.getResources().openRawResource(resourceID);
        Writer writer = new StringWriter();
        // The resource is copied into the StringWriter in chunks of up to 1024 characters.
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(is, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the resource stream even when reading fails; an
            // IOException from close is passed on.
            is.close();
        }

        return writer.toString();
    }


    /**
     * 0 picks any of the seven files; 1 to 7 pick that file, for example 3 gives index 2; 8 picks
     * among the first four; 9 and above pick index 4 or 5.
     */
    public static int getFileRawID(Context context, int fileSelector) {
        Random r = new Random();
        if (fileSelector == 0)
            return rawFileIds[r.nextInt(rawFileIds.length)];
        else if(fileSelector<=rawFileIds.length)

            return rawFileIds[fileSelector-1];
        else if(fileSelector == rawFileIds.length+1)
            return rawFileIds[r.nextInt(4)];
        else
            return rawFileIds[r.nextInt(2)+4];
    }







    /**
     * Throws JSONException if the text is not a JSON object or has no "quotes" array.
     */
    public static JSONArray getDataAsJSONArray(Context context, int resourceID) throws IOException, JSONException {
        String jsonString = getFileDataAsJSONString(context, resourceID);
        JSONObject object = new JSONObject(jsonString);
        return object.getJSONArray(QuizUtils.QUOTES);
    }
}
