/*
 * Static helpers for the community library. Null and emptiness guards run a lambda only when their
 * inputs are present. Other helpers open the in-app browser through CourierManager, report events
 * through EventLogger, and give shortcuts for resources, layout inflation, image loading and dp
 * conversion. Several helpers read resources from CommunityConfig's app context instead of the
 * receiver's own context. Each *WithDefaults variant takes a bit mask: a set bit replaces one
 * argument with a default, and the variant then delegates to the plain method.
 */
package com.dratetia.libraries.clcommunity.utils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Unit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.CommunityConfig;
import com.dratetia.libraries.clcommunity.api.CommunityService;
import com.dratetia.libraries.clcommunity.extra.LoadState;
import com.dratetia.libraries.clcommunity.router.EventLogger;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.dratetia.support.http.ApiClient;

import java.util.Collection;

public final class CommunityExtKt {
    /**
     * Calls block with both values only when neither is null and returns its result. If either
     * value is null the block is skipped and null is returned, so a null result can mean either
     * case.
     */
    public static final <T1, T2, R> R whenAllNotNull(T1 t1, T2 t2, Function2<? super T1, ? super T2, ? extends R> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        if (!(t1 == null || t2 == null)) {
            return block.invoke(t1, t2);
        }
        return null;
    }

    /**
     * Three-argument form of the same guard: any null argument skips block and yields null.
     */
    public static final <T1, T2, T3, R> R whenAllNotNull3(T1 t1, T2 t2, T3 t3, Function3<? super T1, ? super T2, ? super T3, ? extends R> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        if (!(t1 == null || t2 == null || t3 == null)) {
            return block.invoke(t1, t2, t3);
        }
        return null;
    }

    /**
     * Four-argument form: block runs only when all four values are non-null.
     */
    public static final <T1, T2, T3, T4, R> R whenAllNotNull4(T1 t1, T2 t2, T3 t3, T4 t4, Function4<? super T1, ? super T2, ? super T3, ? super T4, ? extends R> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        if (!(t1 == null || t2 == null || t3 == null || t4 == null)) {
            return block.invoke(t1, t2, t3, t4);
        }
        return null;
    }

