/*
 * Stand-in for the app's own server, which cannot be had here. It answers every request the app
 * makes on the JDK's HTTP server, as the proxy the app's JVM is pointed at
 * (http.proxyHost / http.proxyPort), whatever host a URL names. All it knows comes from seed.json
 * beside this file and from what users do while it runs; a restart starts again from the seed.
 */
package com.landavo.zyls.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each connection goes from the front socket through relay to the JDK server. There, handle merges
 * query and form fields into one map, runs route under the instance lock and sends back JSON,
 * HTML, a picture or a 404. route chooses a builder from the m and a parameters. Builders read
 * listings, news, offers and tours from the seed, and keep users, codes, sign-ups and issued cards
 * only in this object's maps. Unlike a real server, it sends no text messages, serves one
 * generated picture for every image, and returns a line of text as the update package.
 */
public class ZylsServer {

    private static final String HOME = "http://www.realty.example/extended/index.php";
    private static final String NEWS = "http://www.news-portal.example/extended/index.php";
    private static final int PAGE = 10;

    private final HttpServer server;
    private final ServerSocket front;
    private final ExecutorService relays = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "zyls-server-relay");
        thread.setDaemon(true);
        return thread;
    });
    private final JSONObject seed;
    private final Map<String, JSONObject> listings = new HashMap<String, JSONObject>();
    private final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
    /** Verification codes by phone. */
    private final Map<String, String> codes = new HashMap<String, String>();
    /** Stands in for the text messages that carry the codes: the last code sent to each phone. */
    private static final Map<String, String> TEXTS = new ConcurrentHashMap<String, String>();
    /** Sign-ups by kind ("msf", "wyyh", "tour", "notice", "tuangou", "srdz"), each {id, name, phone, userid}. */
    private final Map<String, List<JSONObject>> signups = new HashMap<String, List<JSONObject>>();
    private final Random random = new Random();
    private int nextCard = 1;

    private ZylsServer(int port) throws IOException, JSONException {
        InputStream in = ZylsServer.class.getResourceAsStream("seed.json");
        seed = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        JSONArray all = seed.getJSONArray("listings");
        for (int i = 0; i < all.length(); i++) {
            listings.put(all.getJSONObject(i).getString("aid"), all.getJSONObject(i));
        }
        JSONArray seedUsers = seed.getJSONArray("users");
        for (int i = 0; i < seedUsers.length(); i++) {
            users.put(seedUsers.getJSONObject(i).getString("phone"), seedUsers.getJSONObject(i));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "zyls-server-front");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts a server on this machine's loopback; port 0 picks a free one. Gives the port. */
    public static int start(int port) throws IOException, JSONException {
        return new ZylsServer(port).front.getLocalPort();
    }

    /**
     * The app glues raw user text into its URLs, and the JVM's HTTP client sends it unencoded, which
     * the JDK server refuses. So each connection comes in through this front, which percent-encodes
     * the request line's non-ASCII bytes (as Android's own client does), asks the JDK server to close
     * after one exchange, and pipes the rest through unchanged.
     */
    private void accept() {
        while (true) {
            try {
                final Socket client = front.accept();
                relays.execute(() -> relay(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void relay(Socket client) {
        try (Socket backend = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int lineStart = 0;
            boolean firstLine = true;
            for (int c; (c = in.read()) >= 0; ) {
                if (firstLine && c >= 0x80) {
                    head.write(String.format("%%%02X", c).getBytes(StandardCharsets.US_ASCII));
                } else {
                    head.write(c);
                }
                if (c == '\n') {
                    String line = new String(head.toByteArray(), lineStart, head.size() - lineStart, StandardCharsets.ISO_8859_1);
                    firstLine = false;
                    if (line.trim().isEmpty()) {
                        break;
                    }
                    if (line.toLowerCase(Locale.ROOT).startsWith("connection:")) {
                        byte[] kept = java.util.Arrays.copyOf(head.toByteArray(), lineStart);
                        head.reset();
                        head.write(kept);
                    }
                    lineStart = head.size();
                }
            }
            byte[] bytes = head.toByteArray();
            OutputStream toServer = backend.getOutputStream();
            toServer.write(bytes, 0, bytes.length - 2);
            toServer.write("Connection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            toServer.flush();
            Thread body = new Thread(() -> {
                try {
                    in.transferTo(toServer);
                } catch (IOException e) {
                    // the exchange is over
                }
            });
            body.setDaemon(true);
            body.start();
            backend.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException e) {
            // the client went away
        } finally {
            try {
                client.close();
            } catch (IOException e) {
                // nothing left to close
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("server stand-in on 127.0.0.1:" + port + " (point http.proxyHost/http.proxyPort at it)");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** Decodes a query or form body leniently: UTF-8, with or without percent-encoding. */
    static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<String, String>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            q.put(decode(key), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        byte[] in = s.getBytes(StandardCharsets.ISO_8859_1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i++) {
            if (in[i] == '+') {
                out.write(' ');
            } else if (in[i] == '%' && i + 2 < in.length && Character.digit(in[i + 1], 16) >= 0
                    && Character.digit(in[i + 2], 16) >= 0) {
                out.write(Character.digit(in[i + 1], 16) * 16 + Character.digit(in[i + 2], 16));
                i += 2;
            } else {
                out.write(in[i]);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/uploads/")) {
                // Every path under /uploads/ gets the same generated picture, whichever listing,
                // news item or floor plan the file name refers to.
                send(ex, "image/png", png());
                return;
            }
            if (path.startsWith("/download/")) {
                // names the package as download servers do; the app saves it under its own path
                ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"zyls.apk\"");
                // The body is a short line of text, not an installable Android package.
                send(ex, "application/vnd.android.package-archive",
                        ("ZYLS update package " + seed.getJSONObject("version").getString("vername")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            // The request line's bytes come in as ISO-8859-1; decode() turns them back into UTF-8.
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery == null && ex.getRequestURI().getRawSchemeSpecificPart().contains("?")) {
                String ssp = ex.getRequestURI().getRawSchemeSpecificPart();
                rawQuery = ssp.substring(ssp.indexOf('?') + 1);
            }
            Map<String, String> q = parseQuery(rawQuery);
            if ("POST".equals(ex.getRequestMethod())) {
                q.putAll(parseQuery(new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1)));
            }
            Object answer;
            synchronized (this) {
                answer = route(path, q);
            }
            if (answer == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof Html) {
                send(ex, "text/html; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, "application/json; charset=utf-8", String.valueOf(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        send(ex, 200, type, body);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A page of HTML, told apart from JSON answers. */
    private static class Html {
        final String text;

        Html(String title, String body) {
            text = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>" + title
                    + "</h2><p>" + body.replace("$and", "</p><p>") + "</p></body></html>";
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /** The literal body null, which several screens test for. */
    private static final String NULL = "null";

    private Object route(String path, Map<String, String> q) throws JSONException {
        String m = q.get("m"), a = q.get("a");
        if (path.endsWith("/alipay.php")) {
            return "CardList".equals(a) ? cardDetail(q.get("trno")) : null;
        }
        if (!path.endsWith("/index.php")) {
            return null;
        }
        if (m == null) {
            return home();
        }
        switch (m + "/" + a) {
            case "News2/index":
                return newsList("index", q);
            case "News2/forecast":
                return newsList("forecast", q);
            case "News2/discount":
                return newsList("discount", q);
            case "News/market":
                return newsList("market", q);
            case "News/detail":
                return newsDetail(q.get("aid"));
            case "News/page":
                JSONObject item = news(q.get("aid"));
                return item == null ? null : new Html(item.getString("subject"), item.getString("content"));
            case "Kanfang/youhui":
                return saveMoney();
            case "Kanfang/null":
                return tours(null);
            case "Kanfang/srdz":
                return srdz(q);
            case "Kanfang/baoming":
                return signUp("tour", tour(q.get("aid")) != null && hasListing(tour(q.get("aid")), q.get("id")), q, "报名成功");
            case "Kanfang/wyyh":
                return signUp("wyyh", find("wyyh", q.get("id")) != null, q, "报名成功");
            case "Kanfang/msfbm":
                return signUp("msf", find("msf", q.get("id")) != null, q, "报名成功");
            case "Kanfang/fjkbm":
                return cardSignUp(q);
            case "Newhouse/miaoshafang":
                return offers("msf", q);
            case "Newhouse/youhui":
                return offers("wyyh", q);
            case "Newhouse/baoming":
                return notice(q);
            case "Newhouse/tuangou":
                return tuangou(q);
            case "Newhouse/index":
                return listingPage("new", null, q);
            case "Syhouse/index":
                return listingPage("second", null, q);
            case "Search/index":
                return listingPage(null, q.containsKey("lp") ? q.get("lp") : "", q);
            case "Newhouse/map":
                return map();
            case "Newhouse/detail":
                return detail(listings.get(q.get("aid")));
            case "Newhouse/lpmore":
                return lpMore(listings.get(q.get("aid")));
            case "Newhouse/hxt":
                return hxGroups(listings.get(q.get("aid")));
            case "Newhouse/liuyan":
                return comments(listings.get(q.get("id")));
            case "Newhouse/loan":
                return loan(listings.get(q.get("aid")), q.get("hx"));
            case "User/login":
                return login(q);
            case "User/reg":
                return register(q);
            case "User/userInfo":
                return userInfo(q);
            case "User/update":
                return changePassword(q);
            case "User/kanfang":
                return tours(q.get("userid"));
            case "User/liulan":
                return history(q.get("lyid"));
            case "User/msf":
                return myOffers("msf", q.get("userid"));
            case "User/youhui":
                return myOffers("wyyh", q.get("userid"));
            case "User/fjk":
                return myCards(q.get("userid"));
            case "Im/null":
                return new JSONObject().put("Iconfig", seed.getJSONArray("consultants"));
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- shared shapes

    private static String url(String base, String query) {
        return base + "?" + query;
    }

    private static String thumb(String name) {
        return "http://www.realty.example/uploads/" + name + ".png";
    }

    private static String detailUrl(String aid) {
        return url(HOME, "m=Newhouse&a=detail&aid=" + aid);
    }

    private static String price(JSONObject lp) throws JSONException {
        return "0".equals(lp.getString("dj")) ? "待定" : lp.getString("dj");
    }

    private static JSONObject projectItem(JSONObject lp) throws JSONException {
        return new JSONObject().put("fromid", lp.getString("aid")).put("subject", lp.getString("subject"))
                .put("url", detailUrl(lp.getString("aid"))).put("thumb", thumb("lp" + lp.getString("aid")))
                .put("jiage", price(lp)).put("xszt", lp.getString("xszt")).put("diqu", lp.getString("diqu"))
                .put("tese", lp.getJSONArray("tese"));
    }

    private List<JSONObject> list(String key) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray arr = seed.getJSONArray(key);
        for (int i = 0; i < arr.length(); i++) {
            out.add(arr.getJSONObject(i));
        }
        return out;
    }

    private JSONObject find(String key, String aid) throws JSONException {
        for (JSONObject o : list(key)) {
            if (o.getString("aid").equals(aid)) {
                return o;
            }
        }
        return null;
    }

    private static int page(Map<String, String> q) {
        try {
            return Math.max(1, Integer.parseInt(q.get("page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static <T> List<T> slice(List<T> all, int page) {
        int from = (page - 1) * PAGE;
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + PAGE));
    }

    private List<JSONObject> signups(String kind) {
        if (!signups.containsKey(kind)) {
            signups.put(kind, new ArrayList<JSONObject>());
        }
        return signups.get(kind);
    }

    /** Seed count plus the sign-ups made while running. */
    private String count(String kind, JSONObject item) throws JSONException {
        int n = Integer.parseInt(item.getString("hdnum"));
        for (JSONObject s : signups(kind)) {
            if (s.getString("id").equals(item.getString("aid"))) {
                n++;
            }
        }
        return String.valueOf(n);
    }

    private static JSONObject result(String cont, boolean ok) throws JSONException {
        return new JSONObject().put("cont", cont).put("msg", ok ? 1 : 0);
    }

    private static String dateOf(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    // ---------------------------------------------------------------- home and listings

    private JSONObject home() throws JSONException {
        JSONArray lunbo = new JSONArray(), dajia = new JSONArray(), caini = new JSONArray();
        for (JSONObject lp : list("listings")) {
            if (lp.getBoolean("featured")) {
                lunbo.put(new JSONObject().put("aid", detailUrl(lp.getString("aid"))).put("thumb", thumb("lunbo" + lp.getString("aid"))));
                JSONObject item = projectItem(lp);
                item.remove("tese");
                item.remove("xszt");
                dajia.put(item);
            } else if ("new".equals(lp.getString("kind")) && caini.length() < 5) {
                caini.put(projectItem(lp));
            }
        }
        JSONObject version = seed.getJSONObject("version");
        return new JSONObject().put("lunbo2", lunbo)
                .put("dongtai", homeNews("index")).put("youhuis", homeNews("discount")).put("yugao", homeNews("forecast"))
                .put("dajia", new JSONObject().put("data", dajia).put("more", url(HOME, "m=Newhouse&a=index")))
                .put("caini", new JSONObject().put("data", caini).put("more", url(HOME, "m=Newhouse&a=index")))
                .put("versions", new JSONObject().put("vername", version.getString("vername"))
                        .put("version", version.getString("version"))
                        .put("downurl", "http://www.realty.example/download/zyls_" + version.getString("vername") + ".apk"));
    }

    private JSONArray homeNews(String feed) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject n : list("news")) {
            if (n.getString("feed").equals(feed) && out.length() < 3) {
                out.put(new JSONObject().put("subject", n.getString("subject")).put("url", url(NEWS, "m=News&a=page&aid=" + n.getString("aid"))));
            }
        }
        return out;
    }

    /** Whether a listing's unit price falls in a band such as "5000-7000元", "5000元以下" or "15000元以上". */
    static boolean inBand(String dj, String band) {
        int price = Integer.parseInt(dj);
        String digits = band.replace("元", "");
        if (price == 0) {
            return false;
        }
        if (digits.endsWith("以下")) {
            return price < Integer.parseInt(digits.replace("以下", ""));
        }
        if (digits.endsWith("以上")) {
            return price >= Integer.parseInt(digits.replace("以上", ""));
        }
        String[] range = digits.split("-");
        return price >= Integer.parseInt(range[0]) && price < Integer.parseInt(range[1]);
    }

    private JSONObject listingPage(String kind, String keyword, Map<String, String> q) throws JSONException {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject lp : list("listings")) {
            boolean ok = kind == null || kind.equals(lp.getString("kind"));
            if (keyword != null && keyword.length() > 0) {
                ok &= lp.getString("subject").contains(keyword) || lp.getString("diqu").contains(keyword)
                        || lp.getString("address").contains(keyword);
            }
            ok &= !q.containsKey("quyu") || lp.getString("diqu").equals(q.get("quyu"));
            ok &= !q.containsKey("jiage") || inBand(lp.getString("dj"), q.get("jiage"));
            ok &= !q.containsKey("leixing") || lp.getString("leixing").equals(q.get("leixing"));
            ok &= !q.containsKey("zhuangtai") || lp.getString("xszt").equals(q.get("zhuangtai"));
            if (ok) {
                found.add(lp);
            }
        }
        JSONArray items = new JSONArray();
        for (JSONObject lp : slice(found, page(q))) {
            items.put(projectItem(lp));
        }
        return new JSONObject().put("count", String.valueOf(found.size()))
                .put("lplist", items.length() == 0 ? JSONObject.NULL : items)
                .put("search", keyword == null ? "" : keyword);
    }

    private JSONArray map() throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject lp : list("listings")) {
            if (lp.getString("dt").contains(",")) {
                out.put(new JSONObject().put("subject", lp.getString("subject")).put("url", detailUrl(lp.getString("aid")))
                        .put("jiage", price(lp)).put("dt", lp.getString("dt")));
            }
        }
        return out;
    }

    private JSONObject firstPlan(JSONObject lp) throws JSONException {
        JSONObject hx = lp.getJSONObject("hx");
        for (String room : new String[]{"1室", "2室", "3室"}) {
            if (hx.has(room) && hx.getJSONArray(room).length() > 0) {
                return hx.getJSONArray(room).getJSONObject(0);
            }
        }
        return null;
    }

    private JSONObject detail(JSONObject lp) throws JSONException {
        if (lp == null) {
            return null;
        }
        String aid = lp.getString("aid");
        JSONArray thumbs = new JSONArray();
        for (int i = 1; i <= 4; i++) {
            thumbs.put(thumb("lp" + aid + "_" + i));
        }
        JSONObject tjf = new JSONObject().put("aid", "0").put("subject", "").put("thumb", "").put("tjendtime", "1970-01-01")
                .put("url", "").put("count", "").put("lxdh", "");
        for (JSONObject msf : list("msf")) {
            if (msf.getString("lid").equals(aid)) {
                String end = msf.getString("tjendtime");
                tjf = new JSONObject().put("aid", msf.getString("aid")).put("subject", msf.getString("subject") + " " + msf.getString("biaoti2"))
                        .put("thumb", thumb("msf" + msf.getString("aid")))
                        .put("tjendtime", "0".equals(end) ? "1970-01-01" : dateOf(Long.parseLong(end) * 1000))
                        .put("url", detailUrl(aid)).put("count", count("msf", msf)).put("lxdh", msf.getString("lxdh"));
                break;
            }
        }
        JSONObject dongtai = new JSONObject().put("aid", JSONObject.NULL).put("subject", JSONObject.NULL)
                .put("abstract", JSONObject.NULL).put("url", "");
        for (JSONObject n : list("news")) {
            if (aid.equals(n.optString("lid"))) {
                dongtai = new JSONObject().put("aid", n.getString("aid")).put("subject", n.getString("subject"))
                        .put("abstract", n.getString("content").replace("$and", "")).put("url", url(NEWS, "m=News&a=detail&aid=" + n.getString("aid")));
            }
        }
        JSONArray hxt = new JSONArray();
        JSONObject plan = firstPlan(lp);
        if (plan == null) {
            hxt.put("暂无");
        } else {
            hxt.put(new JSONObject().put("aid", aid).put("hx", plan.getString("hx")).put("url", url(HOME, "m=Newhouse&a=loan&aid=" + aid + "&hx=" + plan.getString("hx")))
                    .put("thumb", thumb("hx" + aid)).put("dj", lp.getString("dj")).put("subject", lp.getString("subject"))
                    .put("zlhx", plan.getString("jzmj") + "m²"));
        }
        JSONArray caini = new JSONArray();
        for (JSONObject other : list("listings")) {
            if (!other.getString("aid").equals(aid) && other.getString("kind").equals(lp.getString("kind")) && caini.length() < 3) {
                caini.put(projectItem(other));
            }
        }
        return new JSONObject().put("aid", aid).put("subject", lp.getString("subject")).put("zxyh", lp.getString("zxyh"))
                .put("tslps", lp.getJSONArray("tese")).put("tel", lp.getString("tel")).put("kpsj", lp.getString("kpsj"))
                .put("address", lp.getString("address")).put("dj", lp.getString("dj")).put("dt", lp.getString("dt"))
                .put("abstract", lp.getString("abstract")).put("peitao", lp.getString("peitao"))
                .put("lpmore", url(HOME, "m=Newhouse&a=lpmore&aid=" + aid)).put("phoneApi", "tel:" + lp.getString("tel"))
                .put("hxtMore", url(HOME, "m=Newhouse&a=hxt&aid=" + aid)).put("liuyanMore", url(HOME, "m=Newhouse&a=liuyan"))
                .put("thumbs", thumbs).put("tjf", tjf).put("dongtai", dongtai).put("hxt", hxt)
                .put("liuyan", comments(lp).getJSONArray("liuyan"))
                .put("caini", new JSONObject().put("data", caini).put("more", url(HOME, "m=Newhouse&a=index")))
                .put("baoming", new JSONObject().put("url", url(HOME, "m=Newhouse&a=tuangou&id=" + aid)));
    }

    private JSONObject lpMore(JSONObject lp) throws JSONException {
        if (lp == null) {
            return null;
        }
        JSONObject more = lp.getJSONObject("more");
        return new JSONObject().put("zxyh", lp.getString("zxyh")).put("tel", lp.getString("tel")).put("aid", lp.getString("aid"))
                .put("subject", lp.getString("subject")).put("thumb", thumb("lp" + lp.getString("aid")))
                .put("jfrq", more.getString("jfrq")).put("jzmj", more.getString("jzmj")).put("lhl", more.getString("lhl"))
                .put("zdmj", more.getString("zdmj")).put("yjl", more.getString("yjl")).put("kfsname", more.getString("kfsname"))
                .put("cksm", more.getString("cksm")).put("address", lp.getString("address")).put("jtxl", more.getString("jtxl"))
                .put("content", more.getString("content").replace("$and", "\n")).put("wylx", more.getString("wylx"))
                .put("diqu", lp.getString("diqu")).put("lcss", more.getString("lcss"))
                .put("tese", lp.getJSONArray("tese")).put("zxcds", more.getJSONArray("zxcds"));
    }

    private JSONObject hxGroups(JSONObject lp) throws JSONException {
        if (lp == null) {
            return null;
        }
        JSONObject out = new JSONObject();
        JSONObject hx = lp.getJSONObject("hx");
        for (String room : new String[]{"1室", "2室", "3室"}) {
            if (!hx.has(room)) {
                continue;
            }
            JSONArray items = new JSONArray();
            JSONArray plans = hx.getJSONArray(room);
            for (int i = 0; i < plans.length(); i++) {
                JSONObject p = plans.getJSONObject(i);
                items.put(new JSONObject().put("thumb", thumb("hx" + lp.getString("aid") + "_" + i)).put("hx", p.getString("hx"))
                        .put("url", url(HOME, "m=Newhouse&a=loan&aid=" + lp.getString("aid") + "&hx=" + p.getString("hx")))
                        .put("jzmj", p.getString("jzmj")).put("junjia", p.getString("junjia")).put("zongjia", p.getString("zongjia")));
            }
            out.put(room, items);
        }
        return out;
    }

    /** Loan figures for a floor plan: 30% down, the rest borrowed. */
    private JSONObject loan(JSONObject lp, String hxName) throws JSONException {
        if (lp == null) {
            return null;
        }
        JSONObject hx = lp.getJSONObject("hx");
        for (String room : new String[]{"1室", "2室", "3室"}) {
            JSONArray plans = hx.has(room) ? hx.getJSONArray(room) : new JSONArray();
            for (int i = 0; i < plans.length(); i++) {
                JSONObject p = plans.getJSONObject(i);
                if (p.getString("hx").equals(hxName)) {
                    String total = p.getString("zongjia");
                    String loan = total.isEmpty() ? "" : String.valueOf(Math.round(Integer.parseInt(total) * 0.7));
                    return new JSONObject().put("thumb", thumb("hx" + lp.getString("aid"))).put("aid", lp.getString("aid"))
                            .put("dj", lp.getString("dj")).put("mj", p.getString("jzmj")).put("hx", hxName)
                            .put("zongjia", total).put("daikuan", loan);
                }
            }
        }
        return null;
    }

    private JSONObject comments(JSONObject lp) throws JSONException {
        JSONArray liuyan = lp == null ? new JSONArray() : lp.getJSONArray("liuyan");
        return new JSONObject().put("liuyan", liuyan.length() == 0 ? new JSONArray().put("暂无评论") : liuyan);
    }

    // ---------------------------------------------------------------- news

    private JSONObject news(String aid) throws JSONException {
        return find("news", aid);
    }

    private JSONObject newsList(String feed, Map<String, String> q) throws JSONException {
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (JSONObject n : list("news")) {
            if (n.getString("feed").equals(feed)) {
                all.add(n);
            }
        }
        JSONArray items = new JSONArray();
        for (JSONObject n : slice(all, page(q))) {
            String link = "market".equals(feed) ? url(NEWS, "m=News&a=detail&aid=" + n.getString("aid"))
                    : url(NEWS, "m=News&a=page&aid=" + n.getString("aid"));
            items.put(new JSONObject().put("fromid", n.getString("aid")).put("subject", n.getString("subject"))
                    .put("thumb", thumb("news" + n.getString("aid"))).put("laiyuan", n.getString("laiyuan"))
                    .put("createdate", n.getString("createdate")).put("hdtime", n.getString("hdtime")).put("url", link)
                    .put("dizhi", n.opt("dizhi")).put("dianhua", n.opt("dianhua")).put("guanjianci", JSONObject.NULL)
                    .put("jianjie", n.opt("jianjie")));
        }
        return new JSONObject().put("lshd", "楼市活动").put("zxtj", "最新推荐").put("zxyh", "最新优惠").put("hdyg", "活动预告")
                .put("search", "").put("list", items.length() == 0 ? JSONObject.NULL : items);
    }

    private JSONObject newsDetail(String aid) throws JSONException {
        JSONObject n = news(aid);
        return n == null ? null : new JSONObject().put("aid", aid).put("subject", n.getString("subject"))
                .put("source", n.getString("laiyuan")).put("createdate", n.getString("createdate")).put("content", n.getString("content"));
    }

    // ---------------------------------------------------------------- offers and sign-ups

    private JSONObject offer(String kind, JSONObject o) throws JSONException {
        JSONObject item = new JSONObject().put("aid", o.getString("aid")).put("subject", o.getString("subject"))
                .put("thumb", thumb(kind + o.getString("aid"))).put("hdnum", count(kind, o));
        if ("msf".equals(kind)) {
            return item.put("lxdh", o.getString("lxdh")).put("tjendtime", o.getString("tjendtime")).put("zj", o.getString("zj"))
                    .put("dj", o.getString("dj")).put("biaoti2", o.getString("biaoti2")).put("abstract", o.getString("abstract"))
                    .put("address", o.getString("address")).put("baoming", JSONObject.NULL);
        }
        return item.put("youhuixinxi", o.getString("youhuixinxi")).put("ksnum", o.getString("ksnum")).put("tgj", o.getString("tgj"))
                .put("hdtel", o.getString("hdtel")).put("hdadr", o.getString("hdadr")).put("enddate", o.getString("enddate"))
                .put("baoming", JSONObject.NULL);
    }

    private JSONObject saveMoney() throws JSONException {
        JSONArray msf = new JSONArray(), wyyh = new JSONArray();
        for (JSONObject o : list("msf").subList(0, 3)) {
            msf.put(offer("msf", o));
        }
        for (JSONObject o : list("wyyh").subList(0, 3)) {
            wyyh.put(offer("wyyh", o));
        }
        JSONObject f = seed.getJSONObject("fjk");
        JSONObject fjk = new JSONObject().put("aid", f.getString("aid")).put("subject", f.getString("subject"))
                .put("thumb", thumb("fjk")).put("abstract", f.getString("abstract")).put("tgj", f.getString("tgj"))
                .put("hdnum", count("fjk", f)).put("hdtel", f.getString("hdtel")).put("baoming", url(HOME, "m=Kanfang&a=fjkbm"));
        return new JSONObject().put("msf", msf).put("wyyh", wyyh).put("fjk", fjk);
    }

    private Object offers(String kind, Map<String, String> q) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject o : slice(list(kind), page(q))) {
            items.put(offer(kind, o));
        }
        return items.length() == 0 ? NULL : items;
    }

    private Object myOffers(String kind, String uid) throws JSONException {
        JSONArray items = new JSONArray();
        LinkedHashSet<String> ids = new LinkedHashSet<String>();
        for (JSONObject s : signups(kind)) {
            if (s.getString("userid").equals(uid)) {
                ids.add(s.getString("id"));
            }
        }
        for (String id : ids) {
            items.put(offer(kind, find(kind, id)));
        }
        return items.length() == 0 ? NULL : items;
    }

    private static boolean given(Map<String, String> q, String... keys) {
        for (String key : keys) {
            if (q.get(key) == null || q.get(key).trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** Records a sign-up when the item exists and name and phone are given. */
    private JSONObject signUp(String kind, boolean exists, Map<String, String> q, String ok) throws JSONException {
        if (!given(q, "name", "phone")) {
            return result("失败，请填写姓名和电话", false);
        }
        if (!exists) {
            return result("失败，活动不存在", false);
        }
        signups(kind).add(new JSONObject().put("id", q.get("id")).put("aid", q.containsKey("aid") ? q.get("aid") : "")
                .put("name", q.get("name")).put("phone", q.get("phone")).put("userid", q.containsKey("userid") ? q.get("userid") : ""));
        return result(ok, true);
    }

    /** A card sign-up issues the user a card to pay: a new trade_no, valid from today for a year. */
    private JSONObject cardSignUp(Map<String, String> q) throws JSONException {
        JSONObject answer = signUp("fjk", seed.getJSONObject("fjk").getString("aid").equals(q.get("id")), q, "报名成功");
        JSONObject user = userById(q.get("userid"));
        if (answer.getInt("msg") == 1 && user != null) {
            Calendar now = Calendar.getInstance();
            String from = dateOf(now.getTimeInMillis());
            now.add(Calendar.YEAR, 1);
            if (!user.has("cards")) {
                user.put("cards", new JSONArray());
            }
            user.getJSONArray("cards").put(new JSONObject().put("trade_no", String.format("FJK%08d", 30000000 + nextCard++))
                    .put("cardstatus", "1").put("notify_time", from).put("end_time", dateOf(now.getTimeInMillis())));
        }
        return answer;
    }

    private JSONObject tour(String aid) throws JSONException {
        return find("tours", aid);
    }

    private static boolean hasListing(JSONObject tour, String lid) throws JSONException {
        JSONArray lps = tour.getJSONArray("loupan");
        for (int i = 0; i < lps.length(); i++) {
            if (lps.getString(i).equals(lid)) {
                return true;
            }
        }
        return false;
    }

    /** All tours, or with a user id the tours that user signed up for. */
    private JSONObject tours(String uid) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject t : list("tours")) {
            boolean mine = false;
            for (JSONObject s : signups("tour")) {
                mine |= s.getString("userid").equals(uid) && t.getString("aid").equals(s.getString("aid"));
            }
            if (uid != null && !mine) {
                continue;
            }
            JSONArray loupan = new JSONArray();
            JSONArray lps = t.getJSONArray("loupan");
            for (int i = 0; i < lps.length(); i++) {
                JSONObject lp = listings.get(lps.getString(i));
                loupan.put(new JSONObject().put("aid", lp.getString("aid")).put("subject", lp.getString("subject"))
                        .put("dj", price(lp)).put("diqu", lp.getString("diqu")));
            }
            int joined = Integer.parseInt(t.getString("hdnum"));
            for (JSONObject s : signups("tour")) {
                joined += t.getString("aid").equals(s.getString("aid")) ? 1 : 0;
            }
            data.put(new JSONObject().put("aid", t.getString("aid")).put("subject", t.getString("subject"))
                    .put("thumb", thumb("tour" + t.getString("aid"))).put("startdate", t.getString("startdate"))
                    .put("enddate", t.getString("enddate")).put("hdnum", String.valueOf(joined)).put("bmtel", t.getString("bmtel"))
                    .put("yhsm", t.getString("yhsm")).put("bmUrl", url(HOME, "m=Kanfang&a=baoming&aid=" + t.getString("aid")))
                    .put("lpCount", String.valueOf(lps.length())).put("loupan", loupan));
        }
        return new JSONObject().put("lpdata", data.length() == 0 && uid != null ? JSONObject.NULL : data).put("url", "");
    }

    private JSONObject srdz(Map<String, String> q) throws JSONException {
        if (!given(q, "name", "phone", "time", "lp")) {
            return new JSONObject().put("cont", "请填写完整的预约信息");
        }
        signups("srdz").add(new JSONObject().put("id", q.get("lp")).put("name", q.get("name")).put("phone", q.get("phone"))
                .put("time", q.get("time")).put("userid", ""));
        return new JSONObject().put("cont", "预约成功，置业顾问会尽快与您联系");
    }

    /** Makes a code for the phone and texts it there; the answer does not carry it. */
    private void newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        TEXTS.put(phone, code);
        // No text message leaves the machine. The code is only printed here and kept in TEXTS,
        // where textTo reads it back.
        System.out.println("text to " + phone + ": " + code);
    }

    /** The last code texted to the phone, as its owner reads it. */
    public static String textTo(String phone) {
        return TEXTS.get(phone);
    }

    /** 变价/开盘通知: a code first, then the subscription with that code. */
    private JSONObject notice(Map<String, String> q) throws JSONException {
        if (!given(q, "phone")) {
            return result("请填写手机号码", false);
        }
        if (!q.containsKey("verify")) {
            newCode(q.get("phone"));
            return result("验证码已发送", true);
        }
        if (!q.get("verify").equals(codes.get(q.get("phone")))) {
            return result("验证码错误", false);
        }
        if (!listings.containsKey(q.get("id"))) {
            return result("楼盘不存在", false);
        }
        codes.remove(q.get("phone"));
        signups("notice").add(new JSONObject().put("id", q.get("id")).put("phone", q.get("phone")).put("type", q.get("type")).put("userid", ""));
        return result("1".equals(q.get("type")) ? "订阅变价通知成功" : "订阅开盘通知成功", true);
    }

    private JSONObject tuangou(Map<String, String> q) throws JSONException {
        JSONObject r = signUp("tuangou", listings.containsKey(q.get("id")), q, "报名成功");
        return new JSONObject().put("message", r.getString("cont")).put("error", r.getInt("msg"));
    }

    // ---------------------------------------------------------------- users

    private JSONObject userById(String uid) throws JSONException {
        for (JSONObject u : users.values()) {
            if (u.getString("mid").equals(uid)) {
                return u;
            }
        }
        return null;
    }

    private JSONObject login(Map<String, String> q) throws JSONException {
        JSONObject u = users.get(q.get("phone"));
        if (u == null || !u.getString("password").equals(q.get("password"))) {
            return result("用户名或密码错误", false);
        }
        return result("登陆成功", true).put("userid", u.getString("mid"));
    }

    private JSONObject register(Map<String, String> q) throws JSONException {
        String phone = q.get("phone");
        if (phone == null || phone.trim().isEmpty()) {
            return result("请填写手机号", false);
        }
        if (users.containsKey(phone)) {
            return result("该手机号已注册", false);
        }
        if (!q.containsKey("verify")) {
            newCode(phone);
            return result("验证码已发送", true);
        }
        if (!q.get("verify").equals(codes.get(phone))) {
            return result("验证码错误", false);
        }
        if (!given(q, "password")) {
            return result("请填写密码", false);
        }
        codes.remove(phone);
        int max = 1000;
        for (JSONObject u : users.values()) {
            max = Math.max(max, Integer.parseInt(u.getString("mid")));
        }
        JSONObject user = new JSONObject().put("mid", String.valueOf(max + 1)).put("phone", phone)
                .put("password", q.get("password")).put("xingming", "").put("cards", new JSONArray());
        users.put(phone, user);
        return result("注册成功", true).put("mid", user.getString("mid"));
    }

    private JSONObject userInfo(Map<String, String> q) throws JSONException {
        JSONObject u = users.get(q.get("mname"));
        if (u == null) {
            return result("用户不存在", false);
        }
        return new JSONObject().put("msg", 1).put("cont", new JSONObject().put("mid", u.getString("mid"))
                .put("mname", u.getString("phone")).put("xingming", u.getString("xingming")).put("lxdh", u.getString("phone")));
    }

    private JSONObject changePassword(Map<String, String> q) throws JSONException {
        JSONObject u = users.get(q.get("mname"));
        if (u == null || !u.getString("mid").equals(q.get("userid")) || !u.getString("password").equals(q.get("password"))) {
            return result("原密码错误", false);
        }
        if (!given(q, "uppassword")) {
            return result("请填写新密码", false);
        }
        u.put("password", q.get("uppassword"));
        return result("密码修改成功", true);
    }

    /** Listings in the order of the comma-separated ids; unknown or cut ids are skipped, repeats shown once. */
    private JSONArray history(String lyid) throws JSONException {
        JSONArray out = new JSONArray();
        LinkedHashSet<String> ids = new LinkedHashSet<String>();
        for (String id : (lyid == null ? "" : lyid).split(",")) {
            if (listings.containsKey(id.trim())) {
                ids.add(id.trim());
            }
        }
        for (String id : ids) {
            out.put(projectItem(listings.get(id)));
        }
        return out;
    }

    private JSONObject card(JSONObject c) throws JSONException {
        return new JSONObject().put("end_time", c.getString("end_time")).put("notify_time", c.getString("notify_time"))
                .put("total_value", seed.getJSONObject("card").getString("total_value")).put("trade_no", c.getString("trade_no"))
                .put("cardstatus", c.getString("cardstatus"));
    }

    private JSONObject myCards(String uid) throws JSONException {
        JSONArray out = new JSONArray();
        JSONObject u = userById(uid);
        JSONArray cards = u == null ? new JSONArray() : u.getJSONArray("cards");
        for (int i = 0; i < cards.length(); i++) {
            out.put(card(cards.getJSONObject(i)));
        }
        return new JSONObject().put("cardlists", out).put("card_desc", seed.getJSONObject("card").getString("card_desc"));
    }

    private JSONObject cardDetail(String trno) throws JSONException {
        for (JSONObject u : users.values()) {
            JSONArray cards = u.getJSONArray("cards");
            for (int i = 0; i < cards.length(); i++) {
                if (cards.getJSONObject(i).getString("trade_no").equals(trno)) {
                    return new JSONObject().put("cardlist", card(cards.getJSONObject(i))
                            .put("card_desc", seed.getJSONObject("card").getString("card_desc")));
                }
            }
        }
        return new JSONObject().put("cardlist", JSONObject.NULL);
    }

    // ---------------------------------------------------------------- pictures

    private static byte[] png;

    /** A small plain PNG, made once: a grey-blue square. */
    private static synchronized byte[] png() throws IOException {
        if (png == null) {
            int w = 64, h = 48;
            byte[] raw = new byte[h * (1 + w * 3)];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int p = y * (1 + w * 3) + 1 + x * 3;
                    raw[p] = (byte) 144;
                    raw[p + 1] = (byte) 164;
                    raw[p + 2] = (byte) 196;
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw);
            deflater.finish();
            byte[] buf = new byte[raw.length + 64];
            int n = deflater.deflate(buf);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
            chunk(out, "IEND", new byte[0]);
            png = out.toByteArray();
        }
        return png;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
