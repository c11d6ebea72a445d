/*
 * Runs one car's violation query against a remote service in stages. A config request lists the
 * sources, one ViolationQueryThread queries each source, and once every thread has finished a
 * combine request merges their results. onResponse routes replies by action and by the stored
 * configRequestId, combineRequestId or historyRequestId, so each id is set before its request is
 * sent. A combine reply either carries the result itself or a dynamicInfo block, and the block
 * makes a Lua script run through LuaVmManager on a new thread to build the result locally.
 * Callbacks are posted through handler, and the thread list is shared with the worker threads
 * under lock, while startCacheQuery and queryHistory each send one request and skip the thread
 * stage.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query;

import android.app.Activity;
import android.text.TextUtils;

import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.model.main.BisViolation;
import cn.branonex.violationqueryverycool.model.main.LuaScriptInfo;
import cn.branonex.violationqueryverycool.model.main.QueryResult;
import cn.branonex.violationqueryverycool.model.main.ShareInfo;
import cn.branonex.violationqueryverycool.model.main.ViolationResponse;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.LuaVmManager;
import cn.branonex.violationqueryverycool.utils.GsonUtil;

import com.dratetia.support.clutils.util.AdLog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViolationQuery extends BaseQuery {
    /**
     * Ids of the latest config, combine and history requests. Each is overwritten by the next
     * request of its kind, so a reply to an older request no longer matches in onResponse.
     */
    private int configRequestId;
    private int combineRequestId;
    private int historyRequestId;
    private final BisCarInfo carInfo;
    /**
     * Extra car values taken from getNeedsVal at construction and merged into every source
     * thread's parameters by buildCarParams.
     */
    private Map<String, String> extraParams;
    private Callback callback;
    /**
     * Read only by startQuery, so it must be set through setForceRefresh before the query starts.
     * When true, the config request carries only122=1.
     */
    private boolean forceRefresh;

    public ViolationQuery(Activity context, BisCarInfo carInfo) {
        super(context);
        this.carInfo = carInfo;
        if (this.carInfo != null) {
            extraParams = this.carInfo.getNeedsVal();
        }
    }

    @Override
    public void onResponse(int action, int requestId, String response) {
        // Action 101 replies are used only when they answer the current config request, and others
        // are dropped. Action 100 replies matching neither the combine id nor the history id are
        // forwarded through sendEvent as a QueryEvent created with 2 that carries the raw
        // response.
        super.onResponse(action, requestId, response);
        if (action == 101) {
            if (requestId == configRequestId) {
                parseSources(response);
            }
        } else if (action == 100) {
            if (requestId == combineRequestId) {
                parseCombine(response);
            } else if (requestId == historyRequestId) {
                parseHistory(response);
            } else {
                QueryEvent qe = QueryEvent.create(2);
                qe.message = response;
                sendEvent(requestId, qe);
            }
        }
    }

    public void startQuery(Callback callback) {
        AdLog.info("\u5f00\u59cb\u67e5\u8be2\u8fdd\u7ae0----\u8c03\u5ea6\u67e5\u8be2");
        this.callback = callback;
        // onStart is posted to handler so the callback runs on the handler's thread, while
        // requestConfig is called directly on the caller's thread.
        handler.post(this::notifyStart);
        requestConfig(forceRefresh);
    }

    private void notifyStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    /**
     * 本地组合数据
     */
    public final void startCacheQuery(Callback callback) {
        AdLog.info("\u5f00\u59cb\u67e5\u8be2\u8fdd\u7ae0----\u8c03\u5ea6\u67e5\u8be2----\u7f13\u5b58");
        this.callback = callback;
        handler.post(this::notifyCacheStart);
        // Goes straight to the combine step: apiList holds only "*" and no source threads run.
        // Storing combineRequestId makes onResponse hand the reply to parseCombine.
        QueryInstructionJson instruction = new QueryInstructionJson();
        instruction.call = "Proxy\\Http::combine";
        Map<String, Object> params = new HashMap<>();
        putCommonParams(params);
        List<String> apiList = new ArrayList<>();
        apiList.add("*");
        params.put("apiList", apiList);
        if (carInfo != null) {
            // vmversion and lver are sent only when the database marks this car for local combine;
            // lver is empty when no combine script is stored.
            if (DBAccessor.getInstance().isLocalCombine(carInfo.getId())) {
                //本地组合
                params.put("vmversion", LuaVmManager.instance.getVersion());
                LuaScriptInfo luaScript = DBAccessor.getInstance().getCombineLuaInfo();
                params.put("lver", luaScript != null ? luaScript.getVersion() : "");
            }
        }
        instruction.params.add(params);
        String json = GsonUtil.toJson(instruction);
        int requestId = ViolationQueryClient.generateRequestId(0);
        PendingRequest request = new PendingRequest();
        request.type = 100;
        request.id = requestId;
        request.data = encodeInstruction(json);
        combineRequestId = requestId;
        sendRequest(request);
    }

    private void notifyCacheStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    /**
     * 查询历史
     */
    public void queryHistory(int start, int pageSize, Callback callback) {
        this.callback = callback;
        handler.post(this::notifyHistoryStart);
        QueryInstructionJson instruction = new QueryInstructionJson();
        instruction.call = "Proxy\\Http::history";
        Map<String, Object> params = new HashMap<>();
        putCommonParams(params);
        // carInfo is dereferenced here without a null check, so a history query needs a car.
        // pageSize and start are passed unchanged as limit and start.
        params.put("carno", carInfo.getCarBelongKey() + carInfo.getCarNum());
        params.put("limit", pageSize);
        params.put("start", start);
        instruction.params.add(params);
        String json = GsonUtil.toJson(instruction);
        historyRequestId = ViolationQueryClient.generateRequestId(0);
        PendingRequest request = new PendingRequest();
        request.type = 100;
        request.id = historyRequestId;
        request.data = encodeInstruction(json);
        sendRequest(request);
    }

    private void notifyHistoryStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    private void parseSources(String json) {
        try {
            // Expects a data object holding a source array. A missing data object or source array,
            // or a source entry without name, throws and is reported as -29.
            JsonObject jso = GsonUtil.gson.fromJson(json, JsonObject.class);
            jso = jso.getAsJsonObject("data");
            JsonObject context = jso.getAsJsonObject("context");
            JsonArray srcJson = jso.getAsJsonArray("source");
            if (srcJson.size() > 0) {
                float progress = 0;
                Map<String, String> params = buildCarParams();
                // Threads are registered and started while lock is held, and onThreadFinished
                // takes the same lock. A thread that finishes early therefore waits until every
                // source thread is in the list before completion is judged.
                synchronized (lock) {
                for (int i = 0; i < srcJson.size(); i++) {
                    JsonObject src = srcJson.get(i).getAsJsonObject();
                    String name = src.get("name").getAsString();
                    // The progress reported is the largest time_avg among the sources, with 0 when
                    // a source has none: values 1.5, 3.0 and 2.0 give 3.0.
                    float ta = src.has("time_avg") ? src.get("time_avg").getAsFloat() : 0;
                    float pp = ta;
                    progress = pp > progress ? pp : progress;
                    JsonObject paramSrc = src.has("params") ? src.getAsJsonObject("params") : null;
                    Map<String, String> ps = null;
                    if (paramSrc != null) {
                        Type type = new TypeToken<HashMap<String, String>>() {
                        }.getType();
                        // Per-source params, when present, are read as a string map and passed to
                        // the thread beside the shared car params and the context object.
                        ps = GsonUtil.gson.fromJson(paramSrc, type);
                    }
                    int id = RequestIdGenerator.nextSequence();
                    ViolationQueryThread thread = new ViolationQueryThread(id, "Proxy\\Http::Query", this, name, ps, params, context);
                    addThread(id, thread);
                    thread.start();
                }
                }
                final float p = progress;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onProgress(p);
                        }
                    }
                });
            } else {
                // An empty source list ends the query with -23 and starts no threads.
                onError(-23, "\u67e5\u8be2\u5f15\u64ce\u4e34\u65f6\u7ef4\u62a4\uff0c\u8bf7\u7a0d\u4faf");
            }
        } catch (Throwable e) {
            onError(-29, "\u67e5\u8be2\u4e34\u65f6\u7ef4\u62a4\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
        }
    }

    private void parseCombine(String json) {
        try {
            AdLog.debug(json);
            JsonObject data = GsonUtil.gson.fromJson(json, JsonObject.class);
            data = data.getAsJsonObject("data");
            //可能需要组合api
            if (data.has("dynamicInfo")) {
                ShareInfo info = GsonUtil.gson.fromJson(data.getAsJsonObject("dynamicInfo"), ShareInfo.class);
                new Thread(() -> runLuaScript(info)).start();
            } else {
                dispatchResult(data, null);
            }
        } catch (Throwable e) {
            // Any parse failure logs the raw reply and ends with -31; dispatchResult, and so
            // finishQuery, is not reached on this path.
            EventLogger.logEventWithKey(context, "qcp_dispatch_query_data_empty", json);
            //组合失败
            onError(-31, "\u67e5\u8be2\u4e34\u65f6\u7ef4\u62a4\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
        }
    }

    /**
     * 运行lua
     */
    private void runLuaScript(ShareInfo info) {
        LuaScriptInfo luaInfo = DBAccessor.getInstance().getCombineLuaInfo();
        String lua = null;
        String data = null;
        // Script content shipped in the reply wins and is saved with its version for later runs;
        // otherwise the stored script is used. args from the reply is the Lua input, so with null
        // info data stays null and the run ends in -9998.
        if (info != null) {
            if (!TextUtils.isEmpty(info.content)) {
                lua = info.content;
                DBAccessor.getInstance().saveCombineLua(lua, info.version);
            } else {
                if (luaInfo != null) {
                    lua = luaInfo.getContent();
                }
            }
            data = info.args;
        } else {
            if (luaInfo != null) {
                lua = luaInfo.getContent();
            }
        }
        if (lua != null && data != null) {
            // The VM gets a luavm folder under the app files directory as dbpath, and setEnv is
            // called before runLua so the script sees it.
            File localPath = new File(CustomApplication.getAppContext().getFilesDir(), "luavm");
            if (!localPath.exists() || localPath.isFile()) {
                localPath.mkdir();
            }
            String localPathType = localPath.getAbsolutePath();
            LuaVmManager.instance.setEnv("dbpath", localPathType);
            AdLog.debug("luavm\uff1astart call-> args: " + data);
            String result = LuaVmManager.instance.runLua(lua.getBytes(), data);
            AdLog.debug("luavm\uff1a" + result);
            // The script's output string is parsed as QueryResult JSON by dispatchResult.
            dispatchResult(null, result);
        } else {
            onError(-9998, "\u67e5\u8be2\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
        }
    }

    /**
     * 分发结果
     */
    private void dispatchResult(JsonObject data, String json) {
        try {
            QueryResult result;
            // Server results are used as sent, while local Lua results are marked localCombine and
            // sorted newest first. For a null script output fromJson returns null, so setting
            // localCombine throws and the catch reports -31.
            if (data != null) {
                result = GsonUtil.gson.fromJson(data, QueryResult.class);
            } else {
                result = GsonUtil.gson.fromJson(json, QueryResult.class);
                result.localCombine = true;
                sortViolations(result);
            }
            QueryResult finalResult = result;
            Runnable runnable = () -> deliverResult(finalResult);
            handler.post(runnable);
        } catch (Exception e) {
            e.printStackTrace();
            if (data != null) {
                EventLogger.logEventWithKey(context, "qcp_dispatch_query_data_empty", data.toString());
            } else {
                EventLogger.logEventWithKey(context, "qcp_dispatch_query_data_empty", "lua_" + json);
            }
            onError(-31, "\u67e5\u8be2\u4e34\u65f6\u7ef4\u62a4\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
        } finally {
            // finishQuery runs after both success and failure, once the result or the error has
            // been posted.
            finishQuery();
        }
    }

    private void deliverResult(QueryResult result) {
        if (callback != null) {
            // Runs on the handler's thread. Code 0 is success, any other code reaches onError with
            // the server's message, and a null result is reported as -30.
            if (result == null) {
                callback.onError("\u67e5\u8be2\u4e34\u65f6\u7ef4\u62a4\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", -30);
            } else if (result.getCode() == 0) {
                callback.onSuccess(result);
            } else {
                callback.onError(result.getMsg(), result.getCode());
            }
        }
    }

    /**
     * 按时间倒序排列
     */
    private void sortViolations(QueryResult queryResult) {
        if (queryResult.getData() == null || queryResult.getData().getList() == null ||
                queryResult.getData().getList().isEmpty()) {
            return;
        }
        // Sorts the result's own list in place.
        Collections.sort(queryResult.getData().getList(), (o1, o2) -> compareByDateDesc(o1, o2));
    }

    private static int compareByDateDesc(BisViolation o1, BisViolation o2) {
        // Long.compare with swapped arguments gives descending order without subtraction overflow:
        // dates 100 and 200 put 200 first.
        return Long.compare(o2.getDate(), o1.getDate());
    }

    private void parseHistory(String json) {
        try {
            JsonObject data = GsonUtil.gson.fromJson(json, JsonObject.class);
            data = data.getAsJsonObject("data");
            // Repackages the history reply as a QueryResult so callers get the same type.
            // onSuccess is called whatever the code, leaving callers to check getCode, and any
            // parse failure ends with -1.
            ViolationResponse result = GsonUtil.gson.fromJson(data, ViolationResponse.class);
            QueryResult queryResult = new QueryResult();
            queryResult.setCode(result.getCode());
            queryResult.setMsg(result.getMessage());

            QueryResult.Data d = new QueryResult.Data();
            d.setList(result.getData());
            queryResult.setData(d);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(queryResult);
                    }
                }
            });
        } catch (Throwable e) {
            onError(-1, "\u67e5\u8be2\u8fdd\u7ae0\u5931\u8d25");
        }
    }

    private void requestConfig(boolean forceRefresh) {
        QueryInstructionJson instruction = new QueryInstructionJson();
        instruction.call = "Qc\\Query::getConfig";
        Map<String, Object> params = new HashMap<>();
        putCommonParams(params);
        // When forceRefresh is false, the request carries only the common params.
        if (forceRefresh) params.put("only122", "1");
        instruction.params.add(params);
        String json = GsonUtil.toJson(instruction);
        // Stored before sending so onResponse can match the reply to parseSources.
        configRequestId = ViolationQueryClient.generateRequestId(0);
        PendingRequest request = new PendingRequest();
        request.type = 101;
        request.id = configRequestId;
        request.data = encodeInstruction(json);
        sendRequest(request);
    }

    @Override
    public void onThreadFinished(int requestId) {
        synchronized (lock) {
            // An empty thread list leaves nothing to judge, so the call does nothing.
            if (getThreads().size() <= 0) return;
            // code starts at -9999 and keeps the largest state.code seen, together with its
            // message. A cancelled thread sets code to -32 at its turn in the loop, before its own
            // code is compared. Example: codes -12 and -5 with no success or cancel end with -5
            // and that thread's message.
            int code = -9999;
            String message = "\u67e5\u8be2\u4e34\u65f6\u7ef4\u62a4\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
            boolean finished = true;
            boolean success = false;
            boolean cancelled = false;
            for (ViolationQueryThread thread : getThreads()) {
                if (!thread.state.isFinished()) finished = false;
                if (thread.state.isSuccess()) {
                    success = true;
                } else if (thread.state.isCancelled()) {
                    code = -32;
                    cancelled = true;
                }
                if (thread.state.code > code) {
                    code = thread.state.code;
                    message = thread.state.message;
                }
            }
            // Nothing happens until every thread is finished. Then one success is enough to go on
            // to combine; otherwise a cancel gives the cancel text, and failing that the best code
            // and message are used. super.onThreadFinished is reached only here.
            if (finished) {
                if (success) {
                    //组合数据
                    queryCombine();
                } else if (cancelled) {
                    onError(code, "\u67e5\u8be2\u5df2\u53d6\u6d88");
                } else {
                    onError(code, message);
                }
                super.onThreadFinished(requestId);
            }
        }
    }

    @Override
    protected final void putCommonParams(Map<String, Object> params) {
        super.putCommonParams(params);
        // Adds carno, the belong key followed by the car number ("X" and "123" give "X123"), plus
        // cartype to every request this class builds.
        if (carInfo != null) {
            params.put("carno", carInfo.getCarBelongKey() + carInfo.getCarNum());
            params.put("cartype", carInfo.getCarType());
        }
    }

    private void queryCombine() {
        QueryInstructionJson instruction = new QueryInstructionJson();
        instruction.call = "Proxy\\Http::combine";
        Map<String, Object> params = new HashMap<>();
        putCommonParams(params);
        List<String> apiList = new ArrayList<>();
        List<String> apiListSuccess = new ArrayList<>();
        List<String> apiListCancel = new ArrayList<>();
        boolean localCombine = false;
        // apiList gets every source name of every thread, but the success and cancel lists get
        // only the last name of a thread with several names. Example: a successful thread with
        // names a and b adds a and b to apiList and only b to apiListSuccess.
        for (ViolationQueryThread thread : getThreads()) {
            apiList.addAll(thread.sourceNames);
            if (thread.luaHandled) {
                localCombine = true;
            }
            if (thread.state.isSuccess()) {
                if (thread.sourceNames.size() > 1) {
                    apiListSuccess.add(thread.sourceNames.get(thread.sourceNames.size() - 1));
                } else {
                    apiListSuccess.addAll(thread.sourceNames);
                }
            } else if (thread.state.isCancelled()) {
                if (thread.sourceNames.size() > 1) {
                    apiListCancel.add(thread.sourceNames.get(thread.sourceNames.size() - 1));
                } else {
                    apiListCancel.addAll(thread.sourceNames);
                }
            }
        }
        params.put("apiList", apiList);
        params.put("apiListSuccess", apiListSuccess);
        params.put("apiListCancel", apiListCancel);
        // If any thread handled Lua, the combine request carries vmversion and lver, as in
        // startCacheQuery.
        if (localCombine) {
            params.put("vmversion", LuaVmManager.instance.getVersion());
            LuaScriptInfo luaScript = DBAccessor.getInstance().getCombineLuaInfo();
            params.put("lver", luaScript != null ? luaScript.getVersion() : "");
        }
        instruction.params.add(params);
        String json = GsonUtil.toJson(instruction);
        combineRequestId = ViolationQueryClient.generateRequestId(0);
        PendingRequest request = new PendingRequest();
        request.type = 100;
        request.id = combineRequestId;
        request.data = encodeInstruction(json);
        sendRequest(request);
    }

    private Map<String, String> buildCarParams() {
        Map<String, String> params = null;
        if (carInfo != null) {
            params = new HashMap<>();
            params.put("carno", carInfo.getCarBelongKey() + carInfo.getCarNum());
            params.put("cartype", carInfo.getCarType());
            // Extra values are copied after carno and cartype, so an extra with the same key
            // replaces them, and null or empty keys are skipped. Returns null when there is no
            // car.
            if (extraParams != null) {
                for (String key : extraParams.keySet()) {
                    if (!TextUtils.isEmpty(key)) {
                        params.put(key, extraParams.get(key));
                    }
                }
            }
        }
        return params;
    }

    @Override
    public void onBusy() {
        // Uses -21 when the client reports no connection and -22 otherwise.
        onError(!ViolationQueryClient.getInstance(context).isConnected() ? -21 : -22, "\u67e5\u8be2\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
    }

    @Override
    public void onError(int code, String message) {
        // stopQuery runs first on the calling thread and the callback is posted to handler, so
        // onError can be called from worker threads.
        stopQuery();
        handler.post(() -> deliverError(message, code));
    }

    private void deliverError(String message, int code) {
        if (callback != null) {
            callback.onError(message, code);
        }
    }

    @Override
    public void release() {
        // Clearing callback first makes runnables already posted to handler deliver nothing.
        callback = null;
        super.release();
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    /**
     * Every method is invoked from runnables posted to handler.
     */
    public interface Callback {
        public void onStart();

        public void onProgress(float progress);

        public void onSuccess(QueryResult result);

        public void onError(String message, int errCode);
    }
}
