/*
 * Fetches one doctor's schedules through API R001003 and delivers them to the target as a list of
 * ListItemRegisterDoctorSchedule. The doctor id goes in with setParams before request. The HTTP
 * request then calls parse on the JSON reply and onResult with what parse returned.
 */
package com.lanrelor.rubik.registration.task;

import android.app.Activity;

import com.lanrelor.rubik.registration.model.ListItemRegisterDoctorSchedule;
import com.pelvofen.httpclient.adapter.AppHttpRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import java.util.ArrayList;

import org.json.JSONObject;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.utils.ParseUtil;

/**
 * Lists one doctor's schedules with their free number sources.
 */
public class RegisterDoctorScheduleTask extends RequestCallBackAdapter<ArrayList<ListItemRegisterDoctorSchedule>> {

    private AppHttpRequest<ArrayList<ListItemRegisterDoctorSchedule>> request;

    public RegisterDoctorScheduleTask(Activity activity, Object target) {
        super(activity, target);
        request = new AppHttpRequest<ArrayList<ListItemRegisterDoctorSchedule>>(activity, this);
        request.setApiName("R001003");
    }

    public RegisterDoctorScheduleTask setParams(String doctorId) {
        request.addParam("doct_id", doctorId);
        return this;
    }

    public void request() {
        request.request();
    }

    @Override
    public ArrayList<ListItemRegisterDoctorSchedule> parse(JSONObject json) throws AppPaserException {
        // Each element of the reply's list array becomes one schedule, built into the fresh
        // ArrayList handed to ParseUtil. optJSONArray gives null when list is missing or is not an
        // array, and what parseList returns then rests with ParseUtil.
        return ParseUtil.parseList(new ArrayList<ListItemRegisterDoctorSchedule>(), json.optJSONArray("list"), ListItemRegisterDoctorSchedule.class);
    }

    @Override
    public void onResult(ArrayList<ListItemRegisterDoctorSchedule> result) {
        // The target must implement OnLoadingDialogListener for this cast to hold.
        this.<OnLoadingDialogListener<ArrayList<ListItemRegisterDoctorSchedule>>>getTarget().onResult(result);
    }
}
