/*
 * Home payload of four lists, each null until set. Its answers list holds SearchInfo and its
 * classes list holds HomeCategoryInfo, while HomeTwoInfo.classes holds SearchInfo.
 */
package com.calvenix.yanxun.model.bean;

import java.util.List;

public class HomeInfo {
    private List<MessageInfo> announce;
    private List<SearchInfo> answers;
    private List<HomeCategoryInfo> classes;
    private List<MessageBean> message;

    public List<MessageInfo> getAnnounce() {
        return announce;
    }

    public List<SearchInfo> getAnswers() {
        return answers;
    }

    public List<HomeCategoryInfo> getClasses() {
        return classes;
    }

    public List<MessageBean> getMessage() {
        return message;
    }
}
