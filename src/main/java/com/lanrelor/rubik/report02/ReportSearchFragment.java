/*
 * Collects a barcode and opens the history list for it. newInstance stores type in the arguments,
 * and onCreate reads it back on a fresh start or restores it from saved state. onCreateView
 * inflates the form, hides the name field and picks the barcode hint by type. onViewCreated keeps
 * the submit button enabled only while the barcode field has text. A click starts
 * HistoryTreateListActivity with that text and then logs a statistics event.
 */
package com.lanrelor.rubik.report02;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.bonree.agent.android.harvest.Statistics;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.pelvofen.utils.ViewUtils;

import zj.health.patient.BK;
import zj.health.patient.activitys.base.BaseFragment;
import zj.health.patient.utils.Utils;

public class ReportSearchFragment extends BaseFragment {
    /**
     * type is 0 from ReportPagerAdapter, whose single page passes index 0. Only type 1 switches
     * the barcode hint.
     */
    int type;
    Button submitButton;
    EditText nameInput;
    EditText barcodeInput;
    String number;
    View nameInputLayout;

    public static ReportSearchFragment newInstance(int type) {
        ReportSearchFragment fragment = new ReportSearchFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                type = bundle.getInt("type");
            }
        } else {
            Bundles.restoreInstanceState(this, savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_report, container, false);

        submitButton = (Button) BK.findView(view, R.id.submit);

        nameInput = (EditText) BK.findView(view, R.id.name_input);
        barcodeInput = (EditText) BK.findView(view, R.id.barcode_input);
        nameInputLayout = BK.findView(view, R.id.layout_name_input);

        // The name row is hidden, so only the barcode reaches openHistory. nameInput is still
        // looked up because its theme resolves the hint attribute below.
        ViewUtils.setGone(nameInputLayout, true);

        if (type == 1) {
            barcodeInput.setHint(Utils.resolveAttr(nameInput, R.attr.report_examition_barcode_hint));
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, ReportSearchFragment.class);
                openHistory();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        BK.bind(this, view);

        // This call covers the text present when the view is created. The watcher keeps the button
        // in step with each later edit.
        submitButton.setEnabled(hasBarcodeInput());

        barcodeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                submitButton.setEnabled(hasBarcodeInput());
            }
        });
    }

    final boolean hasBarcodeInput() {
        // TextUtils.isEmpty is true for null or zero length, so a field holding only spaces still
        // counts as input.
        return !TextUtils.isEmpty(barcodeInput.getText());
    }

    final void openHistory() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), HistoryTreateListActivity.class);
        // The raw text is passed untrimmed under the "patientCode" extra.
        intent.putExtra("patientCode", barcodeInput.getText().toString());
        startActivity(intent);
        Statistics.onEvent("140101","CheckReport");
    }
}
