/*
 * Helpers that check whether an app package is installed and that send the user to the Dratetia
 * app or to a download prompt. The install check builds a list of every installed package name and
 * looks for an exact match. openDratetiaApp first logs an event when entity is non-empty. If the
 * package is installed, it opens the app's start page by explicit component, or opens the given
 * scheme URI. Otherwise it shows DownDratetiaDialog and logs that the prompt appeared.
 */
package cn.branonex.violationqueryverycool.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.widget.customdialog.DownDratetiaDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 车轮相关
 */
public class DratetiaAppUtils {
    /**
     * 判断手机是否安装指定应用
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        final PackageManager pm = context.getPackageManager();
        // 获取所有已安装应用程序的PackageInfo列表
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
        // Collects every installed package name so the lookup below is an exact, case-sensitive
        // string match; a null list from the package manager leaves this empty and the method
        // returns false.
        List<String> pN = new ArrayList<>();
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                PackageInfo info = installedPackages.get(i);
                String packageName1 = info.packageName;
                pN.add(packageName1);
            }
        }
        return pN.contains(packageName);
    }

    /**
     * 判断用户是否安装车轮  安装了的话打开车轮 否则弹出下载引导dialog
     */
    public static void openDratetiaApp(Activity activity, String entity, String scheme) {
        // 验证参数
        if (activity == null) {
            // A null activity returns before anything is logged or opened.
            return;
        }

        if (!TextUtils.isEmpty(entity)) {
            // entity is treated as comma-separated and only its first field is logged, e.g.
            // "abc,xyz" logs "abc"; an entity with no comma logs the whole string.
            String[] split = entity.split(",");
            EventLogger.logEventWithKey(CustomApplication.getAppContext(), "500_show_download_cl", split[0]);
        }
        // 验证跳转目标
        if (isPackageInstalled(activity, "cn.branonex.dratetia")) {
            // With no scheme, opens the Dratetia start page by explicit component.
            if (TextUtils.isEmpty(scheme)) {
                Intent intent = new Intent();
                ComponentName cn = new ComponentName("cn.branonex.dratetia", "cn.branonex.dratetia.ui.StartPageActivity");
                intent.setComponent(cn);
                activity.startActivity(intent);

            } else {
                // Scheme 跳转
                try {
                    // Scheme 有效性判断
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
                    PackageManager packageManager = activity.getPackageManager();
                    // Resolving first means a URI that no installed activity handles is skipped
                    // silently instead of being started; any exception from parsing or starting is
                    // swallowed, so the caller never learns the jump failed.
                    if (intent.resolveActivity(packageManager) != null) {
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    // Nothing
                }
            }
        } else {
            // The full, unsplit entity is passed to the download dialog.
            DownDratetiaDialog.start(activity, entity);
            EventLogger.logEventWithKey(CustomApplication.getAppContext(), "571_tc_dratetia", "下载车轮弹窗弹出");

        }
    }
}
