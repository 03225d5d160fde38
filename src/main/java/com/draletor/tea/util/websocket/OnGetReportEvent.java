package com.draletor.tea.util.websocket;

import com.draletor.tea.bean.websocket.ReportBean;

/**
 * Posted for each report of a subscribed device.
 */
public class OnGetReportEvent {
    private final ReportBean reportBean;

    public OnGetReportEvent(ReportBean reportBean) {
        this.reportBean = reportBean;
    }

    public ReportBean getReportBean() {
        return reportBean;
    }
}
