/*
 * Stand-in for the Twitter API, which can't be had here: a small working replacement server on
 * 127.0.0.1 (a free port) with the three calls the app makes. It checks the consumer key and
 * secret it was started with, answers from the statuses it holds (stubs/data/tweets.json, or
 * statuses given by its caller) filtered by q, screen_name, since_id, max_id and count, newest
 * first, serves every user's profile image, and past its request limit per window answers 420
 * (or the status set by answerRateLimitWith) with Retry-After and the X-Rate-Limit headers.
 * pointAppHere() sets the twitter4j system properties that aim the app at it.
 */
package twitterapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import twitter4j.internal.org.json.JSONArray;
import twitter4j.internal.org.json.JSONException;
import twitter4j.internal.org.json.JSONObject;

public final class TwitterApiServer {
    private final String consumerKey;
    private final String consumerSecret;
    private final List<JSONObject> statuses = new ArrayList<JSONObject>();
    private final int requestLimit;
    private final long windowMillis;
    private final HttpServer server;
    private final String accessToken = UUID.randomUUID().toString();
    private long windowStart;
    private int requests;
    private int limitStatus = 420;

    /** Holds the statuses of the JSON array; past requestLimit calls per window it answers 420. */
    public TwitterApiServer(String consumerKey, String consumerSecret, String statusesJson, int requestLimit,
                            long windowMillis) throws IOException, JSONException {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
        this.requestLimit = requestLimit;
        this.windowMillis = windowMillis;
        hold(statusesJson);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** A server holding the statuses of stubs/data/tweets.json. */
    public static TwitterApiServer withDataFile(String consumerKey, String consumerSecret, int requestLimit,
                                                long windowMillis) throws IOException, JSONException {
        return new TwitterApiServer(consumerKey, consumerSecret, new String(readAll(
                TwitterApiServer.class.getResourceAsStream("/tweets.json")), StandardCharsets.UTF_8), requestLimit, windowMillis);
    }

    /** Replaces the statuses it answers from with those of the JSON array. */
    public synchronized void hold(String statusesJson) throws JSONException {
        JSONArray array = new JSONArray(statusesJson);
        statuses.clear();
        for (int i = 0; i < array.length(); i++) {
            statuses.add(array.getJSONObject(i));
        }
    }

    /** The status it answers past the limit: 420, or 429 as API 1.1 does. */
    public void answerRateLimitWith(int status) {
        limitStatus = status;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Aims twitter4j, and so the app, at this server; read when a ConfigurationBuilder is made. */
    public void pointAppHere() {
        System.setProperty("twitter4j.restBaseURL", "http://127.0.0.1:" + getPort() + "/1.1/");
        System.setProperty("twitter4j.oauth2.tokenURL", "http://127.0.0.1:" + getPort() + "/oauth2/token");
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/oauth2/token") && exchange.getRequestMethod().equals("POST")) {
                readAll(exchange.getRequestBody());
                String expected = "Basic " + Base64.getEncoder().encodeToString((URLEncoder.encode(consumerKey, "UTF-8")
                        + ":" + URLEncoder.encode(consumerSecret, "UTF-8")).getBytes(StandardCharsets.UTF_8));
                if (expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                    send(exchange, 200, "{\"token_type\":\"bearer\",\"access_token\":\"" + accessToken + "\"}");
                } else {
                    sendError(exchange, 403, "Unable to verify your credentials", 99);
                }
            } else if (path.startsWith("/profile_images/")) {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                byte[] png = readAll(TwitterApiServer.class.getResourceAsStream("/avatar.png"));
                exchange.sendResponseHeaders(200, png.length);
                exchange.getResponseBody().write(png);
            } else if (!("Bearer " + accessToken).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                sendError(exchange, 401, "Invalid or expired token", 89);
            } else if (rateLimited(exchange)) {
                sendError(exchange, limitStatus, limitStatus == 420 ? "Enhance Your Calm" : "Rate limit exceeded", 88);
            } else if (path.equals("/1.1/search/tweets.json")) {
                Map<String, String> query = query(exchange);
                JSONArray found = select(query, "q", 15);
                send(exchange, 200, "{\"statuses\":" + found + ",\"search_metadata\":{}}");
            } else if (path.equals("/1.1/statuses/user_timeline.json")) {
                send(exchange, 200, select(query(exchange), "screen_name", 20).toString());
            } else {
                sendError(exchange, 404, "Sorry, that page does not exist", 34);
            }
        } catch (JSONException e) {
            sendError(exchange, 500, e.getMessage(), 131);
        } finally {
            exchange.close();
        }
    }

    /** Counts a call; true, with Retry-After set, when it is past the limit of this window. */
    private synchronized boolean rateLimited(HttpExchange exchange) {
        long now = System.currentTimeMillis();
        if (now - windowStart >= windowMillis) {
            windowStart = now;
            requests = 0;
        }
        requests++;
        if (requests <= requestLimit) {
            return false;
        }
        long retryAfter = (windowStart + windowMillis - now + 999) / 1000;
        exchange.getResponseHeaders().set("Retry-After", String.valueOf(retryAfter));
        exchange.getResponseHeaders().set("X-Rate-Limit-Limit", String.valueOf(requestLimit));
        exchange.getResponseHeaders().set("X-Rate-Limit-Remaining", "0");
        exchange.getResponseHeaders().set("X-Rate-Limit-Reset", String.valueOf((windowStart + windowMillis) / 1000));
        return true;
    }

    /** The statuses that match q (in the text, any case) or screen_name, and the id bounds, newest first. */
    private synchronized JSONArray select(Map<String, String> query, String filter, int defaultCount) throws JSONException {
        String wanted = query.containsKey(filter) ? query.get(filter).toLowerCase(Locale.ROOT) : "";
        long sinceId = query.containsKey("since_id") ? Long.parseLong(query.get("since_id")) : Long.MIN_VALUE;
        long maxId = query.containsKey("max_id") ? Long.parseLong(query.get("max_id")) : Long.MAX_VALUE;
        int count = query.containsKey("count") ? Integer.parseInt(query.get("count")) : defaultCount;
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject status : statuses) {
            String value = filter.equals("q") ? status.getString("text")
                    : status.getJSONObject("user").getString("screen_name");
            long id = status.getLong("id");
            boolean matches = filter.equals("q") ? value.toLowerCase(Locale.ROOT).contains(wanted)
                    : value.equalsIgnoreCase(wanted);
            if (matches && id > sinceId && id <= maxId) {
                found.add(withProfileImages(new JSONObject(status.toString())));
            }
        }
        found.sort((a, b) -> Long.compare(idOf(b), idOf(a)));
        return new JSONArray(found.subList(0, Math.min(count, found.size())));
    }

    private static long idOf(JSONObject status) {
        try {
            return status.getLong("id");
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Points the status's users (and its retweet's) at this server's profile images. */
    private JSONObject withProfileImages(JSONObject status) throws JSONException {
        JSONObject user = status.getJSONObject("user");
        user.put("profile_image_url", "http://127.0.0.1:" + getPort() + "/profile_images/" + user.getString("screen_name") + ".png");
        if (status.has("retweeted_status")) {
            withProfileImages(status.getJSONObject("retweeted_status"));
        }
        return status;
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static void sendError(HttpExchange exchange, int status, String message, int code) throws IOException {
        send(exchange, status, "{\"errors\":[{\"message\":" + JSONObject.quote(message) + ",\"code\":" + code + "}]}");
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
