package com.dratetia.module.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.dratetia.module.feedback.api.FeedbackApi;
import com.dratetia.module.feedback.model.FeedbackUnreadResponse;
import com.dratetia.module.feedback.widget.toolbar.FeedbackMenuUtils;
import com.dratetia.support.http.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The feedback home: the button that opens the feedback form, and the "my feedback" menu item
 * that opens the records, with a badge while a reply is unread (feedBack/isReadCheck).
 */
public class FeedbackActivity extends BaseFeedbackActivity {

    private MenuItem recordsItem;

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.clfb_activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("意见反馈");
        recordsItem = FeedbackMenuUtils.addMenuItem(toolbar.getMenu(), this, 0, 1, 0, "我的反馈");
        recordsItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                FeedbackMenuUtils.setBadgeVisible(recordsItem, false);
                startActivity(new Intent(FeedbackActivity.this, FeedbackRecordsActivity.class));
                return true;
            }
        });
        findViewById(R.id.fb_feedback_fill_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FillFeedbackActivity.start(FeedbackActivity.this, null, null, null);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApiClient.createService(FeedbackApi.class).checkRead().enqueue(new Callback<FeedbackUnreadResponse>() {
            @Override
            public void onResponse(Call<FeedbackUnreadResponse> call, Response<FeedbackUnreadResponse> response) {
                FeedbackUnreadResponse body = response.body();
                if (!isActivityFinishing() && body != null && body.getData() != null) {
                    FeedbackMenuUtils.setBadgeVisible(recordsItem, "1".equals(body.getData().getHasUnread()));
                }
            }

            @Override
            public void onFailure(Call<FeedbackUnreadResponse> call, Throwable t) {
            }
        });
    }
}
