package com.dratetia.support.groundhog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import retrofit2.Response;

/**
 * One exchange of a scene with the server, on a worker thread: the scene's parameters (and the
 * last UI message) go to NewAutoForward; while the answer asks for a request (request_params),
 * the request is made through HttpProxy and its answer sent back with the event type; an answer
 * with business data is for the UI (with its message), one without ends the exchange with
 * success; no answer is a failure.
 */
final class InteractionTask implements Runnable {

    private static final int MAX_ROUNDS = 10;
    private static final Gson GSON = new Gson();

    private final GroundhogApi api;
    private final String bid;
    private final String message;
    private final Map<String, ?> param;
    private final Function1<JsonObject, Unit> success;
    private final Function2<JsonObject, String, Unit> ui;
    private final Function1<String, Unit> fail;

    InteractionTask(GroundhogApi api, String bid, String message, Map<String, ?> param,
                    Function1<JsonObject, Unit> success, Function2<JsonObject, String, Unit> ui,
                    Function1<String, Unit> fail) {
        this.api = api;
        this.bid = bid;
        this.message = message;
        this.param = param;
        this.success = success;
        this.ui = ui;
        this.fail = fail;
    }

    @Override
    public void run() {
        String business = param == null ? null : GSON.toJson(param);
        Integer event = null;
        String proxied = null;
        try {
            for (int round = 0; round < MAX_ROUNDS; round++) {
                Response<CommonResponse> response = api.newAutoForward(bid, event, proxied, business, message).execute();
                CommonResponse body = response.body();
                ResponseData data = body == null ? null : body.getData();
                if (data == null) {
                    fail.invoke("no answer (HTTP " + response.code() + ")");
                    return;
                }
                if (data.getRequestParams() != null) {
                    event = data.getType();
                    proxied = GSON.toJson(HttpProxy.INSTANCE.execute(data.getRequestParams()));
                } else if (data.getBusinessData() != null) {
                    ui.invoke(data.getBusinessData(), data.getMsg());
                    return;
                } else {
                    success.invoke(data.getExtData() != null ? data.getExtData() : new JsonObject());
                    return;
                }
            }
            fail.invoke("too many requests");
        } catch (Exception e) {
            fail.invoke(String.valueOf(e.getMessage()));
        }
    }
}
