/*
 * Runs one ticket lookup by decision number on a background ViolationQueryThread and reports the
 * outcome to a Callback through the handler. setDecisionNumber drives the whole flow: it posts
 * onStart, builds the request, then registers and starts the thread. onThreadFinished turns
 * cancellation, failure or an unparseable body into onError, and anything else into onSuccess.
 * Whichever notification runs with a callback set calls release, which clears the callback, so
 * later notifications do nothing.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.violation;

import android.app.Activity;
import android.text.TextUtils;

import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query.BaseQuery;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query.QueryEvent;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query.RequestIdGenerator;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query.ViolationQueryThread;
import cn.branonex.violationqueryverycool.utils.GsonUtil;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class TicketQuery extends BaseQuery {

    public interface Callback {
        void onStart();

        void onSuccess();

        void onError(int code, String message);
    }

    private final BisCarInfo carInfo;
    private Callback callback;
    private JsonObject params;
    private String decisionNumber;

    public TicketQuery(Activity activity, BisCarInfo carInfo, Callback callback) {
        super(activity);
        this.callback = callback;
        this.carInfo = carInfo;
        // Extra JSON options sent with each request from this instance; search_score is always
        // "true".
        params = new JsonObject();
        params.addProperty("search_score", "true");
    }

    public void setDecisionNumber(String decisionNumber) {
        this.decisionNumber = decisionNumber;
        // Posted before the thread starts, so onStart runs on the handler and is queued ahead of
        // any result posted later.
        handler.post(this::notifyStart);
        queryTicket();
    }

    private void notifyStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    private void queryTicket() {
        // Shadows the params field, which is passed separately as this.params; decision_number is
        // left out when the number is null or empty.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(decisionNumber)) {
            params.put("decision_number", decisionNumber);
        }
        int requestId = RequestIdGenerator.nextSequence();
        ViolationQueryThread queryThread = new ViolationQueryThread(requestId, "Proxy\\Http::queryTicket",
                this, "common_decisionnum3", params, buildParams(), this.params);
        // Registered before start so that getThread(requestId) finds the thread even if it
        // finishes at once.
        addThread(requestId, queryThread);
        queryThread.start();
    }

    private Map<String, String> buildParams() {
        // Stays null when there is no car info, so the thread then gets no car map.
        Map<String, String> params = null;
        if (carInfo != null) {
            params = new HashMap<>();
            // The plate is the region key and the number joined, e.g. "A" and "12345" give
            // "A12345".
            params.put("carno", String.format("%s%s", carInfo.getCarBelongKey(), carInfo.getCarNum()));
            params.put("cartype", carInfo.getCarType());
        }
        return params;
    }

    @Override
    public void onThreadFinished(int requestId) {
        synchronized (lock) {
            // An empty thread table means nothing is pending, so the result is dropped.
            if (getThreads().isEmpty()) return;
            ViolationQueryThread thread = getThread(requestId);
            if (thread.state.isCancelled()) {
                onError(-1, "");
            } else if (!thread.state.isSuccess()) { //请求失败
                onError(thread.state.code, thread.state.message);
            } else {  //请求成功
                responseLogger.logResponse();

                String content = thread.state.body;
                // Any parse failure is reported as error -1 instead of success.
                try {
                    JsonObject jsonObject = GsonUtil.gson.fromJson(content, JsonObject.class);

                    jsonObject.getAsJsonObject("decisionData");
                    handler.post(this::notifySuccess);
                } catch (Throwable w) {
                    onError(-1, "");
                }
            }
            super.onThreadFinished(requestId);
        }
    }

    private void notifySuccess() {
        if (callback != null) {
            callback.onSuccess();
            release();
        }
    }

    @Override
    public void onResponse(int type, int requestId, String content) {
        super.onResponse(type, requestId, content);
        switch (type) {
            // Type 100 responses are forwarded as a QueryEvent of kind 2 that carries the raw
            // content.
            case 100:
                QueryEvent event = QueryEvent.create(2);
                event.message = content;
                sendEvent(requestId, event);
                break;
            default:
                break;
        }
    }

    @Override
    public void cancel() {
        onError(-1, "");
    }

    @Override
    public void onError(int code, String message) {
        // Stops the query first, then posts the error so the callback runs on the handler.
        stopQuery();
        handler.post(() -> notifyError(code, message));
    }

    private void notifyError(int code, String message) {
        if (callback != null) {
            callback.onError(code, message);
            release();
        }
    }

    @Override
    protected final void putCommonParams(Map<String, Object> params) {
        super.putCommonParams(params);
        if (carInfo != null) {
            params.put("carno", String.format("%s%s", carInfo.getCarBelongKey(), carInfo.getCarNum()));
            params.put("cartype", carInfo.getCarType());
        }
    }

    @Override
    public void release() {
        // Clearing the callback first turns any notification still queued on the handler into a
        // no-op.
        this.callback = null;
        super.release();
    }
}
