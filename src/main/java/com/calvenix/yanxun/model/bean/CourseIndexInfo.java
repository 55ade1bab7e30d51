/*
 * Serializable course record of ten String fields with getters only, so it can be written whole by
 * Java serialization; unset fields come back as null.
 */
package com.calvenix.yanxun.model.bean;

import java.io.Serializable;

public class CourseIndexInfo implements Serializable {
    private String id;
    private String from;
    private String name;
    private String photo;
    private String isAuth;
    private String field;
    /**
     * startTime and endTime are plain text, so ordering or comparing them needs parsing into a
     * date or time type first.
     */
    private String startTime;
    private String endTime;
    private String pYear;
    private String pTerm;

    public String getId() {
        return id;
    }

    public String getFrom() {
        return from;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getIsAuth() {
        return isAuth;
    }

    public String getField() {
        return field;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getpYear() {
        return pYear;
    }

    public String getpTerm() {
        return pTerm;
    }
}
