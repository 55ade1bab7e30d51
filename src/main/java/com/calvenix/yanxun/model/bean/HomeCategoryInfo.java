/*
 * Read-only course card of seven Strings, the item type of HomeInfo.classes and HomeTwoInfo.area.
 * Its courseId has a capital I, unlike courseid in SearchInfo and CourseListInfo, so mapping
 * between them cannot assume matching names.
 */
package com.calvenix.yanxun.model.bean;

public class HomeCategoryInfo {
    private String courseId;
    private String from;
    private String courseName;
    private String courseDesc;
    private String coursePhoto;
    private String thirdName;
    private String thirdPic;

    public String getCourseId() {
        return courseId;
    }

    public String getFrom() {
        return from;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseDesc() {
        return courseDesc;
    }

    public String getCoursePhoto() {
        return coursePhoto;
    }

    public String getThirdName() {
        return thirdName;
    }

    public String getThirdPic() {
        return thirdPic;
    }
}
