/*
 * Feeds a list of strings into a RecyclerView, one inflated choices_item row per string. Each row
 * has two tappable views. A tap is reported to the listener given at construction, with the tapped
 * view's id and the row position, so the caller tells the two apart by id. Rows come from the list
 * passed in and are not copied.
 */
package com.lk.quizofquotes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lk.quiz.R;

import java.util.List;

public class ChoicesArrayAdapter extends RecyclerView.Adapter<ChoicesArrayAdapter.ChoicesViewHolder>
{

	private List<String> mData;
	private Context mContext;
	private OnItemTouchListener itemTouchListener;

	public ChoicesArrayAdapter(Context context, List<String> data, OnItemTouchListener itemTouchListener)
	{
		mContext = context;
		mData = data;
		this.itemTouchListener = itemTouchListener;
	}

	@Override
	public ChoicesViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View itemView = LayoutInflater.from(mContext)
				.inflate(R.layout.choices_item, parent, false);
		return new ChoicesViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(ChoicesViewHolder holder, int position)
	{
		// Only the view found by R.id.explore gets the string; the start_quiz view keeps whatever
		// text the layout gives it.
		holder.ChoiceTextView.setText(mData.get(position));
	}

	@Override
	public int getItemCount()
	{
		// A null list is treated as empty, so the adapter can be built before data arrives.
		if (mData != null)
			return mData.size();
		else
			return 0;
	}

	public class ChoicesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		TextView StartTextView;
		TextView ChoiceTextView;

		private ChoicesViewHolder(View itemView) {

			super(itemView);
			StartTextView = itemView.findViewById(R.id.start_quiz);
			ChoiceTextView = itemView.findViewById(R.id.explore);
			// Both views share this holder as their listener; onClick passes on the view id, which
			// the listener uses to tell which one was tapped.
			StartTextView.setOnClickListener(this);
			ChoiceTextView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v)
		{
			// getAdapterPosition can return RecyclerView.NO_POSITION while the row is being
			// removed or rebound, so the listener can receive -1.
			itemTouchListener.OnClick(v.getId(),getAdapterPosition());
		}
	}

	public interface OnItemTouchListener
	{
		void OnClick(int id, int adapterPos);
	}
}
