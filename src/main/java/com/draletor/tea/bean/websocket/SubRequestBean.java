/*
 * A device cloud message that adds the gid set through setGid.
 */
package com.draletor.tea.bean.websocket;

public class SubRequestBean extends WebBaseBean {
    private String gid;

    public void setGid(String gid) {
        this.gid = gid;
    }
}
