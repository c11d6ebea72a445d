/*
 * Shows a placeholder row for a UserKey item. The tip text depends on whether item.uid equals the
 * id AccountManager returns for the current context. Any tap posts a ReservedEvent on the default
 * EventBus, the same event NoPostProvider posts. The text is chosen again on every bind, so a
 * recycled holder takes the text that matches its new item.
 */
package com.dratetia.libraries.clcommunity.ui.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.event.ReservedEvent;
import com.dratetia.libraries.clcommunity.model.base.UserKey;
import com.dratetia.libraries.clui.multitype.ItemProvider;

import org.greenrobot.eventbus.EventBus;

import cn.branonex.common.account.user.AccountManager;

public class QuestionNoPostProvider extends ItemProvider {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, Object item) {
        bindItem((QuestionNoPostViewHolder) holder, (UserKey) item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    protected QuestionNoPostViewHolder createHolder(@NonNull LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.clcom_question_no_post_layout, parent, false);
        return new QuestionNoPostViewHolder(view);
    }

    protected void bindItem(QuestionNoPostViewHolder holder, UserKey item) {
        Context context = holder.itemView.getContext();
        // AccountManager supplies the id from the holder's context on each bind, so a change of
        // account shows up on the next rebind.
        String uid = AccountManager.getUserId(context);
        // equals is called on item.uid, so that field must be non-null. If the looked-up uid is
        // null, the comparison is false and the second text is shown.
        if (item.uid.equals(uid)) {
            // 当前登录用户即提问者
            holder.tipsText.setText("正在通知老司机前来回答问题");
        } else {
            // Any viewer whose id differs from item.uid gets this invitation text.
            holder.tipsText.setText("特邀您来解答");
        }
        holder.itemView.setOnClickListener(QuestionNoPostProvider::onPostClick);
    }

    private static void onPostClick(View view) {
        EventBus.getDefault().post(new ReservedEvent());
    }


    /**
     * Only the tips text view is kept; it is found once when the holder is created.
     */
    static class QuestionNoPostViewHolder extends RecyclerView.ViewHolder {
        TextView tipsText;

        QuestionNoPostViewHolder(View itemView) {
            super(itemView);
            tipsText = itemView.findViewById(R.id.tvTips);
        }
    }


}
