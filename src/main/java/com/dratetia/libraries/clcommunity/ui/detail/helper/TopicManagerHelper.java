/*
 * Runs moderator actions on one topic inside a fragment: pin, essence, recommend, lock, delete
 * with a reason, reclassify and edit. The constructor gets a fragment-scoped and an
 * activity-scoped ManagerViewModel plus a PermissionViewModel. It then registers observers that
 * show their states on one shared TipDialog, builds the delete-reason list and tries to build the
 * action menu. ActionMenuBuilder fills the dialog field and calls back through the static
 * accessors, and confirmed choices go to the fragment-scoped ManagerViewModel. Successful type
 * changes update the topic's type bits and are posted on EventBus.
 */
package com.dratetia.libraries.clcommunity.ui.detail.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dratetia.libraries.clcommunity.event.DelTopicEvent;
import com.dratetia.libraries.clcommunity.event.EditTypeEvent;
import com.dratetia.libraries.clcommunity.extra.mvvm.OffNullObserver;
import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.libraries.clcommunity.ui.detail.action.TopicActionWrapper;
import com.dratetia.libraries.clcommunity.ui.detail.vm.ManagerViewModel;
import com.dratetia.libraries.clcommunity.ui.send.EditFragment;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clcommunity.utils.PostMenus;
import com.dratetia.libraries.clcommunity.widget.permission.PermissionViewModel;
import com.dratetia.libraries.clui.dialog.AlertDialogFactory;
import com.dratetia.libraries.clui.dialog.ListDialog;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.support.clchelunhelper.model.forum.BaseTopicModel;
import com.branonex.libries.topic.SendActivity;
import org.greenrobot.eventbus.EventBus;

/**
 * 类说明：ForumTopicModel 管理
 */
public final class TopicManagerHelper {

    /**
     * Scoped to the fragment; every request from this helper goes here, and a delete success
     * reported by it also finishes the hosting activity.
     */
    private final ManagerViewModel managerViewModel;
    /**
     * The same view model class scoped to the activity, so results posted there by other screens
     * of that activity reach this fragment too; a delete success here does not finish the
     * activity.
     */
    private final ManagerViewModel activityViewModel;
    private final PermissionViewModel permissionViewModel;

    private Fragment fragment;

    /**
     * The action menu, replaced by ActionMenuBuilder whenever it rebuilds with permission, and
     * null until then.
     */
    private ListDialog dialog;
    /**
     * Built once in the constructor and reused for every delete.
     */
    private ListDialog reasonDialog;
    private BaseTopicModel topicModel;
    /**
     * Read only when the menu is built, so it must be set before showShareDialog to affect the uid
     * and ban flag.
     */
    private UserInfo userInfo;
    /**
     * Taken from getActivity at construction, so it is null if the fragment is not attached then;
     * the tip dialog, menus, alerts and editor launch all use it.
     */
    private Context context;

