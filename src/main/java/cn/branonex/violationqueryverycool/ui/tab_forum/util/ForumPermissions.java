/*
 * Defines eleven single-bit forum moderation flags, with display names listed in the same order.
 * Also gives two checks of the signed-in user's admin level, each based on stored user data.
 * isAdmin reads the UserInfo object, and isSuperAdminPref reads a separate stored preference
 * value.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.util;

import android.content.Context;

import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;

public class ForumPermissions {
    /**
     * 加精
     */
    private static final int FLAG_NICE = 0b1;
    /**
     * 帖子置顶
     */
    private static final int FLAG_TOP = 0b10;
    /**
     * 设置精选话题
     */
    private static final int FLAG_ADD_TOPIC = 0b100;
    /**
     * 删除
     */
    private static final int FLAG_DROP = 0b1000;
    /**
     * 关进小黑屋
     */
    private static final int FLAG_MUTE = 0b10000;

    /**
     * 审核加入会员
     */
    private static final int FLAG_VERIFY_JOIN = 0b100000;
    /**
     * 移动帖子
     */
    private static final int FLAG_MOVE = 0b1000000;
    /**
     * 关闭回复
     */
    private static final int FLAG_CLOSE_REPLY = 0b10000000;
    /**
     * 管理话题标签
     */
    private static final int FLAG_TOPIC = 0b100000000;
    /**
     * 编辑话题
     */
    private static final int FLAG_EDIT = 0b1000000000;
    /**
     * 管理友情车轮会
     */
    private static final int FLAG_POWER_USER = 0b10000000000;

    /**
     * Each flag is a distinct bit, from 1 up to 1024, so flags can be OR-ed into one mask and each
     * one tested with a bitwise AND.
     */
    public static final int[] FLAG_VALUES = {FLAG_NICE, FLAG_TOP, FLAG_ADD_TOPIC, FLAG_DROP,
            FLAG_MUTE, FLAG_VERIFY_JOIN, FLAG_MOVE, FLAG_CLOSE_REPLY, FLAG_TOPIC, FLAG_EDIT,
            FLAG_POWER_USER};


    /**
     * Parallel to FLAG_VALUES by index. For example, index 3 pairs 0b1000 with "删除话题", so the two
     * arrays must be reordered together.
     */
    public static final String[] OPERATION_NAMES = {"加精", "置顶", "设置精选话题", "删除话题", "关小黑屋", "审核加入会员", "移动帖子",
            "关闭回复", "管理话题标签", "编辑话题", "管理友情车轮会"};

    /**
     * 当前用户的 admin_type 为 1 或 2 时视为管理员
     */
    public static boolean isAdmin(Context context) {
        UserInfo userInfo = UserInfoPrefs.getUserInfo(context);
        if (userInfo != null) {
            // "1".equals(...) returns false for a null admin type, so a user without one is not
            // treated as an admin.
            return "1".equals(userInfo.getAdmin_type()) || "2".equals(userInfo.getAdmin_type());
        }
        return false;
    }

    /**
     * 检查已保存的 admin_type 是否为 1
     */
    public static boolean isSuperAdminPref(Context context) {
        // Reads the standalone preference, not the UserInfo object used by isAdmin; a missing
        // value gives false.
        return "1".equals(UserInfoPrefs.getStringValue(context, UserInfoPrefs.PREFS_ADMIN_TYPE));
    }
}
