package backend;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the app's backend servers, which can't be had here. One plain HTTP server
 * on 127.0.0.1, served by OkHttp's MockWebServer, that the start and the tests run in their own
 * process; the app reaches it through its own host setting (see CustomApplication).
 *
 * A request for path /a/b answers the data file stubs/backend/data/a/b.json, whatever the host and
 * the query; a file a/b@k=v.json before it where the query or the posted form gives k the value v
 * (a later page, one order, one action of a path); the chosen file's name with +c_d@k=v before
 * it once the server has received a post to c/d whose query or form gave k the value v (the
 * answer after an action, such as a post voted on); or else the picture a/b.png (an image code,
 * say), sent as an image. A data file's "@now" is the time of the answer in seconds (what the
 * server issues when asked, such as a fresh code). A call it has no file for answers, in the shape
 * the app's response classes read: for GET an error (code 404 with a msg naming the call), for
 * what the app posts the success body that stubs/backend/data/success.json gives for the longest
 * prefix of the path. The query server's client (its stand-in, ShadowCwzSdkJniBridge) posts here
 * too, under CWZClientSDK/.
 */
public final class StandInServer extends Dispatcher {

    private final MockWebServer server = new MockWebServer();
    private final File data;
    private final Map<String, JsonObject> successes;
    /** What has been posted here, as c_d@k=v: the path of a post and one value of its form. */
    private final Set<String> posted = ConcurrentHashMap.newKeySet();

    public StandInServer(File data) throws IOException {
        this.data = data;
        String success = new String(Files.readAllBytes(new File(data, "success.json").toPath()), StandardCharsets.UTF_8);
        this.successes = new Gson().fromJson(success, new TypeToken<Map<String, JsonObject>>() { }.getType());
        server.setDispatcher(this);
    }

    /** Starts on 127.0.0.1 at a free port and returns the server's base URL. */
    public HttpUrl start() throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return new HttpUrl.Builder().scheme("http").host("127.0.0.1").port(server.getPort()).build();
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** The next request that the server received, in the order it received them. */
    public RecordedRequest takeRequest() throws InterruptedException {
        return server.takeRequest();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        MockResponse response = answer(request);
        System.out.println("backend stand-in: " + request.getMethod() + " " + request.getPath() + " -> " + response.getBody().size() + " bytes");
        return response;
    }

    private MockResponse answer(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        String name = path.replaceAll("^/+|/+$", "");
        if (name.matches("CWZClientSDK/\\d+")) {
            name = instructionFile(name, request.getBody().clone().readUtf8());
        }
        File file = new File(data, (name.isEmpty() ? "index" : name) + ".json");
        HttpUrl url = request.getRequestUrl();
        String type = request.getHeader("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            String form = request.getBody().clone().readUtf8();
            url = url.newBuilder().encodedQuery(url.encodedQuery() == null ? form : url.encodedQuery() + "&" + form).build();
        }
        for (String key : url.queryParameterNames()) {
            File byQuery = new File(data, name + "@" + key + "=" + url.queryParameter(key) + ".json");
            if (byQuery.isFile()) {
                file = byQuery;
            }
            if (!"GET".equals(request.getMethod())) {
                posted.add(name.replace('/', '_') + "@" + key + "=" + url.queryParameter(key));
            }
        }
        for (String post : posted) {
            File after = new File(file.getPath().replaceFirst("\\.json$", "+" + post + ".json"));
            if (after.isFile()) {
                file = after;
            }
        }
        try {
            if (file.isFile()) {
                return json(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                        .replace("\"@now\"", String.valueOf(System.currentTimeMillis() / 1000)));
            }
            File picture = new File(data, name + ".png");
            if (picture.isFile()) {
                return new MockResponse().setHeader("Content-Type", "image/png")
                        .setBody(new okio.Buffer().write(Files.readAllBytes(picture.toPath())));
            }
        } catch (IOException e) {
            return json(error(500, "stand-in could not read " + file + ": " + e));
        }
        if (!"GET".equals(request.getMethod())) {
            String prefix = "";
            for (String key : successes.keySet()) {
                if (path.startsWith(key) && key.length() >= prefix.length()) {
                    prefix = key;
                }
            }
            JsonObject success = successes.get(prefix);
            if (success != null) {
                return json(success.toString());
            }
        }
        return json(error(404, "stand-in has no data for " + request.getMethod() + " " + path));
    }

    /**
     * The query server's instructions (what its client posts to CWZClientSDK/(request type)) answer
     * by their call, "A\B::c" in the file A/B/c under the type; a source's (the instruction's
     * params name one) by the file of its name there, if there is one.
     */
    private String instructionFile(String type, String body) {
        JsonObject instruction = new Gson().fromJson(body, JsonObject.class);
        String call = type + "/" + instruction.get("call").getAsString().replace("\\", "/").replace("::", "/");
        JsonObject params = instruction.getAsJsonArray("params").get(0).getAsJsonObject();
        String source = params.has("name") ? call + "/" + params.get("name").getAsString() : call;
        return new File(data, source + ".json").isFile() ? source : call;
    }

    private static String error(int code, String msg) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("msg", msg);
        return error.toString();
    }

    private static MockResponse json(String body) {
        return new MockResponse()
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body);
    }
}
