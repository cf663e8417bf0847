/*
 * Backs a RecyclerView of JSON quote objects and filters it by author. It keeps two lists: mData
 * is the full source and mDataFiltered is what is shown, and both start as the same list. A filter
 * run builds a new list from mData, and publishResults makes it the shown list. Each row's
 * overflow menu reports the chosen item id, with that row's quote and author, to the listener.
 */
package com.lk.quizofquotes;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lk.quiz.R;
import com.lk.quizofquotes.Utilities.QuizUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuotesAdapter extends RecyclerView.Adapter<QuotesAdapter.QuotesViewHolder> implements Filterable{
    private Context mContext;
    private List<JSONObject> mData;
    private List<JSONObject> mDataFiltered;
    private OnItemTouchListener itemTouchListener;

    /**
     * Receives the menu item id plus the quote and author read from the row's JSON object.
     */
    public interface OnItemTouchListener{
        void OnClick(int id, String quote, String author);
    }

    public QuotesAdapter(Context context, List<JSONObject> data, OnItemTouchListener onItemTouchListener){
        mContext = context;
        mData = data;
        itemTouchListener = onItemTouchListener;
        // No copy is made: both fields refer to the caller's list until a filter run replaces
        // mDataFiltered.
        mDataFiltered = data;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<JSONObject> filteredList = new ArrayList<>();
                if(charString.isEmpty()){
                    filteredList = mData;
                }else {
                    for(int i = 0; i < mData.size(); i++){
                        String name = null;
                        try {
                            name = mData.get(i).getString(QuizUtils.AUTHOR).toLowerCase();
                            charString = charString.toLowerCase();
                            if(name.contains(charString)){
                                filteredList.add(mData.get(i));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.count = filteredList.size();
                filterResults.values = filteredList;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replacing the list and calling notifyDataSetChanged rebinds every row against
                // the new filtered list.
                mDataFiltered = (List<JSONObject>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class QuotesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView savedQuoteAuthorTextView;
        TextView savedQuoteTextView;
        ImageView popupMenuView;

        private QuotesViewHolder(View itemView) {
            super(itemView);

            savedQuoteAuthorTextView = itemView.findViewById(R.id.saved_quote_author_text_view);
            savedQuoteTextView = itemView.findViewById(R.id.saved_quote_text_view);
            popupMenuView = itemView.findViewById(R.id.popup_menu);

            popupMenuView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.popup_menu){
                // The position is captured when the menu opens and used later, when an item is
                // picked, to index mDataFiltered.
                final int adapterPosition = getAdapterPosition();
                PopupMenu popupMenu = new PopupMenu(mContext, v);
                popupMenu.getMenuInflater().inflate(R.menu.menu_quotes, popupMenu.getMenu());
                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        try {
                            // Indexes the filtered list, because on-screen positions refer to it
                            // and not to mData.
                            JSONObject jsonObject = mDataFiltered.get(adapterPosition);
                            String quote = jsonObject.getString(QuizUtils.QUOTE);
                            String author = jsonObject.getString(QuizUtils.AUTHOR);
                            itemTouchListener.OnClick(menuItem.getItemId(), quote, author);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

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
        try {
            JSONObject jsonObject = mDataFiltered.get(position);
            String quote = jsonObject.getString(QuizUtils.QUOTE);
            String author = jsonObject.getString(QuizUtils.AUTHOR);
            holder.savedQuoteAuthorTextView.setText("-"+author);
            holder.savedQuoteTextView.setText(quote);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list, which QuotesFragment passes when no file was loaded, yields zero rows.
        if(mDataFiltered != null){
            return mDataFiltered.size();
        }
        return 0;
    }

    /**
     * Replaces only the source list. The shown list and the rows stay as they are until the next
     * filter run.
     */
    public void swapData(List<JSONObject> list){
        mData = list;
    }
}
