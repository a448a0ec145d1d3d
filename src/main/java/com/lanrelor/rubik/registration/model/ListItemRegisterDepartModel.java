/*
 * Holds a department entry read from JSON: name, id, description and age limit. It also keeps an
 * upper-cased pinyin of the name, whose first letter getDisplayName returns for the SideBase
 * interface. A null object leaves every field null.
 */
package com.lanrelor.rubik.registration.model;

import android.text.TextUtils;

import com.lanrelor.rubik.registration.JPinyinUtil;
import com.lanrelor.rubik.registration.SideBase;

import org.json.JSONObject;

public class ListItemRegisterDepartModel implements SideBase {
	public String deptName;
	public String deptId;
	public String pinyin;
	public String describe;
	public String ageLimit;

	public ListItemRegisterDepartModel(JSONObject json) {
		if (json != null) {
			this.deptName = json.optString("dept_name");
			this.deptId = json.optString("dept_id");
			// Falls back to dept_code when dept_id is missing or empty. If both are absent, deptId
			// is an empty string.
			if(TextUtils.isEmpty(deptId)){
				this.deptId = json.optString("dept_code");
			}
			this.pinyin = JPinyinUtil.toPinyin(deptName).toUpperCase();
			this.describe  = json.optString("describe");
			this.ageLimit = json.optString("age_limit");
		}
	}

	@Override
	public String getDisplayName() {
		// Needs a non-empty pinyin: substring(0, 1) throws on an empty string, and pinyin is null
		// when the constructor received null json.
		return pinyin.substring(0, 1);
	}

	/**
	 * 挂号科室
	 * 
	 *<p>deptId : 科室ID</p>
	 *<p>deptName : 科室名称</p>
	 *<p>pinyin : 科室名称拼音</p>
	 *<p>describe : 科室描述</p>
	 *<p>ageLimit : 年龄限制</p>
	 */
}
