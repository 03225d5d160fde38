/*
 * A device cloud message that carries only act and req.
 */
package com.draletor.tea.bean.websocket;

public class HeartBean extends WebBaseBean {
}
