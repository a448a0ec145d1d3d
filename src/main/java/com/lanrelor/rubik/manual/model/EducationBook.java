package com.lanrelor.rubik.manual.model;

import org.json.JSONObject;

/**
 * One education notebook: its id, the title shown in the header, the name of the book, the number
 * of content pages and whether a feedback page follows them (rebackType "1").
 */
public class EducationBook {
    public long id;
    public String title;
    public String bookName;
    public int pageCount;
    public String rebackType;

    public EducationBook(JSONObject json) {
        id = json.optLong("id");
        title = json.optString("title");
        bookName = json.optString("book_name");
        pageCount = json.optInt("page_count");
        rebackType = json.optString("reback_type");
    }
}
