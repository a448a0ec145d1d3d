/*
 * Holds one hospital's descriptive fields and numeric settings, built empty, from a name and id,
 * or from a JSON object whose snake_case keys map one-to-one onto the fields. toString lists every
 * field under those same JSON key names, so a logged instance is easy to compare with its source
 * payload.
 */
package zj.health.patient.model;

import org.json.JSONObject;

public class HospitalModel {
    public long recordId;
    public String name;
    public String city;
    public long hospitalId;
    public String level;
    public String logo;
    public String mainLogo;
    public String appLogo;
    public String mainContent;
    public String appSize;
    public long functionIntroduce;
    public long functionRegister;
    public long functionReport;
    public long functionLocation;
    public long functionDoctor;
    public long functionStore;
    public long appTheme;


    /**
     * Sets each string to "" and each number to 0, so an instance built here holds no null fields.
     */
    public HospitalModel() {
        recordId = 0 ;
        name = "";
        city = "";
        hospitalId = 0 ;
        level = "";
        logo = "";
        mainLogo = "";
        appLogo = "";
        mainContent = "";
        appSize = "";
        functionIntroduce = 0;
        functionRegister = 0;
        functionReport = 0 ;
        functionLocation = 0 ;
        functionDoctor = 0;
        functionStore = 0;
        appTheme = 0 ;
    }

    /**
     * Chains to the no-arg constructor first, so every field other than name and hospitalId keeps
     * its "" or 0 default.
     */
    public HospitalModel(String name, long hospitalId) {
        this();
        this.name = name;
        this.hospitalId = hospitalId;
    }

    /**
     * Does not chain to this(), but assigns every field itself; optString and optLong return ""
     * and 0 for absent keys, so a payload without "logo" leaves logo as "".
     */
    public HospitalModel(JSONObject jsonObject) {
        // The JSON "id" lands in recordId, while the separate "hospital_id" key fills hospitalId.
        this.recordId = jsonObject.optLong("id");
        this.name = jsonObject.optString("name");
        this.city = jsonObject.optString("city");
        this.hospitalId = jsonObject.optLong("hospital_id");
        this.level = jsonObject.optString("level");
        this.logo = jsonObject.optString("logo");
        this.mainLogo = jsonObject.optString("main_logo");
        this.appLogo = jsonObject.optString("app_logo");
        this.mainContent = jsonObject.optString("main_content");
        this.appSize = jsonObject.optString("app_size");
        // optLong also converts numeric strings, so "1" and 1 both give 1; values it cannot read
        // as numbers give 0.
        this.functionIntroduce = jsonObject.optLong("function_introduce");
        this.functionRegister = jsonObject.optLong("function_register");
        this.functionReport = jsonObject.optLong("function_report");
        this.functionLocation = jsonObject.optLong("function_location");
        this.functionDoctor = jsonObject.optLong("function_doctor");
        this.functionStore = jsonObject.optLong("function_store");
        this.appTheme = jsonObject.optLong("app_theme");
    }

    @Override
    public String toString() {
        // Labels follow the JSON key names, except recordId, which is printed as id.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("HospitalModel").append(":id = ").append(this.recordId)
                .append(",name = ").append(this.name)
                .append(",city = ").append(this.city)
                .append(",hospital_id = ").append(this.hospitalId)
                .append(",level = ").append(this.level)
                .append(",logo = ").append(this.logo)
                .append(",main_logo = ").append(this.mainLogo)
                .append(",app_logo = ").append(this.appLogo)
                .append(",main_content = ").append(this.mainContent)
                .append(",app_size = ").append(this.appSize)
                .append(",function_introduce = ").append(this.functionIntroduce)
                .append(",function_register = ").append(this.functionRegister)
                .append(",function_report = ").append(this.functionReport)
                .append(",function_location = ").append(this.functionLocation)
                .append(",function_doctor = ").append(this.functionDoctor)
                .append(",function_store = ").append(this.functionStore)
                .append(",app_theme = ").append(this.appTheme);
        return stringBuffer.toString();
    }
}
