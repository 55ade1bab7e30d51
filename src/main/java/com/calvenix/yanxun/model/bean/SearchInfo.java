/*
 * Read-only course entry of eight Strings plus a double process, covering all of CourseListInfo's
 * fields and adding from, spv, pv and pName. It is the item type of HomeInfo.answers and
 * HomeTwoInfo.classes.
 */
package com.calvenix.yanxun.model.bean;

public class SearchInfo {
    private String courseid;
    private String from;
    private String name;
    private String photo;
    private String length;
    private String spv;
    private String pv;
    private String pName;
    /**
     * A primitive double, so a value never set reads as 0.0, not null.
     */
    private double process;

    public String getCourseid() {
        return courseid;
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

    public String getLength() {
        return length;
    }

    public String getSpv() {
        return spv;
    }

    public String getPv() {
        return pv;
    }

    public String getpName() {
        return pName;
    }

    public double getProcess() {
        return process;
    }
}
