/*
 * Binds author and follower rows on top of the shared follow-list binding, with a mode bit set
 * choosing what each row shows. The chat and send-message bits add keyword highlighting of the
 * name or signature, and the read-only bit hides the follow button. The invite bit or bit 0x10
 * leaves the button as the base binding set it. Otherwise the button toggles follow state after
 * the blocked-community check, and outside chat mode a row whose follow state changed is removed
 * from the list.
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

/**
 * Description: 作者们／粉丝们使用的Adapter,传入一个flag，决定如何显示和处理
 */
public class FriendListAdapter extends FollowListAdapter {

    // 搜索关键字
    private List<String> highlightKeywords = new ArrayList<String>();

    // 只读模式
    public final static int MODE_READONLY = 0x2;

    // 选择好友模式 - 聊天新建
    public final static int MODE_CHAT = 0x4;

    // 选择好友模式- 邀请好友加入群组
    public final static int MODE_INVITE = 0x8;

    // 选择发私信好友
    public final static int MODE_SEND_MSG = 0x14;

    /**
     * Bit flags from the MODE_ constants; any mix may be passed in.
     */
    private int mode;

    public FriendListAdapter(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    public void bindItem(int position, View rowView, ViewGroup parent, final UserInfo item,
                            AttentiveViewHolder viewHolder) {

        super.bindItem(position, rowView, parent, item, viewHolder);

        if ((mode & MODE_CHAT) != 0) {
            viewHolder.nameText.setHighlightKeyword(highlightKeywords);
            viewHolder.nameText.setText(item.getBeizName());
        }

        // MODE_SEND_MSG is 0x14, made of bits 0x10 and 0x4, so this also fires for MODE_CHAT
        // alone: mode 0x4 gives 0x4 & 0x14 = 0x4, which is non-zero.
        if ((mode & MODE_SEND_MSG) != 0) {
            viewHolder.signText.setHighlightKeyword(highlightKeywords);
            viewHolder.signText.setText(item.getSign());
        }

        if ((mode & MODE_READONLY) != 0) {
            viewHolder.actionButton.setVisibility(View.GONE);
        } else if ((mode & MODE_INVITE) == 0 && (mode & 0x10) == 0) {
            if (item.getUid().equals(AccountManager.getUid(getContext()))) {
                viewHolder.actionButton.setVisibility(View.GONE);
            } else {
                viewHolder.actionButton.setVisibility(View.VISIBLE);
                if (item.getIs_following() == 0) {
                    viewHolder.actionButton.setImageResource(R.drawable.friends_attent_btn);
                    viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The follow state is checked again at click time, so a listener left
                            // from an earlier bind does nothing once the user already follows.
                            if (item.getIs_following() == 0) {
                                if (!CommunityBlockedDialog.showIfBlocked(viewHolder.actionButton.getContext(), ((FragmentActivity) viewHolder.actionButton.getContext()).getSupportFragmentManager())) {
                                    follow(item);
                                }
                            }
                        }
                    });
                } else {

                    // Is_follower 1 marks a mutual follow; any other value shows the one-way
                    // followed icon.
                    if (item.getIs_follower() == 1) {
                        viewHolder.actionButton.setImageResource(R.drawable.friends_attent_both_btn);
                    } else {
                        viewHolder.actionButton.setImageResource(R.drawable.friends_attented_btn);
                    }

                    viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (1 == item.getIs_following()) {
                                if (!CommunityBlockedDialog.showIfBlocked(viewHolder.actionButton.getContext(), ((FragmentActivity) viewHolder.actionButton.getContext()).getSupportFragmentManager())) {
                                    unfollow(item);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onFollowUpdated(UserInfo item) {
        // Because MODE_SEND_MSG contains the chat bit, rows stay in place in that mode too; in
        // other modes the item is removed and the whole list is refreshed.
        if ((mode & MODE_CHAT) == 0) {
            getItems().remove(item);
            notifyDataSetChanged();
        }
    }
}
