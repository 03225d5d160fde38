/*
 * A device cloud message carrying data.token, which Gson writes to JSON through
 * WebBaseBean.toString.
 */
package com.draletor.tea.bean.websocket;

public class WebLoginRequestBean extends WebBaseBean {
    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String token;

        public void setToken(String token) {
            this.token = token;
        }
    }
}
