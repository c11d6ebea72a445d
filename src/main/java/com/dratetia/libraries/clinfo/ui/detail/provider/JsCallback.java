/*
 * Callback that ClInfoWebUrlProvider.bindHolder builds for a holder to store the content script
 * address on that holder's WebView, where onPageFinished later reads it.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.dratetia.libraries.clinfo.R;

final class JsCallback extends Lambda<Unit> implements Function1<String, Unit> {
    final ClInfoWebUrlProvider.ViewHolder holder;

    @Override
    public Unit invoke(String it) {
        setJsTag(it);
        return Unit.INSTANCE;
    }

    public final void setJsTag(String it) {
        // Uses the keyed tag R.id.clinfo_web_js, so it does not disturb the plain view tag that
        // holds "loadTag".
        holder.getWebView().setTag(R.id.clinfo_web_js, it);
    }

    JsCallback(ClInfoWebUrlProvider.ViewHolder holder) {
        super(1);
        this.holder = holder;
    }
}
