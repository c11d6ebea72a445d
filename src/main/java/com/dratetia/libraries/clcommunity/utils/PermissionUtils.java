/*
 * Decides what the current user may do with topics by reading the stored user info and the stored
 * admin info. isModerator is built on isAdmin, which matches the user's admin_type against the
 * manager and operator lists and the fixed values "1" and "2". The topic checks combine that
 * result with the topic's type bits and author uid into the codes 1 for moderator, 2 for author
 * and 3 for none.
 */
package com.dratetia.libraries.clcommunity.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dratetia.libraries.clcommunity.model.AdminInfo;
import com.dratetia.libraries.clcommunity.utils.account.AdminInfoReader;
import com.dratetia.libraries.clcommunity.utils.account.UserInfoPrefs;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.support.clchelunhelper.model.forum.BaseTopicModel;
import com.dratetia.support.clutils.util.EmptyChecks;
import com.dratetia.support.clutils.util.StringUtils;

public class PermissionUtils {

    /**
     * 当前用户是否是版主
     *
     * @param context context
     * @return true 权限满足 false 权限不足
     */
    public static boolean isModerator(Context context) {
        return isAdmin(context, UserInfoPrefs.loadUserInfo(context));
    }

    /**
     * 当前用户是否是版主，且其uid与给定uid一致
     *
     * @param context context
     * @param uid     用户uid
     * @return true 权限满足 false 权限不足
     */
    public static boolean isModeratorOf(Context context, String uid) {
        UserInfo userInfo = UserInfoPrefs.loadUserInfo(context);
        // Passes only for identity type 1 with level 2 or 3, and then only when the given uid
        // equals the stored uid; TextUtils.equals treats two nulls as equal.
        if (userInfo.userIdentity == null) return false;
        if (userInfo.userIdentity.type != 1) return false;
        if (userInfo.userIdentity.level == 2 || userInfo.userIdentity.level == 3) {
            return TextUtils.equals(uid, userInfo.uid);
        }
        return false;
    }

    /**
     * 检查用户是否有管理权限
     *
     * @param context  context
     * @param userInfo userInfo
     * @return true 权限满足 false 权限不足
     */
    public static boolean isAdmin(Context context, UserInfo userInfo) {
        if (userInfo != null) {
            // When admin info is loaded, membership in the manager or operator list grants access;
            // in both branches admin_type "1" or "2" also grants it, so the lists can only add
            // rights.
            AdminInfo adminInfo = AdminInfoReader.loadAdminInfo(context);
            if (adminInfo != null) {
                // 先判断是否是管理员
                if (EmptyChecks.isNotEmpty(adminInfo.manager) && adminInfo.manager.contains(userInfo.admin_type)) {
                    return true;
                }

                // 再判断 operator 列表
                if (EmptyChecks.isNotEmpty(adminInfo.operator) && adminInfo.operator.contains(userInfo.admin_type)) {
                    return true;
                }

                return "1".equals(userInfo.admin_type) || "2".equals(userInfo.admin_type);
            } else if ("1".equals(userInfo.admin_type) || "2".equals(userInfo.admin_type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查当前用户对该帖子的权限
     *
     * @param context context
     * @param topic   topic
     * @return 1 版主权限 2 帖子作者 3 无权限
     */
    public static int getTopicPermission(Context context, BaseTopicModel topic) {
        if (topic == null) return 3;
        boolean checkModerator = checkModerator(context);
        int type = topic.getType();
        // Type bit 0x0002, a PK type or bit 0x0100 marks a topic whose author gets no extra
        // rights, e.g. type 0x0102 returns 3 for an author who is not a moderator.
        if ((type & 0x0002) == 2 || ForumTopicModel.isPkType(type) || (type & 0x0100) == 0x0100) {
            // 特殊类型帖子只看是否版主
            if (isModerator(context)) {
                return 1;
            } else {
                return 3;
            }
        } else {
            if (checkModerator) {
                return 1;
            } else if (StringUtils.isEqual(topic.getUid(), UserInfoPrefs.getUid(context))) {
                return 2;
            } else {
                return 3;
            }
        }
    }

    /**
     * 根据帖子类型返回当前用户的权限，取值同上
     */
    public static int getTypePermission(Context context, int type) {
        // With no topic there is no author to compare, so this returns only 1 or 3, and both
        // branches depend on the moderator check.
        boolean checkModerator = checkModerator(context);
        if ((type & 0x0002) == 2) {
            if (isModerator(context)) {
                return 1;
            } else {
                return 3;
            }
        } else {
            if (checkModerator) {
                return 1;
            } else {
                return 3;
            }
        }

    }


    private static boolean checkModerator(Context context) {
        return isModerator(context);
    }

}
