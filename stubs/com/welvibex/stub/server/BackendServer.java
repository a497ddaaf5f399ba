/*
 * Stand-in for the app's backend server (not the real service): a small HTTP server on 127.0.0.1
 * that answers every endpoint of network/ApiService.kt from an invented catalogue (catalogue.json
 * next to this file) and in-memory per-user state. It also serves the pages, images and tracking
 * URLs the catalogue points at this machine, and the ECP calls of a Roku player on the LAN.
 *
 * Start: java -cp target/classes:$(cat target/cp.txt) com.welvibex.stub.server.BackendServer 18080
 * (port 0 picks a free port; the chosen address is printed). In tests: new BackendServer(),
 * start(0), getBaseUrl(), read(...), stop().
 */
package com.welvibex.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** The stand-in backend server: HTTP plumbing, the envelope, the cookie session and the side pages. */
public final class BackendServer {

    public static final int DEFAULT_PORT = 18080;
    public static final String SESSION_COOKIE = "wvsid";
    /** Where the data file lies in the source tree, relative to the project directory. */
    public static final String CATALOGUE_PATH = "stubs/com/welvibex/stub/server/catalogue.json";
    /** The app's settings for its hidden strings, and the resources that name their keys. */
    public static final String SETTINGS_PATH = "src/main/res/raw/hidden_strings.xml";
    public static final String STRINGS_DIR = "src/main/res/values";

    private final ObjectMapper mapper = new ObjectMapper();
    private final JsonNode rawCatalogue;
    private final Accounts accounts = new Accounts();
    private final Endpoints endpoints;
    private final List<String> requestLog = new ArrayList<>();
    private final List<String> rokuKeys = new ArrayList<>();
    private final List<String> rokuLaunches = new ArrayList<>();
    private final Set<String> rokuChannels = new LinkedHashSet<>();
    private volatile String keySource;
    private volatile String ivSource;
    private HttpServer http;
    private volatile int port;
    private ExecutorService executor;
    private Catalogue catalogue;

    /**
     * Reads the catalogue from the source tree (run from the project directory) or the class path,
     * and the apiqk/apiqv values from the app's settings when they are there.
     */
    public BackendServer() throws IOException {
        this(null, null, null);
    }

    /**
     * @param catalogueFile the data file, or null for the one shipped with the server
     * @param apiqk the local value of the apiqk setting (key source for crypt=1 logins), or null to
     *              take it from the app's settings (src/main/res/raw/hidden_strings.xml)
     * @param apiqv the local value of the apiqv setting (IV source), or null likewise
     */
    public BackendServer(Path catalogueFile, String apiqk, String apiqv) throws IOException {
        this.rawCatalogue = readCatalogue(catalogueFile);
        this.keySource = apiqk != null ? apiqk : appSetting("apiqk");
        this.ivSource = apiqv != null ? apiqv : appSetting("apiqv");
        this.endpoints = new Endpoints(this, accounts);
    }

