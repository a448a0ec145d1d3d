/*
 * Loads a department's doctor list. setParams adds the department name and code to an R001002
 * request, and request sends it. parse reads the response's "list" array into
 * ListItemRegisterDoctorModel rows, which onResult hands to the target as a loading-dialog
 * listener.
 */
package com.lanrelor.rubik.registration.task;

import android.app.Activity;

import com.lanrelor.rubik.registration.model.ListItemRegisterDoctorModel;
import com.pelvofen.httpclient.adapter.AppHttpRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import java.util.ArrayList;

import org.json.JSONObject;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.utils.ParseUtil;

/**
 * Lists a department's doctors, each with the doctor's next bookable schedule.
 */
public class ListRegisterSchedulesTask extends RequestCallBackAdapter<ArrayList<ListItemRegisterDoctorModel>> {

    private AppHttpRequest<ArrayList<ListItemRegisterDoctorModel>> request;

    public ListRegisterSchedulesTask(Activity activity, Object target) {
        super(activity, target);
        request = new AppHttpRequest<ArrayList<ListItemRegisterDoctorModel>>(activity, this);
        request.setApiName("R001002");
    }

    /**
     * Takes the name first and the code second, the reverse of RegisterDepartEvent's constructor;
     * swapping them sends each value under the other key. Call before request().
     */
    public ListRegisterSchedulesTask setParams(String deptName, String deptCode) {
        request.addParam("dept_name", deptName);
        request.addParam("dept_code", deptCode);
        return this;
    }

    public void request() {
        request.request();
    }

    @Override
    public ArrayList<ListItemRegisterDoctorModel> parse(JSONObject json) throws AppPaserException {
        return ParseUtil.parseList(new ArrayList<ListItemRegisterDoctorModel>(), json.optJSONArray("list"), ListItemRegisterDoctorModel.class);
    }

    @Override
    public void onResult(ArrayList<ListItemRegisterDoctorModel> result) {
        // The target must implement OnLoadingDialogListener for this list type, or the cast throws
        // ClassCastException.
        this.<OnLoadingDialogListener<ArrayList<ListItemRegisterDoctorModel>>>getTarget().onResult(result);
    }
}
