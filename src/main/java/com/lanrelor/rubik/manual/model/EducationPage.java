package com.lanrelor.rubik.manual.model;

import org.json.JSONObject;

/**
 * One content page of a notebook; its title is also its row on the menu page.
 */
public class EducationPage {
    public String title;
    public String content;

    public EducationPage(JSONObject json) {
        title = json.optString("title");
        content = json.optString("content");
    }
}
