/*
 * Stand-in for Strava's web API (www.strava.com), which can't be reached from here.
 * A small HTTP server on 127.0.0.1 serving, for one athlete:
 *   GET  /oauth/mobile/authorize   approves at once, 302 to <redirect_uri>/?state=..&code=<one-time code>
 *   POST /oauth/token              JSON body; grant_type=authorization_code (code used once)
 *                                  or grant_type=refresh_token -> access_token, refresh_token, expires_at
 *   GET  /api/v3/athlete/activities  before, after, access_token: newest first, 30 at most
 * Activities are read, at start, from a JSON file: an array of objects with distance, moving_time,
 * total_elevation_gain, type, start_date ("yyyy-MM-dd'T'HH:mm:ss'Z'", UTC), average_speed,
 * max_speed, elev_high, elev_low.
 */
package stravastub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves a fake Strava API over loopback: the constructor loads the activities and sorts them
 * newest first, then a cached thread pool runs handle, which dispatches each request by path and
 * method to authorize, token or activities, and answers failures through error as a JSON message
 * with one errors entry. Request threads share the token state through concurrent collections.
 * authorize adds a one-time code, and token removes it to mint a refresh token. Each grant records
 * a new access token with its expiry, and activities checks that token before listing.
 */
public final class StravaStub {
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final DateTimeFormatter START_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");
    private static final long ATHLETE_ID = 1;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<ObjectNode> activities = new ArrayList<>(); // newest first; read-only after start
    private final Set<String> codes = ConcurrentHashMap.newKeySet();         // unused one-time codes
    private final Set<String> refreshTokens = ConcurrentHashMap.newKeySet();
    private final Map<String, Long> accessTokens = new ConcurrentHashMap<>(); // token -> expires_at
    private volatile long tokenLifetime;

    /** Starts on a free port of 127.0.0.1; tokens issued from now live tokenLifetimeSeconds. */
    public static StravaStub start(Path activitiesJson, long tokenLifetimeSeconds) throws IOException {
        return new StravaStub(activitiesJson, 0, tokenLifetimeSeconds);
    }

