/*
 * Course list entry of four Strings plus a double process.
 */
package com.calvenix.yanxun.model.bean;

public class CourseListInfo {
    private String courseid;
    private String name;
    private String photo;
    private String length;
    /**
     * A primitive double, so a value never set reads as 0.0 rather than null.
     */
    private double process;

    public String getCourseid() {
        return courseid;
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

    public double getProcess() {
        return process;
    }
}
