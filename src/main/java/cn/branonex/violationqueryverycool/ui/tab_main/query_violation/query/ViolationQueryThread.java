package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query;

import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.model.main.AppealColumns;
import cn.branonex.violationqueryverycool.model.main.ShareInfo;
import cn.branonex.violationqueryverycool.model.main.ViolationResponse;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.LuaVmManager;
import cn.branonex.violationqueryverycool.utils.GsonUtil;
import com.dratetia.support.clutils.util.AdLog;
import com.google.gson.JsonObject;

import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Queries one source: sends the instruction (call, the source's name and params, the car's params
 * and the server's context) and waits for the server's replies (events of type 2). A reply with
 * code 0 is the source's answer (state.body, the reply's data); one that carries dynamicInfo is a
 * Lua script that the device runs on the given arguments, its result sent back; any other code
 * ends the source with that code and message. A reply whose data has a question type asks the
 * user (the query's dispatcher shows it); the answer (an event of type 3) goes back to the server.
 * The query hears of the end (onThreadFinished).
 */
public class ViolationQueryThread extends Thread {
    public final State state = new State();
    public final List<String> sourceNames = new ArrayList<>();
    public boolean luaHandled;
    private final int threadId;
    private final String call;
    private final BaseQuery query;
    private final Map<String, String> sourceParams;
    private final Map<String, String> carParams;
    private final JsonObject queryContext;
    private final BlockingQueue<QueryEvent> events = new LinkedBlockingQueue<>();
    private volatile ViolationResponse question;

    public ViolationQueryThread(int threadId, String call, BaseQuery query, String sourceName,
                                Map<String, String> sourceParams, Map<String, String> carParams, JsonObject queryContext) {
        this.threadId = threadId;
        this.call = call;
        this.query = query;
        this.sourceParams = sourceParams;
        this.carParams = carParams;
        this.queryContext = queryContext;
        sourceNames.add(sourceName);
    }

    @Override
    public void run() {
        send(null, null);
        try {
            while (!state.isFinished()) {
                QueryEvent event = events.take();
                if (event.what == 2) {
                    onReply(event.message);
                } else if (event.what == 3) {
                    send(null, event);
                }
            }
        } catch (InterruptedException e) {
            state.finish(State.CANCELLED, -32, null, null);
        }
        if (!state.isCancelled()) {
            query.onThreadFinished(threadId);
        }
    }

    void post(QueryEvent event) {
        events.offer(event);
    }

    void cancel() {
        state.finish(State.CANCELLED, -32, null, null);
        interrupt();
    }

    private void send(String luaResult, QueryEvent answer) {
        QueryInstructionJson instruction = new QueryInstructionJson();
        instruction.call = call;
        Map<String, Object> params = new HashMap<>();
        query.putCommonParams(params);
        if (carParams != null) {
            params.putAll(carParams);
        }
        params.put("name", sourceNames.get(sourceNames.size() - 1));
        // the user's answer goes back as the source's params, as a resend does (Appeal122AccountActivity.retryRequest)
        Map<String, String> source = sourceParams;
        if (answer != null && answer.params != null) {
            source = sourceParams == null ? new HashMap<>() : new HashMap<>(sourceParams);
            source.putAll(answer.params);
        }
        if (source != null) {
            params.put("params", source);
        }
        if (queryContext != null) {
            params.put("context", queryContext);
        }
        if (luaResult != null) {
            params.put("luaResult", luaResult);
        }
        if (answer != null && answer.params == null) {
            params.put("status", answer.status);
        }
        instruction.params.add(params);
        PendingRequest request = new PendingRequest();
        request.type = 100;
        request.id = ViolationQueryClient.generateRequestId(threadId);
        request.data = query.encodeInstruction(GsonUtil.toJson(instruction));
        query.sendRequest(request);
    }

    private void onReply(String json) {
        try {
            JsonObject reply = GsonUtil.gson.fromJson(json, JsonObject.class);
            int code = reply.has("code") ? reply.get("code").getAsInt() : -1;
            String message = reply.has("msg") && !reply.get("msg").isJsonNull() ? reply.get("msg").getAsString() : null;
            JsonObject data = reply.has("data") && reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : null;
            if (data != null && data.has("dynamicInfo")) {
                ShareInfo info = GsonUtil.gson.fromJson(data.getAsJsonObject("dynamicInfo"), ShareInfo.class);
                luaHandled = true;
                send(runLua(info), null);
            } else if (data != null && data.has("type")) {
                ask(GsonUtil.gson.fromJson(data, ViolationResponse.class));
            } else if (code == 0) {
                state.finish(State.SUCCESS, 0, message, data != null ? data.toString() : "");
            } else {
                state.finish(State.FAILED, code, message, null);
            }
        } catch (RuntimeException e) {
            AdLog.logException(e);
            state.finish(State.FAILED, -29, "\u67e5\u8be2\u4e34\u65f6\u7ef4\u62a4\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null);
        }
    }

    /** Hands the server's question to the query's dispatcher; an image captcha comes with its image. */
    private void ask(ViolationResponse asked) {
        question = asked;
        int requestId = ViolationQueryClient.generateRequestId(threadId);
        if (asked.getType() == 2) {
            query.postTask(new ViolationQueryResult(asked, fetchImage(asked), requestId));
        } else {
            String carNumber = carParams != null ? carParams.get("carno") : null;
            query.postTask(new ViolationQueryMessage(asked.getType(), asked, carNumber, requestId));
        }
    }

    private static byte[] fetchImage(ViolationResponse asked) {
        if (TextUtils.isEmpty(asked.getHost())) return null;
        try {
            return new HttpPoster().sendRawRequest(asked.https == 1, asked.getHost(), Integer.parseInt(asked.getPort()),
                    Base64.decode(asked.getPost(), 0));
        } catch (Exception e) {
            AdLog.logException(e);
            return null;
        }
    }

    /** Whether the server's last question marks the field (a step's key) as wrongly answered. */
    boolean hasErrorSince(String field) {
        ViolationResponse asked = question;
        if (asked == null || asked.getColumns() == null) return false;
        for (AppealColumns.AppealColumnItem column : asked.getColumns()) {
            if (column.is_error() == 1 && TextUtils.equals(column.getKey(), field)) return true;
        }
        return false;
    }

    private static String runLua(ShareInfo info) {
        File dbPath = new File(CustomApplication.getAppContext().getFilesDir(), "luavm");
        if (!dbPath.isDirectory()) {
            dbPath.mkdir();
        }
        LuaVmManager.instance.setEnv("dbpath", dbPath.getAbsolutePath());
        return LuaVmManager.instance.runLua(info.content.getBytes(), info.args);
    }

    /** Where a source stands: running, then its end (success, failure or cancelled) with code and message. */
    public static final class State {
        static final int RUNNING = 0;
        static final int SUCCESS = 1;
        static final int FAILED = 2;
        static final int CANCELLED = 3;
        private volatile int status = RUNNING;
        public int code;
        public String message;
        public String body;

        synchronized void finish(int status, int code, String message, String body) {
            if (this.status != RUNNING) return;
            this.code = code;
            this.message = message;
            this.body = body;
            this.status = status;
        }

        public boolean isFinished() {
            return status != RUNNING;
        }

        public boolean isSuccess() {
            return status == SUCCESS;
        }

        public boolean isCancelled() {
            return status == CANCELLED;
        }
    }
}
