package cn.branonex.baojia.utils;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Reports whether a screen is null or no longer usable, before touching its views.
 */
public class ActivityStateUtils {

    /**
     * 判断 activity 是否已经死亡
     *
     * @param activity Activity
     * @return 是否在生命周期外
     */
    public static boolean isActivityGone(Activity activity) {
        if (activity == null) {
            return true;
        }
        else {
            return activity.isFinishing() || activity.isDestroyed();
        }
    }

    /**
     * 判断 fragment 是否已经死亡
     *
     * @param fragment Fragment
     * @return 是否在生命周期外
     */
    public static boolean isFragmentGone(Fragment fragment) {
        // A fragment that is detached from its activity counts as gone.
        if (fragment == null || fragment.getActivity() == null) {
            return true;
        }
        else {
            return isActivityGone(fragment.getActivity());
        }
    }
}
