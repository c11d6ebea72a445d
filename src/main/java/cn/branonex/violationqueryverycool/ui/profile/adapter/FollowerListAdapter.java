/*
 * Binds follower rows on top of the shared follow-list binding, adding keyword highlighting of the
 * remark name in chat mode, an optional two-tone row background and a follow toggle button. The
 * button is hidden on the signed-in user's own row. Otherwise it shows a follow or mutual icon,
 * and its click runs follow or unfollow only when the blocked-community check does not show its
 * dialog.
 */
package cn.branonex.violationqueryverycool.ui.profile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.widget.customdialog.CommunityBlockedDialog;

import java.util.ArrayList;
import java.util.List;

public class FollowerListAdapter extends FollowListAdapter {

    // 选择好友模式 - 消息中心选择好友
    public final static int MODE_CHAT = 0x4;

    /**
     * Bit set tested with a bitwise AND, so several mode flags can be combined.
     */
    private int mode;

    //高亮关键字
    private List<String> highlightKeywords = new ArrayList<String>();
    //条纹样式的背景
    private boolean alternateRows;
    /**
     * With alternateRows on, rows at positions below this index get the gray selector and the rest
     * get the white-gray one.
     */
    private int stripeIndex;

    public FollowerListAdapter(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    public void bindItem(int position, View rowView, ViewGroup parent, final UserInfo item,
                            AttentiveViewHolder viewHolder) {

        // Highlighting and the remark name are set before the base binding runs for the row.
        if ((mode & MODE_CHAT) != 0) {
            viewHolder.nameText.setHighlightKeyword(highlightKeywords);
            viewHolder.nameText.setText(item.getBeizName());
        }


        super.bindItem(position, rowView, parent, item, viewHolder);
        if (alternateRows) {
            if (position < stripeIndex) {
                viewHolder.rowView
                        .setBackgroundResource(R.drawable.selector_list_item_gray);
            } else {
                viewHolder.rowView
                        .setBackgroundResource(R.drawable.selector_list_item_white_gray);
            }
        }

        // The item's uid must be non-null, since equals is called on it.
        if (item.getUid().equals(AccountManager.getUid(getContext()))) {
            viewHolder.actionButton.setVisibility(View.GONE);
        } else {
            viewHolder.actionButton.setVisibility(View.VISIBLE);
            // Only a value of 0 shows the follow icon and wires follow; any other value shows the
            // mutual icon and wires unfollow.
            if (item.getIs_following() == 0) {
                viewHolder.actionButton.setImageResource(R.drawable.friends_attent_btn);
                viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The view's context must be a FragmentActivity for this cast to succeed;
                        // follow runs only when showIfBlocked returns false.
                        if (!CommunityBlockedDialog.showIfBlocked(viewHolder.actionButton.getContext(), ((FragmentActivity) viewHolder.actionButton.getContext()).getSupportFragmentManager())) {
                            follow(item);
                        }
                    }
                });
            } else {
                viewHolder.actionButton.setImageResource(R.drawable.friends_attent_both_btn);
                viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!CommunityBlockedDialog.showIfBlocked(viewHolder.actionButton.getContext(), ((FragmentActivity) viewHolder.actionButton.getContext()).getSupportFragmentManager())) {
                            unfollow(item);
                        }
                    }
                });
            }
        }
    }
}
