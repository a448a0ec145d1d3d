/*
 * Shows one notebook as swipeable pages: a menu page first, then one content page for each page of
 * the book, then an optional feedback page. onCreate reads the notebook id and the stored
 * highest-visited page, then requests the menu list. onResult takes the title and page count,
 * builds the page views, installs the adapter and jumps to the stored current page. Tapping menu
 * entry n opens pager item n+1, because item 0 is the menu. onPause writes the current item and
 * maxVisitedPage back through ManualUtils, keyed by the notebook id as a string.
 */
package com.lanrelor.rubik.manual;

import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanrelor.rubik.manual.adapter.EducationContextAdapter;
import com.lanrelor.rubik.manual.model.MyBookDetail;
import com.lanrelor.rubik.manual.task.MyEducationMenuListTask;
import com.lanrelor.rubik.manual.util.ManualUtils;
import com.pelvofen.widget.HackyViewPager;

import java.util.ArrayList;

import zj.health.patient.BI;
import zj.health.patient.BK;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;

@Instrumented
public class EducationContextActivity extends BaseLoadingActivity<MyBookDetail> {
    String headerTitle;
    long notebookId;
    /**
     * Highest content page reached so far; the page listener raises it only to positions from 1 to
     * pageCount, so the menu and feedback pages never count.
     */
    int maxVisitedPage;
    long pageCount;

    String bookName;
    String rebackType;
    HeaderView header;
    HackyViewPager pager;
    ArrayList<View> pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_education_content);
        pager = BK.findView(this, R.id.pager);
        // The small right header button jumps back to the menu page.
        BK.findView(this, R.id.header_right_small).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, EducationContextActivity.class);
                showMenuPage();
            }});
        // Must run before loadMenuList, because the request is built from notebookId.
        restoreState(savedInstanceState);
        header = new HeaderView(this);
        loadMenuList();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    /**
     * 返回首页(菜单页)
     */
    final void showMenuPage() {
        // Item 0 is the menu view, which buildPages always adds first.
        pager.setCurrentItem(0);
    }

    /**
     * 生成页面
     */
    private void buildPages() {
        // Called from onResult after headerTitle, pageCount and rebackType are set, and each call
        // replaces pages with a new list; for example pageCount 3 with rebackType "1" gives five
        // views: menu, three content pages, feedback.
        header.setTitle(headerTitle);
        
        LayoutInflater inflater = LayoutInflater.from(this);
        // 生成菜单页面
        View menuListView = inflater.inflate(R.layout.layout_education_menu_main, null);
        pages = new ArrayList<View>();
        pages.add(menuListView);

        // 生成内容页面
        for(int i= 0;i<pageCount;i++){
            View contentPage = inflater.inflate(R.layout.layout_education_content_main, null);
            pages.add(contentPage);
        }
        //生成反馈页
        if("1".equals(rebackType)){
            View rebackPage = inflater.inflate(R.layout.layout_education_reback_main, null);
            pages.add(rebackPage);
        }
    }

    /**
     * 加载菜单列表
     */
    private void loadMenuList(){
        new MyEducationMenuListTask(this, this).setNotebookId(notebookId).request();
    }
    /**
     * 恢复先前状态
     */
    private void restoreState(Bundle savedInstanceState) {
        // On a fresh start the id comes from the "notebook_id" extra, or 0 when the extra is
        // absent; otherwise the saved bundle is passed to BI.
        if(savedInstanceState == null) {
            notebookId = this.getIntent().getLongExtra("notebook_id",0);
        }else{
            BI.restoreState(this, savedInstanceState);
        }
        // 得到先前访问的最大页码数
        maxVisitedPage = ManualUtils.getMaxPage(this, Long.toString(notebookId));
    }

    /**
     * 保存状态
     * 
     * @param outState
     *            The Bundle used to save the state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        BI.saveState(this, outState);
    }

    @Override
    public void onResult(MyBookDetail result) {
        headerTitle = result.book.title;
        pageCount = result.book.pageCount;
        bookName = result.book.bookName;
        rebackType = result.book.rebackType;
        buildPages();
        // The adapter gets the views just built by buildPages, so page order is menu, content,
        // then feedback.
        pager.setAdapter(new EducationContextAdapter(this, result.menuList, pages, rebackType, bookName));
        // 设置当前打开页面
        pager.setCurrentItem(ManualUtils.getCurrentPage(this, Long.toString(notebookId)));

        // 设置菜单点击监听
        OnItemClickListener listener = new OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, EducationContextActivity.class);
                // List position 0 maps to pager item 1, the first content page, since item 0 is
                // the menu.
                pager.setCurrentItem(position + 1);
            }
        };
        ((ListView)pages.get(0).findViewById(R.id.list)).setOnItemClickListener(listener);

        pager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                CrashTrail.getInstance().onPageSelectedEnter(position, EducationContextActivity.class);
                // 更新阅读到最新页(若超出页码数则不记录)
                if (maxVisitedPage < position && position <= pageCount) {
                    maxVisitedPage = position;
                }
                // 返回菜单页面时再次重新设置菜单项监听
                if(position == 0){

                    OnItemClickListener listener = new OnItemClickListener(){
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            CrashTrail.getInstance().onItemClickEnter(view, position, EducationContextActivity.class);
                            pager.setCurrentItem(position + 1);
                        }
                    };
                    ((ListView)pages.get(0).findViewById(R.id.list)).setOnItemClickListener(listener);
                }
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}
            @Override
            public void onPageScrollStateChanged(int arg0) {}
        });
    }

    @Override
    protected void onPause(){
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        // 保存当前打开page
        ManualUtils.saveCurrentPage(this, Long.toString(notebookId), pager.getCurrentItem());
        // 保存最大阅读页
        ManualUtils.saveMaxPage(this, Long.toString(notebookId), maxVisitedPage);
    }
}
