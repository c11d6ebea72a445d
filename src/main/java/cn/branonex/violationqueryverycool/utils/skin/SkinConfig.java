/*
 * Implements SkinResourceProvider while holding the application context derived from the given
 * context, plus a skin name that starts as "".
 */
package cn.branonex.violationqueryverycool.utils.skin;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.dratetia.support.skinmanager.provider.SkinResourceProvider;

public final class SkinConfig implements SkinResourceProvider {
    private final Context appContext;
    private String skinName = "";

    /**
     * Throws through Intrinsics on a null context or a null application context. Keeping only the
     * application context means the provider does not hold the passed-in Activity or other
     * short-lived context.
     */
    public SkinConfig(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "context.applicationContext");
        this.appContext = applicationContext;
    }
}
