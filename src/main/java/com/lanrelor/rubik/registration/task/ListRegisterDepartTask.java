/*
 * Loads the department list for booking from an R001001 request that carries no parameters.
 * request sends it, and parse reads the response's "list" array into ListItemRegisterDepartModel
 * rows with ParseUtil. onResult passes the rows to the target fragment's showDeparts.
 */
package com.lanrelor.rubik.registration.task;

import android.app.Activity;

import com.lanrelor.rubik.registration.DepartListFragment;
import com.lanrelor.rubik.registration.model.ListItemRegisterDepartModel;
import com.pelvofen.httpclient.adapter.AppHttpRequest;
import com.pelvofen.httpclient.exception.AppPaserException;

import java.util.ArrayList;

import org.json.JSONObject;

import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.utils.ParseUtil;

/**
 * Lists the hospital's departments for booking; the target fragment shows them.
 */
public class ListRegisterDepartTask extends RequestCallBackAdapter<ArrayList<ListItemRegisterDepartModel>> {

    private AppHttpRequest<ArrayList<ListItemRegisterDepartModel>> request;

    public ListRegisterDepartTask(Activity activity, Object target) {
        super(activity, target);
        request = new AppHttpRequest<ArrayList<ListItemRegisterDepartModel>>(activity, this);
        request.setApiName("R001001");
    }

    /**
     * No parameters are added; the request goes out as it was built in the constructor.
     */
    public void request() {
        request.request();
    }

    @Override
    public ArrayList<ListItemRegisterDepartModel> parse(JSONObject json) throws AppPaserException {
        return ParseUtil.parseList(new ArrayList<ListItemRegisterDepartModel>(), json.optJSONArray("list"), ListItemRegisterDepartModel.class);
    }

    @Override
    public void onResult(ArrayList<ListItemRegisterDepartModel> result) {
        // The target must be a DepartListFragment, or the cast throws ClassCastException.
        this.<DepartListFragment>getTarget().showDeparts(result);
    }
}
