/*
 * Shows the home list of choices and turns a tap into one of three actions: starting a quiz,
 * showing a random-quote popup, or switching to another tab. Starting a quiz opens a dialog for
 * the number of questions, then a full-screen countdown popup, and QuizActivity is launched only
 * when the countdown finishes. While the countdown runs, the chosen file id and question count are
 * held in fields. onSaveInstanceState writes them out, and onCreateView relaunches the quiz from
 * them if the fragment is recreated mid-countdown.
 */
package com.lk.quizofquotes.Fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.lk.quiz.R;
import com.lk.quizofquotes.ChoicesArrayAdapter;
import com.lk.quizofquotes.MainActivity;
import com.lk.quizofquotes.QuizActivity;
import com.lk.quizofquotes.Sample;
import com.lk.quizofquotes.SettingsActivity;
import com.lk.quizofquotes.Utilities.QuizUtils;

import java.util.Arrays;
import java.util.List;

public class ChoicesFragment extends Fragment implements ChoicesArrayAdapter.OnItemTouchListener {
    private ChoicesArrayAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private PopupWindow mPopupWindow;
    private TextView[] textViews;
    /**
     * Used both as intent extra keys for QuizActivity and as saved-state keys, so one name serves
     * both the launch and the restore.
     */
    public static String fileIdKey = "file-id";
    public static String NoOfQuesKey = "no-of-ques";
    /**
     * A nonzero mNoOfQues means a quiz was chosen and its countdown has not finished. It is saved
     * with the instance state so that recreation can relaunch the quiz.
     */
    private int mNoOfQues = 0, mFileId = 0;
    private CountDownTimer mCountDownTimer;
    /**
     * Length of the pre-quiz countdown in milliseconds.
     */
    private static final long START_TIME = 3000;
    /**
     * Interval between countdown ticks in milliseconds, so the counter label changes once per
     * second.
     */
    private static final long ANIMATION_TIME = 1000;
    public static String NotifyQuoteKey = "notify-quote";
    public static String NotifyAuthorKey = "notify-author";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // getInt returns 0 for a missing key, so a first creation, or a state saved after the
        // countdown finished, skips the relaunch. The restored values go straight into the intent
        // and are not copied back into the fields, so this instance keeps mNoOfQues at 0 and will
        // not relaunch again on its next recreation.
        if(savedInstanceState != null && savedInstanceState.getInt(NoOfQuesKey) != 0){
            Intent quizIntent =  new Intent(getContext(), QuizActivity.class);
            quizIntent.putExtra(fileIdKey,savedInstanceState.getInt(fileIdKey));
            quizIntent.putExtra(NoOfQuesKey,savedInstanceState.getInt(NoOfQuesKey));
            startActivity(quizIntent);
        }

