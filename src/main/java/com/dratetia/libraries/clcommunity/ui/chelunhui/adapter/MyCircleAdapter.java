/*
 * Lists the user's followed circles with two item types: CircleMyForumItemModel rows drawn by
 * CircleMyFormProvider, and ForumModel rows drawn by a CircleForumProvider subclass. For each
 * forum row, the info view is hidden and the attention button is set up from the item's membership
 * and join limit. A click passes a JoinAction or QuitAction to LoginHelper's loginThen, each with
 * a new TipDialog and the fid. Their callbacks reach the constructor's onRefresh through
 * getOnRefresh.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.adapter;

import android.content.Context;
import android.view.View;

import com.dratetia.libraries.clcommunity.model.ForumModel;
import com.dratetia.libraries.clcommunity.model.chelunhui.CircleMyForumItemModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.provider.CircleForumProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.provider.CircleMyFormProvider;
import com.dratetia.libraries.clcommunity.utils.LoginHelper;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.text.CenterDrawableText;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.support.cllistfragment.ListAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 我关注的圈子 Adapter
 */
public final class MyCircleAdapter extends ListAdapter {

    private final Function0<Unit> onRefresh;

    /**
     * type is only forwarded to CircleForumProvider. onRefresh must be non-null, because both
     * callbacks invoke it without a check.
     */
    public MyCircleAdapter(final int type, Function0<Unit> onRefresh) {
        this.onRefresh = onRefresh;

        register(CircleMyForumItemModel.class, (ItemProvider) new CircleMyFormProvider());

        register(ForumModel.class, (ItemProvider) new CircleForumProvider(type) {

            @Override
            protected void bindHolder(CircleForumProvider.Holder holder, ForumModel item) {
                super.bindHolder(holder, item);
                holder.getInfoView().setVisibility(View.GONE);
                // A missing fid becomes an empty string, so the actions never receive null.
                String fid = item.fid == null ? "" : item.fid;
                // Only is_member equal to 1 counts as a member; any other value is treated as not
                // joined.
                boolean isMember = item.is_member == 1;
                boolean isJoinLimited = "4".equals(item.join_limit);
                bindButton(holder.getAttentionView(), isMember, isJoinLimited, fid);
            }

        });

    }

    public final Function0<Unit> getOnRefresh() {
        return onRefresh;
    }

    private void bindButton(final CenterDrawableText tvFocus, final boolean isMember, final boolean isJoinLimited, final String fid) {
        // Hidden for members and for circles with join_limit "4"
        tvFocus.setVisibility(isMember || isJoinLimited ? View.GONE : View.VISIBLE);
        tvFocus.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                // With neither flag set, a click starts the join flow; with either flag set, it
                // starts the quit flow.
                if (!isMember && !isJoinLimited) {
                    confirmJoin(tvFocus, fid);
                } else {
                    confirmQuit(tvFocus, fid);
                }
            }
        });
    }

    private void confirmQuit(CenterDrawableText tvFocus, String fid) {
        TipDialog tipDialog = new TipDialog(tvFocus.getContext());
        LoginHelper.LoginChecker companion = LoginHelper.Companion;
        Context context = tvFocus.getContext();
        companion.loginThen(context, new QuitAction(this, tipDialog, fid));
    }

    private void confirmJoin(CenterDrawableText tvFocus, String fid) {
        TipDialog tipDialog = new TipDialog(tvFocus.getContext());
        LoginHelper.LoginChecker companion = LoginHelper.Companion;
        Context context = tvFocus.getContext();
        companion.loginThen(context, new JoinAction(this, tipDialog, fid));
    }

}
