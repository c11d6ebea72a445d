/*
 * Decides whether the current user may manage content, using the user info and the admin group
 * config both read from preferences. isAdmin combines those two stores, canManage adds a post-type
 * shortcut on top of it, and hasFlag tests bits of a flag value for type 1.
 */
package com.dratetia.libraries.clinfo.utils;

import android.content.Context;

import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo;
import com.dratetia.libraries.clinfo.model.info.InfoOperators;
import com.dratetia.libraries.clinfo.utils.prefs.AdminPrefs;
import com.dratetia.libraries.clinfo.utils.prefs.UserInfoPrefs;
import com.dratetia.support.clutils.util.EmptyChecks;

/**
 * 检查管理员权限。
 */
public class AdminPermissionChecker {

    /**
     * 用户是否是管理员。
     */
    public static boolean isAdmin(Context context) {
        boolean admin = false;

        // Without stored user info every branch is skipped and the method returns false.
        ClInfoUserInfo userInfo = UserInfoPrefs.getUserInfo(context);
        if (userInfo != null) {
            InfoOperators adminInfo = AdminPrefs.getAdminInfo(context);
            if (adminInfo != null) {
                // The user's admin_type is looked up first in the manager list, then in the
                // operator list, and a hit in either returns true.
                if (EmptyChecks.isNotEmpty(adminInfo.manager)) {
                    if (adminInfo.manager.contains(userInfo.admin_type)) {
                        return true;
                    }
                }

                if (EmptyChecks.isNotEmpty(adminInfo.operator)) {
                    if (adminInfo.operator.contains(userInfo.admin_type)) {
                        return true;
                    }
                }

                // Even when neither list matches, admin_type "1" or "2" still counts as admin,
                // which is the same rule used when no group config is stored.
                if ("1".equals(userInfo.admin_type) || "2".equals(userInfo.admin_type)) {
                    return true;
                }
            } else {
                // 没有管理员组配置时，按 admin_type 判定
                if ("1".equals(userInfo.admin_type) || "2".equals(userInfo.admin_type)) {
                    return true;
                }
            }
        }

        return admin;
    }

    /**
     * 是否有权限管理主题。
     *
     * @param context 上下文。
     * @param type    帖子类型。
     * @return 是否有权限。
     */
    public static boolean canManage(Context context, int type) {
        // A type of 1 returns true without reading preferences; for any other type the result
        // equals isAdmin(context).
        return isTypeOne(context, type) || isAdmin(context) || type == 1;
    }

    public static boolean hasFlag(int type, int flag) {
        // Example: type 1 with flag 24 or 8 gives true and flag 4 gives false; any other type
        // always gives false.
        return type == 1 && ((flag & 16) == 16 || (flag & 8) == 8);
    }

    public static boolean isTypeOne(Context context, int type) {
        // The context argument is not read; only type is compared.
        return type == 1;
    }

}
