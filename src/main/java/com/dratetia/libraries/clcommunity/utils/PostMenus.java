package com.dratetia.libraries.clcommunity.utils;

import android.content.Context;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.utils.account.UserInfoPrefs;
import com.dratetia.libraries.clui.dialog.ListDialog;
import com.dratetia.libraries.clui.dialog.item.DialogItem;

import java.util.ArrayList;
import java.util.Arrays;

public final class PostMenus {

    public static final Companion Companion = new Companion();

    /** The two builders that Kotlin callers reach as PostMenus.buildDeleteMenu/buildReportMenu. */
    public static ListDialog buildDeleteMenu(Context context, int position) {
        return Companion.buildDeleteMenu(context, position);
    }

    public static ListDialog buildReportMenu(Context context) {
        return Companion.buildReportMenu(context);
    }

    /**
     * Holds the menu builders. The private constructor keeps the single instance in
     * PostMenus.Companion.
     */
    public static final class Companion {

        private Companion() {
        }

        /**
         * Always a single delete item with index 1, whatever position is.
         */
        public final ListDialog buildDeleteMenu(Context context, int position) {
            ArrayList arrayList = new ArrayList();
            DialogItem dialogItem = new DialogItem();
            dialogItem.setText("删除回复");
            dialogItem.setIndex(1);
            arrayList.add(dialogItem);
            return new ListDialog(context, arrayList);
        }

        public final ListDialog buildCommentMenu(Context context, boolean isFeatured, boolean canFeature) {
            ArrayList arrayList = new ArrayList();
            DialogItem dialogItem = new DialogItem();
            dialogItem.setText("删除回复");
            dialogItem.setIndex(1);
            arrayList.add(dialogItem);
            // The featured toggle shows when the user has the permission or the caller passes
            // canFeature. Either one is enough.
            if (PermissionUtils.isModerator(context) || canFeature) {
                DialogItem dialogItem2 = new DialogItem();
                // Its label shows the action that applies next, given the comment's current
                // featured state.
                dialogItem2.setText(isFeatured ? "取消精彩评论" : "设为精彩评论");
                dialogItem2.setIndex(4);
                arrayList.add(dialogItem2);
            }
            DialogItem dialogItem3 = new DialogItem();
            dialogItem3.setText("加赞");
            dialogItem3.setIndex(5);
            arrayList.add(dialogItem3);
            return new ListDialog(context, arrayList);
        }

        /**
         * Same as buildCommentMenu, except delete is optional. With canDelete false the menu may
         * start with the featured toggle, or hold only the like item, so callers must dispatch on
         * index and not on position.
         */
        public final ListDialog buildCommentMenuFull(Context context, boolean canDelete, boolean isFeatured, boolean canFeature) {
            ArrayList arrayList = new ArrayList();
            if (canDelete) {
                DialogItem dialogItem = new DialogItem();
                dialogItem.setText("删除回复");
                dialogItem.setIndex(1);
                arrayList.add(dialogItem);
            }
            if (PermissionUtils.isModerator(context) || canFeature) {
                DialogItem dialogItem2 = new DialogItem();
                dialogItem2.setText(isFeatured ? "取消精彩评论" : "设为精彩评论");
                dialogItem2.setIndex(4);
                arrayList.add(dialogItem2);
            }
            DialogItem dialogItem3 = new DialogItem();
            dialogItem3.setText("加赞");
            dialogItem3.setIndex(5);
            arrayList.add(dialogItem3);
            return new ListDialog(context, arrayList);
        }

