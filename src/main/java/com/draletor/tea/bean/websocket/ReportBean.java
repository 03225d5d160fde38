/*
 * A device report: the act and req of WebBaseBean plus data, which holds the gid of the reporting
 * device and its temperature as a double.
 */
package com.draletor.tea.bean.websocket;

/**
 * The values that a subscribed device reports.
 */
public class ReportBean extends WebBaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String gid;
        private double temperature;

        public String getGid() {
            return gid;
        }

        public double getTemperature() {
            return temperature;
        }
    }
}
