/*
 * Builds the moderator action menu for one topic and decides what each menu choice does.
 * TopicManagerHelper creates it and hands it to whenAllNotNull3 along with a context, the topic id
 * and the topic's type bits, which arrive through invoke as context, id and mode. When the
 * permission check returns 1, a fresh ListDialog is built from the helper's user info and stored
 * back into the helper. Whatever dialog the helper then holds gets a click listener that routes
 * each item value to the helper's confirm dialog, an activity, a login check or a reward dialog.
 */
package com.dratetia.libraries.clcommunity.ui.detail.helper;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import android.content.Context;

import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.libraries.clcommunity.ui.chelunhui.ForumClassifyActivity;
import com.dratetia.libraries.clcommunity.utils.LoginHelper;
import com.dratetia.libraries.clcommunity.utils.PermissionUtils;
import com.dratetia.libraries.clcommunity.utils.PostMenus;
import com.dratetia.libraries.clcommunity.widget.permission.AddAdmireDialog;
import com.dratetia.libraries.clui.dialog.ListDialog;
import com.dratetia.support.clchelunhelper.model.forum.BaseTopicModel;

import java.util.Arrays;

final class ActionMenuBuilder extends Lambda<Unit> implements Function3<Context, String, Integer, Unit> {
    final TopicManagerHelper helper;

    @Override
    public Unit invoke(Context context, String id, Integer mode) {
        // Unboxes mode, so a null Integer here throws NullPointerException before any menu work.
        return createActionMenu(context, id, mode.intValue());
    }

    ActionMenuBuilder(TopicManagerHelper topicManagerHelper) {
        // Declares an arity of 3 to the Kotlin Lambda base, matching the three invoke parameters.
        super(3);
        this.helper = topicManagerHelper;
    }

    /**
     * Returns Unit.INSTANCE when the helper holds a dialog after this call, and null otherwise.
     * Without role 1 no new menu is built, yet a dialog stored by an earlier call still gets a
     * fresh listener bound to this call's id and mode.
     */
    public final Unit createActionMenu(final Context context, final String id, final int mode) {
        Unit unit = null;
        int userRole = PermissionUtils.getTypePermission(context, mode);
        if (userRole == 1) {
            TopicManagerHelper topicManagerHelper = this.helper;
            PostMenus.Companion companion = PostMenus.Companion;

            UserInfo userInfo = TopicManagerHelper.getUserInfo(this.helper);

            // A missing user info gives a null uid here and a ban flag of 0 in the menu build
            // below.
            String uid = userInfo != null ? userInfo.uid : null;

            UserInfo userInfo1 = TopicManagerHelper.getUserInfo(this.helper);

            TopicManagerHelper.setDialog(topicManagerHelper, companion.buildThreadMenu(context, uid, mode, userInfo1 != null ? userInfo1.is_ban : 0, PermissionUtils.isModerator(context), 0));
        }
        ListDialog dialog = TopicManagerHelper.getDialog(this.helper);
        if (dialog != null) {
            final ListDialog listDialog = dialog;
            listDialog.setOnItemClickListener(new ListDialog.OnItemClickListener() {
                public final void onClickPb(int position) {
                    int itemValue = listDialog.getItemValue(position);
                    switch (itemValue) {
                        case 1:
                            // Item value 1 toggles pinning by bit 1 of mode: with mode 9 (bits 1
                            // and 8 set) the unpin prompt is shown, with mode 8 the pin prompt;
                            // showConfirmDialog checks the same bit again.
                            if ((mode & 1) > 0) {
                                TopicManagerHelper.invokeShowConfirmDialog(helper, "确定取消置顶?", itemValue, mode);
                            } else {
                                TopicManagerHelper.invokeShowConfirmDialog(helper, "确定置顶?", itemValue, mode);
                            }
                            break;
                        case 2:
                            // Bit 8 chooses between the prompt to remove the essence mark and the
                            // prompt to add it.
                            if ((mode & 8) > 0) {
                                TopicManagerHelper.invokeShowConfirmDialog(helper, "确定取消加精?", itemValue, mode);
                            } else {
                                TopicManagerHelper.invokeShowConfirmDialog(helper, "确定加精?", itemValue, mode);
                            }
                            break;
                        case 3:
                            TopicManagerHelper.invokeShowConfirmDialog(helper, "确定推荐为车轮精选?", itemValue, mode);
                            break;
                        case 4:
                            // When bit 4 of mode is set, item 4 only closes the menu; otherwise
                            // the helper ignores this prompt text and shows its delete-reason list
                            // instead.
                            if ((mode & 4) <= 0) {
                                TopicManagerHelper topicManagerHelper = helper;
                                String format = String.format("确定删除此%s?", Arrays.copyOf(new Object[]{"话题"}, 1));
                                TopicManagerHelper.invokeShowConfirmDialog(topicManagerHelper, format, itemValue, mode);
                                break;
                            }
                            break;
                        case 6:
                            // Item 6 opens the forum classification screen for this topic id
                            // directly, with no confirmation.
                            ForumClassifyActivity.Companion.startWithTid(context, id);
                            break;
                        case 7:
                            // Bit 32 chooses between the unlock prompt and the lock prompt.
                            if ((mode & 32) > 0) {
                                TopicManagerHelper topicManagerHelper2 = helper;
                                String format2 = String.format("确定取消锁定%s?", Arrays.copyOf(new Object[]{"话题"}, 1));
                                TopicManagerHelper.invokeShowConfirmDialog(topicManagerHelper2, format2, itemValue, mode);
                                break;
                            } else {
                                TopicManagerHelper topicManagerHelper3 = helper;
                                String format3 = String.format("确定锁定%s?", Arrays.copyOf(new Object[]{"话题"}, 1));
                                TopicManagerHelper.invokeShowConfirmDialog(topicManagerHelper3, format3, itemValue, mode);
                                break;
                            }
                        case 9:
                            // The editor opens only after the login check reports success.
                            LoginHelper.Companion.checkLogin(context, new LoginHelper.LoginCallback() {
                                public void loginSuccess() {
                                    TopicManagerHelper.invokeOpenEditor(helper);
                                }
                            });
                            break;
                        case 11:
                            // requireContext throws if the fragment is detached; the dialog gets
                            // the topic's tid, or null when the helper has no topic.
                            Context requireContext = helper.getFragment().requireContext();
                            AddAdmireDialog addAdmireDialog = new AddAdmireDialog(requireContext);
                            BaseTopicModel model = helper.getTopicModel();
                            addAdmireDialog.openForFragment(model != null ? model.tid : null, null, helper.getFragment());
                            break;
                        default:
                            break;
                    }
                    // Every item, including values with no case, closes the menu once it has been
                    // handled.
                    listDialog.dismiss();
                }
            });
            unit = Unit.INSTANCE;
        }
        return unit;
    }
}
