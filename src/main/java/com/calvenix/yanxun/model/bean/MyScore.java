/*
 * Holds one read-only String, total, null until set.
 */
package com.calvenix.yanxun.model.bean;

public class MyScore {
    private String total;

    public String getTotal() {
        return total;
    }
}
