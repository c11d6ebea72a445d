package com.dratetia.libraries.cllive.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.dratetia.libraries.cllive.R;
import com.dratetia.libraries.cllive.holder.Defaults;
import com.dratetia.libraries.cllive.model.BaseResponse;
import com.dratetia.libraries.cllive.utils.LiveUtils;
import com.dratetia.libraries.clui.tips.Tips;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The room's comment box at the bottom of the screen: a sent comment clears the box and asks the
 * screen to fetch the comments again (Defaults).
 */
public final class InputDialog extends Dialog {

    private String roomId = "";
    private EditText input;

    public InputDialog(Context context) {
        super(context);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.live_dialog_input);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        input = findViewById(R.id.etComment);
        findViewById(R.id.tvSend).setOnClickListener(v -> send());
    }

    private void send() {
        String comment = LiveUtils.getText(input).trim();
        if (TextUtils.isEmpty(comment)) {
            Tips.show(getContext(), "请输入评论内容");
            return;
        }
        LiveUtils.getLiveService().addComment(roomId, comment).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse body = response.body();
                if (body != null && body.getCode() == 1) {
                    input.setText("");
                    dismiss();
                    EventBus.getDefault().post(new Defaults());
                } else {
                    Tips.show(getContext(), body != null && !TextUtils.isEmpty(body.getMsg()) ? body.getMsg() : "评论失败");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Tips.show(getContext(), "网络错误");
            }
        });
    }
}
