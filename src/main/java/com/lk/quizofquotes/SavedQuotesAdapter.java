/*
 * Shows saved quotes from a database Cursor with columns _id, quote and name. The cursor arrives
 * later through swapCursor, which also refreshes the list. Until then, or with a null cursor,
 * there are no rows. Each row's overflow menu reports the chosen item id, the row's _id, its quote
 * and its author to the listener.
 */
package com.lk.quizofquotes;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lk.quiz.R;

public class SavedQuotesAdapter extends RecyclerView.Adapter<SavedQuotesAdapter.QuotesViewHolder> {
    private Context mContext;
    private Cursor mCursor;
    private OnItemTouchListener itemTouchListener;

    public interface OnItemTouchListener{
        void OnClick(int id, long rowId, String quote, String author);
    }

    /**
     * No cursor is taken here, so getItemCount reports 0 until swapCursor supplies one.
     */
    public SavedQuotesAdapter(Context context, OnItemTouchListener onItemTouchListener){
        mContext = context;
        itemTouchListener = onItemTouchListener;
    }

    public class QuotesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
       TextView savedQuoteAuthorTextView;
        TextView savedQuoteTextView;
        ImageView popupMenuView;

        public QuotesViewHolder(View itemView) {
            super(itemView);

            savedQuoteAuthorTextView = itemView.findViewById(R.id.saved_quote_author_text_view);
            savedQuoteTextView = itemView.findViewById(R.id.saved_quote_text_view);
            // The text views are registered as well, but onClick acts only on the popup_menu view,
            // so taps on the text do nothing.
            savedQuoteTextView.setOnClickListener(this);
            savedQuoteAuthorTextView.setOnClickListener(this);
            popupMenuView = itemView.findViewById(R.id.popup_menu);
            popupMenuView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.popup_menu){
                PopupMenu popupMenu = new PopupMenu(mContext, v);
                popupMenu.getMenuInflater().inflate(R.menu.menu_saved_quotes, popupMenu.getMenu());
                popupMenu.show();

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        // The position is read when the menu item is picked, and the shared cursor
                        // is moved there before its columns are read.
                        int adapterPosition = getAdapterPosition();
                        mCursor.moveToPosition(adapterPosition);
                        int idIndex = mCursor.getColumnIndex("_id");
                        long id = mCursor.getLong(idIndex);
                        int quoteIndex = mCursor.getColumnIndex("quote");
                        int authorIndex = mCursor.getColumnIndex("name");
                        String quote = mCursor.getString(quoteIndex);
                        String author = mCursor.getString(authorIndex);
                        itemTouchListener.OnClick(menuItem.getItemId(), id, quote, author);

                        return true;
                    }
                });
            }
        }
    }

    @Override
    public QuotesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.saved_quote_item, parent, false);
        return new QuotesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QuotesViewHolder holder, int position) {
        // The single cursor is repositioned on every bind, so any reader must move it before
        // reading rather than rely on where it was left.
        mCursor.moveToPosition(position);
        int quoteIndex = mCursor.getColumnIndex("quote");
        int authorIndex = mCursor.getColumnIndex("name");

        String quote = mCursor.getString(quoteIndex);
        String author = mCursor.getString(authorIndex);

        holder.savedQuoteTextView.setText(quote);
        holder.savedQuoteAuthorTextView.setText("-"+ author);
    }

    @Override
    public int getItemCount() {
        if(mCursor != null) {
            return mCursor.getCount();
        }
        return 0;
    }

    /**
     * Replaces the cursor without closing the old one, leaving that to the caller, then rebinds
     * the whole list.
     */
    public void swapCursor(Cursor cursor){
        mCursor = cursor;
        notifyDataSetChanged();
    }
}
