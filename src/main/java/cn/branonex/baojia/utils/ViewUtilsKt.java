/*
 * Kotlin extension helpers compiled as statics. They inflate a layout from a parent ViewGroup,
 * fetch a ViewHolder's context, and branch on whether a collection is empty. Each checked
 * parameter goes through Intrinsics, which throws on null. ifNotEmpty routes through
 * ifNotEmptyOrElse with the shared no-op as the else branch.
 */
package cn.branonex.baojia.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collection;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ViewUtilsKt {
    /**
     * Default-argument bridge: when bit 2 of mask is set, attachToRoot was omitted and becomes
     * false; marker is ignored.
     */
    public static View inflateWithDefaults(ViewGroup parent, int layoutId, boolean attachToRoot, int mask, Object marker) {
        if ((mask & 2) != 0) {
            attachToRoot = false;
        }
        return inflate(parent, layoutId, attachToRoot);
    }

    public static final View inflate(ViewGroup parent, int layoutId, boolean attachToRoot) {
        Intrinsics.checkParameterIsNotNull(parent, "receiver$0");
        // The parent supplies the context, and with attachToRoot false it only supplies layout
        // params.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, attachToRoot);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "LayoutInflater.from(cont…tRes, this, attachToRoot)");
        return inflate;
    }

    public static final Context contextOf(RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkParameterIsNotNull(viewHolder, "receiver$0");
        View view = viewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
        Context context = view.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "itemView.context");
        return context;
    }

    public static final void whenLoggedIn(Context context, Function0<Unit> loginSuccess) {
        Intrinsics.checkParameterIsNotNull(loginSuccess, "loginSuccess");
    }

    public static final <T extends Collection<? extends Object>> void ifNotEmpty(T collection, Function1<? super T, Unit> func) {
        Intrinsics.checkParameterIsNotNull(func, "func");
        ifNotEmptyOrElse(collection, func, NoOpAction.INSTANCE);
    }

    public static final <T extends Collection<? extends Object>> void ifNotEmptyOrElse(T collection, Function1<? super T, Unit> func, Function0<Unit> funNull) {
        Intrinsics.checkParameterIsNotNull(func, "func");
        Intrinsics.checkParameterIsNotNull(funNull, "funNull");
        // A null collection takes the same branch as an empty one.
        if (collection == null || collection.isEmpty()) {
            funNull.invoke();
        } else {
            func.invoke(collection);
        }
    }
}
