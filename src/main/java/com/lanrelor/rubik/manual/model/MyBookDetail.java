package com.lanrelor.rubik.manual.model;

import org.json.JSONObject;

import java.util.ArrayList;

import zj.health.patient.utils.ParseUtil;

/**
 * One notebook with its pages; menuList holds the content pages in order.
 */
public class MyBookDetail {
    public EducationBook book;
    public ArrayList<EducationPage> menuList;

    public MyBookDetail(JSONObject json) {
        book = new EducationBook(json.optJSONObject("book"));
        menuList = ParseUtil.parseList(new ArrayList<EducationPage>(), json.optJSONArray("list"), EducationPage.class);
    }
}
