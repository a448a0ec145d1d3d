/*
 * Holds one scheduling entry, read from a JSON object by snake_case keys. Missing string keys
 * become empty strings, and a missing or non-numeric available_flag becomes 0.
 */
package com.lanrelor.rubik.registration.model;

import org.json.JSONObject;

public class ListItemDoctorSchedulingModel {


    public String clinicDate;
    public String dayOfWeek;
    public String clinicLabel;
    public String clinicType;
    public String timeDesc;
    public int availableFlag;

    /**
     * Requires a non-null json, since the first optString call dereferences it.
     */
    public ListItemDoctorSchedulingModel(JSONObject json)
    {
        this.clinicDate=json.optString("clinic_date");
        this.dayOfWeek=json.optString("day_of_week");
        this.clinicLabel=json.optString("clinic_label");
        this.clinicType=json.optString("clinic_type");
        this.timeDesc=json.optString("time_desc");
        this.availableFlag=json.optInt("available_flag");
    }

}
