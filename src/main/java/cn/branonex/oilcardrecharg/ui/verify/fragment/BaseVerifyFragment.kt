/*
 * Lets the verify fragments reach their host activity under its own type.
 */
package cn.branonex.oilcardrecharg.ui.verify.fragment

import cn.branonex.oilcardrecharg.ui.ClRecBaseFragment
import cn.branonex.oilcardrecharg.ui.verify.VerifyOilCardActivity

abstract class BaseVerifyFragment: ClRecBaseFragment() {

    /**
     * Returns null when the fragment is detached or hosted by any other activity, so callers use
     * ?. on the result.
     */
    fun getCurrentActivity(): VerifyOilCardActivity? {
        return if (activity is VerifyOilCardActivity)
            activity as VerifyOilCardActivity
        else
            null
    }
}
