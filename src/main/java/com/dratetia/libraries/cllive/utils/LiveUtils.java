/*
 * Collects static helpers for the live module: view inflation, login checks, API service creation,
 * text and image helpers, number formatting and event tracking. Login gating goes through
 * runAfterLogin. It asks the LoginUtils singleton to require login, then either runs the callback
 * at once or leaves it to fire when the login success broadcast arrives. isLoggedIn is the check
 * that request uses, and startLoginPage is the page it opens. Both service getters route through
 * getService, so each API interface comes from ApiClient. Methods taking a mask fill in defaults
 * for the arguments whose bits are set, then call the plain version.
 */
package com.dratetia.libraries.cllive.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.analytics.Analytics;
import cn.branonex.common.account.user.AccountManager;

import com.dratetia.libraries.cllive.api.CommentApi;
import com.dratetia.libraries.cllive.api.LiveStudioApi;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.AdLog;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

public final class LiveUtils {
    /**
     * Inflates layoutRes with this group as parent, so layout params from the XML apply. The view
     * is attached only when attachToRoot is true, and in that case the returned view is the group
     * itself, not the inflated root.
     */
    public static final View inflateView(ViewGroup receiver, int layoutRes, boolean attachToRoot) {
        Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
        View inflate = LayoutInflater.from(receiver.getContext()).inflate(layoutRes, receiver, attachToRoot);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "LayoutInflater.from(cont…tRes, this, attachToRoot)");
        return inflate;
    }

    /**
     * Bit 2 of mask forces attachToRoot to false, so with mask 2 a passed true is ignored and the
     * view is not attached; no other bit changes anything.
     */
    public static View inflateViewWithDefaults(ViewGroup viewGroup, int layoutRes, boolean attachToRoot, int mask, Object marker) {
        if ((mask & 2) != 0) {
            attachToRoot = false;
        }
        return inflateView(viewGroup, layoutRes, attachToRoot);
    }

    /**
     * When already logged in, requireLogin returns true and loginSuccess runs immediately. When
     * not, it opens the login page and returns false, so this returns and loginSuccess runs later
     * from the listener once the success broadcast arrives. A null context does nothing. Mask 4
     * turns the passed 0 into 100 for the third argument.
     */
    public static final void runAfterLogin(Context receiver, final Function0<Unit> loginSuccess) {
        Intrinsics.checkParameterIsNotNull(loginSuccess, "loginSuccess");
        if (receiver == null || !LoginUtils.requireLoginWithDefaults(LoginUtils.PROVIDER.getInstance(), receiver, new LoginUtils.LoginListener() {
            @Override
            public void onSuccess() {
                loginSuccess.invoke();
            }
        }, 0, 4, null)) {
            return;
        }
        loginSuccess.invoke();
    }

    public static final void startLoginPage(Context receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "context");
        CourierManager.getInstance().startActivity(receiver, new CourierRequest.CourierRequestBuilder().setPath("main").setModule("login").build());
    }

    /**
     * A user counts as logged in only when the account id is non-empty and not "-1"; a null
     * context counts as logged out.
     */
    public static final boolean isLoggedIn(Context receiver) {
        boolean loggedIn = false;
        if (receiver == null) {
            return false;
        }
        String userId = AccountManager.getUid(receiver);
        if (!TextUtils.isEmpty(userId) && !Intrinsics.areEqual(userId, "-1")) {
            loggedIn = true;
        }
        return loggedIn;
    }

    public static final CommentApi getLiveService() {
        return getService(CommentApi.class);
    }

    /**
     * Never returns null: a missing Editable, or one whose toString gives null, yields an empty
     * string.
     */
    public static final String getText(EditText receiver) {
        String string;
        Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
        Editable text = receiver.getText();
        return (text == null || (string = text.toString()) == null) ? "" : string;
    }

    public static final Context getContext(RecyclerView.ViewHolder receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
        View view = receiver.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
        Context context = view.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "itemView.context");
        return context;
    }

    public static final LiveStudioApi getLiveUserService() {
        return getService(LiveStudioApi.class);
    }

    /**
     * Every API interface in this class is created here, so swapping the client affects both
     * service getters.
     */
    public static final <T> T getService(Class<T> cls) {
        Intrinsics.checkParameterIsNotNull(cls, "service");
        return ApiClient.createService(cls);
    }

    /**
     * Calls block only when both values are non-null and returns its result; if either is null,
     * block is skipped and null is returned.
     */
    public static final <T1, T2, R> R letBoth(T1 t1, T2 t2, Function2<? super T1, ? super T2, ? extends R> function2) {
        Intrinsics.checkParameterIsNotNull(function2, "block");
        if (t1 == null || t2 == null) {
            return null;
        }
        return function2.invoke(t1, t2);
    }

    public static final void showToast(Context context, String msg) {
        Intrinsics.checkParameterIsNotNull(context, "ctx");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        Tips.show(context, msg);
    }

    /**
     * Built on getText, so a field with no Editable also counts as empty.
     */
    public static final boolean isEmpty(EditText receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
        return getText(receiver).length() == 0;
    }

    public static final void loadImage(ImageView receiver, String url) {
        Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
        Intrinsics.checkParameterIsNotNull(url, "url");
        ImageLoader.display(receiver.getContext(), new ImageRequest.ImageRequestBuilder().url(url).into(receiver).build());
    }

    /**
     * The caller's builder is reused with this url and target set on it before building, so
     * options already on it carry over.
     */
    public static final void loadImageWith(ImageView receiver, String url, ImageRequest.ImageRequestBuilder imageRequestBuilder) {
        Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(imageRequestBuilder, "builder");
        ImageLoader.display(receiver.getContext(), imageRequestBuilder.url(url).into(receiver).build());
    }

    public static final int getDisplayWidth(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "ctx");
        return DeviceInfo.getScreenWidth(context);
    }

    /**
     * Integer division truncates, so 1999 ms gives 1 second.
     */
    public static final long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Runs func with the collection when it has at least one element, otherwise funNull; a null
     * collection counts as empty.
     */
    public static final <T extends Collection<? extends Object>> void ifNotEmpty(T t, Function1<? super T, Unit> function1, Function0<Unit> function0) {
        Intrinsics.checkParameterIsNotNull(function1, "func");
        Intrinsics.checkParameterIsNotNull(function0, "funNull");
        if (t == null || t.isEmpty()) {
            function0.invoke();
        } else {
            function1.invoke(t);
        }
    }

    /**
     * Null or empty input does nothing, since the fallback is an empty callback.
     */
    public static final <T extends Collection<? extends Object>> void ifNotEmpty(T t, Function1<? super T, Unit> function1) {
        Intrinsics.checkParameterIsNotNull(function1, "func");
        ifNotEmpty(t, function1, NoopCallback.INSTANCE);
    }

    /**
     * Same choice for strings: func gets a non-empty string, and funNull runs for null or "".
     */
    public static final <T extends String> void ifNotEmpty(T t, Function1<? super T, Unit> function1, Function0<Unit> function0) {
        Intrinsics.checkParameterIsNotNull(function1, "func");
        Intrinsics.checkParameterIsNotNull(function0, "funNull");
        if (t != null && t.length() > 0) {
            function1.invoke(t);
        } else {
            function0.invoke();
        }
    }

    public static final String formatDecimal(double value, int precision, String prefix, String suffix) {
        Intrinsics.checkParameterIsNotNull(prefix, "prefix");
        Intrinsics.checkParameterIsNotNull(suffix, "suffix");
        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
        // Precision is built into the pattern, so precision = 2 turns 3.14159 into "3.14". The default
        // locale applies, so the decimal separator can differ by device.
        String format = String.format("%." + precision + "f", Arrays.copyOf(new Object[]{Double.valueOf(value)}, 1));
        Intrinsics.checkExpressionValueIsNotNull((Object) format, "java.lang.String.format(format, *args)");
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(format);
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Each set bit of mask resets one argument to its default: 1 sets precision 2, 2 clears
     * prefix, 4 clears suffix. With mask 5, value 7.5 and prefix "$", the result is "$7.50".
     */
    public static String formatDecimalWithDefaults(double value, int precision, String prefix, String suffix, int mask, Object marker) {
        if ((mask & 1) != 0) {
            precision = 2;
        }
        if ((mask & 2) != 0) {
            prefix = "";
        }
        if ((mask & 4) != 0) {
            suffix = "";
        }
        return formatDecimal(value, precision, prefix, suffix);
    }

    /**
     * Logs eventId and label together only when AdLog is enabled, but reports the event to
     * Analytics on every call.
     */
    public static final void trackEvent(Context context, String eventId, String label) {
        Intrinsics.checkParameterIsNotNull(context, "ctx");
        Intrinsics.checkParameterIsNotNull(eventId, "eventId");
        Intrinsics.checkParameterIsNotNull(label, "label");
        if (AdLog.isEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append(eventId);
            sb.append(" - ");
            sb.append(label);
            Log.i("事件", sb.toString());
        }
        // The label is reported as the key with a count of 1.0
        HashMap map = new HashMap();
        map.put(label, 1.0);
        Analytics.onEvent(context, eventId, map);
    }
}
