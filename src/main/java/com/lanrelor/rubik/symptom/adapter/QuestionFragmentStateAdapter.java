/*
 * Supplies a pager with one QuestionFragment per question, each told its position and the total.
 */
package com.lanrelor.rubik.symptom.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lanrelor.rubik.symptom.QuestionFragment;
import com.lanrelor.rubik.symptom.model.ListItemQuestion;

import java.util.ArrayList;

/**
 * One QuestionFragment page per question.
 */
public class QuestionFragmentStateAdapter extends FragmentStatePagerAdapter {

    private ArrayList<ListItemQuestion> questions = new ArrayList<ListItemQuestion>();

    public QuestionFragmentStateAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setQuestions(ArrayList<ListItemQuestion> questions) {
        // The given list is kept as is, not copied. notifyDataSetChanged makes the pager ask again
        // for the count and the pages.
        this.questions = questions;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Before setQuestions the list is empty, so getCount is 0 and no page is requested.
        return QuestionFragment.newInstance(questions.get(position), position, questions.size());
    }

    @Override
    public int getCount() {
        return questions.size();
    }
}
