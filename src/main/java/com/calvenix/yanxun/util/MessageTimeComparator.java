/*
 * Orders messages newest day first. It formats each post time, a string of seconds, as yyyy-MM-dd
 * and compares the texts in reverse, so messages from the same day compare equal and a non-numeric
 * time throws NumberFormatException.
 */
package com.calvenix.yanxun.util;

import com.calvenix.yanxun.model.bean.MessageInfo1;

import java.util.Comparator;

public class MessageTimeComparator implements Comparator{

    public int compare(Object arg0, Object arg1) {
        MessageInfo1 info1 = (MessageInfo1)arg0;
        MessageInfo1 info2 = (MessageInfo1)arg1;
        return compareByPostTime(info1,info2);
    }
    /**
     * 通过发布时间比较
     */
    public int compareByPostTime(MessageInfo1 info1, MessageInfo1 info2){
        String time2 = DateUtils.formatDate(Long.parseLong(info2.getPosttime()));
        String time1 = DateUtils.formatDate(Long.parseLong(info1.getPosttime()));
        return time2.compareTo(time1);
    }
}