    public TopicManagerHelper(Fragment fragment) {
        // With no topic the constructor builds no menu; call setTopicModel and then
        // showShareDialog to build it.
        this(fragment, null);
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public TopicManagerHelper(Fragment fragment, BaseTopicModel topicModel) {
        this.fragment = fragment;
        this.topicModel = topicModel;
        this.context = fragment.getActivity();

        managerViewModel = ViewModelProviders.of(this.fragment).get(ManagerViewModel.class);
        activityViewModel = ViewModelProviders.of(this.fragment.requireActivity()).get(ManagerViewModel.class);
        permissionViewModel = ViewModelProviders.of(this.fragment).get(PermissionViewModel.class);
        // dispatchState needs the view models and context assigned above; its observers follow the
        // fragment's lifecycle.
        dispatchState();
        initReasonDialog();
        showShareMenu();
    }

    /**
     * 处理状态
     */
    private void dispatchState() {
        // One tip dialog is shared by every observer below, so each new state replaces the tip
        // already showing.
        final TipDialog tipDialog = new TipDialog(context);
        managerViewModel.getActionState().observe(fragment, new Observer<UiState>() {

            /**
             * Called when the data is changed.
             * @param uiState The new data
             */
            @Override
            public void onChanged(UiState uiState) {
                dispatchTipState(uiState);
            }

            private void dispatchTipState(UiState uiState) {
                if (uiState != null) {
                    switch (uiState.getStatus()) {
                        case LOADING:
                            tipDialog.showLoading(uiState.getMessage());
                            break;
                        case FAILED:
                            tipDialog.showFail(uiState.getMessage());
                            break;
                        case SUCCESS:
                            tipDialog.showSuccess(uiState.getMessage());
                            break;
                    }
                }
            }
        });

        permissionViewModel.getResult().observe(fragment, new OffNullObserver<>(new LikeStateHandler(tipDialog)));

        permissionViewModel.getPermission().observe(fragment, new OffNullObserver<>(NoOpLikeHandler.INSTANCE));

        // This observer reads the activity-scoped model but is tied to the fragment lifecycle, so
        // it is removed when the fragment is destroyed.
        activityViewModel.getResults().observe(fragment, new Observer<TopicActionWrapper>() {
            @Override
            public void onChanged(TopicActionWrapper topicActionWrapper) {
                handleAction(topicActionWrapper);
            }

            private void handleAction(TopicActionWrapper topicActionWrapper) {
                if (topicActionWrapper != null) {
                    // Statuses other than these three show nothing.
                    switch (topicActionWrapper.getAction().getNetworkState().getStatus()) {
                        case LOADING:
                            tipDialog.showLoading(topicActionWrapper.getMsg());
                            break;
                        case FAILED:
                            tipDialog.showFail(topicActionWrapper.getMsg());
                            break;
                        case SUCCESS:
                            switch (topicActionWrapper.getType()) {
                                // A successful 1001 result cancels the tip and opens the editor
                                // instead of showing a success message.
                                case "1001":
                                    tipDialog.cancel();
                                    openEditor();
                                    return;
                                case "1002":
                                    tipDialog.showSuccess(topicActionWrapper.getMsg());
                                    // Here a delete only posts DelTopicEvent with the action's tid
                                    // and leaves the screen open.
                                    EventBus.getDefault().post(new DelTopicEvent(topicActionWrapper.getAction().getTid()));
                                    break;
                                case "1003":
                                    tipDialog.showSuccess(topicActionWrapper.getMsg());
                                    break;
                                default:
                                    tipDialog.showSuccess(topicActionWrapper.getMsg());

                                    // Any other type must be a decimal integer, or parseInt throws
                                    // NumberFormatException. A non-negative value is OR-ed into
                                    // the type bits to set them and a negative one is AND-ed to
                                    // clear them: with type 9, 32 gives 41 and -2 gives 8.
                                    int value = Integer.parseInt(topicActionWrapper.getType());

                                    int newType = 0;

                                    BaseTopicModel model = getTopicModel();

                                    int mode = model != null ? model.type : 0;

                                    if (value >= 0) {
                                        newType = mode | value;
                                    } else {
                                        newType = mode & value;
                                    }

                                    // Without a topic, newType is computed from 0 but neither
                                    // stored nor posted.
                                    model = getTopicModel();
                                    if (model != null) {
                                        model.type = newType;
                                    }

                                    model = getTopicModel();
                                    if (model != null) {
                                        // The event carries the tid, the new type as a string and
                                        // the raw value, so other screens can apply the same
                                        // change.
                                        EventBus.getDefault().post(new EditTypeEvent(model.tid, String.valueOf(newType), value));
                                    }
                                    break;
                            }
                            break;
                    }

                }
            }
        });

        managerViewModel.getResults().observe(fragment, new Observer<TopicActionWrapper>() {
            @Override
            public void onChanged(TopicActionWrapper topicActionWrapper) {
                handleAction(topicActionWrapper);
            }

            private void handleAction(TopicActionWrapper topicActionWrapper) {
                if (topicActionWrapper != null) {
                    switch (topicActionWrapper.getAction().getNetworkState().getStatus()) {
                        case LOADING:
                            tipDialog.showLoading(topicActionWrapper.getMsg());
                            break;
                        case FAILED:
                            tipDialog.showFail(topicActionWrapper.getMsg());
                            break;
                        case SUCCESS:
                            switch (topicActionWrapper.getType()) {
                                case "1001":
                                    tipDialog.cancel();
                                    openEditor();
                                    break;
                                case "1002":
                                    tipDialog.showSuccess(topicActionWrapper.getMsg());
                                    EventBus.getDefault().post(new DelTopicEvent(topicActionWrapper.getAction().getTid()));
                                    // The hosting activity is finished after a delete, but only
                                    // while the fragment is still attached.
                                    if (TopicManagerHelper.this.getFragment().getActivity() != null) {
                                        TopicManagerHelper.this.getFragment().getActivity().finish();
                                    }
                                    break;
                                case "1003":
                                    tipDialog.showSuccess(topicActionWrapper.getMsg());
                                    break;
                                default:
                                    tipDialog.showSuccess(topicActionWrapper.getMsg());

                                    // Same parse and bit rule as the activity-scoped observer.
                                    int value = Integer.parseInt(topicActionWrapper.getType());

                                    int newType;

                                    BaseTopicModel model = getTopicModel();

                                    int mode = model != null ? model.type : 0;

                                    if (value >= 0) {
                                        newType = mode | value;
                                    } else {
                                        newType = mode & value;
                                    }

                                    model = getTopicModel();
                                    if (model != null) {
                                        model.type = newType;
                                    }

                                    model = getTopicModel();
                                    if (model != null) {
                                        EventBus.getDefault().post(new EditTypeEvent(model.tid, String.valueOf(newType), value));
                                    }
                                    break;
                            }
                            break;
                    }

                }
            }
        });

        ManagerTipsBinder.instance.bind(fragment);
    }

    private void initReasonDialog() {
        ListDialog reasonMenu = PostMenus.Companion.buildReportMenu(context);
        reasonDialog = reasonMenu;
        if (reasonMenu != null) {
            reasonMenu.setOnItemClickListener(new ListDialog.OnItemClickListener() {
                @Override
                public void onClickPb(int position) {
                    String reason = reasonMenu.getItemText(position);
                    // Selection 2 sends an undo flag of 1 and any other selection sends 0;
                    // showConfirmDialog resets the selection to 1 before each show, so undo stays
                    // 0 unless it is changed to 2.
                    int undo = reasonMenu.getSelected() == 2 ? 1 : 0;
                    BaseTopicModel model = getTopicModel();
                    if (model != null) {
                        // Deletion needs a topic; without one the list just closes.
                        managerViewModel.deleteTopic(model.tid, reason, undo);
                    }
                    reasonMenu.dismiss();
                }
            });
        }
    }

    private void showShareMenu() {
        // A null topic passes null for both the tid and the boxed type.
        CommunityExtKt.whenAllNotNull3(context,
                topicModel != null ? topicModel.tid : null,
                topicModel != null ? topicModel.type : null,
                new ActionMenuBuilder(this));
    }

    /**
     * 打开编辑器
     */
    private void openEditor() {
        // Only a ForumTopicModel can be edited; other topic types open nothing.
        BaseTopicModel model = topicModel;
        if (model != null && model instanceof ForumTopicModel) {
            ForumTopicModel forumTopicModel = (ForumTopicModel) model;
            Bundle args = new Bundle();
            args.putParcelable("tag_topic_model", forumTopicModel);
            // Art source 26 passes an image limit of 50 to the editor; other sources pass no
            // limit.
            if (forumTopicModel.art_source == 26) {
                args.putInt("tag_max_image", 50);
            }
            SendActivity.startActivity(context, EditFragment.class, args);
        }
    }

    private void showConfirmDialog(String msg, int opt, int mode) {
        // Option 4 never shows the alert and ignores msg. With mode bit 4 clear it resets the list
        // selection to 1, sets its title and shows it; with bit 4 set it does nothing.
        if (opt == 4) {// 删除需要选原因
            if ((mode & 4) <= 0) {
                ListDialog reasonDialog = this.reasonDialog;
                if (reasonDialog != null) {
                    reasonDialog.setSelected(1);
                    reasonDialog.setTitle("请选择删除原因");
                    reasonDialog.show();
                }
            }
            return;
        }
        AlertDialogFactory.create(context)
                .setTitle(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the mode captured when the menu item was chosen, not the topic's
                        // current type; options without a case do nothing.
                        switch (opt) {
                            case 1:
                                if ((mode & 1) > 0) {// 取消置顶
                                    unpinTopic();
                                } else {// 置顶
                                    pinTopic();
                                }
                                break;
                            case 2:
                                if ((mode & 8) > 0) {
                                    unsetEssence();
                                } else {
                                    setEssence();
                                }
                                break;
                            case 3:
                                recommendTopic();
                                break;
                            case 7:
                                if ((mode & 32) > 0) {
                                    unlockTopic();
                                } else {
                                    lockTopic();
                                }
                                break;
                            default:
                                ;
                                break;
                        }

                    }
                }).create()
                .show();
    }

    private void unpinTopic() {
        // Each request method below does nothing when there is no topic, and sends through the
        // fragment-scoped view model.
        if (topicModel != null) {
            managerViewModel.unpinTopic(topicModel.tid, null);
        }
    }

    private void pinTopic() {
        // The pin time is whole seconds since the epoch, as a string.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        if (topicModel != null) {
            managerViewModel.pinTopic(topicModel.tid, null, time);
        }
    }

    private void unsetEssence() {
        if (topicModel != null) {
            managerViewModel.unsetTopicEssence(topicModel.tid, null);
        }
    }

    private void setEssence() {
        if (topicModel != null) {
            managerViewModel.setTopicEssence(topicModel.tid, null);
        }

    }

    private void recommendTopic() {
        if (topicModel != null) {
            // Recommendation sends the topic's forum id along with its tid.
            managerViewModel.setTopicPerfect(topicModel.tid, topicModel.fid);
        }
    }

    private void unlockTopic() {
        // Lock and unlock both send this fixed label, which reads "client operation".
        String action = "客户端操作";
        if (topicModel != null) {
            managerViewModel.unlockTopic(topicModel.tid, action);
        }
    }

    private void lockTopic() {
        String action = "客户端操作";
        if (topicModel != null) {
            managerViewModel.lockTopic(topicModel.tid, action);
        }

    }

    public void showShareDialog() {
        // Rebuilds the menu each time so it reflects the current topic, type and user. If no new
        // menu is built, a dialog stored earlier is shown again, and if none exists nothing
        // appears.
        showShareMenu();
        if (dialog != null) {
            dialog.show();
        }
    }

    public BaseTopicModel getTopicModel() {
        return topicModel;
    }

    public void setTopicModel(BaseTopicModel topicModel) {
        this.topicModel = topicModel;
    }

    public Fragment getFragment() {
        return fragment;
    }

    // Accessors used by ActionMenuBuilder
    public static UserInfo getUserInfo(TopicManagerHelper helper) {
        return helper.userInfo;
    }

    public static void setDialog(TopicManagerHelper helper, ListDialog dialog) {
        // Replaces the stored menu without dismissing the previous one.
        helper.dialog = dialog;
    }

    public static ListDialog getDialog(TopicManagerHelper helper) {
        return helper.dialog;
    }

    public static void invokeShowConfirmDialog(TopicManagerHelper helper, String msg, int opt, int mode) {
        // The message, option and mode pass through unchanged.
        helper.showConfirmDialog(msg, opt, mode);
    }

    public static void invokeOpenEditor(TopicManagerHelper helper) {
        helper.openEditor();
    }
}
