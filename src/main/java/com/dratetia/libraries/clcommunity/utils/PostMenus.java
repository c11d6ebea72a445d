/*
 * Builds the option lists for forum pop-up menus. Each builder fills an ArrayList with DialogItem
 * entries and wraps it in a new ListDialog for the given Context. The static methods on PostMenus
 * forward to one shared Companion, which keeps no state, so the builders can be called in any
 * order. The comment and thread menus pick their entries and labels from boolean arguments, a
 * flags bitmask, moderator status and the stored user id. The report menu lists fixed, colored
 * reasons under a title.
 */
package com.dratetia.libraries.clcommunity.utils;

import android.content.Context;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.utils.account.UserInfoPrefs;
import com.dratetia.libraries.clui.dialog.ListDialog;
import com.dratetia.libraries.clui.dialog.item.DialogItem;

import java.util.ArrayList;
import java.util.Arrays;

public final class PostMenus {

    /**
     * The one shared builder instance. The private constructor of Companion keeps any other
     * instance from being created outside this file.
     */
    public static final Companion Companion = new Companion();

    /** The two builders that Kotlin callers reach as PostMenus.buildDeleteMenu/buildReportMenu. */
    public static ListDialog buildDeleteMenu(Context context, int position) {
        return Companion.buildDeleteMenu(context, position);
    }

