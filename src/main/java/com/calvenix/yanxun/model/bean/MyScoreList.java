/*
 * Groups records under an int year, which reads 0 when unset, with two lists, term1 and term2.
 */
package com.calvenix.yanxun.model.bean;

import java.util.List;

public class MyScoreList {
    private int year;
    /**
     * term1 and term2 are separate lists, each null until set, so one can be present without the
     * other.
     */
    private List<Term1Bean> term1;
    private List<Term1Bean> term2;

    public int getYear() {
        return year;
    }

    public List<Term1Bean> getTerm1() {
        return term1;
    }

    public List<Term1Bean> getTerm2() {
        return term2;
    }

    /**
     * Item type of both term1 and term2, despite its name; four read-only Strings.
     */
    public static class Term1Bean {
        private String recordId;
        private String courseName;
        private String credit;
        private String createtime;

        public String getRecordId() {
            return recordId;
        }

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
}
