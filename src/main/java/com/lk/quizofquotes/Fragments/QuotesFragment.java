/*
 * Lists the quotes of one raw JSON resource in shuffled order through QuotesAdapter; the resource
 * id arrives in the fragment arguments under "key". A search box in the options menu filters the
 * list by author as the text changes. Row menu actions come back through OnClick. Save looks the
 * quote up in the quote content provider and inserts it only if no row has the same text. Share
 * hands a plain-text intent to a chooser.
 */
package com.lk.quizofquotes.Fragments;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.lk.quiz.R;
import com.lk.quizofquotes.QuotesAdapter;
import com.lk.quizofquotes.SettingsActivity;
import com.lk.quizofquotes.Utilities.FileUtilies;
import com.lk.quizofquotes.data.QuoteContract;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuotesFragment extends Fragment implements QuotesAdapter.OnItemTouchListener{
    private RecyclerView mRecyclerView;
    private QuotesAdapter mAdapter;
    private int mFileId = 0;
    private List<JSONObject> mArray;
    private static final String ARR_KEY = "array-key";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_saved_quotes, null);
        setHasOptionsMenu(true);

        // An id of 0 means no file, so mArray stays null and the adapter shows no rows. The same
        // happens when reading or parsing fails, because mArray is assigned only after the whole
        // conversion succeeds.
        mFileId = getArguments().getInt("key");

        if(mFileId!=0){
            try {
                mArray = getListOfJSONObjects(FileUtilies.getDataAsJSONArray(getContext(), mFileId));
                // The list is shuffled each time the view is created, so the order changes
                // whenever the view is rebuilt.
                Collections.shuffle(mArray);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mAdapter = new QuotesAdapter(getContext(), mArray, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        return view;
    }

    SearchView searchView;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        SearchManager searchManager = (SearchManager) getContext().getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        // Submitting and each text change run the same filter, so results follow the query as it
        // is typed. Returning false leaves the SearchView's default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                mAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mAdapter.getFilter().filter(newText);
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == R.id.settings) {
            Intent settingsIntent = new Intent(getActivity(), SettingsActivity.class);
            startActivity(settingsIntent);
        }

        return true;
    }

    /**
     * Copies the array into a List so it can be shuffled and filtered. getJSONObject throws if any
     * element is not an object, which aborts the whole conversion.
     */
    private List<JSONObject> getListOfJSONObjects(JSONArray jsonArray) throws JSONException {
        List<JSONObject> arr =  new ArrayList<>();
        for(int i = 0; i < jsonArray.length(); i++){
            arr.add(jsonArray.getJSONObject(i));
        }
        return arr;
    }


    @Override
    public void OnClick(int id, String quote, String author) {
        if(id == R.id.save_quote){

                String[] projectionForAuthor = new String[]{
                        "_id"
                };

                // The duplicate check matches only the exact quote text. The author plays no part,
                // so the same text under another author still counts as already saved.
                String selectionForAuthor = "quote=?";
                String[] selectionArgsForAuthor = new String[] {quote};

               Cursor cursor = getActivity().getContentResolver().query(
                        QuoteContract.QuoteEntry.CONTENT_URI,
                        projectionForAuthor,
                        selectionForAuthor,
                        selectionArgsForAuthor,
                        null
                );

                // The cursor is closed in both branches before anything else is done.
                if(cursor.moveToNext()){
                   Toast.makeText(getContext(), R.string.already_exist, Toast.LENGTH_SHORT).show();
                    cursor.close();
                }else {
                    cursor.close();
                    ContentValues contentValues = new ContentValues();
                    // The author is stored in the "name" column, the column SavedQuotesAdapter
                    // reads back.
                    contentValues.put("name", author);
                    contentValues.put("quote", quote);
                    getActivity().getContentResolver().insert(QuoteContract.QuoteEntry.CONTENT_URI,contentValues);

                    Toast.makeText(getContext(), R.string.saved, Toast.LENGTH_SHORT).show();
                }

        }else if(id == R.id.share_quote){
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // Uses the same text format as the random-quote popup: the quote, a newline, then "-"
            // and the upper-cased author.
            String authorText = "-" + author.toUpperCase();
            sendIntent.putExtra(Intent.EXTRA_TEXT, quote+ "\n" + authorText);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent,getResources().getText(R.string.send_to)));
        }
    }
}
