/*
 * Fills each forum message row in a RecyclerView with the sender's avatar, name, content, time, an
 * optional image and an optional link. An integer parsed from the message type then picks which
 * extra views appear. For types 3 and 7, when join is "0", the pass and reject buttons send a
 * review request through one of two network calls. On a success code the message's join field is
 * set to the result and the whole list is rebound, so that row then shows the passed or rejected
 * view. One TipDialog, made in the constructor, shows progress and outcomes for every request.
 */
package cn.branonex.violationqueryverycool.ui.message.adapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.extra.HeaderFooterAdapter;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.dictionary.ForumMessage;
import cn.branonex.violationqueryverycool.model.forum.ForumDetailResponse;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.message.widget.DynamicScaleImageView;
import cn.branonex.violationqueryverycool.ui.profile.PersonCenterActivity;
import cn.branonex.violationqueryverycool.utils.ColorDrawables;
import cn.branonex.violationqueryverycool.utils.VersionParser;
import cn.branonex.violationqueryverycool.utils.DratetiaAppUtils;
import cn.branonex.violationqueryverycool.utils.StringUtils;

import com.dratetia.libraries.clui.annotation.BindViewId;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.NetworkUtils;
import com.dratetia.support.http.ApiClient;

public class ForumMsgAdapter extends HeaderFooterAdapter {

    /**
     * Used as the context for image loading, starting screens, the network check and the dialog.
     */
    private Activity activity;
    /**
     * Shared by all rows, so a second review started before the first finishes reuses the same
     * dialog.
     */
    private TipDialog tips;

