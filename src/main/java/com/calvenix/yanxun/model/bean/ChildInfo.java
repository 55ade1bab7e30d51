/*
 * Item type of CategoryInfo's child list, holding classId, className and pic as read-only Strings.
 */
package com.calvenix.yanxun.model.bean;

public class ChildInfo {
    private String classId;
    private String className;
    private String pic;

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getPic() {
        return pic;
    }
}
