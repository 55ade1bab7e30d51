/*
 * Immutable event carrying one int position, fixed by the constructor.
 */
package com.calvenix.yanxun.model.bean;

public class EventBusMsgInfo {
    private int position;

    public EventBusMsgInfo(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
