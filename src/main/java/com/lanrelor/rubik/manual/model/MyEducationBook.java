package com.lanrelor.rubik.manual.model;

import org.json.JSONObject;

import java.util.ArrayList;

import zj.health.patient.utils.ParseUtil;

/**
 * The shelf: the notebooks for everyone (baseBooks) and the ones given to the logged-in user
 * (mainBooks).
 */
public class MyEducationBook {
    public ArrayList<EducationBook> baseBooks;
    public ArrayList<EducationBook> mainBooks;

    public MyEducationBook(JSONObject json) {
        baseBooks = ParseUtil.parseList(new ArrayList<EducationBook>(), json.optJSONArray("base_books"), EducationBook.class);
        mainBooks = ParseUtil.parseList(new ArrayList<EducationBook>(), json.optJSONArray("main_books"), EducationBook.class);
    }
}
