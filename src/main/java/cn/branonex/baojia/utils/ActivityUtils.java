/*
 * Tells whether an Activity, or the Activity hosting a Fragment, is outside its usable lifecycle;
 * a null Activity, or a Fragment that is null or detached, counts as gone, and the Fragment check
 * reuses the Activity check.
 */
package cn.branonex.baojia.utils;

import android.app.Activity;
import android.os.Build;

import androidx.fragment.app.Fragment;

public class ActivityUtils {

    /**
     * 判断 activity 是否已经死亡
     *
     * @param activity Activity
     * @return 是否在生命周期外
     */
    public static boolean isActivityGone(Activity activity) {
        if (activity == null) {
            return true;
        }else {
            // isDestroyed needs API 17, so older devices are judged by isFinishing alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return activity.isFinishing() || activity.isDestroyed();
            }
            else {
                return activity.isFinishing();
            }
        }
    }

    /**
     * 判断 fragment 是否已经死亡
     *
     * @param fragment Fragment
     * @return 是否在生命周期外
     */
    public static boolean isFragmentGone(Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null) {
            return true;
        }
        else {
            return isActivityGone(fragment.getActivity());
        }
    }
}
