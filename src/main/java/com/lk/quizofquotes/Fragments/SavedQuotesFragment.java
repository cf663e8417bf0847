/*
 * Shows saved quotes from the quote content provider in a vertical RecyclerView, filled by a
 * CursorLoader. Each finished load hands the cursor to the adapter, keeps it in mCursor, and
 * switches between the list and an empty-state text. Taps on an item's buttons come back from the
 * adapter through OnClick, which either deletes that row after a confirmation dialog or shares the
 * quote through a chooser. The options menu opens settings, or deletes all rows after confirmation
 * when the last loaded cursor has rows, and shows a notice otherwise.
 */
package com.lk.quizofquotes.Fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lk.quiz.R;
import com.lk.quizofquotes.SavedQuotesAdapter;
import com.lk.quizofquotes.SettingsActivity;
import com.lk.quizofquotes.data.QuoteContract;

public class SavedQuotesFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, SavedQuotesAdapter.OnItemTouchListener {


    /**
     * The only loader this fragment starts; initLoader with the same id reuses the existing loader
     * and its last result when the view is recreated.
     */
    private static final int QUOTES_LOADER_ID = 0;
    private RecyclerView mRecyclerView;
    private SavedQuotesAdapter mAdapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_saved_quotes, container, false);
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        // Passing this as the listener routes item taps to OnClick below.
        mAdapter = new SavedQuotesAdapter(getContext(), this);

        emptyTextView = rootView.findViewById(R.id.empty);
        // Stays hidden until a load reports zero rows, so it does not appear before the first
        // result arrives.
        emptyTextView.setVisibility(View.INVISIBLE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(linearLayoutManager);

        mRecyclerView.setAdapter(mAdapter);

        getLoaderManager().initLoader(QUOTES_LOADER_ID,null,this);
        return rootView;
    }

    @Override
    public void OnClick(int viewID, final long id, String quote, String author) {
        switch (viewID){
            case R.id.delete_quote:
                // The row is deleted only when the positive button of the dialog is pressed; the
                // negative button just closes it.
                getConfirmation(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Builds the single-row URI, for example id 42 gives CONTENT_URI followed
                        // by "/42".
                        Uri uri = Uri.withAppendedPath(QuoteContract.QuoteEntry.CONTENT_URI, Long.toString(id));
                        getActivity().getContentResolver().delete(uri, null, null);
                    }
                });
                break;
            case R.id.share_quote:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The quote and author are sent as one text, separated by a newline and seven
                // tabs.
                shareIntent.putExtra(Intent.EXTRA_TEXT, quote + "\n\t\t\t\t\t\t\t" + author);
                shareIntent.setType("text/plain");
                // The chooser asks the user to pick the target app each time.
                startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.send_to)));
                break;
            default:break;
        }
    }
    ListView mListView;
    private Cursor mCursor;

    private TextView emptyTextView;
    /**
     * Shared by single-row and delete-all; the given listener runs on the positive button, and the
     * negative button only dismisses the dialog.
     */
    private void getConfirmation(DialogInterface.OnClickListener listener) {


        //AlertDialog Builder to setMessage and buttons
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.want_to_delete);
        builder.setPositiveButton(R.string.discard, listener);
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });

        //create alert dialog based on setValues above
        AlertDialog alert = builder.create();
        //show the alert dialog
        alert.show();


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_3,menu);
        super.onCreateOptionsMenu(menu,inflater);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.settings:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            case R.id.delete_all:
                // When the list is empty or not loaded, a notice is shown instead of a confirmation
                // to delete.
                if (mCursor != null && mCursor.getCount() != 0) {
                    getConfirmation(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The table URI is passed with no selection, so the provider is asked
                            // to delete every row.
                            Uri uri = QuoteContract.QuoteEntry.CONTENT_URI;
                            getContext().getContentResolver().delete(uri, null, null);
                        }
                    });
                }else{
                    showEmptyListAlert();
                }

                break;
        }
        // Every item returns true, including ids not handled by the switch.
        return true;
    }

    private void showEmptyListAlert() {
        //AlertDialog Builder to setMessage and buttons
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.no_saved_quotes);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });

        //create alert dialog based on setValues above
        AlertDialog alert = builder.create();
        //show the alert dialog
        alert.show();
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Null projection, selection and sort order request every column of every row in the
        // provider's default order.
        return new CursorLoader(getContext(), QuoteContract.QuoteEntry.CONTENT_URI, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Kept so the delete-all menu item can check whether any rows are loaded.
        mCursor = data;
        mAdapter.swapCursor(data);
        // INVISIBLE rather than GONE keeps the list's space in the layout while the empty text is
        // shown.
        if (mCursor.getCount() == 0){
            mRecyclerView.setVisibility(View.INVISIBLE);
            emptyTextView.setVisibility(View.VISIBLE);
        }else {
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the references to the old cursor when the loader is reset.
        mCursor = null;
        // Swapping in null makes the adapter stop reading the cursor the loader is about to
        // release.
        mAdapter.swapCursor(null);
    }
}
