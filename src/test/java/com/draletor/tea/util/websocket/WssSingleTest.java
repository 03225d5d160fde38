package com.draletor.tea.util.websocket;

import com.draletor.tea.TestBase;
import com.draletor.tea.bean.UserBean;
import com.draletor.tea.bean.websocket.WebBaseBean;
import com.draletor.tea.util.SpUtils;
import com.google.gson.Gson;
import com.neovisionaries.ws.client.WebSocket;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class WssSingleTest extends TestBase {
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private final WssSingle.OnOpListener listener = new WssSingle.OnOpListener() {
        @Override
        public void onTimeOut() {
            heard.add("timeout");
        }

        @Override
        public void onTextChange(WebSocket socket, WebBaseBean webBaseBean) {
            heard.add(webBaseBean.getAct());
        }

        @Override
        public void onResultError() {
            heard.add("error");
        }

        @Override
        public void onNetError() {
            heard.add("net");
        }

        @Override
        public void onTokenOutDate() {
            heard.add("token");
        }
    };
    private WssSingle wss;

    @Before
    public void connect() {
        wss = WssSingle.getInstance();
        // The instance outlives each test, so it is closed first so that no link from the previous
        // test carries over.
        wss.close();
        login("tea", "123456");
        waitUntil(() -> events.stream().anyMatch(e -> e instanceof OnLoginEvent));
    }

    private void send(String act, String rest) {
        // rest goes straight after the req field, so it must be empty or begin with a comma.
        wss.send("{\"act\":\"" + act + "\",\"req\":\"1\"" + rest + "}", listener);
    }

    private boolean reported(String gid, double temperature) {
        return events.stream().anyMatch(e -> e instanceof OnGetReportEvent
                && gid.equals(((OnGetReportEvent) e).getReportBean().getData().getGid())
                && temperature == ((OnGetReportEvent) e).getReportBean().getData().getTemperature());
    }

    @Test
    public void loginListenerHearsAnAcceptedLogin() {
        boolean[] loggedIn = {false};
        wss.login(() -> loggedIn[0] = true);
        waitUntil(() -> loggedIn[0]);
    }

    @Test
    public void commandsGoToTheListenerByTheirRes() {
        wss.sub("sn1");
        // A subscribe is first answered by a report for sn1 at temperature 0.
        waitUntil(() -> reported("sn1", 0));
        send("write_temperature", ",\"data\":{\"temperature\":85}");
        waitUntil(() -> heard.contains("write_temperature") && reported("sn1", 85));
        // After the unsubscribe, a write is answered with onResultError. The expected list at the
        // end shows that the unsubscribe answer reaches the listener too.
        wss.unSub();
        send("write_temperature", ",\"data\":{\"temperature\":90}");
        waitUntil(() -> heard.contains("error"));
        // a token the cloud does not know: the login is refused and each command is out of date
        SpUtils.getInstance().saveUser(new Gson().fromJson("{\"token\":\"stale\"}", UserBean.class));
        wss.close();
        wss.start();
        waitUntil(wss::isValid);
        send("subscribe", ",\"gid\":\"sn1\"");
        waitUntil(() -> heard.contains("token"));
        assertEquals("[write_temperature, unsubscribe, error, token]", heard.toString());
    }

    @Test
    public void unansweredCommandTimesOut() {
        send("heartbeat", "");
        // Ten seconds of real time pass with no answer before onTimeOut is expected.
        sleep(10000);
        waitUntil(() -> heard.contains("timeout"));
    }

    @Test
    public void sendingWhileClosedReportsNetErrorAndReconnects() {
        wss.close();
        assertFalse(wss.isValid());
        send("heartbeat", "");
        // This is checked right after the send, so the net error is reported inside send itself,
        // before the link comes back.
        assertEquals("[net]", heard.toString());
        waitUntil(wss::isValid);
    }

    @Test
    public void droppedLinkReconnectsOnItsTimer() {
        StandInServer.dropDevices();
        waitUntil(() -> !wss.isValid());
        // a send on the dropped link reconnects at once, and that link too reconnects on its timer
        send("heartbeat", "");
        waitUntil(wss::isValid);
        StandInServer.dropDevices();
        waitUntil(() -> !wss.isValid());
        waitUntil(wss::isValid);
    }
}
