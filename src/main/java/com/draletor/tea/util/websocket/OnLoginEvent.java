package com.draletor.tea.util.websocket;

/**
 * Posted when the device cloud accepted the login.
 */
public class OnLoginEvent {
}
