/*
 * Binds one kind of row in a comment list: a comment with its author, text, floor label and
 * relative time, plus up to two inline replies and a "more" link when there are more than two.
 * Authors are looked up by user id in a shared map, and any row or reply whose author is missing
 * from it is hidden. Report and delete taps pass through a login check first. A report then asks
 * for confirmation before its request is sent, while a delete sends its request at once. Both
 * requests share one loading dialog and update the screen in Retrofit callbacks, which stop early
 * once the activity is dead.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.spitslot.provider;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.model.main.ViolationCommentsModel;
import cn.branonex.violationqueryverycool.ui.tab_main.ViolationsTuCaoDetailActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.spitslot.ViolationSpitSlotActivity;
import cn.branonex.violationqueryverycool.utils.LoginUtils;
import cn.branonex.violationqueryverycool.utils.TimeUtils;
import cn.branonex.violationqueryverycool.widget.customdialog.CustomDialogFragment;
import cn.branonex.violationqueryverycool.widget.customdialog.ProgressBarDialog;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import java.util.List;
import java.util.Map;

/**
 * 吐槽评论消息列表adapter
 */
public class SpitSlotCommentAdapter extends ItemProvider {

    /**
     * Host screen, used as the Context for strings, image loading, stored login state and dialogs,
     * and asked whether it is dead before any network callback touches the UI.
     */
    private ViolationSpitSlotActivity activity;
    /**
     * One loading dialog shared by the report and delete requests; it is shown before each request
     * is queued and dismissed in the callback, but only while the activity is alive.
     */
    private ProgressBarDialog loadingDialog;
    /**
     * Sent only with the delete request; reporting does not use it.
     */
    private String token;
    /**
     * Author lookup keyed by a comment's user id; a comment or reply whose id has no entry is not
     * drawn, so this map has to hold the authors before rows bind.
     */
    private Map<String, UserInfo> userInfos;

