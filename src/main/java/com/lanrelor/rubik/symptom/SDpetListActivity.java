/*
 * Lists the departments returned for one department name and opens the doctor list for a tapped
 * entry. onCreate reads the department model from the launching intent, titles the screen with its
 * name and sends a Z1002 request carrying that name. The parser passes the reply through unchanged
 * as a JSONObject. onResult binds the reply's "list" array directly to the ListView, and both the
 * row views and the click handler read entries from that same array by position, so row i and
 * click i refer to the same entry.
 */
package com.lanrelor.rubik.symptom;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanrelor.rubik.symptom.model.ListItemDiseaseModel;

import org.json.JSONArray;
import org.json.JSONObject;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.ui.RequestBuilder;

@Instrumented
public class SDpetListActivity extends BaseLoadingActivity<JSONObject> {

    ListView listView;
    ListItemDiseaseModel diseaseModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list_view);
        listView = (ListView) findViewById(R.id.list_view);
        // The intent must carry a serialized model under "model" with its dept set, since
        // dept.name is read at once for the title and the request.
        diseaseModel = (ListItemDiseaseModel) getIntent().getSerializableExtra("model");
        new HeaderView(this).setTitle(diseaseModel.dept.name);
        new RequestBuilder(this).api("Z1002").param("dz_dept_name", diseaseModel.dept.name)
                .parser(new RequestBuilder.RequestParse() {
                    @Override
                    public Object parse(JSONObject json) {
                        return json;
                    }
                }).execute();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    public void onResult(JSONObject json) {
        final JSONArray array = json.optJSONArray("list");
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return array.length();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                LayoutInflater inflater = LayoutInflater.from(SDpetListActivity.this);
                // Passing the list as parent with attachToRoot false gives the row the list's
                // layout params without adding it, so the list can add the row itself.
                ViewGroup row = (ViewGroup) inflater.inflate(R.layout.list_item_key_value, viewGroup, false);
                ((TextView) row.findViewById(R.id.key)).setText(array.optJSONObject(i).optString("dept_name"));
                return row;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CrashTrail.getInstance().onItemClickEnter(view, i, SDpetListActivity.class);
                Intent intent = new Intent();
                // The target is named by its full class name, so no compile-time reference to that
                // activity is needed here.
                intent.setClassName(SDpetListActivity.this, "com.lanrelor.rubik.registration.RegisterDoctorListActivity");
                // The entry's dept_id is sent under the key dept_code, alongside its dept_name.
                intent.putExtra("dept_code", array.optJSONObject(i).optString("dept_id"));
                intent.putExtra("dept_name", array.optJSONObject(i).optString("dept_name"));
                startActivity(intent);
            }
        });
    }
}
