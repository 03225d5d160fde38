// stand-in for the shop's HTTP API
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.*;
import javax.imageio.ImageIO;

public class StandInServer {
    static final Gson G = new Gson();
    static final Map<String, Map<String, String>> QUERIES = new ConcurrentHashMap<>();
    static final Map<String, Integer> COUNTS = new ConcurrentHashMap<>();
    static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();
    static final Map<String, Map<String, Integer>> CARTS = new ConcurrentHashMap<>();
    static final Map<String, Integer> FAULTS = new ConcurrentHashMap<>();
    static JsonObject db;
    static DeviceCloud cloud;
    final Map<String, String> q = new HashMap<>();
    String img;

    public static synchronized void start() {
        if (cloud != null) return;
        try (var r = new InputStreamReader(StandInServer.class.getResourceAsStream("shop-data.json"), UTF_8)) {
            db = G.fromJson(r, JsonObject.class);
            // Serves only the loopback address at a fixed port, so only clients on the same
            // machine can reach it.
            var s = HttpServer.create(new InetSocketAddress("127.0.0.1", 6651), 0);
            s.createContext("/", StandInServer::handle);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
            cloud = new DeviceCloud();
            cloud.start();
            cloud.up.await();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void main(String[] a) throws Exception {
        start();
        Thread.currentThread().join();
    }

    public static Map<String, String> lastQuery(String path) { return QUERIES.get(path); }
    public static int count(String path) { return COUNTS.getOrDefault(path, 0); }
    public static boolean isIssued(String token) { return token != null && TOKENS.contains(token); }
    /** The next request for this path gets this status and no body: 500 fails it, 200 answers it empty. */
    public static void failNext(String path, int status) { FAULTS.put(path, status); }
    public static void dropDevices() { if (cloud != null) cloud.getConnections().forEach(c -> c.close()); }

    static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            var h = ex.getRequestHeaders();
            String p = ex.getRequestURI().getPath(), raw = ex.getRequestURI().getRawQuery(), type = "image/png";
            var c = new StandInServer();
            c.img = "http://" + h.getFirst("Host") + "/img/";
            if (raw != null) for (String s : raw.split("&")) {
                String[] kv = s.split("=", 2);
                if (!s.isEmpty()) c.q.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
            }
            QUERIES.put(p, c.q);
            COUNTS.merge(p, 1, Integer::sum);
            // A status set by failNext is removed by the first request to that path, so only that
            // one request gets the status and no body; the request is still recorded in QUERIES
            // and COUNTS first.
            Integer fault = FAULTS.remove(p);
            if (fault != null) { ex.sendResponseHeaders(fault, -1); return; }
            var o = new ByteArrayOutputStream();
            // Every /img/ path gets a generated 48 by 48 single-colour PNG whatever the name,
            // rather than a stored picture, so any image name the JSON points to loads.
            if (p.startsWith("/img/")) {
                var im = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
                int rgb = 0x808080 | (p.substring(5).hashCode() & 0x7f7f7f); // a light colour per name
                for (int i = 0; i < 48 * 48; i++) im.setRGB(i % 48, i / 48, rgb);
                ImageIO.write(im, "png", o);
            } else {
                JsonObject d;
                try { d = c.api(p, h.getFirst("token")); } catch (RuntimeException e) { d = r(0, "参数错误", null); }
                if (d == null) { ex.sendResponseHeaders(404, -1); return; }
                type = "application/json; charset=utf-8";
                o.write(d.toString().getBytes(UTF_8));
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, o.size());
            o.writeTo(ex.getResponseBody());
        }
    }

