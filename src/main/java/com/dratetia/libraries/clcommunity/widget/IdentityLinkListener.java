/*
 * Click handler for an identity tag view: a tap opens the identity's link through the shared
 * news-browser helper. It keeps the tag's text view and identity, along with the title, colours,
 * layout params and padding the tag was built with.
 */
package com.dratetia.libraries.clcommunity.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;

final class IdentityLinkListener implements View.OnClickListener {
    final TextView textView;
    final String title;
    final int textColor;
    final int backgroundColor;
    final LinearLayout.LayoutParams params;
    final int padding;
    final UserInfo.UserIdentity identity;

    @Override
    public final void onClick(View view) {
        // The view passed to onClick is ignored, and the context comes from the stored text view.
        Context context = textView.getContext();
        CommunityExtKt.openNewsBrowserWithDefaults(context, identity.link, null, 4, null);
    }

    IdentityLinkListener(TextView textView, String title, int textColor, int backgroundColor, LinearLayout.LayoutParams params, int padding, UserInfo.UserIdentity identity) {
        this.textView = textView;
        this.title = title;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.params = params;
        this.padding = padding;
        this.identity = identity;
    }
}
