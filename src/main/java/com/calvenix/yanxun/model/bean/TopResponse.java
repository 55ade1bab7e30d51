package com.calvenix.yanxun.model.bean;

/**
 * The envelope of every API answer: status "200" means success, info is the message for the
 * user, data the payload.
 */
public class TopResponse<T> {
    private String status;
    private String info;
    private T data;

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public T getData() {
        return data;
    }
}
