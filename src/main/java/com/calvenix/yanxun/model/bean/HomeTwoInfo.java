/*
 * Second home payload of four lists. Here classes holds SearchInfo, not the HomeCategoryInfo of
 * HomeInfo.classes, which this class keeps in area instead.
 */
package com.calvenix.yanxun.model.bean;

import java.util.List;

public class HomeTwoInfo {
    private List<BannersInfo> banner;
    private List<SearchInfo> classes;
    private List<HomeCategoryInfo> area;
    private List<MessageBean> message;

    public List<BannersInfo> getBanner() {
        return banner;
    }

    public List<SearchInfo> getClasses() {
        return classes;
    }

    public List<HomeCategoryInfo> getArea() {
        return area;
    }

    public List<MessageBean> getMessage() {
        return message;
    }
}
