/*
 * Shows the possible diseases handed over in the "list" intent extra, one row per disease. Each
 * row shows either the plain disease name or, when the item's showFaculty() is true, the name with
 * a faculty name beside it. Tapping a name opens the disease detail screen with the item's id and
 * name. Tapping the faculty name first runs checkUserInfo, which may send the user to login or
 * user info, and only then opens SDpetListActivity with the whole item. The diseases field is read
 * by the adapter and by every click handler.
 */
package com.lanrelor.rubik.symptom;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanrelor.resource.AppConfig;
import com.lanrelor.resource.AppContext;
import com.lanrelor.rubik.symptom.model.ListItemDiseaseModel;

import java.util.ArrayList;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseActivity;

@SuppressWarnings("unchecked")
@Instrumented
public class PossibleDiseaseListActivity extends BaseActivity {

    ListView listView;
    TextView emptyView;
    /**
     * Set from the intent in onCreate and read by getCount, so it must be non-null before the
     * adapter is queried.
     */
    ArrayList<ListItemDiseaseModel> diseases;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_possible_disease);
        HeaderView headerView = new HeaderView(this);
        headerView.setTitle("可能疾病");
        // PossibleListAcvity.openDiseaseList puts an ArrayList of disease models under "list";
        // this cast depends on that.
        diseases = (ArrayList<ListItemDiseaseModel>) getIntent().getSerializableExtra("list");
        listView = (ListView) findViewById(R.id.list_view);
        emptyView = (TextView) findViewById(R.id.empty);
        // With zero diseases the ListView hides itself and shows emptyView instead.
        listView.setEmptyView(emptyView);
        listView.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                return diseases.size();
            }

            @Override
            public Object getItem(int i) {
                return diseases.get(i);
            }

            @Override
            public long getItemId(int i) {
                // The row position doubles as the id, since the items carry no separate key here.
                return i;
            }

            @Override
            public View getView(final int position, View view, ViewGroup viewGroup) {
                // A fresh row is inflated on every call; the view argument is not reused.
                ViewGroup v = (ViewGroup) LayoutInflater.from(PossibleDiseaseListActivity.this).inflate(R.layout.list_item_symptom_disease, viewGroup, false);
                final LinearLayout layout = (LinearLayout) v.findViewById(R.id.layout_2);
                TextView disease = (TextView) v.findViewById(R.id.list_text_1);
                TextView diseaseLeft = (TextView) v.findViewById(R.id.list_text_2);
                TextView department = (TextView) v.findViewById(R.id.faculty_name);

                ListItemDiseaseModel diseaseItem = diseases.get(position);
                // Exactly one name view is visible. layout_2 (name plus faculty) shows when
                // showFaculty() is true, and list_text_1 shows otherwise.
                if (diseaseItem.showFaculty()) {
                    layout.setVisibility(View.VISIBLE);
                    disease.setVisibility(View.GONE);
                } else {
                    disease.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.GONE);
                }
                // Both name views get the text, so whichever one is visible shows it. detail is
                // read without a null check, so every item must already have its detail set, as
                // PossibleListAcvity arranges before opening this screen.
                disease.setText(diseaseItem.name);
                diseaseLeft.setText(diseaseItem.name);
                department.setText(diseaseItem.detail.facultyName);
                disease.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CrashTrail.getInstance().onClickEventEnter(view, PossibleDiseaseListActivity.class);
                        ListItemDiseaseModel diseaseItem = diseases.get(position);
                        Intent i = new Intent();
                        // The target is named by a string, so renaming that activity class breaks
                        // this call at run time, not at compile time.
                        i.setComponent(new ComponentName(PossibleDiseaseListActivity.this, "com.lanrelor.rubik.disease.activity.detail.DiseaseDetailActivity"));
                        i.putExtra("class_id", diseaseItem.id);
                        i.putExtra("class_name", diseaseItem.name);
                        startActivity(i);
                    }
                });
                // Same target and extras as the plain name click, for the faculty-layout variant
                // of the row.
                diseaseLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CrashTrail.getInstance().onClickEventEnter(view, PossibleDiseaseListActivity.class);
                        ListItemDiseaseModel diseaseItem = diseases.get(position);
                        Intent i = new Intent();
                        i.setComponent(new ComponentName(PossibleDiseaseListActivity.this, "com.lanrelor.rubik.disease.activity.detail.DiseaseDetailActivity"));
                        i.putExtra("class_id", diseaseItem.id);
                        i.putExtra("class_name", diseaseItem.name);
                        startActivity(i);
                    }
                });
                department.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CrashTrail.getInstance().onClickEventEnter(view, PossibleDiseaseListActivity.class);
                        // When this returns false nothing more happens here, because checkUserInfo
                        // has already started the login or user info screen.
                        if (checkUserInfo()) {
                            Intent i = new Intent(PossibleDiseaseListActivity.this, SDpetListActivity.class);
                            // The whole item, including its detail, goes to SDpetListActivity
                            // under "model".
                            i.putExtra("model", diseases.get(position));
                            startActivity(i);
                        }
                    }
                });
                return v;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row tap is only recorded; navigation is done by the per-view listeners set in
                // getView.
                CrashTrail.getInstance().onItemClickEnter(view, position, PossibleDiseaseListActivity.class);
            }
        });
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    // Opens the user info or login page when needed; true only if the user may go on
    final boolean checkUserInfo() {
        // Without a login the login screen opens. With one, an incomplete identity
        // opens the user info screen instead. Both pass from=1.
        if (AppContext.isLoggedIn) {
            if (!AppConfig.getInstance(this).isIdentityComplete()) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(this, "com.lanrelor.rubik.user.UpdateUserInfoActivity"));
                intent.putExtra("from", 1);
                startActivity(intent);
                return false;
            }
            // Logged in with a complete identity is the only case that lets the caller go on.
            return true;
        } else {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(this, AppConfig.LOGIN_ACTIVITY));
            intent.putExtra("from", 1);
            startActivity(intent);
            return false;
        }
    }
}