    /**
     * The loading dialog is built once per adapter and reused for every request it makes.
     */
    public SpitSlotCommentAdapter(ViolationSpitSlotActivity activity, String token, Map<String, UserInfo> userInfos) {
        this.activity = activity;
        this.token = token;
        this.userInfos = userInfos;
        this.loadingDialog = new ProgressBarDialog(activity);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The holder type made here is the one bindComment casts to, so the two methods must stay
        // in step.
        return inflateRow(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
        // The item must be a CommentDetail and the holder a CommentViewHolder; anything else fails
        // with a ClassCastException.
        bindComment(((CommentViewHolder) viewHolder), ((ViolationCommentsModel.CommentDetail) item));
    }

    protected CommentViewHolder inflateRow(LayoutInflater inflater, ViewGroup parent) {
        return new CommentViewHolder(inflater.inflate(R.layout.row_spit_slot_comment_view, parent, false));
    }

    /**
     * Holders are recycled, so most views get their visibility set in both branches of each check
     * below; otherwise a row would keep the state of the comment it showed before.
     */
    protected void bindComment(final CommentViewHolder holder, final ViolationCommentsModel.CommentDetail detail) {
        final UserInfo userInfo = userInfos.get(detail.getUserId());
        // A row with no known author collapses to GONE and returns before any text or click
        // listener is set.
        if (userInfo == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }

        // An empty avatar URL shows the default drawable directly instead of going through the
        // image loader.
        if (!TextUtils.isEmpty(userInfo.getAvatar())) {
            ImageRequest request = new ImageRequest.ImageRequestBuilder()
                    .setUrl(userInfo.getAvatar())
                    .setTarget(holder.avatarView).circle()
                    .setPlaceholder(R.drawable.profile_icon_defalut_avatar)
                    .defaultOptions()
                    .build();
            ImageLoader.display(activity, request);
        } else {
            holder.avatarView.setImageResource(R.drawable.profile_icon_defalut_avatar);
        }
        holder.userNameView.setText(userInfo.getBeizName());
        // The floor value is filled into the R.string.flow format string.
        holder.flowView.setText(activity.getString(R.string.flow, detail.getFlow()));

        // Status 1 marks a live comment that can take replies; deleteComment sets status 2, so
        // after a rebind a deleted comment falls into the else branch and loses its reply and
        // delete buttons.
        if (detail.getStatus() == 1) {
            holder.replyView.setVisibility(View.VISIBLE);
            // A null UID means no logged-in user, so no delete button is offered; the report
            // button's visibility is left as it is.
            String uid = UserInfoPrefs.getUID(activity);
            if (uid != null) {
                // The user id is turned into a String before comparing, so a stored UID "42"
                // matches a comment whose user id is 42, and that user sees delete instead of
                // report.
                if (uid.equals(String.valueOf(detail.getUserId()))) {
                    holder.deleteView.setVisibility(View.VISIBLE);
                    holder.reportView.setVisibility(View.GONE);
                } else {
                    holder.deleteView.setVisibility(View.GONE);
                    holder.reportView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.deleteView.setVisibility(View.GONE);
            }
        } else {
            holder.deleteView.setVisibility(View.GONE);
            holder.replyView.setVisibility(View.GONE);
        }
        // confirmReport runs either straight away when checkLogin returns true, or later from the
        // listener's success callback.
        holder.reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtils.getInstance().checkLogin(activity, "", new LoginUtils.OnLoginListener() {
                    @Override
                    public void success() {
                        confirmReport(detail.getCommentId());
                    }
                })) {
                    confirmReport(detail.getCommentId());
                }
            }
        });
        holder.replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply screen gets the whole comment plus the author's name and avatar as
                // extras, so it does not need the author map.
                Intent intent = new Intent(v.getContext(), ViolationsTuCaoDetailActivity.class);
                intent.putExtra("tag_reply_model_info", detail);
                intent.putExtra("tag_violation_tc_detail_uname", userInfo.getBeizName());
                intent.putExtra("tag_violation_tc_detail_uimg", userInfo.getAvatar());
                activity.startActivity(intent);
            }
        });
        // Delete follows the same login pattern as report, but calls the server without a
        // confirmation dialog.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtils.getInstance().checkLogin(activity, "", new LoginUtils.OnLoginListener() {
                    @Override
                    public void success() {
                        deleteComment(holder, detail);
                    }
                })) {
                    deleteComment(holder, detail);
                }
            }
        });

        // The created value is parsed with Long.valueOf, so it must be a numeric string, or a
        // NumberFormatException is thrown while binding.
        holder.timeView.setText(TimeUtils.formatRelativeTime(Long.valueOf(detail.getCreated())));
        holder.contentView.setText(detail.getContent());
        // A null reply list and an empty one are treated the same and hide the reply block and its
        // divider.
        if (detail.getReply() != null && !detail.getReply().isEmpty()) {
            holder.replyLayout.setVisibility(View.VISIBLE);
            holder.dividerView.setVisibility(View.VISIBLE);
            // Only two replies are shown inline; with 5 replies the "more" row appears and shows a
            // count of 5 - 2 = 3.
            if (detail.getReply().size() <= 2) {
                holder.replyMoreLayout.setVisibility(View.GONE);
            } else {
                holder.replyMoreLayout.setVisibility(View.VISIBLE);
                holder.replyMoreView.setText(Html.fromHtml("更多  <font color='red'>" + (detail.getReply().size() - 2) + ""));
                // The "more" link opens the same detail screen as the reply button, with the same
                // extras.
                holder.replyMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), ViolationsTuCaoDetailActivity.class);
                        intent.putExtra("tag_reply_model_info", detail);
                        intent.putExtra("tag_violation_tc_detail_uname", userInfo.getBeizName());
                        intent.putExtra("tag_violation_tc_detail_uimg", userInfo.getAvatar());
                        v.getContext().startActivity(intent);
                    }
                });
            }
            List<ViolationCommentsModel.CommentDetail> comments = detail.getReply();
            // Slot one always shows the first reply in the list, and slot two the second.
            final ViolationCommentsModel.CommentDetail detail1 = comments.get(0);
            final UserInfo userInfo1 = userInfos.get(detail1.getUserId());
            if (userInfo1 == null) {
                holder.replyOneView.setVisibility(View.GONE);
            } else {
                holder.replyOneView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(userInfo1.getAvatar())) {
                    ImageRequest request = new ImageRequest.ImageRequestBuilder()
                            .setUrl(userInfo1.getAvatar())
                            .setTarget(holder.replyOneAvatarView).circle()
                            .setPlaceholder(R.drawable.profile_icon_defalut_avatar)
                            .defaultOptions()
                            .build();
                    ImageLoader.display(activity, request);
                } else {
                    holder.replyOneAvatarView.setImageResource(R.drawable.profile_icon_defalut_avatar);
                }
                // The name and content are HTML-encoded before being wrapped in the colored font
                // tag, so markup typed by users shows as plain text; String.valueOf turns a null
                // name or content into the text "null".
                holder.replyOneContentView.setText(Html.fromHtml("<font color='#6f92ad'>" + TextUtils.htmlEncode(String.valueOf(userInfo1.getBeizName())) + ":" + TextUtils.htmlEncode(String.valueOf(detail1.getContent())) + "</font>"));
                holder.replyOneTimeView.setText(TimeUtils.formatRelativeTime(Long.valueOf(detail1.getCreated())));
                holder.replyOneReportView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (LoginUtils.getInstance().checkLogin(activity, "", new LoginUtils.OnLoginListener() {
                            @Override
                            public void success() {
                                confirmReport(detail1.getCommentId());
                            }
                        })) {
                            confirmReport(detail1.getCommentId());
                        }
                    }
                });
                // TextUtils.equals accepts a null UID, so a logged-out user sees the report link
                // on every reply.
                if (TextUtils.equals(UserInfoPrefs.getUID(activity), detail1.getUserId())) {
                    holder.replyOneReportView.setVisibility(View.GONE);
                } else {
                    holder.replyOneReportView.setVisibility(View.VISIBLE);
                }

            }
            // The second slot is filled only when there are at least two replies.
            if (comments.size() > 1) {
                final ViolationCommentsModel.CommentDetail detail2 = comments.get(1);
                final UserInfo userInfo2 = userInfos.get(detail2.getUserId());
                if (userInfo2 == null) {
                    holder.replyTwoView.setVisibility(View.GONE);
                } else {
                    holder.replyTwoView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(userInfo2.getAvatar())) {
                        ImageRequest request = new ImageRequest.ImageRequestBuilder()
                                .setUrl(userInfo2.getAvatar())
                                .setTarget(holder.replyTwoAvatarView).circle()
                                .setPlaceholder(R.drawable.profile_icon_defalut_avatar)
                                .defaultOptions()
                                .build();
                        ImageLoader.display(activity, request);
                    } else {
                        holder.replyTwoAvatarView.setImageResource(R.drawable.profile_icon_defalut_avatar);
                    }
                    holder.replyTwoContentView.setText(Html.fromHtml("<font color='#6f92ad'>" + TextUtils.htmlEncode(String.valueOf(userInfo2.getBeizName())) + ":" + TextUtils.htmlEncode(String.valueOf(detail2.getContent())) + "</font>"));
                    holder.replyTwoTimeView.setText(TimeUtils.formatRelativeTime(Long.valueOf(detail2.getCreated())));
                    if (TextUtils.equals(UserInfoPrefs.getUID(activity), detail2.getUserId())) {
                        holder.replyTwoReportView.setVisibility(View.GONE);
                    } else {
                        holder.replyTwoReportView.setVisibility(View.VISIBLE);
                    }

                    // The listener is set after the visibility check here, the reverse of slot
                    // one; the order has no effect because each step stands alone.
                    holder.replyTwoReportView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (LoginUtils.getInstance().checkLogin(activity, "", new LoginUtils.OnLoginListener() {
                                @Override
                                public void success() {
                                    confirmReport(detail2.getCommentId());
                                }
                            })) {
                                confirmReport(detail2.getCommentId());
                            }
                        }
                    });
                }
            } else {
                // A single reply hides the second slot so it does not keep reply data from a
                // recycled row.
                holder.replyTwoView.setVisibility(View.GONE);
            }

        } else {
            // Without replies, the reply block and divider are both hidden.
            holder.replyLayout.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.GONE);
        }
    }

    /**
     * 举报评论
     */
    private void reportComment(int commentId) {
        // Reached only through confirmReport's positive button, so every report has already been
        // confirmed.
        loadingDialog.show();
        ApiClient.createService(DratetiaApi.class).reportComment(commentId).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // If the activity has died the callback returns at once, without dismissing the
                // dialog or showing a tip.
                if (activity.isActivityDead()) {
                    return;
                }
                loadingDialog.dismiss();
                // Success needs both an HTTP 2xx status and a body code of 1.
                if (response.isSuccessful() && response.body().getCode() == 1) {
                    Tips.show(activity, "");
                } else {
                    Tips.show(activity, "");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                if (activity.isActivityDead()) {
                    return;
                }
                // A network failure dismisses the dialog just as a finished response does.
                loadingDialog.dismiss();
                Tips.show(activity, "");
            }
        });
    }

    /**
     * 举报评论确认
     */
    private void confirmReport(final int commentId) {
        // Dialog text, font size and button labels are passed as fragment arguments under fixed
        // keys that CustomDialogFragment reads.
        CustomDialogFragment dialogFragment = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", "确认要举报这条吐槽吗？");
        bundle.putFloat("contentFontSize", 16);
        bundle.putString("buttonConfirmText", "");
        bundle.putString("buttonCancelText", "");
        dialogFragment.setArguments(bundle);
        // Only the positive button starts the report; cancelling sends nothing.
        dialogFragment.setPositiveButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                reportComment(commentId);
            }
        });
        // The dialog is attached to the host activity's support fragment manager.
        dialogFragment.show(activity.getSupportFragmentManager());
    }

    private void deleteComment(final CommentViewHolder holder, final ViolationCommentsModel.CommentDetail detail) {
        loadingDialog.show();
        // The comment id and the saved token go to the server's delete call.
        ApiClient.createService(DratetiaApi.class).deleteComplain(detail.getCommentId(), this.token).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (activity.isActivityDead()) {
                    return;
                }
                loadingDialog.dismiss();

                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    // On code 1 the model and the visible row are both changed in place rather
                    // than reloading the list; setting status 2 makes later rebinds hide reply and
                    // delete through the status check in bindComment.
                    if (baseResponse.getCode() == 1) {
                        Tips.show(activity, "");
                        detail.setContent("该条评论已被原作者删除");
                        detail.setStatus(2);
                        holder.contentView.setText("该条评论已被原作者删除");
                        holder.deleteView.setVisibility(View.GONE);
                        holder.replyView.setVisibility(View.GONE);
                        // This return skips the tip at the end, which is shown for any other
                        // outcome.
                        return;
                    } else if (!TextUtils.isEmpty(baseResponse.getMsg())) {
                        Tips.show(activity, baseResponse.getMsg());
                    }
                }

                // Reached when the HTTP status is not successful or the body code is not 1.
                Tips.show(activity, "");
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                if (activity.isActivityDead()) {
                    return;
                }
                loadingDialog.dismiss();

                // As with reporting, a failed request only dismisses the dialog and shows a tip;
                // the row is left as it was.
                Tips.show(activity, "");
            }
        });
    }

    /**
     * Caches every view a row uses so bindComment does not search the layout on each bind.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView userNameView;
        private TextView flowView;
        private TextView contentView;
        private TextView timeView;
        private TextView reportView;

        private ImageView replyView;
        private ImageView deleteView;
        private View dividerView;
        private LinearLayout replyLayout;
        private LinearLayout replyContainerLayout;
        private View replyOneView;
        private ImageView replyOneAvatarView;
        private TextView replyOneContentView;
        private TextView replyOneTimeView;
        private TextView replyOneReportView;
        private View replyTwoView;
        private ImageView replyTwoAvatarView;
        private TextView replyTwoContentView;
        private TextView replyTwoTimeView;
        private TextView replyTwoReportView;
        private RelativeLayout replyMoreLayout;
        private TextView replyMoreView;

        CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.comment_avatar_iv);
            userNameView = (TextView) itemView.findViewById(R.id.comment_user_name_tv);
            flowView = (TextView) itemView.findViewById(R.id.comment_flow_tv);
            contentView = (TextView) itemView.findViewById(R.id.comment_content_tv);
            timeView = (TextView) itemView.findViewById(R.id.comment_time_tv);
            reportView = (TextView) itemView.findViewById(R.id.comment_report_tv);
            replyView = (ImageView) itemView.findViewById(R.id.comment_reply_iv);
            deleteView = (ImageView) itemView.findViewById(R.id.comment_delete_iv);
            dividerView = itemView.findViewById(R.id.comment_divider);
            replyLayout = (LinearLayout) itemView.findViewById(R.id.comment_reply_ll);
            replyContainerLayout = (LinearLayout) itemView.findViewById(R.id.comment_reply_container_ll);
            replyOneView = itemView.findViewById(R.id.comment_reply_one);
            // The two reply slots reuse the same child ids, so their children are looked up inside
            // each slot's container; a search from itemView would find the first slot's views
            // every time.
            replyOneAvatarView = (ImageView) replyOneView.findViewById(R.id.reply_avatar_iv);
            replyOneContentView = (TextView) replyOneView.findViewById(R.id.reply_content_tv);
            replyOneTimeView = (TextView) replyOneView.findViewById(R.id.reply_time_tv);
            replyOneReportView = (TextView) replyOneView.findViewById(R.id.reply_report_tv);
            replyTwoView = itemView.findViewById(R.id.comment_reply_two);
            replyTwoAvatarView = (ImageView) replyTwoView.findViewById(R.id.reply_avatar_iv);
            replyTwoContentView = (TextView) replyTwoView.findViewById(R.id.reply_content_tv);
            replyTwoTimeView = (TextView) replyTwoView.findViewById(R.id.reply_time_tv);
            replyTwoReportView = (TextView) replyTwoView.findViewById(R.id.reply_report_tv);
            replyMoreLayout = (RelativeLayout) itemView.findViewById(R.id.comment_reply_more_rl);
            replyMoreView = (TextView) itemView.findViewById(R.id.comment_reply_more_tv);
        }
    }
}
