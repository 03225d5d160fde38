/*
 * Stores itself in a static field during onCreate, so getInstance returns null until the
 * Application has been created.
 */
package com.draletor.tea;

import android.app.Application;

import com.draletor.tea.util.SpUtils;

public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        //已保存的用户即为已登录
        Config.isLogin = SpUtils.getInstance().getUser() != null;
    }
}
