/*
 * Displays one question of a series as a page: a numbered title, a list of checkable answers and a
 * button that moves on. The question, its 0-based position and the total count arrive through the
 * arguments set by newInstance. onCreate reads them before onCreateView uses them. Taps on answers
 * go to ListItemCheckAdapter, and the button posts a PositionEvent on the bus rather than moving
 * the pager itself.
 */
package com.lanrelor.rubik.symptom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrelor.rubik.symptom.adapter.ListItemCheckAdapter;
import com.lanrelor.rubik.symptom.event.PositionEvent;
import com.lanrelor.rubik.symptom.model.ListItemQuestion;

import zj.health.patient.BK;
import zj.health.patient.BusProvider;
import zj.health.patient.activitys.base.BaseFragment;

/**
 * One page of QuestionListActivity: a question and its answers to check; "next" posts a
 * PositionEvent for the page after this one.
 */
public class QuestionFragment extends BaseFragment {

    ListItemQuestion question;
    int position;
    int count;

    public static QuestionFragment newInstance(ListItemQuestion question, int position, int count) {
        QuestionFragment fragment = new QuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("question", question);
        bundle.putInt("position", position);
        bundle.putInt("count", count);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back what newInstance stored; the cast assumes the fragment was made there.
        question = (ListItemQuestion) getArguments().getSerializable("question");
        position = getArguments().getInt("position");
        count = getArguments().getInt("count");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_symptom_question, container, false);
        TextView title = BK.findView(view, R.id.question_title);
        // With position 0 and count 5, the format gets 1 and 5 before the question name, so the
        // title counts from 1.
        title.setText(getString(R.string.symptom_question_title, position + 1, count, question.name));
        ListView listView = BK.findView(view, R.id.list_view);
        final ListItemCheckAdapter adapter = new ListItemCheckAdapter(getActivity(), question.items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int i, long id) {
                // Hands the tapped index and row view to the adapter, which owns the checking.
                adapter.onCheckItem(i, row);
            }
        });
        Button next = BK.findView(view, R.id.submit);
        // The last page finishes the questions.
        next.setText(position + 1 < count ? R.string.symptom_question_next : R.string.symptom_question_done);
        // On the last page, at position 4 of count 5, the event carries 6, which is one past
        // count.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is 0-based; the event names the next page 1-based.
                BusProvider.getBus().post(new PositionEvent(position + 2, count));
            }
        });
        return view;
    }
}
