/*
 * Drives the moderation menu for one topic inside a FragmentActivity. The constructor gets the
 * activity-scoped ManagerViewModel and PermissionViewModel, routes their LiveData into one shared
 * TipDialog, and prepares the report menu and the thread menu. Menu picks flow from
 * MenuItemClickListener through showConfirmDialog to a ManagerViewModel request. The results come
 * back through the observer set up in the constructor, which updates the model's type bits and
 * posts EventBus events. Deletion reuses the report menu as a reason list, and
 * DeleteReasonListener sends that request.
 */
package com.dratetia.libraries.clcommunity.ui.detail.helper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.libraries.clcommunity.event.DelTopicEvent;
import com.dratetia.libraries.clcommunity.event.EditTypeEvent;
import com.dratetia.libraries.clcommunity.extra.ViewState;
import com.dratetia.libraries.clcommunity.extra.mvvm.OffNullObserver;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.base.BaseResponse;
import com.dratetia.libraries.clcommunity.ui.chelunhui.ForumClassifyActivity;
import com.dratetia.libraries.clcommunity.ui.detail.action.TopicActionWrapper;
import com.dratetia.libraries.clcommunity.ui.detail.vm.ManagerViewModel;
import com.dratetia.libraries.clcommunity.ui.send.EditFragment;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clcommunity.utils.LoginHelper;
import com.dratetia.libraries.clcommunity.utils.PermissionUtils;
import com.dratetia.libraries.clcommunity.utils.PostMenus;
import com.dratetia.libraries.clcommunity.widget.permission.AddAdmireDialog;
import com.dratetia.libraries.clcommunity.widget.permission.PermissionViewModel;
import com.dratetia.libraries.clui.dialog.AlertDialogFactory;
import com.dratetia.libraries.clui.dialog.ListDialog;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.support.clchelunhelper.model.forum.BaseTopicModel;
import com.branonex.libries.topic.SendActivity;
import org.greenrobot.eventbus.EventBus;

/**
 * Holds the activity and topic for its whole lifetime; model may be null, and the action methods
 * check it before calling the view model.
 */
public final class TopicManageHelper {
    private final ManagerViewModel managerViewModel;
    private final PermissionViewModel permissionViewModel;
    private FragmentActivity activity;
    private BaseTopicModel model;
    /**
     * Report menu built once in initMoreDialog and reused as the delete-reason list; stays null if
     * buildReportMenu returns null.
     */
    private ListDialog moreDialog;
    /**
     * Thread action menu, replaced by MenuFactory each time the permission check passes; until
     * then it is null and showMenu shows nothing.
     */
    private ListDialog dialog;

