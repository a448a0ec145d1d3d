package com.lanrelor.rubik.manual.adapter;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lanrelor.rubik.manual.R;
import com.lanrelor.rubik.manual.model.EducationBook;
import com.lanrelor.rubik.manual.util.ManualUtils;

import java.util.List;

import zj.health.patient.adapter.FactoryAdapter;

/**
 * One cell per notebook: its name and how far it has been read, so a refresh after reading shows
 * the new progress. The grid and the resumed flag are taken as the shelf passes them.
 */
public class EducationGridViewAdapter extends FactoryAdapter<EducationBook> {

    private final Context context;

    public EducationGridViewAdapter(Context context, List<EducationBook> items, GridView grid, boolean resumed) {
        super(context, items);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_education_book;
    }

    @Override
    protected ViewHolderFactory<EducationBook> createViewHolder(final View view) {
        return new ViewHolderFactory<EducationBook>() {
            @Override
            public void bind(EducationBook item, int position, FactoryAdapter<EducationBook> adapter) {
                ((TextView) view.findViewById(R.id.education_book_name)).setText(item.bookName);
                ((TextView) view.findViewById(R.id.education_book_progress)).setText(context.getString(
                        R.string.education_book_progress, ManualUtils.getMaxPage(context, Long.toString(item.id)), item.pageCount));
            }
        };
    }
}
