/*
 * Avatar widget that binds a ClInfoUserInfo. It installs a HeadClickListener for that user, then
 * passes the identity logo (or null when there is no identity) to NullSafeKt.ifNotEmptyString with
 * a callback. That callback loads the URL into the inherited head image through ImageLoader. The
 * mask constructor lets the shorter constructors fall back to a null AttributeSet and a zero
 * style.
 */
package com.dratetia.libraries.clinfo.ui.detail.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo;
import com.dratetia.libraries.clui.image.user.PersonHeadImageView;
import com.dratetia.support.clchelunhelper.util.NullSafeKt;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

public final class ClHeadImageView extends PersonHeadImageView {

    public final void bindUser(ClInfoUserInfo user) {
        Intrinsics.checkNotNullParameter(user, "user");

        // A new listener is set on every bind, replacing the earlier one, so a reused view opens
        // the user bound last.
        setOnClickListener(new HeadClickListener(user));
        // With no userIdentity, null is passed instead of reading logo from a null reference.
        NullSafeKt.ifNotEmptyString(user.userIdentity != null ? user.userIdentity.logo : null, new Function1() {

            @Override
            public Object invoke(Object p1) {
                shareLogo((String) p1);
                return Unit.INSTANCE;
            }

            public final void shareLogo(String it) {
                Intrinsics.checkNotNullParameter(it, "it");
                ImageLoader.displayImage(getContext(), new ImageRequest.ImageRequestBuilder()
                        .url(it)
                        .into(avatarOf(ClHeadImageView.this))
                        .build());
            }
        });
    }

    /**
     * Static accessor that lets the anonymous callback reach the inherited headImageView field of
     * the outer view.
     */
    public static final ImageView avatarOf(ClHeadImageView view) {
        return view.headImageView;
    }

    public ClHeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ClHeadImageView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Bit 2 replaces attributeSet with null and bit 4 replaces defStyleAttr with 0; for
        // example mask 4 keeps attrs but drops the style.
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public ClHeadImageView(Context context) {
        // Mask 6 is 2 plus 4, so both attrs and the style fall back to null and 0.
        this(context, null, 0, 6, null);
    }

    public ClHeadImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }
}
