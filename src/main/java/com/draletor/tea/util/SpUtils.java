/*
 * Stores the logged-in user as JSON under the key "user" in the private "tea" preferences file and
 * rebuilds the object on every read; HttpUtils reads it to attach the token to each request.
 */
package com.draletor.tea.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.draletor.tea.App;
import com.draletor.tea.bean.UserBean;
import com.google.gson.Gson;

/**
 * Keeps the logged-in user in SharedPreferences.
 */
public class SpUtils {
    private static SpUtils instance;

    public static SpUtils getInstance() {
        if (instance == null) {
            instance = new SpUtils();
        }
        return instance;
    }

    private SharedPreferences sp() {
        return App.getInstance().getSharedPreferences("tea", Context.MODE_PRIVATE);
    }

    public UserBean getUser() {
        // With nothing saved the stored string is null, and Gson returns null for it.
        return new Gson().fromJson(sp().getString("user", null), UserBean.class);
    }

    public void saveUser(UserBean user) {
        sp().edit().putString("user", new Gson().toJson(user)).apply();
    }
}
