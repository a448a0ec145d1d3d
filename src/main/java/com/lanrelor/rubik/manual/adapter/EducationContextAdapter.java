package com.lanrelor.rubik.manual.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrelor.rubik.manual.R;
import com.lanrelor.rubik.manual.model.EducationPage;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of one notebook: index 0 the menu (one row per content page), then the content pages,
 * then the feedback page when rebackType is "1". Each page view gets its index as id and stays in
 * the pager once added; a page not yet shown (the menu of a book reopened further on) is not in it.
 */
public class EducationContextAdapter extends PagerAdapter {

    private final ArrayList<View> pages;

    public EducationContextAdapter(Context context, List<EducationPage> menuList, ArrayList<View> pages,
                                   String rebackType, String bookName) {
        this.pages = pages;
        ArrayList<String> titles = new ArrayList<String>();
        for (EducationPage page : menuList) {
            titles.add(page.title);
        }
        ((ListView) pages.get(0).findViewById(R.id.list)).setAdapter(
                new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, titles));
        for (int i = 1; i < pages.size() && i <= menuList.size(); i++) {
            ((TextView) pages.get(i).findViewById(R.id.education_page_title)).setText(menuList.get(i - 1).title);
            ((TextView) pages.get(i).findViewById(R.id.education_page_content)).setText(menuList.get(i - 1).content);
        }
        if ("1".equals(rebackType)) {
            View rebackPage = pages.get(pages.size() - 1);
            ((TextView) rebackPage.findViewById(R.id.education_reback_text))
                    .setText(context.getString(R.string.education_reback_text, bookName));
        }
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setId(i);
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // the page stays in the pager (see the class comment)
    }
}
