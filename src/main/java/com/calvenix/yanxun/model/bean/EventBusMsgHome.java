/*
 * Event object holding one int type, set once in the constructor.
 */
package com.calvenix.yanxun.model.bean;

public class EventBusMsgHome {
    private int type;

    public EventBusMsgHome(int type) {
        this.type = type;
    }
}
