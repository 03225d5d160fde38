package com.draletor.tea.bean;

/**
 * The logged-in user that the server answers at login.
 */
public class UserBean {
    private String token;

    public String getToken() {
        return token;
    }
}