        // flags bits: 1 = pinned, 8 = featured, 32 = locked, 4 = deleted
        public final ListDialog buildThreadMenu(Context context, String authorUid, int flags, int position, boolean canEdit, int source) {
            ArrayList arrayList = new ArrayList();
            DialogItem dialogItem = new DialogItem();
            dialogItem.setIndex(1);
            if ((flags & 1) > 0) {
                dialogItem.setText("取消置顶");
            } else {
                dialogItem.setText("置顶");
            }
            DialogItem dialogItem2 = new DialogItem();
            dialogItem2.setIndex(2);
            if ((flags & 8) > 0) {
                dialogItem2.setText("取消加精");
            } else {
                dialogItem2.setText("加精");
            }
            DialogItem dialogItem3 = new DialogItem();
            dialogItem3.setIndex(3);
            dialogItem3.setText("推荐为车轮精选");
            DialogItem dialogItem4 = new DialogItem();
            dialogItem4.setIndex(9);
            // Each of these builds a label by filling "话题" into the pattern, e.g. "编辑%s" becomes
            // "编辑话题".
            String format = String.format("编辑%s", Arrays.copyOf(new Object[]{"话题"}, 1));
            dialogItem4.setText(format);
            DialogItem dialogItem5 = new DialogItem();
            String format2 = String.format("移动%s", Arrays.copyOf(new Object[]{"话题"}, 1));
            dialogItem5.setText(format2);
            dialogItem5.setIndex(6);
            DialogItem dialogItem6 = new DialogItem();
            dialogItem6.setIndex(7);
            if ((flags & 32) > 0) {
                String format3 = String.format("取消锁定%s", Arrays.copyOf(new Object[]{"话题"}, 1));
                dialogItem6.setText(format3);
            } else {
                String format4 = String.format("锁定%s", Arrays.copyOf(new Object[]{"话题"}, 1));
                dialogItem6.setText(format4);
            }
            DialogItem dialogItem7 = new DialogItem();
            dialogItem7.setIndex(4);
            // Tests the same bit as a > 0 check would. With the bit set the entry reads as already
            // deleted but keeps index 4.
            if ((flags & 4) == 4) {
                dialogItem7.setText("已删除");
            } else {
                String format5 = String.format("删除%s", Arrays.copyOf(new Object[]{"话题"}, 1));
                dialogItem7.setText(format5);
            }
            DialogItem dialogItem8 = new DialogItem();
            // The thread like action uses 11, not the 5 used in the comment menus. Index 4 here is
            // thread delete, but in the comment menus it is the featured toggle, so the handler
            // must know which menu it came from.
            dialogItem8.setIndex(11);
            dialogItem8.setText("加赞");
            // Items are added in this order, not in the order they were built, so this block alone
            // sets the on-screen order. Indices stay action ids: edit (9) shows before move (6).
            arrayList.add(dialogItem);
            arrayList.add(dialogItem2);
            arrayList.add(dialogItem3);
            // The edit entry appears only when canEdit is set or the current user wrote the
            // thread. A null authorUid never matches, so it then depends on canEdit alone.
            if (canEdit) {
                arrayList.add(dialogItem4);
            } else if (authorUid != null && authorUid.equals(UserInfoPrefs.getUid(context))) {
                arrayList.add(dialogItem4);
            }
            arrayList.add(dialogItem5);
            arrayList.add(dialogItem6);
            arrayList.add(dialogItem7);
            arrayList.add(dialogItem8);
            return new ListDialog(context, arrayList);
        }

        /**
         * These items get no explicit index, so their order in the list is the only thing here
         * that tells them apart. Reordering them changes which reason a given row means.
         */
        public final ListDialog buildReportMenu(Context context) {
            ArrayList arrayList = new ArrayList();
            DialogItem dialogItem = new DialogItem("重复帖", R.color.clcom_forum_dan_blue);
            DialogItem dialogItem2 = new DialogItem("与本会主题不符", R.color.clcom_forum_dan_blue);
            DialogItem dialogItem3 = new DialogItem("违规刷帖、刷回复", R.color.clcom_forum_dan_blue);
            DialogItem dialogItem4 = new DialogItem("广告、骚扰信息", R.color.clcom_forum_dan_blue);
            DialogItem dialogItem5 = new DialogItem("人身攻击、不文明用语", R.color.clcom_forum_dan_blue);
            DialogItem dialogItem6 = new DialogItem("色情、不雅内容", R.color.clcom_forum_dan_blue);
            DialogItem dialogItem7 = new DialogItem("政治、敏感内容", R.color.clcom_forum_dan_blue);
            arrayList.add(dialogItem);
            arrayList.add(dialogItem2);
            arrayList.add(dialogItem3);
            arrayList.add(dialogItem4);
            arrayList.add(dialogItem5);
            arrayList.add(dialogItem6);
            arrayList.add(dialogItem7);
            ListDialog listDialog = new ListDialog(context, arrayList);
            listDialog.setTitle("请选择删除原因、请选择关小黑屋原因");
            return listDialog;
        }
    }
}
