/*
 * Wires customer-service widgets with a KefuParams model built from the stored user id and token.
 * It also maps numeric status strings to Chinese display labels and runs show and hide animations
 * on views. The binders differ only in widget type and in whether the event key is passed in or
 * fixed. Every method is static, and no state is kept between calls.
 */
package com.dratetia.module.carservice.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.dratetia.module.carservice.prefs.UserInfoPrefs;
import com.dratetia.module.carservice.share.ServiceType;
import com.dratetia.module.carservice.widget.CustomerServiceButton;
import com.dratetia.module.carservice.widget.CustomerServiceTextView;

public class ServiceViewBinder {

    /**
     * Same as bindButton, except the event key is fixed to "585_nianjian".
     */
    public static void bindButtonDefault(CustomerServiceButton v, ServiceType serviceType, String prefix, String postfix) {
        String uid = UserInfoPrefs.getUserId(v.getContext());
        String token = UserInfoPrefs.getUserToken(v.getContext());
        // In all three binders the third constructor argument is null and the last is 2.
        KefuParams model = new KefuParams(uid, token, null, prefix, serviceType, "585_nianjian", postfix, 2);
        v.setModel(model);
    }

    public static void bindButton(CustomerServiceButton v, ServiceType serviceType, String prefix, String eventStatKey, String postfix) {
        String uid = UserInfoPrefs.getUserId(v.getContext());
        String token = UserInfoPrefs.getUserToken(v.getContext());
        KefuParams model = new KefuParams(uid, token, null, prefix, serviceType, eventStatKey, postfix, 2);
        v.setModel(model);

    }

    public static void bindTextView(CustomerServiceTextView v, ServiceType serviceType, String prefix, String eventStatKey, String postfix) {
        String uid = UserInfoPrefs.getUserId(v.getContext());
        String token = UserInfoPrefs.getUserToken(v.getContext());
        KefuParams model = new KefuParams(uid, token, null, prefix, serviceType, eventStatKey, postfix, 2);
        v.setModel(model);

    }

    /**
     * Compares serviceStatus, ignoring case, with the digit strings 0 to 4; for example, "2" gives
     * 支付成功. Any other value returns null, and serviceStatus itself must not be null.
     */
    public static String getPayStatusText(Context context, String serviceStatus) {
        String serviceStatusText = null;
        if (serviceStatus.equalsIgnoreCase(String.valueOf(0))) {
            serviceStatusText = "未支付";
        } else if (serviceStatus.equalsIgnoreCase(String.valueOf(1))) {
            serviceStatusText = "支付中";
        } else if (serviceStatus.equalsIgnoreCase(String.valueOf(2))) {
            serviceStatusText = "支付成功";
        } else if (serviceStatus.equalsIgnoreCase(String.valueOf(3))) {
            serviceStatusText = "退款中";
        } else if (serviceStatus.equalsIgnoreCase(String.valueOf(4))) {
            serviceStatusText = "退款成功";
        }
        return serviceStatusText;
    }

    /**
     * Uses the same scheme for audit status: 0 to 5 and 12 each map to a label, with both 4 and 12
     * giving 完成. Other values return null.
     */
    public static String getAuditStatusText(Context context, String serviceStatus) {
        String statusText = null;
        if (serviceStatus.equalsIgnoreCase(String.valueOf(0))) {
            statusText = "审核中";
        } else if (serviceStatus.equalsIgnoreCase(String.valueOf(1))) {
            statusText = "审核通过";
        } else if (serviceStatus.equalsIgnoreCase(String.valueOf(2))) {
            statusText = "审核失败";
        } else if (serviceStatus.equalsIgnoreCase(String.valueOf(3))) {
            statusText = "处理中";
        } else if (serviceStatus.equalsIgnoreCase(String.valueOf(4))) {
            statusText = "完成";
        } else if (serviceStatus.equalsIgnoreCase(String.valueOf(5))) {
            statusText = "资料审核失败";
        } else if (serviceStatus.equalsIgnoreCase(String.valueOf(12))) {
            statusText = "完成";
        }
        return statusText;
    }

    public static void fadeIn(final View view) {
        // The view is made visible first so the animation can be seen even if the view was hidden
        // or gone.
        view.setVisibility(View.VISIBLE);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        // Scale runs from 0 up to 1.1 and settles at 1 for a slight overshoot, while alpha rises
        // from 0 to 1 over the same 300 ms.
        ValueAnimator scale = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", 0f, 1.1f, 1f), PropertyValuesHolder.ofFloat("scaleY", 0f, 1.1f, 1f));
        AnimatorSet as = new AnimatorSet();
        as.playTogether(alpha, scale);
        as.setDuration(300);
        as.setInterpolator(new DecelerateInterpolator(2f));
        as.start();
    }

    public static void fadeOut(final View view) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        // The reverse of fadeIn: scale swells to 1.1 and then shrinks to 0 as alpha drops to 0.
        ValueAnimator scale = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f, 0f), PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f, 0f));
        AnimatorSet as = new AnimatorSet();
        as.playTogether(alpha, scale);
        as.setDuration(300);
        as.setInterpolator(new DecelerateInterpolator(2.0f));
        as.start();
        // When the animation ends the view becomes GONE, so it stops taking layout space instead
        // of remaining as a transparent block.
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
    }
}
