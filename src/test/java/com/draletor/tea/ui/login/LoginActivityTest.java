/*
 * Checks login input validation, a refused and an accepted login, and that a saved user counts as
 * logged in when the app starts.
 */
package com.draletor.tea.ui.login;

import com.draletor.tea.App;
import com.draletor.tea.Config;
import com.draletor.tea.R;
import com.draletor.tea.TestBase;
import com.draletor.tea.bean.UserBean;
import com.draletor.tea.util.SpUtils;
import com.draletor.tea.util.websocket.OnLoginEvent;
import com.draletor.tea.util.websocket.WssSingle;
import com.google.gson.Gson;

import org.junit.Test;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends TestBase {
    @Test
    public void logsInSavesTheUserAndConnectsTheDeviceChannel() {
        // Closing the device channel first means any login event seen later comes from this login.
        WssSingle.getInstance().close();
        login("", "");
        assertEquals(text(R.string.please_input_account), toast());
        login("tea", "");
        assertEquals(text(R.string.please_input_password), toast());
        // The server refuses this password, and its message is shown as the toast.
        LoginActivity activity = login("tea", "654321");
        assertEquals("账号或密码错误", toast());
        assertFalse(activity.isFinishing() || Config.isLogin);
        activity = login("tea", "123456");
        assertTrue(activity.isFinishing() && Config.isLogin);
        assertTrue(StandInServer.isIssued(SpUtils.getInstance().getUser().getToken()));
        // settle only watches the HTTP pool, so the device channel's login event is awaited by
        // polling the collected events.
        waitUntil(() -> events.stream().anyMatch(e -> e instanceof OnLoginEvent));
    }

    @Test
    public void savedUserIsLoggedInAtStart() {
        assertFalse(Config.isLogin);
        SpUtils.getInstance().saveUser(new Gson().fromJson("{\"token\":\"t\"}", UserBean.class));
        // Running onCreate again makes the app read the user just saved.
        App.getInstance().onCreate();
        assertTrue(Config.isLogin);
    }
}
