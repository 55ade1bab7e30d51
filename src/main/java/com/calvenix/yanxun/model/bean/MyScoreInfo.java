/*
 * Read-only courseName, credit and createtime Strings, the same fields as MyScoreList.Term1Bean
 * minus recordId.
 */
package com.calvenix.yanxun.model.bean;

public class MyScoreInfo {
    private String courseName;
    private String credit;
    private String createtime;

    public String getCourseName() {
        return courseName;
    }

    public String getCredit() {
        return credit;
    }

    public String getCreatetime() {
        return createtime;
    }
}
