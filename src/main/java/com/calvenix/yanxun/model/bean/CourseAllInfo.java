/*
 * Read-only course entry of seven Strings, length included. It shares courseid, name, photo and
 * length with CourseListInfo and SearchInfo but lacks their double process field.
 */
package com.calvenix.yanxun.model.bean;

public class CourseAllInfo {
    private String courseid;
    private String name;
    private String photo;
    private String length;
    private String studyHour;
    private String num;
    private String elect;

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

    public String getStudyHour() {
        return studyHour;
    }

    public String getNum() {
        return num;
    }

    public String getElect() {
        return elect;
    }
}
