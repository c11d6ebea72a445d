/*
 * Binds the title row of a detail page: a title and, when a user is attached, the user's avatar,
 * name, a line of relative time plus identity title, and a follow button. The view model is taken
 * from the activity's ViewModelProviders scope, so every provider built on the same activity
 * shares one instance. The click listeners reach that instance through the static getViewModel
 * accessor. The follow button's selected state mirrors is_following and tells
 * AttentionClickListener whether a click follows or unfollows.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo;
import com.dratetia.libraries.clinfo.model.infodetail.ClInfoEditorTitleModel;
import com.dratetia.libraries.clinfo.ui.detail.vm.CIInfoViewModel;
import com.dratetia.libraries.clinfo.ui.detail.widget.ClHeadImageView;
import com.dratetia.libraries.clinfo.utils.NumberTimeFormatter;
import com.dratetia.libraries.clui.multitype.ItemProvider;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ClInfoEditorTitleProvider extends ItemProvider<ClInfoEditorTitleModel, ClInfoEditorTitleProvider.ViewHolder> {
    @NonNull
    private final CIInfoViewModel viewModel;

    public ClInfoEditorTitleProvider(@NonNull FragmentActivity activity) {
        // Activity scope returns the same CIInfoViewModel instance for every caller using this
        // activity.
        viewModel = ViewModelProviders.of(activity).get(CIInfoViewModel.class);
    }

    /**
     * Static accessor used by the package's click listeners, which hold the provider but not the
     * field.
     */
    public static final CIInfoViewModel getViewModel(ClInfoEditorTitleProvider provider) {
        return provider.viewModel;
    }

    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.clinfo_detail_user_item, parent, false);
        return new ViewHolder(view);
    }

    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ClInfoEditorTitleModel data) {
        holder.getTitleView().setText(data.getTitle());
        final ClInfoUserInfo user = data.getUser();
        // Without a user only the title is set; the avatar and follow button are hidden and the
        // name and info lines are cleared.
        if (user != null) {
            holder.getHeadView().setVisibility(View.VISIBLE);
            holder.getHeadView().loadAvatar(user.avatar, true);
            holder.getHeadView().bindUser(user);
            // The listener goes on the name view, not the avatar. It opens the user's head URL, or
            // falls back to the user page.
            holder.getNameView().setOnClickListener(new AvatarClickListener(user));
            holder.getNameView().setText(user.nick);
            String rawTime = data.getTime();
            // rawTime is parsed as a long, and a null or non-numeric value becomes null before
            // formatting. The formatted result may itself be null, which the checks below handle.
            String time = NumberTimeFormatter.formatTimeAgo(rawTime != null ? StringsKt.toLongOrNull(rawTime) : null);
            if (time != null) {
                // A blank formatted time counts the same as none and drops to the empty-prefix
                // path below.
                if (StringsKt.isBlank(time) != false) {
                    time = null;
                }
                if (time != null) {
                    // Four spaces separate the time from the identity title, so a formatted value
                    // t produces t, four spaces, then the title.
                    time = time + "    ";
                    if (time == null)
                        time = "";
                    holder.getInfoView().setText(time + user.userIdentity.title);
                    // The follow button is hidden when the shown uid equals the signed-in
                    // account's uid, so a user is not offered a follow of themselves. Otherwise
                    // the button is visible.
                    holder.getAttentionView().setVisibility(Intrinsics.areEqual(user.uid, AccountManager.getUid(holder.itemView.getContext())) != false ? View.GONE : View.VISIBLE);
                    // Only is_following == 1 counts as following: the button then shows the
                    // followed label, is selected, and has no left icon (resource 0). Any other
                    // value shows the follow label, unselected, with the attention icon on the
                    // left.
                    holder.getAttentionView().setText(user.is_following == 1 ? "\u5df2\u5173\u6ce8" : "\u5173\u6ce8");
                    holder.getAttentionView().setSelected(user.is_following == 1);
                    holder.getAttentionView().setCompoundDrawablesWithIntrinsicBounds(user.is_following == 1 ? 0 : R.drawable.ci_svg_attention_icon_wrapper, 0, 0, 0);
                    // A new listener is created on every bind to capture the current user and
                    // holder, so a recycled holder never acts on a previous row's user.
                    holder.getAttentionView().setOnClickListener(new AttentionClickListener(user, this, holder, data));
                    // Returning here skips the no-time path below, which repeats the same button
                    // setup with an empty time prefix.
                    return;
                }
            }
            // Reached for a null or blank time, so the info line shows only the identity title.
            time = "";
            holder.getInfoView().setText(time + user.userIdentity.title);
            holder.getAttentionView().setVisibility(Intrinsics.areEqual(user.uid, AccountManager.getUid(holder.itemView.getContext())) != false ? View.GONE : View.VISIBLE);
            holder.getAttentionView().setText(user.is_following == 1 ? "\u5df2\u5173\u6ce8" : "\u5173\u6ce8");
            holder.getAttentionView().setSelected(user.is_following == 1);
            holder.getAttentionView().setCompoundDrawablesWithIntrinsicBounds(user.is_following == 1 ? 0 : R.drawable.ci_svg_attention_icon_wrapper, 0, 0, 0);
            holder.getAttentionView().setOnClickListener(new AttentionClickListener(user, this, holder, data));
        } else {
            // INVISIBLE keeps the avatar's space in the layout, while the follow button is GONE.
            // Listeners are cleared so a recycled holder keeps no click targets for the last user.
            holder.getHeadView().setVisibility(View.INVISIBLE);
            holder.getNameView().setText(null);
            holder.getNameView().setOnClickListener(null);
            holder.getInfoView().setText(null);
            holder.getAttentionView().setVisibility(View.GONE);
            holder.getAttentionView().setOnClickListener(null);
        }
    }

    /**
     * Looks up the five views of clinfo_detail_user_item once per holder and casts each to its
     * expected type.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        private final TextView titleView;
        @NonNull
        private final ClHeadImageView headView;
        @NonNull
        private final TextView nameView;
        @NonNull
        private final TextView infoView;
        @NonNull
        private final TextView attentionView;

        public ViewHolder(@NonNull View view) {
            super(view);
            View rawTitle = view.findViewById(R.id.ci_detail_title);
            View titleView = rawTitle;
            this.titleView = (TextView) titleView;
            View rawHead = view.findViewById(R.id.ci_detail_head);
            View headView = rawHead;
            this.headView = (ClHeadImageView) headView;
            View rawName = view.findViewById(R.id.ci_detail_name);
            View nameView = rawName;
            this.nameView = (TextView) nameView;
            View rawInfo = view.findViewById(R.id.ci_detail_user_info);
            View infoView = rawInfo;
            this.infoView = (TextView) infoView;
            View rawAttention = view.findViewById(R.id.ci_attention_btn);
            View attentionView = rawAttention;
            this.attentionView = (TextView) attentionView;
        }

        @NonNull
        public final TextView getTitleView() {
            return titleView;
        }

        @NonNull
        public final ClHeadImageView getHeadView() {
            return headView;
        }

        @NonNull
        public final TextView getNameView() {
            return nameView;
        }

        @NonNull
        public final TextView getInfoView() {
            return infoView;
        }

        @NonNull
        public final TextView getAttentionView() {
            return attentionView;
        }
    }
}
