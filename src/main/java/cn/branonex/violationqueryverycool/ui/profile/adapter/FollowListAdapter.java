/*
 * Shows a list of UserInfo rows and adds follow and unfollow actions that change the row at once
 * and then call the server. Each row is bound into an AttentiveViewHolder. A row tap opens either
 * the user's headUrl in the browser or the person center screen. follow and unfollow set
 * is_following, redraw the list, and enqueue addFriend or removeFriend. A reply with code 1
 * updates the stored following total and posts a FollowEvent carrying "1" or "0" and the uid. The
 * local flag keeps the new value whatever the server answers. The shared TipDialog is shown only
 * while the activity is not destroyed.
 */
package cn.branonex.violationqueryverycool.ui.profile.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.branonex.common.adapter.AnnotatedListAdapter;
import cn.branonex.common.annotation.LayoutId;
import cn.branonex.common.annotation.ViewId;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.network.callback.CodeCallback;
import cn.branonex.violationqueryverycool.network.callback.ModelCodeCallback;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.profile.PersonCenterActivity;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;

import com.dratetia.libraries.clcommunity.event.FollowEvent;
import com.dratetia.libraries.clui.image.user.PersonHeadImageView;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.support.http.ApiClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class FollowListAdapter extends AnnotatedListAdapter {

    /**
     * A single dialog built from the adapter's context and shared by every request. It shows
     * either the server's message or the no-network state.
     */
    private TipDialog tipsView;

    public FollowListAdapter(Context context) {
        // The base adapter gets the holder class. The class's LayoutId and ViewId annotations name
        // the row layout and the view put into each field.
        super(context, AttentiveViewHolder.class);
        tipsView = new TipDialog(context);
    }

    @Override
    public void populateHolder(int position, View convertView, ViewGroup parent, Object item, Object holder) {
        // The base adapter hands over untyped objects. Items must be UserInfo and holders
        // AttentiveViewHolder, or the casts throw ClassCastException.
        bindItem(position, convertView, parent, (UserInfo) item, (AttentiveViewHolder) holder);
    }

    public void bindItem(int i, View view, ViewGroup viewGroup, final UserInfo userInfo, AttentiveViewHolder holder) {

        // Set again on every bind because rows are recycled. The lambda captures the UserInfo of
        // this bind.
        holder.rowView.setOnClickListener(v -> onHeadClick(userInfo, v));

        // Only the last row hides its divider. With 5 items, position 4 hides it and positions 0
        // to 3 show it. The else branch is needed because a recycled row may arrive hidden.
        if (i == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // The second argument is true only when auth is exactly 1.
        holder.avatar.setAvatar(userInfo.getAvatar(), userInfo.getAuth() == 1);
        holder.nameText.setText(userInfo.getBeizName());
        // A null or empty sign hides the line instead of leaving a blank gap. The else branch
        // makes it visible again for recycled rows.
        if (TextUtils.isEmpty(userInfo.getSign())) {
            holder.signText.setVisibility(View.GONE);
        } else {
            holder.signText.setText(userInfo.getSign());
            holder.signText.setVisibility(View.VISIBLE);
        }
    }

    private void onHeadClick(UserInfo userInfo, View view) {
        // A non-empty headUrl wins and opens in the in-app browser. Otherwise the person center
        // opens with request code 1000. That cast requires the adapter's context to be an
        // Activity.
        if (TextUtils.isEmpty(userInfo.headUrl)) {
            PersonCenterActivity.startForResult((Activity) getContext(), userInfo.getUid(),1000);
        } else {
            CommonBrowserActivity.startWithUrl(view.getContext(), userInfo.headUrl);
        }
    }

    protected void follow(UserInfo user) {
        // The flag is set and the list redrawn before the request, so the row changes without
        // waiting for the server.
        user.setIs_following(1);
        notifyDataSetChanged();

        final String uid = user.getUid();
         ApiClient.createService(DratetiaApi.class)
                .addFriend(uid)
                .enqueue(new ModelCodeCallback<BaseResponse>(uid) {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        super.onResponse(call, response);
                        // A null body is handled like a lost connection and shows the no-network
                        // dialog.
                        BaseResponse noDataRegModel = response.body();
                        if (noDataRegModel!=null) {
                            // Code 1 is success. Any other code shows the server's msg, but only
                            // if the activity is still alive.
                            if (noDataRegModel.getCode()==1) {
                                //关注成功
                                UserInfoPrefs.followingTotalAdded(getContext());

                                // Other screens listening on EventBus learn that uid is now
                                // followed ("1").
                                EventBus.getDefault().post(new FollowEvent("","1",uid));
                            } else if (!ActivityStateUtils.isDestroyed(getContext())){
                                //关注失败
                                String msg = noDataRegModel.getMsg();
                                tipsView.showMessage(msg);
                            }
                        } else {
                            if (!ActivityStateUtils.isDestroyed(getContext())){
                                tipsView.showNoNet();
                            }
                        }
                    }

                    // Transport errors, such as no connection or a timeout, end here.
                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        if (!ActivityStateUtils.isDestroyed(getContext())){
                            tipsView.showNoNet();
                        }
                    }
                });
    }

    protected void unfollow(final UserInfo user) {
        // This mirrors follow. A null body or a code other than 1 shows nothing here; only a
        // transport failure shows the dialog.
        user.setIs_following(0);
        notifyDataSetChanged();

        final String uid = user.getUid();
        ApiClient.createService(DratetiaApi.class)
                .removeFriend(uid)
                .enqueue(new CodeCallback<BaseResponse>(uid) {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        super.onResponse(call, response);

                        BaseResponse body = response.body();
                        if (body != null && body.getCode() == 1) {
                            UserInfoPrefs.followingTotalReduced(getContext());

                            // Runs only after the server confirms the unfollow, before the event
                            // is posted.
                            onFollowUpdated(user);

                            EventBus.getDefault().post(new FollowEvent("","0",uid));
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        // Like follow, the dialog is shown only while the activity is still alive.
                        if (!ActivityStateUtils.isDestroyed(getContext())){
                            tipsView.showNoNet();
                        }
                    }
                });
    }

    /**
     * Empty hook for subclasses. It is called from unfollow's success path only, never from
     * follow.
     */
    protected void onFollowUpdated(UserInfo user) {

    }

    /**
     * Base-adapter binding fills these fields from their ViewId annotations. This adapter never
     * binds actionButton.
     */
    @LayoutId(R.layout.row_attentive_list)
    public static class AttentiveViewHolder {
        @ViewId(value = R.id.row)
        public View rowView;

        @ViewId(R.id.row_btn)
        public ImageView actionButton;
        @ViewId(R.id.uimg)
        public PersonHeadImageView avatar;
        @ViewId(R.id.uname)
        public RichTextView nameText;
        @ViewId(R.id.usign)
        public RichTextView signText;
        @ViewId(R.id.line)
        public View divider;
    }
}
