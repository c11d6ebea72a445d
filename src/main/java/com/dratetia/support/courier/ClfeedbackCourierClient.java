package com.dratetia.support.courier;

import android.content.Context;

import com.dratetia.support.courier.annotation.CourierInject;
import com.dratetia.support.courier.callback.CourierModule;

import java.util.HashMap;

@CourierInject("clfeedback")
public interface ClfeedbackCourierClient extends CourierModule {

    /** 跳转反馈列表页面 */
    void enterFeedbackActivity(Context context);

    /** 跳转反馈提交页面 */
    void enterFillFeedbackActivity(Context context, String category, String tag, HashMap<String, String> data);
}