    public static ListDialog buildReportMenu(Context context) {
        return Companion.buildReportMenu(context);
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Returns a single entry, the delete-reply item at index 1. This is the same index the
         * comment menus use for deletion.
         */
        public final ListDialog buildDeleteMenu(Context context, int position) {
            ArrayList arrayList = new ArrayList();
            DialogItem deleteItem = new DialogItem();
            deleteItem.setText("删除回复");
            deleteItem.setIndex(1);
            arrayList.add(deleteItem);
            return new ListDialog(context, arrayList);
        }

        /**
         * The delete item is always first. The feature toggle at index 4 appears when
         * PermissionUtils reports a moderator or when canFeature is true, and its label flips on
         * isFeatured. The like item at index 5 always comes last. Example: a non-moderator with
         * canFeature false gets two items, with indices 1 and 5.
         */
        public final ListDialog buildCommentMenu(Context context, boolean isFeatured, boolean canFeature) {
            ArrayList arrayList = new ArrayList();
            DialogItem deleteItem = new DialogItem();
            deleteItem.setText("删除回复");
            deleteItem.setIndex(1);
            arrayList.add(deleteItem);
            if (PermissionUtils.isModerator(context) || canFeature) {
                DialogItem featureItem = new DialogItem();
                featureItem.setText(isFeatured ? "取消精彩评论" : "设为精彩评论");
                featureItem.setIndex(4);
                arrayList.add(featureItem);
            }
            DialogItem likeItem = new DialogItem();
            likeItem.setText("加赞");
            likeItem.setIndex(5);
            arrayList.add(likeItem);
            return new ListDialog(context, arrayList);
        }

        /**
         * Works like buildCommentMenu except that the delete item appears only when canDelete is
         * true. Example: with canDelete false, canFeature false and no moderator, the menu holds
         * only the like item at index 5.
         */
        public final ListDialog buildCommentMenuFull(Context context, boolean canDelete, boolean isFeatured, boolean canFeature) {
            ArrayList arrayList = new ArrayList();
            if (canDelete) {
                DialogItem deleteItem = new DialogItem();
                deleteItem.setText("删除回复");
                deleteItem.setIndex(1);
                arrayList.add(deleteItem);
            }
            if (PermissionUtils.isModerator(context) || canFeature) {
                DialogItem featureItem = new DialogItem();
                featureItem.setText(isFeatured ? "取消精彩评论" : "设为精彩评论");
                featureItem.setIndex(4);
                arrayList.add(featureItem);
            }
            DialogItem likeItem = new DialogItem();
            likeItem.setText("加赞");
            likeItem.setIndex(5);
            arrayList.add(likeItem);
            return new ListDialog(context, arrayList);
        }

        // flags bits: 1 = pinned, 8 = featured, 32 = locked, 4 = deleted
        public final ListDialog buildThreadMenu(Context context, String authorUid, int flags, int position, boolean canEdit, int source) {
            // Every item is built first and added afterwards in a fixed order: pin, essence,
            // recommend, an optional edit item, move, lock, delete, like. Only the edit item can
            // be left out, and each item keeps its own index wherever it lands.
            ArrayList arrayList = new ArrayList();
            DialogItem pinItem = new DialogItem();
            pinItem.setIndex(1);
            // Each toggle tests one bit of flags. Example: flags 9 (1 + 8) gives the un-pin and
            // un-essence labels, and flags 0 gives the plain pin and essence labels.
            if ((flags & 1) > 0) {
                pinItem.setText("取消置顶");
            } else {
                pinItem.setText("置顶");
            }
            DialogItem essenceItem = new DialogItem();
            essenceItem.setIndex(2);
            if ((flags & 8) > 0) {
                essenceItem.setText("取消加精");
            } else {
                essenceItem.setText("加精");
            }
            DialogItem recommendItem = new DialogItem();
            recommendItem.setIndex(3);
            recommendItem.setText("推荐为车轮精选");
            DialogItem editItem = new DialogItem();
            editItem.setIndex(9);
            // The one-element argument array always fills %s with the same noun, so the label is
            // fixed text.
            String editText = String.format("编辑%s", Arrays.copyOf(new Object[]{"话题"}, 1));
            editItem.setText(editText);
            DialogItem moveItem = new DialogItem();
            String moveText = String.format("移动%s", Arrays.copyOf(new Object[]{"话题"}, 1));
            moveItem.setText(moveText);
            moveItem.setIndex(6);
            DialogItem lockItem = new DialogItem();
            lockItem.setIndex(7);
            if ((flags & 32) > 0) {
                String unlockText = String.format("取消锁定%s", Arrays.copyOf(new Object[]{"话题"}, 1));
                lockItem.setText(unlockText);
            } else {
                String lockText = String.format("锁定%s", Arrays.copyOf(new Object[]{"话题"}, 1));
                lockItem.setText(lockText);
            }
            DialogItem deleteItem = new DialogItem();
            deleteItem.setIndex(4);
            // Comparing with == 4 matches whenever bit 4 is set, because masking leaves either 0
            // or 4.
            if ((flags & 4) == 4) {
                deleteItem.setText("已删除");
            } else {
                String deleteText = String.format("删除%s", Arrays.copyOf(new Object[]{"话题"}, 1));
                deleteItem.setText(deleteText);
            }
            DialogItem likeItem = new DialogItem();
            // The thread menu's like item uses index 11, while the comment menus use index 5 for
            // the same label.
            likeItem.setIndex(11);
            likeItem.setText("加赞");
            arrayList.add(pinItem);
            arrayList.add(essenceItem);
            arrayList.add(recommendItem);
            // The edit item is shown when canEdit is true. Otherwise it is shown only when the
            // author uid equals the uid stored in UserInfoPrefs. A null authorUid stops the check
            // before equals is called, so no exception is thrown and no edit item is added.
            if (canEdit) {
                arrayList.add(editItem);
            } else if (authorUid != null && authorUid.equals(UserInfoPrefs.getUid(context))) {
                arrayList.add(editItem);
            }
            arrayList.add(moveItem);
            arrayList.add(lockItem);
            arrayList.add(deleteItem);
            arrayList.add(likeItem);
            return new ListDialog(context, arrayList);
        }

        /**
         * The seven reasons are built from a label and the same color resource, with no index set
         * here. The order of the add calls sets the order of the list.
         */
        public final ListDialog buildReportMenu(Context context) {
            ArrayList arrayList = new ArrayList();
            DialogItem repeatedItem = new DialogItem("重复帖", R.color.clcom_forum_dan_blue);
            DialogItem offTopicItem = new DialogItem("与本会主题不符", R.color.clcom_forum_dan_blue);
            DialogItem spamItem = new DialogItem("违规刷帖、刷回复", R.color.clcom_forum_dan_blue);
            DialogItem adItem = new DialogItem("广告、骚扰信息", R.color.clcom_forum_dan_blue);
            DialogItem abuseItem = new DialogItem("人身攻击、不文明用语", R.color.clcom_forum_dan_blue);
            DialogItem pornItem = new DialogItem("色情、不雅内容", R.color.clcom_forum_dan_blue);
            DialogItem politicsItem = new DialogItem("政治、敏感内容", R.color.clcom_forum_dan_blue);
            arrayList.add(repeatedItem);
            arrayList.add(offTopicItem);
            arrayList.add(spamItem);
            arrayList.add(adItem);
            arrayList.add(abuseItem);
            arrayList.add(pornItem);
            arrayList.add(politicsItem);
            ListDialog listDialog = new ListDialog(context, arrayList);
            // The title is set on the built dialog before it is returned, so the caller receives
            // it ready to show.
            listDialog.setTitle("请选择删除原因、请选择关小黑屋原因");
            return listDialog;
        }
    }
}