        View view = inflater.inflate(R.layout.activity_saved_quotes, null);
        setHasOptionsMenu(true);
        // Each string of home_items_array becomes one row, and that row's position is what OnClick
        // later receives.
        List<String> data = Arrays.asList(getResources().getStringArray(R.array.home_items_array));
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mAdapter = new ChoicesArrayAdapter(getContext(), data, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu2, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == R.id.settings) {
            Intent settingsIntent = new Intent(getActivity(), SettingsActivity.class);
            startActivity(settingsIntent);
        }
        // Every item is reported as handled, not just settings.
        return true;
    }

    @Override
    public void OnClick(int id, int position) {

        // The list position itself is passed on as the quiz file id.
        if(id == R.id.start_quiz) {
            selectNumQuesDialogBox(position);
        }else if(id == R.id.explore){

            if(position == 0){
                Sample sample = QuizUtils.getRandomQuote(getContext(),null, position);
                popUpForRandomQuote(sample.getQuote(), sample.getAuthor());
            }else {
                // Other rows are remapped before a tab is chosen: the last row becomes 5, the
                // second-to-last becomes 1, and any other row p stays p. The tab selected is then
                // p + 1, so with six rows, row 5 selects tab 6, row 4 selects tab 2, and row 2
                // selects tab 3.
                int length = getResources().getStringArray(R.array.home_items_array).length;
                if(position == length - 1){
                    position = 5;
                }else if (position == length - 2){
                    position = 1;
                }
                // Requires the host activity to have a TabLayout with id tabs that has a tab at
                // the computed index.
                TabLayout tabLayout = getActivity().findViewById(R.id.tabs);
                tabLayout.getTabAt(position + 1).select();
            }
        }
    }

    /**
     * Shows one quote in a full-screen popup with save, share and close buttons. Assigning
     * mPopupWindow lets onDestroyView dismiss this popup while it is the latest one.
     */
    private void popUpForRandomQuote(final String quote, final String author) {

        LayoutInflater layoutInflaters = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View containerView = layoutInflaters.inflate(R.layout.notified_quote_view, null);

        mPopupWindow = new PopupWindow(containerView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The RecyclerView supplies the window to attach to. MATCH_PARENT with Gravity.CENTER and
        // zero offsets makes the popup cover it.
        mPopupWindow.showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);

        ImageView closeBtn = containerView.findViewById(R.id.close_notified_view);
        TextView quoteTextView = containerView.findViewById(R.id.notified_quote);
        TextView authorTextView = containerView.findViewById(R.id.notified_author);

        ImageView saveBtn = containerView.findViewById(R.id.save_quote);
        quoteTextView.setText(quote);
        // The author is shown upper-cased after a dash, e.g. "Plato" becomes "-PLATO".
        authorTextView.setText("-" + author.toUpperCase());

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.savenotifiedQuote(getContext(),quote,author);
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });

        ImageView shareBtn = containerView.findViewById(R.id.share_view);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String authorText = "-" + author.toUpperCase();
                // The shared text is the quote, a newline, then the same dashed upper-case author
                // as on screen.
                sendIntent.putExtra(Intent.EXTRA_TEXT, quote + "\n" + authorText);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.send_to)));
            }
        });

    }

    /**
     * The fields are set before the popup appears, so onSaveInstanceState during the countdown
     * captures a nonzero count for relaunch.
     */
    private void startQuiz(final int fileId, final int NoOfQues){
        mFileId = fileId;
        mNoOfQues = NoOfQues;
        LayoutInflater layoutInflaters = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View containerView = layoutInflaters.inflate(R.layout.countdown_view, null);

        mPopupWindow = new PopupWindow(containerView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mPopupWindow.showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);

        final TextView timeLeft = containerView.findViewById(R.id.time_left_to_start);

        // The local class captures the final parameters, so onFinish launches with this call's
        // values even if the fields change later.
        class MyCountDownTimer extends CountDownTimer{
            public MyCountDownTimer(long startTime, long interval){
                super(startTime,interval);
            }

            @Override
            public void onFinish(){

                mPopupWindow.dismiss();
                // Clearing the count before launching means any state saved after this point no
                // longer triggers a relaunch in onCreateView.
                mNoOfQues = 0;
                Intent quizIntent =  new Intent(getContext(), QuizActivity.class);
                quizIntent.putExtra(fileIdKey,fileId);
                quizIntent.putExtra(NoOfQuesKey,NoOfQues);
                startActivity(quizIntent);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 2400 ms left shows "2".
                int seconds = (int) (millisUntilFinished / 1000);
                timeLeft.setText(Integer.toString(seconds));
            }
        }

        mCountDownTimer = new MyCountDownTimer(START_TIME, ANIMATION_TIME);
        mCountDownTimer.start();
    }

    /**
     * Here fileId is the tapped list position passed from OnClick.
     */
    private void selectNumQuesDialogBox(final int fileId){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.select_no_of_ques)
                .setItems(R.array.no_string_array, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The labels come from no_string_array but the value is read from no_array
                        // at the same index, so the two arrays must stay parallel. For example,
                        // picking the second label starts the quiz with no_array[1] questions.
                        int NoOfQues = getResources().getIntArray(R.array.no_array)[which];
                        startQuiz(fileId,NoOfQues);
                    }
                });
        builder.create().show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling does not run onFinish, so mNoOfQues stays nonzero. A teardown mid-countdown
        // therefore relaunches the quiz from saved state rather than from this timer.
        if(mCountDownTimer != null){
            mCountDownTimer.cancel();
        }
        if(mPopupWindow != null){
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(NoOfQuesKey, mNoOfQues);
        outState.putInt(fileIdKey, mFileId);
    }
}
