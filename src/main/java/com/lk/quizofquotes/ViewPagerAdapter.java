/*
 * Maps pager positions to fragments: 0 is ChoicesFragment, 1 is SavedQuotesFragment, and each
 * later position is a QuotesFragment for one raw quote file. With seven files the pager has nine
 * pages. Page titles come from tab_view_array at the same index.
 */
package com.lk.quizofquotes;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.lk.quiz.R;
import com.lk.quizofquotes.Fragments.ChoicesFragment;
import com.lk.quizofquotes.Fragments.QuotesFragment;
import com.lk.quizofquotes.Fragments.SavedQuotesFragment;

public class ViewPagerAdapter extends FragmentPagerAdapter{
    private Context mContext;
    private static int[] rawFileIds = {R.raw.british_quotes,R.raw.french_quotes, R.raw.greek_quotes,
            R.raw.german_quotes, R.raw.chinese_quotes, R.raw.indian_quotes, R.raw.amer_rus_other};

    public ViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {

        if(position == 0) {
            return new ChoicesFragment();
        }else if(position == 1){
            return new SavedQuotesFragment();
        }

        QuotesFragment quotesFragment = new QuotesFragment();
        Bundle bundle = new Bundle();
        // Position p uses file p - 2, e.g. position 2 gets british_quotes. QuotesFragment reads
        // the id back under the same "key".
        bundle.putInt("key", rawFileIds[position-2]);
        quotesFragment.setArguments(bundle);
        return quotesFragment;
    }

    @Override
    public CharSequence getPageTitle(int position){
        String[] choices = mContext.getResources().getStringArray(R.array.tab_view_array);

        // tab_view_array needs at least getCount entries, or this index is out of bounds.
        return choices[position];
    }

    @Override
    public int getCount() {
        return rawFileIds.length + 2;
    }
}