    /** args: activities JSON file [port (0 = any free one) [token lifetime in seconds, default 21600]] */
    public static void main(String[] args) throws IOException {
        if (args.length < 1 || args.length > 3) {
            System.err.println("usage: StravaStub <activities.json> [port] [tokenLifetimeSeconds]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        long lifetime = args.length > 2 ? Long.parseLong(args[2]) : 21600;
        System.out.println(new StravaStub(Path.of(args[0]), port, lifetime).url());
    }

    private StravaStub(Path activitiesJson, int port, long tokenLifetimeSeconds) throws IOException {
        for (JsonNode a : JSON.readTree(activitiesJson.toFile())) activities.add((ObjectNode) a);
        activities.sort(Comparator.comparingLong(StravaStub::startOf).reversed());
        tokenLifetime = tokenLifetimeSeconds;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() { server.stop(0); executor.shutdownNow(); }

    /** Lifetime of tokens issued from now on (0 or negative: already expired when issued). */
    public void setTokenLifetime(long seconds) { tokenLifetime = seconds; }

    private static long startOf(ObjectNode a) {
        return LocalDateTime.parse(a.get("start_date").asText(), START_DATE).toEpochSecond(ZoneOffset.UTC);
    }

    private static long now() { return System.currentTimeMillis() / 1000; }

    private static String newSecret() {
        byte[] b = new byte[20];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.equals("/oauth/mobile/authorize") && method.equals("GET")) {
                authorize(ex, q);
            } else if (path.equals("/oauth/token") && method.equals("POST")) {
                token(ex);
            } else if (path.equals("/api/v3/athlete/activities") && method.equals("GET")) {
                activities(ex, q);
            } else {
                error(ex, 404, "Resource Not Found", "path");
            }
        } catch (RuntimeException e) {
            error(ex, 500, "Stand-in error: " + e, "server");
        } finally {
            ex.close();
        }
    }

    private void authorize(HttpExchange ex, Map<String, String> q) throws IOException {
        String redirect = q.get("redirect_uri");
        if (q.get("client_id") == null || redirect == null || !"code".equals(q.get("response_type"))) {
            error(ex, 400, "Bad Request: client_id, redirect_uri and response_type=code are required", "request");
            return;
        }
        String code = newSecret();
        codes.add(code);
        if (redirect.endsWith("/")) redirect = redirect.substring(0, redirect.length() - 1);
        String location = redirect + "/?state=" + enc(q.getOrDefault("state", "")) + "&code=" + code
                + (q.containsKey("scope") ? "&scope=" + enc(q.get("scope")) : "");
        ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(302, -1);
    }

    private void token(HttpExchange ex) throws IOException {
        JsonNode body;
        try {
            body = JSON.readTree(ex.getRequestBody());
        } catch (IOException e) {
            body = null;
        }
        if (body == null || !body.isObject()) { error(ex, 400, "Bad Request: JSON body expected", "body"); return; }
        // Strava's token endpoint requires client_id and client_secret, but this stub reads only
        // grant_type, code and refresh_token and ignores any client credentials.
        String grant = body.path("grant_type").asText("");
        ObjectNode out = JSON.createObjectNode();
        String refresh;
        if (grant.equals("authorization_code")) {
            if (!codes.remove(body.path("code").asText(""))) { error(ex, 400, "Bad Request: unknown or used code", "code"); return; }
            refresh = newSecret();
            refreshTokens.add(refresh);
        } else if (grant.equals("refresh_token")) {
            refresh = body.path("refresh_token").asText("");
            if (!refreshTokens.contains(refresh)) { error(ex, 400, "Bad Request: unknown refresh_token", "refresh_token"); return; }
        } else {
            error(ex, 400, "Bad Request: unsupported grant_type", "grant_type");
            return;
        }
        long lifetime = tokenLifetime, expiresAt = now() + lifetime;
        String access = newSecret();
        accessTokens.put(access, expiresAt);
        out.put("token_type", "Bearer").put("access_token", access).put("refresh_token", refresh)
                .put("expires_at", expiresAt).put("expires_in", lifetime);
        if (grant.equals("authorization_code"))
            out.putObject("athlete").put("id", ATHLETE_ID).put("profile", url() + "/athlete/profile.png");
        send(ex, 200, out);
    }

    private void activities(HttpExchange ex, Map<String, String> q) throws IOException {
        String token = q.get("access_token");
        Long expiresAt = token == null ? null : accessTokens.get(token);
        if (expiresAt == null || now() >= expiresAt) {
            error(ex, 401, "Authorization Error: " + (expiresAt == null ? "unknown" : "expired") + " access_token", "access_token");
            return;
        }
        long before = Long.parseLong(q.getOrDefault("before", String.valueOf(Long.MAX_VALUE)));
        long after = Long.parseLong(q.getOrDefault("after", String.valueOf(Long.MIN_VALUE)));
        ArrayNode out = JSON.createArrayNode();
        for (ObjectNode a : activities) {
            long start = startOf(a);
            // Strava pages results with page and per_page, but this stub ignores both and always
            // returns at most the first 30 matches, so later pages are never served.
            if (start > after && start < before && out.size() < 30) out.add(a);
        }
        send(ex, 200, out);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int i = part.indexOf('=');
            String k = i < 0 ? part : part.substring(0, i), v = i < 0 ? "" : part.substring(i + 1);
            q.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

    private static void error(HttpExchange ex, int status, String message, String field) throws IOException {
        ObjectNode e = JSON.createObjectNode().put("message", message);
        e.putArray("errors").addObject().put("field", field).put("code", "invalid");
        send(ex, status, e);
    }

    private static void send(HttpExchange ex, int status, JsonNode body) throws IOException {
        byte[] b = JSON.writeValueAsBytes(body);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }
}
