/*
 * Parsed like WebResultBean, with data.res giving the outcome.
 */
package com.draletor.tea.bean.websocket;

public class SubResultBean extends WebResultBean {
}
