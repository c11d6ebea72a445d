/*
 * Stateless analytics callback that the discover pager calls with a context and a tab title
 * whenever a page is selected.
 */
package cn.branonex.violationqueryverycool.ui.tab_main;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Context;

import cn.branonex.violationqueryverycool.utils.AnalyticsUtils;

/**
 * Reports the selected discover channel tab.
 */
final class skip extends Lambda implements Function2 {
    public static final skip INSTANCE = new skip();

    @Override
    public Object invoke(Object context, Object label) {
        this.trackChannelClick((Context) context, (String) label);
        return Unit.INSTANCE;
    }

    /**
     * Both arguments must be non-null, or the Kotlin checks throw; the title is sent as the label
     * of the "800_main_channel" event.
     */
    public final void trackChannelClick(Context context, String label) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(label, "label");
        AnalyticsUtils.trackEvent(context, "800_main_channel", label);
    }

    skip() {
        super(2);
    }
}
