/*
 * Holds one server answer about the latest release, copying edition into version, link into
 * downloadUrl, content into releaseNotes and is_update into updateFlag.
 */
package com.lanbevo.lanrelor.rubikupdate.model;

import org.json.JSONObject;

/**
 * 升级信息数据模型
 */
public class UpdateInfoModel {
    public String version;
    public String downloadUrl;
    public String releaseNotes;
    public String updateFlag;



    /***
     * @param jsonObject JSONObject对象
     */
    public UpdateInfoModel(JSONObject jsonObject) {

        this.version = jsonObject.optString("edition");
        this.downloadUrl = jsonObject.optString("link");
        this.releaseNotes = jsonObject.optString("content");
        this.updateFlag = jsonObject.optString("is_update");
    }

}
