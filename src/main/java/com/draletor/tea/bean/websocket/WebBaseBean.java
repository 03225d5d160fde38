package com.draletor.tea.bean.websocket;

import com.google.gson.Gson;

/**
 * A message of the device cloud: its command (act) and request id (req).
 */
public class WebBaseBean {
    private String act;
    private String req;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getReq() {
        return req;
    }

    public void setReq(String req) {
        this.req = req;
    }

    /** The JSON that is sent. */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