    /**
     * @param model    话题
     */
    public TopicManageHelper(@NonNull FragmentActivity fragment, BaseTopicModel model) {
        this.activity = fragment;
        this.model = model;

        this.managerViewModel = ViewModelProviders.of(fragment).get(ManagerViewModel.class);
        this.permissionViewModel = ViewModelProviders.of(activity).get(PermissionViewModel.class);

        // set up state observer
        final TipDialog tipDialog = new TipDialog(activity);
        // One TipDialog serves the action-state, permission-result and results observers, so their
        // tips replace one another.
        managerViewModel.getActionState().observe(activity, new TipsStateObserver(tipDialog));

        // set up permission observer
        permissionViewModel.getPermission().observe(activity, new OffNullObserver<>(NoopFunction.INSTANCE));
        permissionViewModel.getResult().observe(activity, new OffNullObserver<>(new LikeStateObserver(tipDialog)));

        managerViewModel.getResults().observe(activity, new Observer<TopicActionWrapper>() {
            @Override
            public void onChanged(TopicActionWrapper value) {
                handleAction(value);
            }

            private void handleAction(TopicActionWrapper value) {
                if (value == null) return;
                // The wrapped action's network status picks the tip; only SUCCESS goes on to act
                // on the type code.
                switch (value.getAction().getNetworkState().getStatus()) {
                    case LOADING:
                        tipDialog.showLoading(value.getMsg());
                        break;
                    case FAILED:
                        tipDialog.showFail(value.getMsg());
                        break;
                    case SUCCESS:

                        // Three string codes end handling early: 1001 closes the tip and opens the
                        // editor, 1002 shows success and posts DelTopicEvent with the action's
                        // tid, and 1003 only shows success; any other code is treated as a numeric
                        // type change.
                        switch (value.getType()) {
                            case "1001":
                                tipDialog.cancel();
                                openEditor();
                                return;
                            case "1002":
                                tipDialog.showSuccess(value.getMsg());
                                EventBus.getDefault().post(new DelTopicEvent(value.getAction().getTid()));
                                return;
                            case "1003":
                                tipDialog.showSuccess(value.getMsg());
                                return;
                        }

                        tipDialog.showSuccess(value.getMsg());

                        // Other codes must parse as an int; a non-numeric string throws
                        // NumberFormatException inside the observer.
                        int type = Integer.parseInt(value.getType());
                        int mType = model != null ? model.type : 0;
                        // A non-negative type adds its bits, and a negative one acts as a mask
                        // that keeps only its set bits: mType 1 with type 8 gives 9, while mType 9
                        // with type -9 (every bit but 8) gives 1.
                        int resultType = type >= 0 ? (mType | type) : (mType & type);

                        if (model != null)
                            model.type = resultType;

                        if (model != null)
                            EventBus.getDefault().post(new EditTypeEvent(model.tid, String.valueOf(resultType), type));
                }
            }
        });

        // Both menus are prepared at construction; showMenu rebuilds the thread menu again before
        // each display.
        initMoreDialog();
        loadTopicInfo();
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public BaseTopicModel getModel() {
        return model;
    }

    private void initMoreDialog() {
        // If buildReportMenu returns null, no listener is attached, and a later delete pick shows
        // nothing.
        moreDialog = PostMenus.Companion.buildReportMenu(activity);
        if (moreDialog != null) {
            moreDialog.setOnItemClickListener(new DeleteReasonListener(moreDialog, this));
        }
    }

    private void loadTopicInfo() {
        // Passes the activity, tid and type flags, with null for tid and type when there is no
        // model, to whenAllNotNull3, with MenuFactory as the callback that builds the thread menu.
        CommunityExtKt.whenAllNotNull3(activity, model != null ? model.tid : null,
                model != null ? model.type : null, new MenuFactory(this)
        );
    }

    /**
     * 显示帖子操作编辑功能.
     */
    private void openEditor() {
        Bundle bundle = new Bundle();
        if (model == null) return;
        // Only a ForumTopicModel is handed to the editor, cast to Parcelable under
        // tag_topic_model; other models start nothing.
        ForumTopicModel source = model instanceof ForumTopicModel ? (ForumTopicModel) model : null;
        if (source != null) {
            bundle.putParcelable("tag_topic_model", (Parcelable) source);
            // Topics whose art_source equals 26 also pass tag_max_image 50 to the editor.
            if (source.art_source == 26) {
                bundle.putInt("tag_max_image", 50);
            }
            SendActivity.startActivity(activity, EditFragment.class, bundle);
        }
    }

    private void unpinTopic() {
        if (model != null) {
            managerViewModel.unpinTopic(model.tid, null);
        }
    }

    private void pinTopic() {
        // Sends the current time in whole epoch seconds as a string; for example, 12345678 ms
        // becomes "12345".
        String durationTime = String.valueOf(System.currentTimeMillis() / 1000);
        if (model != null) {
            managerViewModel.pinTopic(model.tid, null, durationTime);
        }
    }

    private void unsetEssence() {
        if (model != null) {
            managerViewModel.unsetTopicEssence(model.tid, null);
        }
    }

    private void setEssence() {
        if (model != null) {
            managerViewModel.setTopicEssence(model.tid, null);
        }
    }

    private void recommendTopic() {
        if (model != null) {
            // Unlike the other actions, this one also passes the forum id fid.
            managerViewModel.setTopicPerfect(model.tid, model.fid);
        }
    }

    private void unlockTopic() {
        if (model != null) {
            // Lock and unlock both send the same fixed reason text.
            managerViewModel.unlockTopic(model.tid, "客户端操作");
        }
    }

    private void lockTopic() {
        if (model != null) {
            managerViewModel.lockTopic(model.tid, "客户端操作");
        }
    }

    /**
     * 弹出操作确认弹窗或显示删除原因弹窗.
     *
     * @param title 提示
     * @param type  操作类型值
     * @param flag  标识
     */
    private void showConfirmDialog(String title, int type, int flag) {
        // Delete skips the confirm alert. If flag bit 4 is clear, the report menu reopens as the
        // reason list with selection 1 and its own title, and DeleteReasonListener sends the
        // request. If bit 4 is set, or there is no report menu, nothing happens.
        if (type == 4) {
            if ((flag & 4) <= 0) {
                if (moreDialog != null) {
                    moreDialog.setSelected(1);
                    moreDialog.setTitle("请选择删除原因");
                    moreDialog.show();
                }
            }
            return;
        }
        AlertDialogFactory.create(activity)
                .setTitle(title)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag bit for each type picks the direction: bit 1 for pin, bit 8 for
                        // essence and bit 32 for lock, and a set bit sends the undo request. Type
                        // 3 always recommends, and any other type does nothing.
                        switch (type) {
                            case 1:
                                if ((flag & 1) > 0) {
                                    unpinTopic();
                                } else {
                                    pinTopic();
                                }
                                break;
                            case 2:
                                if ((flag & 8) > 0) {
                                    unsetEssence();
                                } else {
                                    setEssence();
                                }
                                break;
                            case 3:
                                recommendTopic();
                                break;
                            case 7:
                                if ((flag & 32) > 0) {
                                    unlockTopic();
                                } else {
                                    lockTopic();
                                }
                                break;
                        }
                    }
                })
                .create().show();
    }

    /**
     * Rebuilds the thread menu from the current model flags before showing it; if no menu has been
     * built yet, nothing is shown.
     */
    public void showMenu() {
        loadTopicInfo();
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Handles picks in the report menu when it serves as the delete-reason list; the picked item's
     * text becomes the delete reason.
     */
    private static class DeleteReasonListener implements ListDialog.OnItemClickListener {
        final ListDialog dialog;
        final TopicManageHelper helper;

        DeleteReasonListener(ListDialog dialog, TopicManageHelper helper) {
            this.dialog = dialog;
            this.helper = helper;
        }

        @Override
        public final void onClickPb(int i) {
            String reason = dialog.getItemText(i);
            // A selection value of 2 sends 1 as the third deleteTopic argument; anything else
            // sends 0.
            boolean neverShow = dialog.getSelected() == 2;
            if (helper.getModel() != null)
                helper.managerViewModel.deleteTopic(helper.getModel().tid, reason, neverShow ? 1 : 0);
            dialog.dismiss();
        }
    }

    /**
     * Callback for whenAllNotNull3 that receives the activity, topic id and permission flag, then
     * builds the action menu.
     */
    private class MenuFactory extends Lambda implements Function3 {
        final TopicManageHelper helper;

        MenuFactory(TopicManageHelper helper) {
            super(3);
            this.helper = helper;
        }

        @Override
        public Object invoke(Object activity, Object id, Object flag) {
            return showMenu((FragmentActivity) activity, (String) id, ((Number) flag).intValue());
        }

        /**
         * As an inner class, it writes the outer dialog field directly.
         */
        public final Unit showMenu(FragmentActivity mCtx, String id, int flag) {
            // The menu is built only when getTypePermission returns 1. Otherwise any earlier dialog
            // is kept.
            if (PermissionUtils.getTypePermission(mCtx, flag) == 1) {
                // The user id comes from the helper's activity, while the permission and moderator
                // checks use the callback's activity.
                dialog = PostMenus.Companion.buildThreadMenu(mCtx, AccountManager.getUserId(getActivity()), flag,
                        0, PermissionUtils.isModerator(mCtx), 0);
            }
            if (dialog != null) {
                // A new listener carrying this call's flag and id is attached on every call, so
                // clicks act on the latest values. The method returns Unit when a menu exists and
                // null otherwise.
                dialog.setOnItemClickListener(new MenuItemClickListener(dialog, this, flag, mCtx, id));
                return Unit.INSTANCE;
            }
            return null;
        }
    }

    private class MenuItemClickListener implements ListDialog.OnItemClickListener {
        final ListDialog dialog;
        final MenuFactory factory;
        final int flag;
        final FragmentActivity mCtx;
        final String id;

        MenuItemClickListener(ListDialog dialog, MenuFactory factory, int flag, FragmentActivity mCtx, String id) {
            this.dialog = dialog;
            this.factory = factory;
            this.flag = flag;
            this.mCtx = mCtx;
            this.id = id;
        }

        @Override
        public final void onClickPb(int i) {
            // The action is chosen by the item's value, not its position in the list.
            int type = dialog.getItemValue(i);
            switch (type) {
                case 1:
                    if ((flag & 1) > 0) {
                        // Each title is picked with the same flag bit that showConfirmDialog later
                        // uses to choose between doing and undoing.
                        factory.helper.showConfirmDialog("确定取消置顶?", type, flag);
                    } else {
                        factory.helper.showConfirmDialog("确定置顶?", type, flag);
                    }
                    break;
                case 2:
                    if ((flag & 8) > 0) {
                        factory.helper.showConfirmDialog("确定取消加精?", type, flag);
                    } else {
                        factory.helper.showConfirmDialog("确定加精?", type, flag);
                    }
                    break;
                case 3:
                    factory.helper.showConfirmDialog("确定推荐为车轮精选?", type, flag);
                    break;
                case 4:
                    // Delete is offered only while flag bit 4 is clear; for type 4,
                    // showConfirmDialog shows the reason list and does not use this title.
                    if ((flag & 4) <= 0) {
                        factory.helper.showConfirmDialog(String.format("确定删除此%s?", "话题"), type, flag);
                    }
                    break;
                case 6:
                    ForumClassifyActivity.Companion.startWithTid(mCtx, id);
                    break;
                case 7:
                    if ((flag & 32) > 0) {
                        factory.helper.showConfirmDialog(String.format("确定取消锁定%s?", "话题"), type, flag);
                    } else {
                        factory.helper.showConfirmDialog(String.format("确定锁定%s?", "话题"), type, flag);
                    }
                    break;
                case 9:
                    // Editing requires login; openEditor runs only from the loginSuccess callback.
                    LoginHelper.Companion.checkLogin(mCtx, new LoginHelper.LoginCallback() {
                        @Override
                        public void loginSuccess() {
                            openEditor();
                        }
                    });
                    break;
                case 11:
                    AddAdmireDialog addAdmireDialog = new AddAdmireDialog(factory.helper.getActivity());
                    // Passes the tid, or null when there is no model, to the admire dialog.
                    addAdmireDialog.openForActivity(factory.helper.getModel() != null
                            ? factory.helper.getModel().tid : null, null, factory.helper.getActivity());
                    break;
            }
            // Every pick dismisses the menu, including values that match no case.
            dialog.dismiss();
        }
    }

    /**
     * A single stateless instance used for permission responses; it returns Unit as Function1
     * requires.
     */
    private static class NoopFunction extends Lambda implements Function1 {
        public static final NoopFunction INSTANCE = new NoopFunction();

        public final void ignore(BaseResponse response) {
        }

        @Override
        public Object invoke(Object baseResponse) {
            ignore((BaseResponse) baseResponse);
            return Unit.INSTANCE;
        }

        NoopFunction() {
            super(1);
        }
    }

    private static class LikeStateObserver extends Lambda implements Function1 {
        final TipDialog tipDialog;

        public final void handleLike(ViewState viewState) {
            // Empty, Busy and Ready are matched by equality with their singletons, and Error
            // supplies its own message; any other state leaves the tip unchanged.
            if (Intrinsics.areEqual(viewState, ViewState.Empty.INSTANCE)) {
                tipDialog.showFail("暂无网络");
            } else if (Intrinsics.areEqual(viewState, ViewState.Busy.INSTANCE)) {
                tipDialog.showLoading("正在加赞");
            } else if (Intrinsics.areEqual(viewState, ViewState.Ready.INSTANCE)) {
                tipDialog.showSuccess("加赞成功");
            } else if (viewState instanceof ViewState.Error) {
                tipDialog.showFail(((ViewState.Error) viewState).getMessage());
            }
        }

        @Override
        public Object invoke(Object viewState) {
            handleLike((ViewState) viewState);
            return Unit.INSTANCE;
        }

        LikeStateObserver(TipDialog tipDialog) {
            super(1);
            this.tipDialog = tipDialog;
        }
    }
}
