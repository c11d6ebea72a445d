package cn.branonex.common;

import android.app.Application;

import com.dratetia.support.http.offline.OfflineCacheStore;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the query server's native client (the library CWZClientSDK behind CwzSdkJniBridge),
 * which can't be had here: a Robolectric shadow (robolectric.properties) that takes the library's
 * place where the app runs under Robolectric. It talks to the backend stand-in over HTTP at the
 * address that the app's backend setting gives for the server's host (ApiClient's host rewrite in
 * OfflineCacheStore: the host's own, else "*"), never at the host and ports the app names. One
 * client at a time (create to free); its exchanges run one after another on its own thread, which
 * calls the client's events (init) as the native library does:
 * - regedit posts the init data to CWZClientSDK/regedit; the answer's code, key and version go to
 *   OnRegEvent, and a registered client logs in with them (a refused one hears OnLoginEvent too);
 * - login posts the key and version to CWZClientSDK/login; the answer's code goes to OnLoginEvent;
 * - postJsonString posts the instruction to CWZClientSDK/(type); the answer goes to
 *   OnReadEvent(type, id, answer), unless it asks for an image code ({"imageCode": {type, url,
 *   sign}}): then OnImageCodeEvent(type, the url on the server, sign), and the request waits;
 * - postImageCode posts the code to CWZClientSDK/imageCode; the answer is the waiting request's,
 *   or, when it asks for a code again, OnImageCodeCheckEvent (the code was wrong);
 * - a server that can't be reached, or a closed client, drops the connection: OnDisconnectEvent.
 */
@Implements(CwzSdkJniBridge.class)
public class ShadowCwzSdkJniBridge {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static Client client;

    /** No native library to load. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static synchronized int create(String ip, int[] port) {
        free();
        client = new Client(ip);
        return 0;
    }

    @Implementation
    protected static synchronized int init(byte[] data, CwzSdkNetClientEvent event) {
        if (client == null) return -1;
        client.userInfo = data != null ? data : new byte[0];
        client.events = event;
        return 0;
    }

    @Implementation
    protected static synchronized int close() {
        if (client != null) client.closed = true;
        return 0;
    }

    @Resetter
    public static void reset() {
        free();
    }

    @Implementation
    protected static synchronized int free() {
        if (client != null) {
            client.thread.shutdownNow();
            client = null;
        }
        return 0;
    }

    @Implementation
    protected static synchronized int login(String key, String version) {
        if (client == null) return -1;
        client.run(c -> c.login(key, version));
        return 0;
    }

    @Implementation
    protected static synchronized int regedit(byte[] data) {
        if (client == null) return -1;
        client.run(Client::register);
        return 0;
    }

    @Implementation
    protected static synchronized int postJsonString(int type, byte[] data, int id) {
        if (client == null) return -1;
        client.run(c -> c.read(type, id, c.post(String.valueOf(type), data)));
        return 0;
    }

    @Implementation
    protected static synchronized int postImageCode(String code, String sign, String cookie, int type) {
        if (client == null) return -1;
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("sign", sign);
        body.addProperty("cookie", cookie);
        body.addProperty("type", type);
        client.run(c -> c.read(c.waitingType, c.waitingId, c.post("imageCode", c.bytes(body))));
        return 0;
    }

    private interface Exchange {
        void run(Client client) throws IOException;
    }

    private static final class Client {
        final ExecutorService thread = Executors.newSingleThreadExecutor();
        final OkHttpClient http = new OkHttpClient();
        final HttpUrl server;
        byte[] userInfo = new byte[0];
        CwzSdkNetClientEvent events;
        volatile boolean closed;
        int waitingType;
        int waitingId;

        Client(String host) {
            Application app = RuntimeEnvironment.getApplication();
            Map<String, String> rewrites = new OfflineCacheStore(app).getHostRewrites();
            String base = rewrites.containsKey(host) ? rewrites.get(host) : rewrites.get("*");
            server = base != null ? HttpUrl.parse(base) : null;
        }

        void run(Exchange exchange) {
            thread.execute(() -> {
                try {
                    if (closed || server == null) throw new IOException("no connection to the query server");
                    exchange.run(this);
                } catch (IOException | RuntimeException e) {
                    if (events != null && !thread.isShutdown()) events.OnDisconnectEvent(1, 0);
                }
            });
        }

        void register() throws IOException {
            JsonObject answer = JsonParser.parseString(post("regedit", userInfo)).getAsJsonObject();
            String key = text(answer, "key");
            String version = text(answer, "version");
            int code = answer.get("code").getAsInt();
            events.OnRegEvent(code, key, version);
            if (code == 0) {
                login(key, version);
            } else {
                events.OnLoginEvent(code, "", "");
            }
        }

        void login(String key, String version) throws IOException {
            JsonObject body = new JsonObject();
            body.addProperty("key", key);
            body.addProperty("version", version);
            JsonObject answer = JsonParser.parseString(post("login", bytes(body))).getAsJsonObject();
            events.OnLoginEvent(answer.get("code").getAsInt(), text(answer, "key"), text(answer, "version"));
        }

        void read(int type, int id, String answer) {
            JsonElement json = JsonParser.parseString(answer);
            JsonObject ask = json.isJsonObject() ? json.getAsJsonObject().getAsJsonObject("imageCode") : null;
            if (ask == null) {
                events.OnReadEvent(type, id, answer.getBytes(StandardCharsets.UTF_8));
            } else if (id == waitingId) {
                events.OnImageCodeCheckEvent(1, ask.get("type").getAsInt());
            } else {
                waitingType = type;
                waitingId = id;
                events.OnImageCodeEvent(ask.get("type").getAsInt(), server.resolve(text(ask, "url")).toString(), text(ask, "sign"));
            }
        }

        String post(String path, byte[] body) throws IOException {
            Request request = new Request.Builder().url(server.resolve("CWZClientSDK/" + path))
                    .post(RequestBody.create(JSON, body)).build();
            try (Response response = http.newCall(request).execute()) {
                return response.body().string();
            }
        }

        byte[] bytes(JsonObject json) {
            return json.toString().getBytes(StandardCharsets.UTF_8);
        }

        private static String text(JsonObject json, String name) {
            return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : "";
        }
    }
}
