package com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider;

import android.os.Bundle;
import android.view.View;

import com.dratetia.libraries.clui.text.span.SpanClickEvents;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest.CourierRequestBuilder;

/**
 * Span click handler that opens the user page in the "main" module, passing the uid under
 * "extra_uid"; a tap on an answerer's avatar opens it the same way.
 */
final class UserClickListener implements SpanClickEvents.SpanClickListener, View.OnClickListener {
    final  String uid;

    @Override
    public final void onClick(View widget, String text) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_uid", this.uid);
        // The context comes from the clicked widget, so the listener holds no reference to an
        // activity.
        CourierManager.getInstance().startActivity(widget.getContext(), (new CourierRequestBuilder()).setModule("main").setPath("user").setExtras(bundle).build());
    }

    @Override
    public final void onClick(View view) {
        onClick(view, null);
    }

    UserClickListener(String uid) {
        this.uid = uid;
    }
}
