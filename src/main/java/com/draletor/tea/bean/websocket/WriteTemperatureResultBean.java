/*
 * Parsed like WebResultBean, with data.res reporting the write outcome.
 */
package com.draletor.tea.bean.websocket;

public class WriteTemperatureResultBean extends WebResultBean {
}
