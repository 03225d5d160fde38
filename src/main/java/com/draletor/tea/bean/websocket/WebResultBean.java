package com.draletor.tea.bean.websocket;

/**
 * The device cloud's answer to a command: data.res is 1 on success, 101 for a token out of date.
 */
public class WebResultBean extends WebBaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int res;

        public int getRes() {
            return res;
        }
    }
}
