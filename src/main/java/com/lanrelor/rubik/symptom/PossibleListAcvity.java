/*
 * Gathers the symptoms the user has answered, asks for possible diseases, and fetches each
 * disease's detail before the disease list may be opened. onCreate builds the symptom list from
 * the AppContext store plus the newly answered item. It then sends symptom ids and flattened
 * answer ids to PossiableDiseaseListTask and shows the symptoms. onResult stores the diseases and
 * starts one DiseaseDetailTask per disease, and onDetailLoaded attaches details by name and sets
 * dataReady once the counts match. While resumed, deletions arrive over the bus, and adding a
 * symptom writes the current list back to AppContext before returning to SymptomCheckActivity.
 */
package com.lanrelor.rubik.symptom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.JSONArrayInstrumentation;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.squareup.otto.Subscribe;
import com.lanrelor.resource.AppContext;
import com.lanrelor.rubik.symptom.adapter.ListItemSymptomAdapter;
import com.lanrelor.rubik.symptom.model.DetailModel;
import com.lanrelor.rubik.symptom.model.ListItemDiseaseModel;
import com.lanrelor.rubik.symptom.task.DiseaseDetailTask;
import com.lanrelor.rubik.symptom.task.PossiableDiseaseListTask;
import com.pelvofen.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;

import zj.health.patient.BK;
import zj.health.patient.BusProvider;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.model.ListItemPossibleSymptomModel;

@Instrumented
public class PossibleListAcvity extends BaseLoadingActivity<ArrayList<ListItemDiseaseModel>> {
    private AppContext appContext;

    private ListItemSymptomAdapter adapter;

    private HeaderView headerView;

