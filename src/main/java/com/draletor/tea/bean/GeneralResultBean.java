package com.draletor.tea.bean;

/**
 * The server's answer: result (WebUrl.SUCCESS on success), msg and data.
 */
public class GeneralResultBean<T> {
    private int result;
    private String msg;
    private T data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