    @Override
    protected RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * The cast always holds for data rows because createDataViewHolder only ever returns this
     * adapter's ViewHolder. The position goes unchanged to getItem.
     */
    @Override
    protected void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((ViewHolder) holder, position);
    }

    public ForumMsgAdapter(Activity activity) {
        this.activity = activity;
        tips = new TipDialog(activity);
    }

    protected ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_forum_msg_view, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Rows are recycled, so every view whose state depends on the message is set on every bind.
     * This includes visibility, background, listeners and drawables, so nothing from a previous
     * row stays.
     */
    protected void bindView(final ViewHolder holder, int position) {
        final ForumMessage message = (ForumMessage) getItem(position);
        // Any value that doesn't parse to 1 through 7 reaches the default case and gets only the
        // base row.
        final int type = StringUtils.parseIntOrZero(message.getType());

        String head = VersionParser.buildLevelUrl(4, message.getSend_avatar());
        ImageLoader.display(activity, new ImageRequest.ImageRequestBuilder()
                .setUrl(head).into(holder.headImage).asCircle()
                .setPlaceholder(R.drawable.profile_icon_defalut_avatar).build());
        holder.title.setText(message.getSend_name());
        holder.content.setText(message.getContent());
        holder.time.setText(message.getCtime());
        // Opens the sender's profile using the sender's uid.
        holder.headImage.setOnClickListener(v -> openPersonCenter(message, v));

        if (!TextUtils.isEmpty(message.getImg())) {
            // The ratio is set from the message's width and height before loading, on each bind
            // where an image exists.
            holder.image.setRatio(StringUtils.parseIntOrZero(message.getWidth()), StringUtils.parseIntOrZero(message.getHeight()));
            holder.image.setVisibility(View.VISIBLE);
            ImageLoader.display(activity, new ImageRequest.ImageRequestBuilder()
                    .setUrl(message.getImg()).into(holder.image).setPlaceholder(ColorDrawables.placeholder).build());
        } else {
            holder.image.setVisibility(View.GONE);
        }

        // A row with a jump url gets a pressed-state background, a click handler and the "see
        // detail" view. A row without one has all three cleared.
        if (!TextUtils.isEmpty(message.getJump_url())) {
            holder.itemView.setBackgroundResource(R.drawable.selector_transparent_tran_gray);
            holder.itemView.setOnClickListener(v -> onJumpClick(type, message, v));
            holder.detailView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setBackgroundResource(0);
            holder.itemView.setOnClickListener(null);
            holder.detailView.setVisibility(View.GONE);
        }

        // These resets hide the type-specific extras so only the matching case below turns them
        // back on. For example, a recycled type-6 row loses its left icon when it is rebound as
        // type 1.
        holder.content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        holder.receiveMember.setVisibility(View.GONE);
        holder.joinRequestLayout.setVisibility(View.GONE);
        holder.passedView.setVisibility(View.GONE);
        holder.rejectedView.setVisibility(View.GONE);

        // the message type decides which extra views are shown
        switch (type) {
            default:
                break;
            // The user count is shown as text only when present. Otherwise the view stays hidden
            // from the reset above.
            case 1: {
                if (TextUtils.isEmpty(message.getUser_count())) {
                    holder.receiveMember.setVisibility(View.GONE);
                } else {
                    holder.receiveMember.setVisibility(View.VISIBLE);
                    holder.receiveMember.setText(message.getUser_count() + "");
                }
            }
            break;
            // Always shows a fixed label instead of a count.
            case 2: {
                holder.receiveMember.setVisibility(View.VISIBLE);
                holder.receiveMember.setText("全部会内成员");
            }
            break;
            // join "0" shows the pass and reject buttons. "1" shows the passed view. Any other
            // value, including null, shows the rejected view. Reject sends 2, so after it succeeds
            // join becomes "2" and the next bind takes the last branch.
            case 3: {
                if ("0".equals(message.getJoin())) {
                    holder.joinRequestLayout.setVisibility(View.VISIBLE);
                    holder.rejectBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            submitReviewIfLoggedIn(2, message);
                        }
                    });
                    holder.passBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            submitReviewIfLoggedIn(1, message);
                        }
                    });
                    // The buttons get new listeners on each bind with join "0", so they always act
                    // on this row's message. In the other branches the layout is hidden, so old
                    // listeners can't be reached.
                    holder.passedView.setVisibility(View.GONE);
                    holder.rejectedView.setVisibility(View.GONE);
                } else if ("1".equals(message.getJoin())) {
                    holder.joinRequestLayout.setVisibility(View.GONE);
                    holder.passedView.setVisibility(View.VISIBLE);
                    holder.rejectedView.setVisibility(View.GONE);
                } else {
                    holder.joinRequestLayout.setVisibility(View.GONE);
                    holder.passedView.setVisibility(View.GONE);
                    holder.rejectedView.setVisibility(View.VISIBLE);
                }

            }
            break;
            // Types 4 to 6 differ only in the icon placed to the left of the content text.
            case 4: {
                holder.content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_communicate_row_handle_icon_46, 0, 0, 0);
            }
            break;
            case 5: {
                holder.content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_communicate_row_smile_icon_46, 0, 0, 0);
            }
            break;
            case 6: {
                holder.content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_communicate_row_like_icon_46, 0, 0, 0);
            }
            break;
            // Same three states as type 3, but the buttons go through submitReview, which uses the
            // apply id instead of the sender's uid.
            case 7: {
                if ("0".equals(message.getJoin())) {
                    holder.joinRequestLayout.setVisibility(View.VISIBLE);
                    holder.rejectBtn.setOnClickListener(v -> onRejectClick(message, v));
                    holder.passBtn.setOnClickListener(v -> onPassClick(message, v));
                    holder.passedView.setVisibility(View.GONE);
                    holder.rejectedView.setVisibility(View.GONE);
                } else if ("1".equals(message.getJoin())) {
                    holder.joinRequestLayout.setVisibility(View.GONE);
                    holder.passedView.setVisibility(View.VISIBLE);
                    holder.rejectedView.setVisibility(View.GONE);
                } else {
                    holder.joinRequestLayout.setVisibility(View.GONE);
                    holder.passedView.setVisibility(View.GONE);
                    holder.rejectedView.setVisibility(View.VISIBLE);
                }
            }
            break;
        }
    }

    private void openPersonCenter(ForumMessage message, View v) {
        PersonCenterActivity.start(activity, message.getSend_uid());
    }

    /**
     * Types 3 and 7 ignore the jump url and show a fixed prompt through DratetiaAppUtils. Every
     * other type opens the jump url in the in-app browser.
     */
    private void onJumpClick(int type, ForumMessage message, View v) {
        if (type == 3) {
            DratetiaAppUtils.openDratetiaApp(activity, "更多功能，请下载安装示例论坛，一切精彩尽在示例！", null);
        } else if (type == 7) {
            DratetiaAppUtils.openDratetiaApp(activity, "更多功能，请下载安装示例论坛，一切精彩尽在示例！", null);
        } else {
            CommonBrowserActivity.startWithUrl(activity, message.getJump_url());
        }
    }

    /**
     * Reject sends 2 and pass sends 1. The same numbers are later stored as the join value, which
     * bindView checks.
     */
    private void onRejectClick(ForumMessage message, View v) {
        submitReview(2, message);
    }

    private void onPassClick(ForumMessage message, View v) {
        submitReview(1, message);
    }

    /**
     * Sends the forum id, apply id and result without a network check first. The empty-text
     * progress dialog stays up until a callback replaces or dismisses it.
     */
    private void submitReview(final int result, final ForumMessage message) {
        tips.show("");
        ApiClient.createService(DratetiaApi.class).checkForumApply(message.getFid(),
                message.getApply_id(), result).enqueue(new Callback<ForumDetailResponse>() {
            @Override
            public void onResponse(Call<ForumDetailResponse> call, Response<ForumDetailResponse> response) {
                ForumDetailResponse forumDetailResponse = response.body();
                // Code 1 is the only success. Any other code shows the server's message text and
                // leaves join unchanged, so the buttons stay available for another try.
                if (forumDetailResponse.getCode() == 1) {
                    tips.showSuccess("");
                    if (message != null) {
                        // Changes the shared item in place. notifyDataSetChanged then rebinds
                        // every row, not just this one, and the new join value swaps the buttons
                        // for the passed or rejected view.
                        message.setJoin(String.valueOf(result));
                    }
                    notifyDataSetChanged();
                } else {
                    tips.showMessage(forumDetailResponse.getMsg(), false);
                }
            }

            @Override
            public void onFailure(Call<ForumDetailResponse> call, Throwable e) {
                // A transport failure just closes the dialog with no message, and the row keeps
                // its buttons.
                tips.dismiss();
            }
        });
    }

    /**
     * Despite its name, this checks only network availability. It sends the forum id, the sender's
     * uid, an empty string and the result.
     */
    private void submitReviewIfLoggedIn(final int result, final ForumMessage message) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            tips.show("");
            ApiClient.createService(DratetiaApi.class).checkApplyUser(message.getFid(), message.getSend_uid(), "",
                    result).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    BaseResponse baseResp = response.body();
                    // Handles success the same way as submitReview: code 1 updates join and
                    // rebinds, and any other code shows the server message.
                    if (baseResp.getCode() == 1) {
                        tips.showSuccess("");
                        if (message != null) {
                            message.setJoin(String.valueOf(result));
                        }
                        notifyDataSetChanged();
                    } else {
                        tips.showMessage(baseResp.getMsg(), false);
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable e) {
                    // Unlike submitReview, a failure here shows a fixed error text instead of just
                    // closing the dialog.
                    tips.showMessage("提交数据出错", false);
                }
            });
        } else {
            // With no network nothing is sent and the row is not changed.
            tips.showNoNet();
        }
    }

    /**
     * Each field carries, by annotation, the view id it is bound to. bindView reads these fields
     * directly, so renaming one means updating bindView as well.
     */
    public static class ViewHolder extends BaseHolder {
        @BindViewId(R.id.forum_msg_head)
        ImageView headImage;
        @BindViewId(R.id.forum_msg_title)
        TextView title;
        @BindViewId(R.id.forum_msg_img)
        DynamicScaleImageView image;
        @BindViewId(R.id.forum_msg_content)
        TextView content;
        @BindViewId(R.id.forum_msg_join_request_btn_layout)
        LinearLayout joinRequestLayout;
        @BindViewId(R.id.forum_msg_reject_btn)
        Button rejectBtn;
        @BindViewId(R.id.forum_msg_pass_btn)
        Button passBtn;
        @BindViewId(R.id.forum_msg_passed_btn)
        View passedView;
        @BindViewId(R.id.forum_msg_time)
        TextView time;
        @BindViewId(R.id.forum_msg_rejected_btn)
        View rejectedView;
        @BindViewId(R.id.click_see_detail)
        View detailView;
        @BindViewId(R.id.forum_msg_receive_member)
        TextView receiveMember;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
