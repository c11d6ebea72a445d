package cn.branonex.violationqueryverycool.ui.tab_main.query_violation;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.main.ViolationResponse;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query.BaseQuery;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query.QueryEvent;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query.QueryInstructionJson;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query.ViolationQueryThread;
import cn.branonex.violationqueryverycool.utils.GsonUtil;

import com.dratetia.libraries.clui.tips.Tips;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The 122 account appeal, opened from the query's fill-in dialog when the server's next module is
 * "122_appeal": the car's source (apiKey) is asked, with the query's temp, for the appeal; a reply
 * with columns is the photos to upload (AppealAccountStepTwoFragment), whose temps go back to the
 * source with the temp (retryRequest). A reply without columns ends the appeal with its message.
 */
public class Appeal122AccountActivity extends BaseActivity {
    private static final String EXTRA_LICENSE_KEY = "license_key";
    private static final String EXTRA_TEMP = "temp";
    private static final String EXTRA_API_KEY = "api_key";
    private static final int THREAD_ID = 1;

    private String temp;
    private ViolationResponse authResult;
    AppealQuery query = new AppealQuery(this);

    public static void start(Context context, String licenseKey, String temp, String apiKey) {
        Intent intent = new Intent(context, Appeal122AccountActivity.class);
        intent.putExtra(EXTRA_LICENSE_KEY, licenseKey);
        intent.putExtra(EXTRA_TEMP, temp);
        intent.putExtra(EXTRA_API_KEY, apiKey);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_appeal_122_account;
    }

    @Override
    protected void init() {
        temp = getIntent().getStringExtra(EXTRA_TEMP);
        showProgress("");
        retryRequest(Collections.emptyMap());
    }

    public ViolationResponse getAuthResult() {
        return authResult;
    }

    public void showProgress(String text) {
        tipDialog.showLoading(text);
    }

    public void hideProgress() {
        tipDialog.dismiss();
    }

    /** Sends the appeal again with these values (the uploaded photos' temps by column key). */
    public void retryRequest(Map<String, String> values) {
        Map<String, String> params = new HashMap<>(values);
        if (!TextUtils.isEmpty(temp)) {
            params.put("temp", temp);
        }
        Map<String, String> carParams = new HashMap<>();
        carParams.put("carno", getIntent().getStringExtra(EXTRA_LICENSE_KEY));
        ViolationQueryThread thread = new ViolationQueryThread(THREAD_ID, QueryInstructionJson.PROXY_HTTP_QUERY,
                query, getIntent().getStringExtra(EXTRA_API_KEY), params, carParams, null);
        query.start(thread);
    }

    private void onAppealReply(ViolationQueryThread.State state) {
        hideProgress();
        ViolationResponse response = state.isSuccess() && !TextUtils.isEmpty(state.body)
                ? GsonUtil.gson.fromJson(state.body, ViolationResponse.class) : null;
        if (response != null && response.getColumns() != null && !response.getColumns().isEmpty()) {
            authResult = response;
            if (!TextUtils.isEmpty(response.getTemp())) {
                temp = response.getTemp();
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.appeal_account_container, AppealAccountStepTwoFragment.newInstance())
                    .commitAllowingStateLoss();
            return;
        }
        if (!TextUtils.isEmpty(state.message)) {
            Tips.show(this, state.message);
        }
        // A failed send keeps the photos on screen to be sent again.
        if (state.isSuccess() || authResult == null) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        query.release();
        super.onDestroy();
    }

    /** The appeal's talk with the query server: one source thread at a time. */
    static class AppealQuery extends BaseQuery {
        private final Appeal122AccountActivity activity;

        AppealQuery(Appeal122AccountActivity activity) {
            super(activity);
            this.activity = activity;
        }

        void start(ViolationQueryThread thread) {
            stopQuery();
            addThread(THREAD_ID, thread);
            thread.start();
        }

        @Override
        public void onResponse(int action, int requestId, String response) {
            if (action != 100) return;
            QueryEvent event = QueryEvent.create(2);
            event.message = response;
            sendEvent(requestId, event);
        }

        @Override
        public void onThreadFinished(int requestId) {
            ViolationQueryThread thread = getThread(requestId);
            super.onThreadFinished(requestId);
            if (thread != null) {
                handler.post(() -> activity.onAppealReply(thread.state));
            }
        }

        @Override
        public void onError(int code, String message) {
            stopQuery();
            ViolationQueryThread.State state = new ViolationQueryThread.State();
            state.message = message;
            handler.post(() -> activity.onAppealReply(state));
        }
    }
}
