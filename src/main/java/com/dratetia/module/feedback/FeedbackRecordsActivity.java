package com.dratetia.module.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.module.feedback.api.FeedbackApi;
import com.dratetia.module.feedback.model.FeedbackListResponse;
import com.dratetia.module.feedback.model.MyFeedbackModel;
import com.dratetia.support.http.ApiClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's feedbacks (feedBack/getList, first page): each with its time and the reply, if any.
 */
public class FeedbackRecordsActivity extends BaseFeedbackActivity {

    private final List<MyFeedbackModel> records = new ArrayList<>();
    private RecyclerView recyclerView;
    private PageAlertView alertView;

    @Override
    protected int getLayoutId() {
        return R.layout.clfb_activity_feedback_records;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的反馈");
        alertView = findViewById(R.id.alert_view);
        recyclerView = findViewById(R.id.fb_records_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecordAdapter());
        ApiClient.createService(FeedbackApi.class).getFeedbackList("1", "20").enqueue(new Callback<FeedbackListResponse>() {
            @Override
            public void onResponse(Call<FeedbackListResponse> call, Response<FeedbackListResponse> response) {
                if (isActivityFinishing()) {
                    return;
                }
                FeedbackListResponse body = response.body();
                if (body != null && body.getData() != null && body.getData().getList() != null
                        && !body.getData().getList().isEmpty()) {
                    alertView.hideAlert();
                    records.addAll(body.getData().getList());
                    recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    alertView.showAlert(getString(R.string.clfb_no_content), R.drawable.clfb_alert_no_content);
                }
            }

            @Override
            public void onFailure(Call<FeedbackListResponse> call, Throwable t) {
                if (!isActivityFinishing()) {
                    alertView.showAlert("网络不给力", R.drawable.clfb_alert_no_content);
                }
            }
        });
    }

    private class RecordAdapter extends RecyclerView.Adapter<RecordViewHolder> {
        @Override
        public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecordViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.clfb_item_feedback_record, parent, false));
        }

        @Override
        public void onBindViewHolder(RecordViewHolder holder, int position) {
            MyFeedbackModel record = records.get(position);
            holder.contentView.setText(record.getContent());
            holder.timeView.setText(record.getCtime());
            holder.replyView.setVisibility(TextUtils.isEmpty(record.getReply()) ? View.GONE : View.VISIBLE);
            holder.replyView.setText(record.getReply());
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }

    private static class RecordViewHolder extends RecyclerView.ViewHolder {
        final TextView contentView;
        final TextView timeView;
        final TextView replyView;

        RecordViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.fb_record_content_tv);
            timeView = itemView.findViewById(R.id.fb_record_time_tv);
            replyView = itemView.findViewById(R.id.fb_record_reply_tv);
        }
    }
}
