// Stand-in for the lounge server, which cannot be had here. It serves the paths of the SDK's
// services over HTTPS on 127.0.0.1:443 (stubs/hosts points the hosts of Host.kt here) from
// lounge.json and from what it receives; tests read what it got through the static accessors.
package standin;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class LoungeServer {
    private static final Gson GSON = new Gson();
    private static final String API = "/nng_main_sdk/nng_(?:main|naver)_sdk/", LOUNGE = API + "sdk/v1/lounges/([^/]+)/";
    private static HttpsServer server;
    private static boolean verbose;
    private static JsonObject data;
    private static String template;
    private static final List<JsonObject> feeds = new ArrayList<>();
    private static final Map<String, JsonObject> users = new LinkedHashMap<>();
    private static final List<String> logs = new ArrayList<>(), gameIds = new ArrayList<>(), requests = new ArrayList<>();
    private static final List<byte[]> photos = new ArrayList<>();
    private static final List<Object[]> failures = new ArrayList<>();

    private record Reply(int code, String type, byte[] body) {}

    public static void main(String[] args) {
        verbose = true;
        start();
    }

    /** Starts once per JVM; a port already bound is taken to be this server run elsewhere. */
    public static synchronized void start() {
        if (server != null) return;
        try {
            reset();
            HttpsServer s = HttpsServer.create();
            s.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            s.bind(new InetSocketAddress("127.0.0.1", 443), 0);
            s.createContext("/", LoungeServer::handle);
            s.start();
            server = s;
        } catch (BindException e) {
            // port taken: this server, run by another process
        } catch (Exception e) {
            throw new IllegalStateException("lounge stand-in did not start", e);
        }
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Back to the state of lounge.json: no feeds posted, no members, no photos, logs or game ids. */
    public static synchronized void reset() {
        try {
            data = JsonParser.parseString(Files.readString(Path.of("stubs/standin/lounge.json"))).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        template = System.getProperty("standin.banners");
        for (Collection<?> c : List.of(feeds, logs, gameIds, requests, photos, failures, users.keySet())) c.clear();
        data.getAsJsonArray("feeds").forEach(f -> feeds.add(f.getAsJsonObject().deepCopy()));
    }

    public static synchronized List<String> logs() { return new ArrayList<>(logs); }
    public static synchronized List<String> gameIds() { return new ArrayList<>(gameIds); }
    public static synchronized List<String> requests() { return new ArrayList<>(requests); }
    public static synchronized List<JsonObject> feeds() { return new ArrayList<>(feeds); }

    /** Tokens of the users who joined the lounge. */
    public static synchronized Set<String> members() {
        Set<String> s = new LinkedHashSet<>();
        users.forEach((t, u) -> { if (joined(t)) s.add(t); });
        return s;
    }

    /** The live record of the user with this token (GET lounge user answers it). */
    public static synchronized JsonObject user(String token) {
        return users.computeIfAbsent(token, t -> data.getAsJsonObject("user").deepCopy());
    }

    /** Serves the home banners of this templateType (SINGLE, DUAL, LIST); else the first. */
    public static synchronized void useBanners(String templateType) { template = templateType; }
    /** Until reset(), the downtime answer holds no banners. */
    public static synchronized void noDowntime() { data.getAsJsonObject("downtime").add("banners", new JsonArray()); }

    /** The next request whose path contains pathPart (any request when null) fails with status. */
    public static synchronized void failNext(int status, String pathPart) { failures.add(new Object[] {status, pathPart}); }

    private static void handle(HttpExchange x) throws IOException {
        Reply r;
        try {
            r = answer(x, x.getRequestBody().readAllBytes());
        } catch (Exception e) {
            r = error(500, String.valueOf(e));
        }
        x.getResponseHeaders().set("Content-Type", r.type());
        x.sendResponseHeaders(r.code(), r.body().length == 0 ? -1 : r.body().length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(r.body());
        }
    }

    private static synchronized Reply answer(HttpExchange x, byte[] body) throws Exception {
        String p = x.getRequestURI().getRawPath(), q = x.getRequestURI().getRawQuery();
        String req = x.getRequestMethod() + " " + p;
        requests.add(req + (q == null ? "" : "?" + q));
        if (verbose) System.out.println(req);
        for (Iterator<Object[]> i = failures.iterator(); i.hasNext(); ) {
            Object[] f = i.next();
            if (f[1] == null || p.contains((String) f[1])) {
                i.remove();
                return error((Integer) f[0], "failure asked for by the test");
            }
        }
        String auth = x.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        if (p.startsWith("/nng_main_sdk/nng_naver_sdk/") && token == null) return error(401, "login required");
        String host = String.valueOf(x.getRequestHeaders().getFirst("Host"));
        String[] g;
        if ((g = match(req, "GET " + API + "sdk/v2/lounges/([^/]+)/(banners|downtime)")) != null) {
            return ok(g[2].equals("downtime") ? data.get("downtime") : banners());
        }
        if ((g = match(req, "GET " + LOUNGE + "boards")) != null) {
            JsonArray readable = new JsonArray(), writable = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("boards")) {
                JsonObject v = e.getAsJsonObject().deepCopy();
                v.addProperty("originalLoungeId", g[1]);
                v.addProperty("loungeId", g[1]);
                readable.add(v);
                if (!v.has("board") || !readOnly(v.getAsJsonObject("board"))) writable.add(v);
            }
            return ok(obj("accessibleBoardViews", readable, "writableBoardViews", writable));
        }
        if ((g = match(req, "GET " + LOUNGE + "feeds")) != null) {
            Map<String, String> qs = query(q);
            int boardId = Integer.parseInt(qs.getOrDefault("boardId", "0"));
            int page = Integer.parseInt(qs.getOrDefault("page", "1")), size = data.get("pageSize").getAsInt();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject f : feeds) if (boardId <= 0 || f.get("boardId").getAsInt() == boardId) list.add(f);
            list.sort((a, b) -> Long.compare(b.get("feedId").getAsLong(), a.get("feedId").getAsLong()));
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) rows.add(simpleFeed(list.get(i), g[1], token));
            JsonObject next = page * size < list.size() ? obj("page", String.valueOf(page + 1)) : null;
            return ok(obj("feeds", obj("page", obj("next", next), "totalCount", list.size(), "data", rows)));
        }
        if ((g = match(req, "POST " + LOUNGE + "feeds")) != null) {
            JsonObject f = JsonParser.parseString(new String(body, UTF_8)).getAsJsonObject();
            JsonObject b = f.has("boardId") ? board(f.get("boardId").getAsInt()) : null;
            if (b == null || readOnly(b)) return error(400, "not a writable board");
            if (bool(b, "memberWriteBoard") && !joined(token)) return error(403, "members only");
            long id = 0;
            for (JsonObject e : feeds) id = Math.max(id, e.get("feedId").getAsLong());
            f.addProperty("feedId", ++id);
            f.addProperty("nickname", str(user(token), "nickname"));
            f.addProperty("createdDate", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
            feeds.add(f);
            return ok(obj("feedId", id));
        }
        if ((g = match(req, "GET " + LOUNGE + "feeds/(\\d+)/board-authority")) != null) {
            JsonObject f = feed(Long.parseLong(g[2]));
            if (f == null) return error(404, "no such feed");
            boolean member = bool(board(f.get("boardId").getAsInt()), "memberAccessBoard");
            return ok(obj("accessAuthority", member ? "MEMBER" : "ALL"));
        }
        if ((g = match(req, "GET " + API + "nng_main/v1/community/lounge/([^/]+)/tempFeed/(\\d+)/feedId")) != null) {
            JsonElement id = data.getAsJsonObject("tempFeeds").get(g[2]);
            return id == null ? error(404, "no such temp feed") : ok(obj("feedId", id));
        }
        if ((g = match(req, "(GET|POST) " + API + "sdk/v1/member/lounges/([^/]+)/me")) != null) {
            if (g[1].equals("GET")) return ok(user(token));
            user(token).addProperty("joinStatus", "JOIN");
            return ok(lounge(g[2], token));
        }
        if (match(req, "POST " + LOUNGE + "gameUsers") != null) {
            gameIds.add(str(JsonParser.parseString(new String(body, UTF_8)).getAsJsonObject(), "gameId"));
            return ok(JsonNull.INSTANCE);
        }
        if (match(req, "GET " + API + "nng_main/v1/remote/photo/uploadToken") != null) {
            return ok(obj("sessionKey", UUID.randomUUID().toString()));
        }
        if (match(req, "POST " + API + "nng_main/v1/remote/photo/upload") != null) {
            String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            String bound = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : new String(body, ISO_8859_1).split(Pattern.quote(bound))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0 || !part.substring(0, h).contains("name=\"file\"")) continue;
                byte[] file = part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1);
                Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, h));
                String name = m.find() ? m.group(1) : null;
                JsonObject r = obj("resultCode", 20304, "resultMessage", "file too big", "fileName", name, "fileSize", file.length);
                if (file.length <= data.get("maxPhotoSize").getAsLong()) {
                    photos.add(file);
                    BufferedImage img = image(file);
                    r = obj("resultCode", 0, "resultMessage", "OK", "fileName", name, "fileSize", file.length,
                            "width", img == null ? 0 : img.getWidth(), "height", img == null ? 0 : img.getHeight(),
                            "imageType", URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(file)),
                            "url", "https://" + host + "/photos/" + photos.size());
                }
                return ok(GSON.toJsonTree(List.of(r)));
            }
            return error(400, "no file part");
        }
        if ((g = match(req, "GET /photos/(\\d+)")) != null) {
            int i = Integer.parseInt(g[1]);
            if (i < 1 || i > photos.size()) return error(404, "no such photo");
            return new Reply(200, "application/octet-stream", photos.get(i - 1));
        }
        if ((g = match(req, "GET /img/(\\d{1,4})x(\\d{1,4})\\.png")) != null) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(Integer.parseInt(g[1]), Integer.parseInt(g[2]), BufferedImage.TYPE_INT_RGB), "png", png);
            return new Reply(200, "image/png", png.toByteArray());
        }
        if (match(req, "POST /g/v1/nng") != null || match(req, "POST /jackpotlog.*/v1/logs") != null) {
            logs.add(new String(body, UTF_8));
            return ok(JsonNull.INSTANCE);
        }
        if (match(req, "GET /nng_main/nng_main/sdk/web/auth") != null) {
            return page(200, "auth", "<script>location.replace(" + GSON.toJson(query(q).get("redirectUrl")) + ")</script>");
        }
        if (match(req, "GET /sdkDetail") != null) {
            return page(200, "sdkDetail", "<script>window.nng={onLoadDetail:function(token,referer){"
                    + "document.cookie='nng_token='+encodeURIComponent(token)+';path=/';location.replace(referer)}}</script>");
        }
        if ((g = match(req, "GET /(?:sdk_lounge|inapp_lounge)/([^/]+)/(?:board/detail|now)/(\\d+)")) != null) {
            JsonObject f = feed(Long.parseLong(g[2]));
            if (f == null) return page(404, "Not found", "<p>No article " + g[2] + "</p>");
            String img = str(f, "imageUrl") == null ? "" : "<img src=\"" + esc(str(f, "imageUrl")) + "\" width=\"100%\">";
            return page(200, str(f, "title"), "<h1>" + esc(str(f, "title")) + "</h1><p>" + esc(str(f, "nickname")) + " · "
                    + esc(str(board(f.get("boardId").getAsInt()), "boardName")) + "</p>" + img + "<p>" + esc(str(f, "text"))
                    + "</p><script>window.NngSdk&&NngSdk.enableSwipeRefresh(true)</script>");
        }
        return error(404, "no such path: " + req);
    }

    private static String[] match(String req, String regex) {
        Matcher m = Pattern.compile(regex).matcher(req);
        if (!m.matches()) return null;
        String[] g = new String[m.groupCount() + 1];
        for (int i = 0; i < g.length; i++) g[i] = URLDecoder.decode(m.group(i), UTF_8);
        return g;
    }

    private static Map<String, String> query(String q) {
        Map<String, String> m = new HashMap<>();
        if (q != null) for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    private static JsonElement banners() {
        JsonArray all = data.getAsJsonArray("banners");
        for (JsonElement b : all) if (str(b.getAsJsonObject(), "templateType").equalsIgnoreCase(String.valueOf(template))) return b;
        return all.get(0);
    }

    private static JsonObject simpleFeed(JsonObject f, String loungeId, String token) {
        String img = str(f, "imageUrl");
        JsonObject feed = obj("feedId", f.get("feedId"), "originalLoungeId", loungeId, "loungeId", loungeId, "title", f.get("title"),
                "buff", f.get("buff"), "commentCount", f.get("commentCount"), "readCount", f.get("readCount"),
                "createdDate", f.get("createdDate"), "representContent", img == null ? null : obj("imageUrl", img, "contentType", "PHOTO", "count", 1));
        JsonObject b = board(f.get("boardId").getAsInt());
        return obj("lounge", lounge(loungeId, token), "feed", feed, "user", obj("nickname", f.get("nickname")),
                "board", obj("boardId", b.get("boardId"), "boardName", b.get("boardName")), "privateUserBlock", false);
    }

    private static JsonObject lounge(String loungeId, String token) {
        JsonObject l = data.getAsJsonObject("lounge").deepCopy();
        l.addProperty("originalLoungeId", loungeId);
        l.addProperty("loungeId", loungeId);
        l.addProperty("join", joined(token));
        return l;
    }

    private static boolean joined(String token) {
        return "JOIN".equals(str(users.get(token), "joinStatus"));
    }

    private static JsonObject board(int boardId) {
        for (JsonElement v : data.getAsJsonArray("boards")) {
            JsonObject b = v.getAsJsonObject().getAsJsonObject("board");
            if (b != null && b.get("boardId").getAsInt() == boardId) return b;
        }
        return null;
    }

    private static boolean readOnly(JsonObject board) {
        return data.getAsJsonArray("readOnlyBoards").contains(board.get("boardId"));
    }

    private static JsonObject feed(long feedId) {
        for (JsonObject f : feeds) if (f.get("feedId").getAsLong() == feedId) return f;
        return null;
    }

    private static BufferedImage image(byte[] b) {
        try {
            return ImageIO.read(new ByteArrayInputStream(b));
        } catch (IOException e) {
            return null;
        }
    }

    /** A JSON object from key, value pairs; null values are left out. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement e ? e : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean bool(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).getAsBoolean();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Reply ok(JsonElement content) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(obj("content", content)).getBytes(UTF_8));
    }

    private static Reply error(int status, String message) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(obj("errorCode", status, "errorMessage", message)).getBytes(UTF_8));
    }

    private static Reply page(int status, String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
        return new Reply(status, "text/html; charset=utf-8", html.getBytes(UTF_8));
    }

    /** Key store and trust store for the names of the hosts file, made once with keytool. */
    private static SSLContext sslContext() throws Exception {
        String pw = System.getProperty("javax.net.ssl.trustStorePassword", "changeit");
        File ks = new File(System.getProperty("standin.keystore", "target/standin/server.p12")).getAbsoluteFile();
        File ts = new File(System.getProperty("javax.net.ssl.trustStore", "target/standin/trust.p12")).getAbsoluteFile();
        if (!ks.exists() || !ts.exists()) {
            ks.getParentFile().mkdirs();
            ts.getParentFile().mkdirs();
            ks.delete();
            StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
            for (String line : Files.readAllLines(Paths.get(System.getProperty("jdk.net.hosts.file", "stubs/hosts")))) {
                String[] t = line.trim().split("\\s+");
                for (int i = 1; i < t.length && !line.startsWith("#"); i++) san.append(",dns:").append(t[i]);
            }
            File pem = new File(ks.getParentFile(), "standin.pem");
            keytool(true, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-validity", "3650",
                    "-dname", "CN=lounge stand-in", "-ext", san.toString(), "-storetype", "PKCS12", "-keystore", ks.getPath(), "-storepass", pw);
            keytool(true, "-exportcert", "-rfc", "-alias", "standin", "-keystore", ks.getPath(), "-storepass", pw, "-file", pem.getPath());
            keytool(false, "-delete", "-alias", "standin", "-keystore", ts.getPath(), "-storepass", pw);
            keytool(true, "-importcert", "-noprompt", "-alias", "standin", "-storetype", "PKCS12", "-keystore", ts.getPath(),
                    "-storepass", pw, "-file", pem.getPath());
        }
        KeyStore k = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            k.load(in, pw.toCharArray());
        }
        KeyManagerFactory f = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        f.init(k, pw.toCharArray());
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(f.getKeyManagers(), null, null);
        return c;
    }

    private static void keytool(boolean check, String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/keytool"));
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), UTF_8);
        if (p.waitFor() != 0 && check) throw new IOException("keytool " + args[0] + ": " + out);
    }
}