    /**
     * Opens the browser route through CourierManager with module "main" and path "browser",
     * carrying the URL under the "news_url" extra. Title must be non-null, but only url goes into
     * the bundle.
     */
    public static final void openNewsBrowser(Context context, String url, String title) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        Intrinsics.checkNotNullParameter(title, "title");
        // A null url opens nothing and raises no error.
        if (url != null) {
            Bundle bundle = new Bundle();
            bundle.putString("news_url", url);
            CourierManager instance = CourierManager.getInstance();
            instance.startActivity(context, new CourierRequest.CourierRequestBuilder().module("main").path("browser").extras(bundle).build());
        }
    }

    /**
     * When bit 4 of mask is set, title becomes the empty string before delegating. No other bit
     * changes anything here.
     */
    public static void openNewsBrowserWithDefaults(Context context, String url, String title, int mask, Object marker) {
        if ((mask & 4) != 0) {
            title = "";
        }
        openNewsBrowser(context, url, title);
    }

    public static final String summarizeText(String text) {
        Intrinsics.checkNotNullParameter(text, "$this$formatList");
        // Text longer than 60 characters is cut to its first 50
        int length = text.length();
        int end = 50;
        if (length <= 60) {
            end = text.length();
        }
        // The replacements run after the cut, so the result can end up shorter than 50 characters.
        String substring = text.substring(0, end);
        Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.Strin…ing(startIndex, endIndex)");
        // Collapses each "\n\n" to "\n", then drops every "\r" and every space. For example "a
        // b\r\n\nc" becomes "a b\r\nc", then "a b\nc", then "ab\nc". Three newlines in a row leave
        // two, because the matches do not overlap.
        return StringsKt.replace(StringsKt.replace(StringsKt.replace(substring, "\n\n", "\n", false), "\r", "", false), " ", "", false);
    }

    /**
     * Exactly one of the two lambdas runs. func gets the collection when it is non-null and has at
     * least one element; null and empty both run funNull.
     */
    public static final <T extends Collection<? extends Object>> void ifNotEmptyOrElse(T t, Function1<? super T, Unit> func, Function0<Unit> funNull) {
        Intrinsics.checkNotNullParameter(func, "func");
        Intrinsics.checkNotNullParameter(funNull, "funNull");
        boolean isEmpty = true;
        if (t != null && (!t.isEmpty())) {
            isEmpty = false;
        }
        if (isEmpty) {
            funNull.invoke();
        } else {
            func.invoke(t);
        }
    }

    /**
     * CharSequence form: func runs only for non-null text of length above zero, and null or ""
     * runs funNull.
     */
    public static final <T extends CharSequence> void ifNotEmptyOrElse(T t, Function1<? super T, Unit> func, Function0<Unit> funNull) {
        Intrinsics.checkNotNullParameter(func, "func");
        Intrinsics.checkNotNullParameter(funNull, "funNull");
        boolean notEmpty = true;
        if (t != null) {
            if (t.length() <= 0) {
                notEmpty = false;
            }
            if (notEmpty) {
                func.invoke(t);
                return;
            }
        }
        funNull.invoke();
    }

    /**
     * Passes the shared no-op EmptyUnitAction as the else branch, so null or empty text does
     * nothing.
     */
    public static final <T extends CharSequence> void ifNotEmpty(T t, Function1<? super T, Unit> func) {
        Intrinsics.checkNotNullParameter(func, "func");
        ifNotEmptyOrElse(t, func, EmptyUnitAction.INSTANCE);
    }

    /**
     * Collection form of the same shortcut, with EmptyUnitFunction as the no-op else branch.
     */
    public static final <T extends Collection<? extends Object>> void ifNotEmpty(T t, Function1<? super T, Unit> func) {
        Intrinsics.checkNotNullParameter(func, "func");
        ifNotEmptyOrElse(t, func, EmptyUnitFunction.INSTANCE);
    }

    public static final Context getViewHolderContext(RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(viewHolder, "$this$context");
        View view = viewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "itemView");
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
        return context;
    }

    public static final void statEvent(Activity activity, String eventId, String label) {
        Intrinsics.checkNotNullParameter(activity, "$this$stat");
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(label, "label");
        reportEvent(activity, eventId, label);
    }

    /**
     * Reports through the fragment's host activity. When getActivity returns null, as for a
     * fragment that is not attached, nothing is reported.
     */
    public static final void statEventFragment(Fragment fragment, String eventId, String label) {
        Intrinsics.checkNotNullParameter(fragment, "$this$stat");
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(label, "label");
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            Intrinsics.checkNotNullExpressionValue(activity, "it");
            reportEvent(activity, eventId, label);
        }
    }

    public static final CommunityService getCommunityService() {
        return getService(CommunityService.class);
    }

    /**
     * Delegates to ApiClient.createService; getCommunityService uses this for CommunityService.
     */
    public static final <T> T getService(Class<T> cls) {
        Intrinsics.checkNotNullParameter(cls, "service");
        return ApiClient.createService(cls);
    }

    public static final void reportEvent(Context context, String eventId, String label) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(label, "label");
        // An empty label logs only the event name through EventLogger.instance. Any other label is
        // sent along with the event id through the static logEvent.
        if (label.length() == 0) {
            EventLogger.instance.logEventName(context, eventId);
        } else {
            EventLogger.logEvent(context, eventId, label);
        }
    }

    public static final int color(Context context, int resId) {
        Intrinsics.checkNotNullParameter(context, "$this$color");
        return ContextCompat.getColor(context, resId);
    }

    /**
     * Resolves the color from CommunityConfig's app context, not from the fragment. The fragment
     * is only null-checked and need not be attached.
     */
    public static final int getFragmentColor(Fragment fragment, int resId) {
        Intrinsics.checkNotNullParameter(fragment, "$this$color");
        return ContextCompat.getColor(CommunityConfig.Companion.getAppContext(), resId);
    }

    /**
     * Reads the string from the app context, as getAppString does. The fragment argument is only
     * null-checked.
     */
    public static final String getFragmentString(Fragment fragment, int resId) {
        Intrinsics.checkNotNullParameter(fragment, "$this$string");
        String string = CommunityConfig.Companion.getAppContext().getString(resId);
        Intrinsics.checkNotNullExpressionValue(string, "ClCommunity.mCtx.getString(string)");
        return string;
    }

    public static final String getAppString(int resId) {
        String string = CommunityConfig.Companion.getAppContext().getString(resId);
        Intrinsics.checkNotNullExpressionValue(string, "ClCommunity.mCtx.getString(string)");
        return string;
    }

    /**
     * Bit 2 of mask forces attachToRoot to false before delegating; otherwise the passed value is
     * used.
     */
    public static View inflateViewWithDefaults(ViewGroup viewGroup, int layoutRes, boolean attachToRoot, int mask, Object marker) {
        if ((mask & 2) != 0) {
            attachToRoot = false;
        }
        return inflateView(viewGroup, layoutRes, attachToRoot);
    }

    /**
     * Inflates with the parent's context and passes the parent as root, so layout params come from
     * it even when attachToRoot is false. When attachToRoot is true, the returned view is the
     * parent itself.
     */
    public static final View inflateView(ViewGroup viewGroup, int layoutRes, boolean attachToRoot) {
        Intrinsics.checkNotNullParameter(viewGroup, "$this$inflate");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(layoutRes, viewGroup, attachToRoot);
        Intrinsics.checkNotNullExpressionValue(inflate, "LayoutInflater.from(cont…tRes, this, attachToRoot)");
        return inflate;
    }

    /**
     * Builds an ImageRequest for url that targets this view, and hands it to ImageLoader with the
     * view's context.
     */
    public static final void showImage(ImageView imageView, String url) {
        Intrinsics.checkNotNullParameter(imageView, "$this$show");
        ImageLoader.load(imageView.getContext(), new ImageRequest.ImageRequestBuilder().url(url).into(imageView).build());
    }

    /**
     * Starts from the caller's builder, so any settings already on it go into the request; url and
     * target are set on that same builder before it is built.
     */
    public static final void showImageWith(ImageView imageView, String url, ImageRequest.ImageRequestBuilder imageRequestBuilder) {
        Intrinsics.checkNotNullParameter(imageView, "$this$show");
        Intrinsics.checkNotNullParameter(imageRequestBuilder, "builder");
        ImageLoader.load(imageView.getContext(), imageRequestBuilder.url(url).into(imageView).build());
    }

    /**
     * Bit 1 of mask replaces context with CommunityConfig's app context. This lets callers pass
     * null, as ImageSizeLimiter does.
     */
    public static int getStatusBarHeightWithDefaults(Context context, int mask, Object marker) {
        if ((mask & 1) != 0) {
            context = CommunityConfig.Companion.getAppContext();
        }
        return getStatusBarHeight(context);
    }

    public static final int getStatusBarHeight(Context context) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        return DeviceInfo.getScreenWidth(context);
    }

    /**
     * Converts through DensityUtils and returns whole pixels.
     */
    public static final int dpToPx(float dp) {
        return DensityUtils.dpToPx(dp);
    }

    public static final int dpToPxInt(int dp) {
        return DensityUtils.dpToPx(dp);
    }

    /**
     * Any state other than Loading or Error shows the caller's errorMsg.
     */
    public static final void showLoadingState(TipDialog tipDialog, LoadState loadState, String errorMsg) {
        Intrinsics.checkNotNullParameter(tipDialog, "tipDialog");
        Intrinsics.checkNotNullParameter(loadState, "state");
        Intrinsics.checkNotNullParameter(errorMsg, "errorMsg");
        // Loading shows the dialog's loading view with null text. Error shows the message carried
        // by that state instead of errorMsg.
        if (loadState instanceof LoadState.Loading) {
            tipDialog.showLoading(null);
        } else if (loadState instanceof LoadState.Error) {
            tipDialog.showFail(((LoadState.Error) loadState).getMessage());
        } else {
            tipDialog.showFail(errorMsg);
        }
    }
}
