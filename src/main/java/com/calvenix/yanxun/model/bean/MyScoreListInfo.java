/*
 * Immutable pair set by the constructor: a double score and a String year, unlike the int year of
 * MyScoreList.
 */
package com.calvenix.yanxun.model.bean;

public class MyScoreListInfo {
    private double score;
    private String year;

    public MyScoreListInfo(double score, String year) {
        this.score = score;
        this.year = year;
    }

    public double getScore() {
        return score;
    }

    public String getYear() {
        return year;
    }
}
