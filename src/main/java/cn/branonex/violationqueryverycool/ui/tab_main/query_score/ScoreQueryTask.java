package cn.branonex.violationqueryverycool.ui.tab_main.query_score;

import android.app.Activity;

import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.model.main.ScoreModels.DriverLicenseInfo;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query.BaseQuery;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query.QueryEvent;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query.QueryInstructionJson;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query.RequestIdGenerator;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query.ViolationQueryThread;
import cn.branonex.violationqueryverycool.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * A driving licence's points, asked of the query server as TicketQuery asks for a ticket: one
 * source (Proxy\Http::queryScore) with the licence number (jszh), its file number (dabh), the
 * query type (2: with the deduction records), whether a stored answer may serve (use_database)
 * and the licence's first date in seconds; its answer is the licence's DriverLicenseInfo.
 */
public class ScoreQueryTask extends BaseQuery {

    public interface QueryCallback {
        void onScoreResult(DriverLicenseInfo licenseInfo);

        void onQueryError(int errno, String errmsg);
    }

    private final BisCarInfo carInfo;
    private QueryCallback callback;
    private int queryType;

    public ScoreQueryTask(Activity activity, BisCarInfo carInfo, QueryCallback callback) {
        super(activity);
        this.carInfo = carInfo;
        this.callback = callback;
    }

    public int getQueryType() {
        return queryType;
    }

    public void query(String licenseCode, String txtCode, int queryType, int useDatabase, long registerTime) {
        this.queryType = queryType;
        Map<String, String> params = new HashMap<>();
        params.put("jszh", licenseCode);
        params.put("dabh", txtCode);
        params.put("query_type", String.valueOf(queryType));
        params.put("use_database", String.valueOf(useDatabase));
        params.put("first_time", String.valueOf(registerTime));
        Map<String, String> carParams = new HashMap<>();
        carParams.put("carno", carInfo.getFullCarNum());
        carParams.put("cartype", carInfo.getCarType());
        int id = RequestIdGenerator.nextSequence();
        ViolationQueryThread thread = new ViolationQueryThread(id, QueryInstructionJson.PROXY_HTTP_QUERY_SCORE,
                this, "common_score", params, carParams, null);
        addThread(id, thread);
        thread.start();
    }

    @Override
    public void onResponse(int action, int requestId, String response) {
        super.onResponse(action, requestId, response);
        if (action == 100) {
            QueryEvent event = QueryEvent.create(2);
            event.message = response;
            sendEvent(requestId, event);
        }
    }

    @Override
    public void onThreadFinished(int requestId) {
        synchronized (lock) {
            ViolationQueryThread thread = getThread(requestId);
            if (thread == null) return;
            if (!thread.state.isSuccess()) {
                onError(thread.state.code, thread.state.message);
            } else {
                responseLogger.logResponse();
                try {
                    DriverLicenseInfo info = GsonUtil.gson.fromJson(thread.state.body, DriverLicenseInfo.class);
                    handler.post(() -> notifyResult(info));
                } catch (RuntimeException e) {
                    onError(-1, "\u67e5\u8be2\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                }
            }
            super.onThreadFinished(requestId);
            finishQuery();
        }
    }

    private void notifyResult(DriverLicenseInfo info) {
        if (callback != null) {
            callback.onScoreResult(info);
        }
    }

    @Override
    public void onError(int code, String message) {
        stopQuery();
        handler.post(() -> {
            if (callback != null) {
                callback.onQueryError(code, message);
            }
        });
    }

    @Override
    public void cancel() {
        callback = null;
        release();
    }
}
