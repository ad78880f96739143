// Stand-in for the app's server: a small in-memory HTTP server (JDK com.sun.net.httpserver, bound to
// 127.0.0.1) doing the real work of every endpoint the Retrofit interfaces declare: users and
// credentials, contacts both ways, link tokens, locations, history and real-time tracking. It also
// stands in for the push service's server side: each push waits in a queue for the receiving
// device's push token until takePushes drains it.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    private final int port;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private volatile long trackingTimeoutMillis = 60000;
    private volatile long linkLifetimeMillis = 24L * 60 * 60 * 1000;
    private HttpServer http;
    private ExecutorService pool;

    // All state below is guarded by this.
    private final Map<String, Set<String>> verificationTokens = new HashMap<>(); // push token -> issued tokens
    private final Map<String, User> users = new HashMap<>();                     // user key -> user
    private final Map<String, User> sessions = new HashMap<>();                  // auth token -> user
    private final Map<String, Link> links = new HashMap<>();                     // connect token -> link
    private final Map<String, Deque<Map<String, String>>> pushes = new HashMap<>(); // push token -> queue

    private static final class User {
        String key, uid, name, pushToken, secret, authToken;
        int type;
        Fix last;
        final List<Fix> history = new ArrayList<>();
        final Set<String> contacts = new LinkedHashSet<>();
        final Map<String, Long> trackers = new HashMap<>(); // requester key -> request expiry (ms)
    }

    /** The LocationFix JSON: time in seconds since 2014-01-01 UTC. */
    private static final class Fix {
        long time;
        double acc, lat, lng;
    }

    private static final class Link {
        final String ownerKey;
        final long expiresAt;
        Link(String ownerKey, long expiresAt) { this.ownerKey = ownerKey; this.expiresAt = expiresAt; }
    }

    private static final class RegistrationBody {
        String uid, reg_token, name, push_token, secret;
        int type;
    }

    private static final class AuthBody {
        String key, secret;
    }

    private static final class Reply {
        final int status;
        final String body;
        Reply(int status, String body) { this.status = status; this.body = body; }
    }

    private static final class HttpError extends RuntimeException {
        final int status;
        HttpError(int status) { super(null, null, false, false); this.status = status; }
    }

    private static final Reply OK = new Reply(200, null);

    public StubServer(int port) {
        this.port = port;
    }

    public void start() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        new StubServer(port).start();
        System.out.println("Stub server listening on http://127.0.0.1:" + port + "/");
    }

    /** Drains and returns the pushes queued for that push token, oldest first. */
    public synchronized List<Map<String, String>> takePushes(String pushToken) {
        Deque<Map<String, String>> queue = pushes.remove(pushToken);
        return queue == null ? new ArrayList<>() : new ArrayList<>(queue);
    }

    /** Forgets every account, session and link, as a server that lost its data would. */
    public synchronized void dropAccounts() {
        users.clear();
        sessions.clear();
        links.clear();
    }

    /** How long a real-time tracking request stays live. */
    public void setTrackingTimeoutMillis(long ms) {
        trackingTimeoutMillis = ms;
    }

    /** How long a connection link stays valid. */
    public void setLinkLifetimeMillis(long ms) {
        linkLifetimeMillis = ms;
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String body = readBody(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            synchronized (this) {
                reply = route(ex.getRequestMethod().toUpperCase(), path, query, auth, body);
            }
        } catch (HttpError e) {
            reply = new Reply(e.status, null);
        } catch (JsonParseException | IllegalStateException | ClassCastException | NumberFormatException e) {
            reply = new Reply(400, null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, null);
        }
        byte[] bytes = reply.body == null ? null : reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status, bytes == null ? -1 : bytes.length);
        if (bytes != null) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> result = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return result;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            result.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return result;
    }

    private static String required(Map<String, String> query, String name) {
        String value = query.get(name);
        if (value == null) {
            throw new HttpError(400);
        }
        return value;
    }

    private String newToken(int bytes) {
        byte[] raw = new byte[bytes];
        random.nextBytes(raw);
        StringBuilder hex = new StringBuilder();
        for (byte b : raw) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private String newCode() {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            code.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return code.toString();
    }

    private String json(Object value) { return gson.toJson(value); }

    private String jsonString(String body) { return gson.fromJson(body, String.class); }

    private Fix fix(String body) {
        Fix fix = gson.fromJson(body, Fix.class);
        if (fix == null) {
            throw new HttpError(400);
        }
        return fix;
    }

    // ---- routing ----

    private Reply route(String method, String path, Map<String, String> query, String auth, String body) {
        String call = method + " " + path;
        switch (call) {
            case "GET /register": return requestVerification(query);
            case "POST /register": return register(body);
            case "POST /authenticate": return authenticate(body);
            default: break;
        }
        if (!path.startsWith("/my/")) {
            throw new HttpError(404);
        }
        User me = authorize(auth);
        switch (call) {
            case "PUT /my/name": me.name = jsonString(body); return OK;
            case "PUT /my/uid": me.uid = jsonString(body); return OK;
            case "PUT /my/token": me.pushToken = jsonString(body); return OK;
            case "PUT /my/version":
                Integer type = gson.fromJson(body, Integer.class);
                if (type == null) {
                    throw new HttpError(400);
                }
                me.type = type;
                return OK;
            case "GET /my/link": return link(me);
            case "GET /my/contacts":
                JsonArray contacts = new JsonArray();
                for (String key : me.contacts) {
                    contacts.add(contactJson(users.get(key)));
                }
                return new Reply(200, contacts.toString());
            case "POST /my/contacts/tokenconnect": return tokenConnect(me, jsonString(body));
            case "PUT /my/location": store(me, fix(body)); return OK;
            case "GET /my/updates": return updates(me, Long.parseLong(required(query, "latest")));
            case "POST /my/realtime/track": return track(me, jsonString(body));
            case "POST /my/realtime/acknowledge":
                String requester = jsonString(body);
                if (requester != null && me.contacts.contains(requester)) {
                    push(users.get(requester), "tracked_key", me.key);
                }
                return OK;
            case "POST /my/realtime/location": return realtimeLocation(me, fix(body));
            default: break;
        }
        String[] parts = path.split("/", -1); // "", "my", "contacts", key[, "history"]
        if (parts.length >= 4 && parts[2].equals("contacts") && !parts[3].isEmpty()) {
            if (parts.length == 4 && method.equals("DELETE")) {
                return disconnect(me, parts[3]);
            }
            if (parts.length == 5 && parts[4].equals("history") && method.equals("GET")) {
                return history(me, parts[3], Long.parseLong(required(query, "fromTime")));
            }
        }
        throw new HttpError(404);
    }

    private User authorize(String header) {
        User user = header != null && header.startsWith("Bearer ") ? sessions.get(header.substring(7)) : null;
        if (user == null) {
            throw new HttpError(401);
        }
        return user;
    }

    private void push(User to, String... keyValues) {
        if (to != null) {
            pushTo(to.pushToken, keyValues);
        }
    }

    /** Queues a data message for a push token (where the push service would deliver it). */
    private void pushTo(String pushToken, String... keyValues) {
        if (pushToken == null) {
            return;
        }
        Map<String, String> data = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            data.put(keyValues[i], keyValues[i + 1]);
        }
        pushes.computeIfAbsent(pushToken, t -> new ArrayDeque<>()).add(data);
    }

    private JsonObject contactJson(User user) {
        JsonObject contact = new JsonObject();
        contact.addProperty("id", user.key);
        contact.addProperty("name", user.name);
        contact.addProperty("type", user.type);
        if (user.last != null) {
            contact.add("loc", gson.toJsonTree(user.last));
        }
        return contact;
    }

    private User contactOf(User me, String key) {
        if (key == null || !me.contacts.contains(key)) {
            throw new HttpError(404);
        }
        return users.get(key);
    }

    // ---- endpoints ----

    private Reply requestVerification(Map<String, String> query) {
        Integer.parseInt(required(query, "deviceType"));
        String pushToken = required(query, "pushToken");
        String token = newToken(16);
        verificationTokens.computeIfAbsent(pushToken, t -> new HashSet<>()).add(token);
        pushTo(pushToken, "verification_token", token);
        return OK;
    }

    private Reply register(String body) {
        RegistrationBody request = gson.fromJson(body, RegistrationBody.class);
        if (request == null || request.push_token == null || request.reg_token == null
                || !verificationTokens.getOrDefault(request.push_token, Collections.emptySet()).contains(request.reg_token)) {
            throw new HttpError(400);
        }
        User user = new User();
        do {
            user.key = newToken(12);
        } while (users.containsKey(user.key));
        user.uid = request.uid;
        user.name = request.name;
        user.type = request.type;
        user.pushToken = request.push_token;
        user.secret = request.secret;
        users.put(user.key, user);
        JsonObject reply = new JsonObject();
        reply.addProperty("user_key", user.key);
        reply.addProperty("secret_code", newCode());
        return new Reply(200, reply.toString());
    }

    private Reply authenticate(String body) {
        AuthBody request = gson.fromJson(body, AuthBody.class);
        User user = request == null || request.key == null ? null : users.get(request.key);
        if (user == null || user.secret == null || !user.secret.equals(request.secret)) {
            throw new HttpError(401);
        }
        if (user.authToken != null) {
            sessions.remove(user.authToken);
        }
        user.authToken = newToken(24);
        sessions.put(user.authToken, user);
        return new Reply(200, json(user.authToken));
    }

    private Reply link(User me) {
        String token = newToken(12);
        links.put(token, new Link(me.key, System.currentTimeMillis() + linkLifetimeMillis));
        int boundPort = http != null ? http.getAddress().getPort() : port;
        return new Reply(200, json("http://127.0.0.1:" + boundPort + "/connect?token=" + token));
    }

    private Reply tokenConnect(User me, String token) {
        Link link = token == null ? null : links.get(token);
        if (link == null) {
            throw new HttpError(404);
        }
        if (System.currentTimeMillis() > link.expiresAt) {
            throw new HttpError(400);
        }
        if (link.ownerKey.equals(me.key)) {
            throw new HttpError(409);
        }
        User owner = users.get(link.ownerKey);
        me.contacts.add(owner.key);
        owner.contacts.add(me.key);
        push(owner, "connected_info", contactJson(me).toString());
        return new Reply(200, contactJson(owner).toString());
    }

    private Reply disconnect(User me, String key) {
        User other = contactOf(me, key);
        me.contacts.remove(other.key);
        other.contacts.remove(me.key);
        me.trackers.remove(other.key);
        other.trackers.remove(me.key);
        push(other, "disconnected_key", me.key);
        return OK;
    }

    /** Appends to the history; the last location is the newest fix by time. */
    private void store(User me, Fix fix) {
        if (me.last == null || fix.time >= me.last.time) {
            me.last = fix;
        }
        me.history.add(fix);
    }

    private Reply updates(User me, long latest) {
        JsonArray result = new JsonArray();
        for (String key : me.contacts) {
            User contact = users.get(key);
            if (contact.last != null && contact.last.time > latest) {
                JsonObject update = new JsonObject();
                update.addProperty("id", key);
                update.add("loc", gson.toJsonTree(contact.last));
                result.add(update);
            }
        }
        return new Reply(200, result.toString());
    }

    private Reply history(User me, String key, long fromTime) {
        // Strictly after fromTime: the client asks from its newest stored point and appends the
        // answer without dropping repeats.
        List<Fix> result = new ArrayList<>();
        for (Fix fix : contactOf(me, key).history) {
            if (fix.time > fromTime) {
                result.add(fix);
            }
        }
        result.sort(Comparator.comparingLong(f -> f.time));
        return new Reply(200, json(result));
    }

    private Reply track(User me, String key) {
        User target = contactOf(me, key);
        target.trackers.put(me.key, System.currentTimeMillis() + trackingTimeoutMillis);
        push(target, "tracker_key", me.key);
        return OK;
    }

    private Reply realtimeLocation(User me, Fix fix) {
        store(me, fix);
        long now = System.currentTimeMillis();
        boolean live = false;
        for (Iterator<Map.Entry<String, Long>> it = me.trackers.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Long> request = it.next();
            if (request.getValue() <= now || !me.contacts.contains(request.getKey())) {
                it.remove();
            } else {
                live = true;
                push(users.get(request.getKey()), "updated_key", me.key, "location", json(fix));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("keep_alive", live);
        return new Reply(200, reply.toString());
    }
}
