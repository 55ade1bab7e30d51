/*
 * A className plus a child list of ChildInfo items, both read-only and null until set.
 */
package com.calvenix.yanxun.model.bean;

import java.util.List;

public class CategoryInfo {
    private String className;
    private List<ChildInfo> child;

    public String getClassName() {
        return className;
    }

    public List<ChildInfo> getChild() {
        return child;
    }
}
