/*
 * Wraps the "source" array of a JSON object; a null object, or a "source" that is missing or not
 * an array, leaves sourceArray null.
 */
package com.lanrelor.rubik.registration.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoctorScheduleJson {

    public JSONArray sourceArray;

    public DoctorScheduleJson(JSONObject json) {
        if (json != null) {
            this.sourceArray = json.optJSONArray("source");
        }
    }

}
