package com.draletor.tea;

public class Config {
    /** Set by the login screen, and at start when a user is saved. */
    public static boolean isLogin = false;
}
