package com.calvenix.yanxun.model.bean;

public class EventBusMsgInfo {
    private int videoId;

    public EventBusMsgInfo(int videoId) {
        this.videoId = videoId;
    }

    public int getVideoId() {
        return videoId;
    }
}