    ListView listView;
    Button submitButton;
    TextView emptyView;
    /**
     * The list handed to the adapter. delete removes from it and then calls notifyDataSetChanged.
     */
    ArrayList<ListItemPossibleSymptomModel> symptoms;
    ArrayList<ListItemDiseaseModel> diseases;
    /**
     * Running sum of the count arguments to onDetailLoaded, compared with diseases.size().
     */
    int loadedCount;
    /**
     * Gates openDiseaseList. It becomes true when the disease list is empty or when loadedCount
     * reaches the disease count.
     */
    boolean dataReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_top_listview);
        ViewUtils.setGone(findViewById(R.id.list_bottom_view), false);
        ViewUtils.setGone(findViewById(R.id.list_empty_view), false);
        initViews();

        appContext = AppContext.getInstance();

        headerView = new HeaderView(this).showRightIconAndText(R.drawable.ico_add, R.string.symptom_add);
        headerView.setTitle(R.string.symptom_possible_title);

        // Must run before the id loop and setupAdapter, both of which read symptoms.
        initSymptoms(savedInstanceState);

        JSONArray symptomIds = new JSONArray();
        JSONArray answerIds = new JSONArray();
        // symptomIds gets one id per symptom. answerIds flattens every symptom's checked ids,
        // e.g. checked ids [3,5] and [7] give [3,5,7]. Symptoms without checked ids add nothing to
        // it.
        for (int i = 0, size = symptoms.size(); i < size; i++) {
            ListItemPossibleSymptomModel symptom = symptoms.get(i);
            symptomIds.put(symptom.id);
            if (symptom.checkedIds != null && !symptom.checkedIds.isEmpty()) {
                for (int j = 0, sub = symptom.checkedIds.size(); j < sub; j++) {
                    answerIds.put(symptom.checkedIds.get(j));
                }
            }
        }
        PossiableDiseaseListTask task = new PossiableDiseaseListTask(this, this);
        task.setParams(JSONArrayInstrumentation.toString(symptomIds), JSONArrayInstrumentation.toString(answerIds));
        task.request();
        setupAdapter();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initViews() {
        listView = (ListView) BK.findView(this, R.id.list_view);
        submitButton = (Button) BK.findView(this, R.id.submit);
        emptyView = (TextView) BK.findView(this, R.id.emptyview);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, PossibleListAcvity.class);
                openDiseaseList();
            }
        });

        findViewById(R.id.header_right_small).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, PossibleListAcvity.class);
                addSymptom();
            }
        });
    }

    private void setupAdapter() {
        submitButton.setText(R.string.symptom_possible_watch);
        emptyView.setText(R.string.symptom_possible_empty_tip);
        adapter = new ListItemSymptomAdapter(this, symptoms);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        updateSubmitButton();
    }

    private void initSymptoms(Bundle savedInstanceState) {
        // A changed age or gender throws away the stored symptoms. The flag is reset so the store
        // is cleared only once per change.
        if (SharedPresUtils.isAgeGenderChanged(this)) {
            appContext.clearPossibleSymptoms();
            SharedPresUtils.setAgeGenderChanged(this, false);
        }
        if (savedInstanceState == null) {
            if (symptoms == null) {
                symptoms = new ArrayList<>();
            }
            symptoms.addAll(appContext.getPossibleSymptoms());
            // item must be present, since item.id is read unconditionally. Any stored symptom with
            // the same id is dropped before item is appended, so an answered symptom replaces its
            // old entry. For example, stored ids [4,9] plus item 9 give [4,9], with the new 9
            // last.
            ListItemPossibleSymptomModel item = getIntent().getParcelableExtra("item");
            Iterator<ListItemPossibleSymptomModel> it = symptoms.iterator();
            while (it.hasNext()) {
                if (it.next().id == item.id) {
                    it.remove();
                }
            }
            symptoms.add(item);
        } else {
            // On recreation the saved state is restored instead of rebuilding from AppContext and
            // the intent.
            Bundles.restoreInstanceState(this, savedInstanceState);
        }
    }

    private void updateSubmitButton() {
        // Submit stays disabled while the adapter has no symptom.
        if (adapter.isEmpty()) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    public void addSymptom() {
        // Replaces the shared store with this screen's list, so the next initSymptoms starts from
        // the current symptoms.
        appContext.clearPossibleSymptoms();
        appContext.addPossibleSymptoms(symptoms);
        Intent intent = new Intent(this, SymptomCheckActivity.class);
        intent.setAction(SymptomCheckActivity.ACTION_ADD);
        // CLEAR_TOP with SINGLE_TOP brings an existing SymptomCheckActivity forward and finishes
        // the activities above it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        // The subscription lasts only from onResume to onPause, so delete events posted while
        // paused are not received here.
        BusProvider.getBus().register(this);
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        BusProvider.getBus().unregister(this);
    }

    @Subscribe
    public void delete(ListItemPossibleSymptomModel item) {
        // The item leaves both the screen list and the shared store; List.remove finds it by
        // equals.
        symptoms.remove(item);
        appContext.getPossibleSymptoms().remove(item);
        adapter.notifyDataSetChanged();
        updateSubmitButton();
    }

    public void openDiseaseList() {
        // Taps before dataReady are ignored silently.
        if (dataReady) {
            // The store is emptied here, so the next initSymptoms starts with only the intent's
            // item.
            appContext.clearPossibleSymptoms();
            Intent intent = new Intent(this, PossibleDiseaseListActivity.class);
            intent.putExtra("list", diseases);
            startActivity(intent);
        }
    }

    @Override
    public void onResult(ArrayList<ListItemDiseaseModel> diseases) {
        this.diseases = diseases;
        // With no disease there is no detail to wait for, so the (empty) list may open at once.
        dataReady = diseases.isEmpty();
        for (int i = 0; i < diseases.size(); i++) {
            // One request per disease, keyed by that disease's id.
            DiseaseDetailTask task = new DiseaseDetailTask(this, this);
            task.setParams(diseases.get(i).id);
            task.request();
        }
    }

    /**
     * synchronized so that concurrent calls cannot lose an update to loadedCount. Details are
     * matched by name, so every disease with that name receives the same detail. For example, with
     * 3 diseases and calls of count 1, loadedCount goes 1, 2, 3, and dataReady turns true on the
     * third call.
     */
    public synchronized void onDetailLoaded(DetailModel detail, int count) {
        loadedCount = loadedCount + count;
        for (int i = 0, size = diseases.size(); i < size; i++) {
            if (detail.name.equals(diseases.get(i).name)) {
                diseases.get(i).detail = detail;
            }
        }
        // the list may only be opened once every detail has arrived
        if (loadedCount == diseases.size()) {
            dataReady = true;
        }
    }
}
