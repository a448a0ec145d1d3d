/*
 * Shows the education home screen with two grids of books, both filled from one
 * MyEducationListTask request. onResult gives each grid its own EducationGridViewAdapter and click
 * listener. Tapping a book opens EducationContextActivity with that book's id as the "notebook_id"
 * extra. The static showMyBook flag decides whether the my-books section is shown; when it is, a
 * tip view serves as the second grid's empty view and asks for login if no one is logged in.
 * onResume marks the screen as resumed and refreshes any adapter already built.
 */
package com.lanrelor.rubik.manual;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanrelor.resource.AppContext;
import com.lanrelor.rubik.manual.adapter.EducationGridViewAdapter;
import com.lanrelor.rubik.manual.model.MyEducationBook;
import com.lanrelor.rubik.manual.task.MyEducationListTask;

import zj.health.patient.BI;
import zj.health.patient.BK;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;

@Instrumented
public class EducationMainActivity extends BaseLoadingActivity<MyEducationBook> {

    private EducationGridViewAdapter bookGridAdapter; 
    private EducationGridViewAdapter mainGridAdapter;  
    private GridView bookGrid;
    private GridView mainGrid;

    /**
     * Static, so it is shared by every instance, and loadBooks reads it during onCreate; it must
     * be set before this activity starts to take effect.
     */
    public static boolean showMyBook = false;
    private TextView tipView;
    private LinearLayout myBookLayout;
    /**
     * Becomes true only in onResume when an adapter already exists, so adapters built before that
     * point receive false.
     */
    private boolean resumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_education_main);
        restoreState(savedInstanceState);
        initViews();
        new HeaderView(this).setTitle(R.string.layout_h_temp5).showHome();
        loadBooks();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void initViews(){
        myBookLayout = BK.findView(this, R.id.my_manual);
        bookGrid = BK.findView(this, R.id.base_gridView);
        mainGrid = BK.findView(this, R.id.main_gridView);
        tipView = BK.findView(this, R.id.msg_tip);
    }

    /**
     * 初始化首页
     */
    private void loadBooks(){

        new MyEducationListTask(this, this).request();

        if(showMyBook){
            if (!AppContext.isLoggedIn) {
                tipView.setText(R.string.education_main_login);
            }
            // Android shows the tip view in place of mainGrid whenever the grid's adapter has no
            // items; the login prompt text is set only when not logged in.
            mainGrid.setEmptyView(tipView);
        }else{
            // Hides the my_manual layout; onResult still gives mainGrid an adapter.
            myBookLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 恢复先前状态
     */
    private void restoreState(Bundle savedInstanceState) {
        BI.restoreState(this, savedInstanceState);
    }

    /**
     * 保存状态
     *
     * @param outState The Bundle used to save the state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        BI.saveState(this, outState);
    }

    @Override
    public void onResult(final MyEducationBook result) {
        // result is final so the click listeners below can read its book lists after this method
        // returns.
        bookGridAdapter = new EducationGridViewAdapter(this, result.baseBooks, bookGrid, resumed);
        bookGrid.setAdapter(bookGridAdapter);
        // A transparent selector means no highlight is drawn behind a pressed or selected cell.
        bookGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        bookGrid.setOnItemClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, EducationMainActivity.class);
                // position indexes result.baseBooks, the same list this grid's adapter was given.
                startActivity(new Intent(EducationMainActivity.this, EducationContextActivity.class).putExtra("notebook_id", result.baseBooks.get(position).id));
            }
        });
        mainGridAdapter = new EducationGridViewAdapter(this, result.mainBooks, mainGrid, resumed);
        mainGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mainGrid.setAdapter(mainGridAdapter);
        mainGrid.setOnItemClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, EducationMainActivity.class);
                // position indexes result.mainBooks, the list behind mainGrid.
                startActivity(new Intent(EducationMainActivity.this, EducationContextActivity.class).putExtra("notebook_id", result.mainBooks.get(position).id));
            }
        });
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        super.onResume();
        // Both adapters stay null until the first onResult, so a resume before data arrives
        // changes nothing.
        if(mainGridAdapter != null){
           resumed = true;
          mainGridAdapter.notifyDataSetChanged();
        }
        if(bookGridAdapter != null){
            resumed = true;
            bookGridAdapter.notifyDataSetChanged();
        }
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }
}
