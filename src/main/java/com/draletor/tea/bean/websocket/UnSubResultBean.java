/*
 * Parsed like WebResultBean, with data.res giving this command's outcome.
 */
package com.draletor.tea.bean.websocket;

public class UnSubResultBean extends WebResultBean {
}