    /**
     * The app's local value for a hidden string resource: the resource's text is the key of its
     * entry in the settings file. Null when the files are not there (not run from the project).
     */
    static String appSetting(String resourceName) throws IOException {
        Path settings = Paths.get(SETTINGS_PATH);
        if (!Files.exists(settings)) return null;
        String key = resourceName;
        Path strings = Paths.get(STRINGS_DIR);
        if (Files.isDirectory(strings)) {
            Pattern entry = Pattern.compile("<string\\s+name=\"" + Pattern.quote(resourceName) + "\"[^>]*>([^<]*)</string>");
            try (java.util.stream.Stream<Path> files = Files.list(strings)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".xml")).sorted()::iterator) {
                    Matcher m = entry.matcher(Files.readString(file));
                    if (m.find()) key = m.group(1).trim();
                }
            }
        }
        Properties properties = new Properties();
        try (InputStream in = Files.newInputStream(settings)) {
            properties.loadFromXML(in);
        }
        return properties.getProperty(key);
    }

    private static JsonNode readCatalogue(Path file) throws IOException {
        if (file == null && Files.exists(Paths.get(CATALOGUE_PATH))) file = Paths.get(CATALOGUE_PATH);
        if (file != null) {
            try (InputStream in = Files.newInputStream(file)) {
                return Catalogue.read(in);
            }
        }
        try (InputStream in = BackendServer.class.getResourceAsStream("catalogue.json")) {
            if (in == null) throw new IOException("catalogue.json not found: run from the project directory or pass its path");
            return Catalogue.read(in);
        }
    }

    /** Sets the local apiqk/apiqv values that crypt=1 passwords are encrypted with. */
    public void setKeySources(String apiqk, String apiqv) {
        this.keySource = apiqk;
        this.ivSource = apiqv;
    }

    String keySource() {
        return keySource;
    }

    String ivSource() {
        return ivSource;
    }

    /** Binds 127.0.0.1 on the port (0 picks a free one) and returns the port in use. */
    public synchronized int start(int port) throws IOException {
        if (http != null) throw new IllegalStateException("already started on port " + getPort());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        catalogue = new Catalogue(rawCatalogue, "http://127.0.0.1:" + http.getAddress().getPort());
        endpoints.setCatalogue(catalogue);
        for (JsonNode channel : catalogue.root.path("roku").path("channels")) rokuChannels.add(channel.asText());
        executor = Executors.newFixedThreadPool(4, task -> {
            Thread thread = new Thread(task, "stand-in-backend");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        this.port = http.getAddress().getPort();
        return this.port;
    }

    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        executor.shutdownNow();
        http = null;
    }

    /** The bound port (0 before start). */
    public int getPort() {
        return port;
    }

    /** The API base URL to give the app, ending in "/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** Runs reader on the stored state under the server's lock, for assertions. */
    public <T> T read(Function<Accounts, T> reader) {
        synchronized (accounts) {
            return reader.apply(accounts);
        }
    }

    /** Every request so far, as "METHOD path?query", oldest first. */
    public List<String> requestLog() {
        synchronized (accounts) {
            return new ArrayList<>(requestLog);
        }
    }

    /** The last key pressed on the Roku stand-in, or null. */
    public String lastRokuKeypress() {
        synchronized (accounts) {
            return rokuKeys.isEmpty() ? null : rokuKeys.get(rokuKeys.size() - 1);
        }
    }

    public List<String> rokuLaunches() {
        synchronized (accounts) {
            return new ArrayList<>(rokuLaunches);
        }
    }

    // ---- request handling ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String rawQuery = ex.getRequestURI().getRawQuery();
            Map<String, String> query = parseQuery(rawQuery);
            byte[] body = ex.getRequestBody().readAllBytes();
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8)).forEach(query::putIfAbsent);
            }
            List<String> segments = new ArrayList<>();
            for (String s : ex.getRequestURI().getRawPath().split("/")) {
                if (!s.isEmpty()) segments.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
            }
            synchronized (accounts) {
                requestLog.add(ex.getRequestMethod() + " " + String.join("/", segments) + (rawQuery == null ? "" : "?" + rawQuery));
                if (requestLog.size() > 5000) requestLog.remove(0);
                if (!segments.isEmpty() && servePage(ex, segments, query)) return;
                api(ex, segments, query);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, List<String> segments, Map<String, String> query) throws IOException {
        Endpoints.Call call = new Endpoints.Call(segments, query, sessionCookie(ex), System.currentTimeMillis() / 1000);
        call.user = accounts.sessionUser(call.sessionToken);
        ObjectNode envelope = mapper.createObjectNode();
        ObjectNode meta = envelope.putObject("meta");
        try {
            Endpoints.Handler handler = endpoints.match(call);
            if (handler == null) throw new Endpoints.ApiError(404, "unknown endpoint " + String.join("/", segments));
            call.viewer = endpoints.viewerFor(call);
            Object payload = handler.handle(call);
            meta.put("code", 200);
            meta.put("message", "OK");
            envelope.set("response", payload instanceof JsonNode ? (JsonNode) payload : mapper.valueToTree(payload));
        } catch (Endpoints.ApiError e) {
            meta.put("code", e.code);
            meta.put("message", e.getMessage());
            envelope.putNull("response");
        } catch (RuntimeException e) {
            e.printStackTrace();
            meta.put("code", 500);
            meta.put("message", "server error: " + e);
            envelope.putNull("response");
        }
        String cookie = call.newSession == null ? null : SESSION_COOKIE + "=" + call.newSession + "; Path=/";
        send(ex, 200, "application/json; charset=utf-8", mapper.writeValueAsBytes(envelope), cookie);
    }

    private static String sessionCookie(HttpExchange ex) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers == null) return null;
        for (String header : headers) {
            for (String part : header.split("[;,]")) {
                String p = part.trim();
                if (p.startsWith(SESSION_COOKIE + "=")) return p.substring(SESSION_COOKIE.length() + 1);
            }
        }
        return null;
    }

    private void send(HttpExchange ex, int status, String type, byte[] bytes, String cookie) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (cookie != null) ex.getResponseHeaders().add("Set-Cookie", cookie);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.putIfAbsent(key, value);
        }
        return map;
    }

    /** Every run of digits in the text, in order: "12,45" and "[12, 45]" both give 12 and 45. */
    static Set<Long> ids(String text) {
        Set<Long> ids = new LinkedHashSet<>();
        if (text == null) return ids;
        Matcher m = Pattern.compile("\\d+").matcher(text);
        while (m.find()) ids.add(Long.parseLong(m.group()));
        return ids;
    }

    static String join(Collection<Long> ids) {
        List<String> parts = new ArrayList<>();
        for (Long id : ids) parts.add(String.valueOf(id));
        return String.join(",", parts);
    }

    static String query(Map<String, String> params) {
        List<String> parts = new ArrayList<>();
        params.forEach((k, v) -> parts.add(k + "=" + URLEncoder.encode(v, StandardCharsets.UTF_8).replace("%2C", ",")));
        return String.join("&", parts);
    }

    // ---- pages outside the API: images, watch pages, ads, tracking, Roku ECP ----

    private boolean servePage(HttpExchange ex, List<String> seg, Map<String, String> query) throws IOException {
        String first = seg.get(0);
        String path = String.join("/", seg);
        switch (first) {
            case "images":
                send(ex, 200, "image/png", image(seg), null);
                return true;
            case "watch":
                // A title's video link redirects to its file, as a source's video links do.
                if (seg.get(seg.size() - 1).equals("video")) {
                    accounts.pageHits.add(path);
                    ex.getResponseHeaders().set("Location", getBaseUrl() + path + "/file");
                    send(ex, 302, "text/plain", new byte[0], null);
                    return true;
                }
            case "stream":
            case "apps":
            case "pages":
                accounts.pageHits.add(path);
                sendHtml(ex, 200, pageTitle(seg), pageText(seg));
                return true;
            case "track":
            case "tracking":
            case "premium":
                accounts.pageHits.add(path + (query.isEmpty() ? "" : "?" + query(query)));
                sendHtml(ex, 200, "Recorded", "Recorded " + path);
                return true;
            case "ads":
                return serveAd(ex, seg);
            case "query":
            case "launch":
            case "install":
            case "keypress":
            case "keydown":
            case "keyup":
                return serveRoku(ex, seg, query);
            default:
                return false;
        }
    }

    private void sendHtml(HttpExchange ex, int status, String title, String body) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head><body><h1>" + escape(title) + "</h1>" + body + "</body></html>";
        send(ex, status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), null);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private String titleName(String type, String id) {
        long n = ids(id).isEmpty() ? -1 : ids(id).iterator().next();
        JsonNode t = type.equals("movie") ? catalogue.movies.get(n) : type.equals("show") ? catalogue.shows.get(n)
                : type.equals("episode") ? catalogue.episodes.get(n) : type.equals("clip") ? catalogue.clips.get(n) : null;
        return t == null ? type + " " + id : Catalogue.text(t, "name");
    }

    private String sourceName(String id) {
        JsonNode s = ids(id).isEmpty() ? null : catalogue.sources.get(ids(id).iterator().next());
        return s == null ? "source " + id : Catalogue.text(s, "name");
    }

    private String pageTitle(List<String> seg) {
        switch (seg.get(0)) {
            case "watch":
                return seg.size() >= 4 ? titleName(seg.get(2), seg.get(3)) : sourceName(seg.get(1));
            case "stream": {
                JsonNode live = catalogue.live.get(ids(seg.get(1)).stream().findFirst().orElse(-1L));
                return live == null ? "Live stream " + seg.get(1) : Catalogue.text(live, "name");
            }
            case "apps":
                return seg.size() >= 2 ? sourceName(seg.get(1)) : "Apps";
            default:
                return seg.size() >= 3 ? titleName(seg.get(1), seg.get(2)) : String.join(" ", seg.subList(1, seg.size()));
        }
    }

    private String pageText(List<String> seg) {
        switch (seg.get(0)) {
            case "watch":
                return "<p>" + escape((seg.contains("video") ? "Video of " : "Now on ") + pageTitle(seg) + " from "
                        + sourceName(seg.get(1))) + "</p>";
            case "stream":
                return "<p>" + escape((seg.size() > 2 ? "Live video of " : "Live now on ") + pageTitle(seg)) + "</p>";
            case "apps":
                return "<p>" + escape(seg.size() > 2 ? seg.get(2) + " page of " + sourceName(seg.get(1))
                        : sourceName(seg.get(1)) + " home page") + "</p>";
            default:
                return "<p>" + escape(String.join("/", seg)) + "</p>";
        }
    }

    private boolean serveAd(HttpExchange ex, List<String> seg) throws IOException {
        if (seg.size() >= 3 && seg.get(1).equals("vast")) {
            accounts.pageHits.add(String.join("/", seg));
            send(ex, 200, "application/xml", "<VAST version=\"3.0\"/>".getBytes(StandardCharsets.UTF_8), null);
            return true;
        }
        Set<Long> found = seg.size() >= 2 ? ids(seg.get(1)) : Set.of();
        JsonNode ad = found.isEmpty() ? null : catalogue.ads.get(found.iterator().next().intValue());
        if (ad == null) return false;
        int id = ad.path("ad_id").asInt();
        accounts.pageHits.add(String.join("/", seg));
        StringBuilder body = new StringBuilder();
        if (seg.size() > 2) {
            body.append("<p>More from ").append(escape(Catalogue.text(ad, "name"))).append("</p>");
        } else {
            String target = ad.has("link") ? Catalogue.text(ad, "link") : "yidioad://click/" + id;
            body.append("<p><a href=\"").append(escape(target)).append("\">").append(escape(Catalogue.text(ad, "name")))
                    .append("</a></p><p><a href=\"yidioad://click/").append(id).append("\">Open</a> <a href=\"yidioad://dismiss/")
                    .append(id).append("\">Close</a></p>");
        }
        sendHtml(ex, 200, Catalogue.text(ad, "name"), body.toString());
        return true;
    }

    /** A solid PNG in the source's colour, or one picked from the title's id, sized from "WxH" or "-180h". */
    private byte[] image(List<String> seg) throws IOException {
        String name = seg.get(seg.size() - 1);
        int width = 64, height = 64;
        Matcher size = Pattern.compile("(\\d+)x(\\d+)").matcher(name);
        Matcher tall = Pattern.compile("-(\\d+)h\\.").matcher(name);
        if (size.find()) {
            width = Integer.parseInt(size.group(1));
            height = Integer.parseInt(size.group(2));
        } else if (tall.find()) {
            width = height = Integer.parseInt(tall.group(1));
        }
        width = Math.max(1, Math.min(width, 1280));
        height = Math.max(1, Math.min(height, 1280));
        // The id is the segment before the file name; spreading it keeps neighbouring ids apart.
        int rgb = seg.get(seg.size() - 2).hashCode() * 0x9E3779B1 & 0xffffff;
        if (seg.size() > 2 && seg.get(1).equals("sources")) {
            JsonNode source = catalogue.sources.get(ids(seg.get(2)).stream().findFirst().orElse(-1L));
            if (source != null) rgb = Integer.parseInt(Catalogue.text(source, "color").substring(1), 16);
        }
        return png(width, height, rgb);
    }

    static byte[] png(int width, int height, int rgb) throws IOException {
        byte[] row = new byte[1 + width * 3];
        for (int x = 0; x < width; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        Deflater deflater = new Deflater();
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) raw.write(row);
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) compressed.write(buffer, 0, deflater.deflate(buffer));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        header.write(intBytes(width));
        header.write(intBytes(height));
        header.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static byte[] intBytes(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(intBytes(data.length));
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(intBytes((int) crc.getValue()));
    }

    /**
     * The ECP calls the app makes to a Roku player (model/roku): device info, installed channels,
     * launch (11 is the channel store, which installs contentid), and key presses.
     */
    private boolean serveRoku(HttpExchange ex, List<String> seg, Map<String, String> query) throws IOException {
        String first = seg.get(0);
        // The device-info reply here holds only the user device name, model name, device id and
        // software version. A Roku player's device-info reply carries many more fields, so code
        // that reads any other field finds none here.
        if (first.equals("query") && seg.size() == 2 && seg.get(1).equals("device-info")) {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><device-info><user-device-name>Stand-in Player</user-device-name>"
                    + "<model-name>Stand-in ECP Player</model-name><device-id>STANDIN" + getPort() + "</device-id>"
                    + "<software-version>11.5.0</software-version></device-info>";
            send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8), null);
            return true;
        }
        if (first.equals("query") && seg.size() == 2 && seg.get(1).equals("apps")) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><apps>");
            for (String channel : rokuChannels) {
                String name = "Channel " + channel;
                for (JsonNode s : catalogue.sources.values()) if (channel.equals(s.path("roku_id").asText())) name = Catalogue.text(s, "name");
                xml.append("<app id=\"").append(channel).append("\" type=\"appl\" version=\"1.0.0\">").append(escape(name)).append("</app>");
            }
            send(ex, 200, "text/xml; charset=utf-8", xml.append("</apps>").toString().getBytes(StandardCharsets.UTF_8), null);
            return true;
        }
        if (seg.size() != 2 || first.equals("query")) return false;
        String target = seg.get(1);
        int status = 200;
        switch (first) {
            case "launch":
                // Here, launching channel 11 with a contentid adds that channel to the installed
                // list at once. On a Roku player this opens the channel store page for the
                // channel, and the channel is added only after the user confirms.
                if (target.equals("11") && query.containsKey("contentid")) rokuChannels.add(query.get("contentid"));
                else if (!rokuChannels.contains(target)) status = 404;
                if (status == 200) rokuLaunches.add(target + (query.isEmpty() ? "" : "?" + query(query)));
                break;
            case "install":
                // Here install adds the channel at once. On a Roku player it opens the channel's
                // store page and waits for the user.
                rokuChannels.add(target);
                break;
            case "keypress":
                rokuKeys.add(target);
                break;
            case "keydown":
            case "keyup":
                rokuKeys.add(first + ":" + target);
                break;
            default:
                return false;
        }
        send(ex, status, "text/plain", new byte[0], null);
        return true;
    }

    /** Usage: BackendServer [port] [--catalogue FILE] [--apiqk VALUE --apiqv VALUE] */
    public static void main(String[] args) throws IOException {
        int port = DEFAULT_PORT;
        Path file = null;
        String apiqk = null, apiqv = null;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--catalogue": file = Paths.get(args[++i]); break;
                case "--apiqk": apiqk = args[++i]; break;
                case "--apiqv": apiqv = args[++i]; break;
                default: port = Integer.parseInt(args[i]); break;
            }
        }
        BackendServer server = new BackendServer(file, apiqk, apiqv);
        server.start(port);
        System.out.println("Stand-in backend server listening on " + server.getBaseUrl()
                + (server.keySource() == null ? " (no apiqk/apiqv: crypt=1 logins are refused, crypt=0 works)" : ""));
    }
}
