/*
 * Parsed like WebResultBean, with data.res reporting the login outcome.
 */
package com.draletor.tea.bean.websocket;

public class WebLoginResultBean extends WebResultBean {
}