    JsonObject api(String p, String tok) {
        JsonObject d = new JsonObject();
        if (p.equals("/index/block")) {
            db.getAsJsonObject("home").entrySet().forEach(e -> d.add(e.getKey(), imgs(st(e.getValue()), "bimgobject")));
        } else if (p.equals("/goods/list")) {
            var l = all("goods").filter(this::keep);
            String k = is("commnet_sort") ? "comments" : is("new_sort") ? "listed" : is("sales_sort") ? "sales" : is("price_sort") ? "price" : null;
            if (k != null) l = l.sorted(by(k).reversed());
            else if (v("price_sort").equals("-1")) l = l.sorted(by("price"));
            return page(l.toList());
        } else if (p.equals("/goods/recommend")) {
            return page(all("goods").sorted(by("sales").reversed()).toList());
        } else if (p.equals("/goods/brands")) {
            var ids = all("goods").filter(g -> eq("cat_id", g, "cat")).map(g -> s(g, "brand")).toList();
            d.add("brandList", imgs(all("brands").filter(b -> ids.contains(s(b, "id"))), "logo"));
        } else if (p.equals("/goods/origins")) {
            d.add("originList", db.get("origins"));
        } else if (p.equals("/goods/prices")) {
            d.add("priceList", G.toJsonTree(all("prices").map(x -> o("id", x.get("id"), "name", x.get("name"))).toList()));
        } else if (p.equals("/user/login")) {
            if (all("users").noneMatch(x -> s(x, "account").equals(v("account")) && s(x, "password").equals(v("password"))))
                return r(0, "账号或密码错误", null);
            String t = UUID.randomUUID().toString();
            TOKENS.add(t);
            d.addProperty("token", t);
        } else if (p.equals("/cart/add")) {
            if (!isIssued(tok)) return r(0, "请先登录", null);
            String id = v("goods_id");
            int n = intOf("goods_num", 0);
            if (n <= 0 || all("goods").noneMatch(g -> s(g, "id").equals(id))) return r(0, "商品不存在", null);
            CARTS.computeIfAbsent(tok, x -> new ConcurrentHashMap<>()).merge(id, n, Integer::sum);
            return r(1, "添加成功", null);
        } else return null;
        return r(1, "成功", d);
    }

    boolean keep(JsonObject g) {
        String ids = v("goods_ids"), b = v("b_price"), e = v("e_price"), w = v("search_word"), pid = v("price_id");
        double pr = n(g, "price");
        return eq("cat_id", g, "cat") && eq("suppliers_id", g, "supplier") && eq("brand_id", g, "brand") && eq("origin_id", g, "origin")
                && (ids.matches("|null") || Arrays.asList(ids.split(",")).contains(s(g, "id")))
                && (pid.matches("0?") || all("prices").anyMatch(x -> s(x, "id").equals(pid) && pr >= n(x, "min") && pr <= n(x, "max")))
                && (b.isEmpty() || e.isEmpty() || pr >= Double.parseDouble(b) && pr <= Double.parseDouble(e))
                && (w.isEmpty() || s(g, "name").contains(w) || s(g, "desc").contains(w)) && (!is("self_support") || g.get("self").getAsBoolean());
    }

    JsonObject page(List<JsonObject> l) {
        int n = intOf("pageNum", 1), z = intOf("pageSize", 10);
        return r(1, "成功", o("total", l.size(), "goodsList", l.stream().skip((n - 1L) * z).limit(z).map(g -> o("goods_id", g.get("id"),
                "goods_name", g.get("name"), "goods_desc", g.get("desc"), "thum_image", img + s(g, "image"), "shop_price", g.get("price"))).toList()));
    }

    JsonElement imgs(Stream<JsonObject> l, String f) {
        return G.toJsonTree(l.map(x -> {
            JsonObject c = x.deepCopy();
            c.addProperty(f, img + s(c, f));
            return c;
        }).toList());
    }

    boolean eq(String k, JsonObject g, String f) { return v(k).matches("0?") || s(g, f).equals(v(k)); }
    boolean is(String k) { return v(k).equals("1"); }
    String v(String k) { return q.getOrDefault(k, ""); }
    int intOf(String k, int def) { return v(k).matches("\\d{1,9}") ? Integer.parseInt(v(k)) : def; }

    static JsonObject o(Object... kv) {
        var o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], G.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonObject r(int res, String msg, JsonElement d) { return o("result", res, "msg", msg, "data", d); }
    static Stream<JsonObject> st(JsonElement a) { return StreamSupport.stream(a.getAsJsonArray().spliterator(), false).map(JsonElement::getAsJsonObject); }
    static Stream<JsonObject> all(String k) { return st(db.get(k)); }
    static Comparator<JsonObject> by(String k) { return Comparator.comparingDouble(g -> n(g, k)); }
    static String s(JsonObject o, String k) { return o.get(k).getAsString(); }
    static double n(JsonObject o, String k) { return o.get(k).getAsDouble(); }
}
