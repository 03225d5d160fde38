// stand-in for the device cloud's websocket
package standin;

import static standin.StandInServer.o;

import com.google.gson.*;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.*;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class DeviceCloud extends WebSocketServer {
    static final Map<String, JsonElement> TEMPS = new ConcurrentHashMap<>();
    final CountDownLatch up = new CountDownLatch(1);

    DeviceCloud() {
        // Listens only on the loopback address at a fixed port, so only clients on the same
        // machine can reach it.
        super(new InetSocketAddress("127.0.0.1", 6652));
        setReuseAddr(true);
    }

    @Override public void onStart() { up.countDown(); }
    @Override public void onOpen(WebSocket c, ClientHandshake h) {}
    @Override public void onClose(WebSocket c, int code, String why, boolean remote) {}
    @Override public void onError(WebSocket c, Exception e) {}

    // attachment: null = not logged in, "" = logged in, else the subscribed gid
    @Override public void onMessage(WebSocket c, String m) {
        JsonObject in = JsonParser.parseString(m).getAsJsonObject(), d = in.has("data") ? in.getAsJsonObject("data") : new JsonObject();
        String act = in.get("act").getAsString(), gid = c.getAttachment();
        Collection<WebSocket> to = List.of();
        int res = 0;
        if (act.equals("heartbeat")) return;
        if (act.equals("login")) {
            res = d.has("token") && StandInServer.isIssued(d.get("token").getAsString()) ? 1 : 101;
            if (res == 1 && gid == null) c.setAttachment("");
        } else if (gid == null && act.matches("(un)?subscribe|write_temperature")) {
            res = 101;
        } else if (act.equals("subscribe") && in.has("gid")) {
            c.setAttachment(gid = in.get("gid").getAsString());
            to = List.of(c);
            res = 1;
        } else if (act.equals("unsubscribe")) {
            c.setAttachment("");
            res = 1;
        } else if (act.equals("write_temperature") && !gid.isEmpty() && d.has("temperature")) {
            TEMPS.put(gid, d.get("temperature"));
            to = getConnections();
            res = 1;
        }
        c.send(o("act", act, "req", in.get("req"), "data", o("res", res)).toString());
        for (WebSocket w : to) if (w.isOpen() && gid.equals(w.getAttachment())) w.send(o("act", "report", "req", "" + System.currentTimeMillis(),
                "data", o("gid", gid, "temperature", TEMPS.getOrDefault(gid, new JsonPrimitive(0)))).toString());
    }
}
