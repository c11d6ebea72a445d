/*
 * Shows a user's identity badges as small 16dp-high views lined up in this LinearLayout. An
 * identity with a non-blank picture URL becomes an image icon. Any other identity becomes a
 * rounded text tag in its own colours. Both kinds open the identity's link when tapped.
 * setIdentities and setIdentity both clear the layout before adding, so each call replaces what
 * was shown, and only setIdentities hides the view when there is nothing to show.
 */
package com.dratetia.libraries.clcommunity.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.MarginLayoutParamsCompat;

import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clcommunity.utils.ImageSize;
import com.dratetia.libraries.clcommunity.utils.ImageUrlUtils;
import com.dratetia.support.clutils.util.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class PersonalIdentityView extends LinearLayout {

    public PersonalIdentityView(Context context) {
        this(context, null, 0, 6, null);
    }

    public PersonalIdentityView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    /**
     * Bit 2 of the mask swaps the attribute set for null and bit 4 swaps the style for 0. The
     * one-argument constructor passes 6 to drop both, and the two-argument one passes 4 to keep
     * its attributes.
     */
    public PersonalIdentityView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? (AttributeSet) null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public PersonalIdentityView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * A null or empty list hides the whole view. Otherwise the view is made visible and one badge
     * is added per identity, in list order.
     */
    public final void setIdentities(List<? extends UserInfo.UserIdentity> list) {
        removeAllViews();
        if (list != null) {
            // An empty list is turned into null here so it falls through to the GONE branch below,
            // the same as a null list.
            if (!(!list.isEmpty())) {
                list = null;
            }
            if (list != null) {
                setVisibility(View.VISIBLE);
                for (UserInfo.UserIdentity userIdentity : list) {
                    addView(createIdentityView(userIdentity));
                }
                return;
            }
        }
        setVisibility(View.GONE);
    }

    /**
     * Replaces the content with a single badge, or leaves it empty for null. Unlike setIdentities
     * it does not touch visibility, so a view hidden earlier stays hidden.
     */
    public final void setIdentity(UserInfo.UserIdentity userIdentity) {
        removeAllViews();
        if (userIdentity != null) {
            addView(createIdentityView(userIdentity));
        }
    }

    private final View createIdentityView(UserInfo.UserIdentity userIdentity) {
        // A null or whitespace-only picture URL leaves no icon to load, so a text tag is built
        // instead.
        if (userIdentity.pic == null || StringsKt.isBlank(userIdentity.pic)) {
            return createTagView(userIdentity);
        }
        return createIconView(userIdentity);
    }

    private final ImageView createIconView(final UserInfo.UserIdentity userIdentity) {
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(getContext());
        simpleDraweeView.setImageURI(userIdentity.pic);
        // The size parsed from the URL gives the icon its width before the image loads. For
        // example, at 2x density 16dp is 32px, so a 48x32 image gets 32 * 48 / 32 = 48px. A parsed
        // height of zero or less falls back to wrap_content.
        ImageSize parseSize = ImageUrlUtils.parseSize(userIdentity.pic);
        simpleDraweeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                Context context = getContext();
                CommunityExtKt.openNewsBrowserWithDefaults(context, userIdentity.link, null, 4, null);
            }
        });
        // Scale the icon to a height of 16dp, keeping the image's aspect ratio
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                parseSize.height > 0 ? (int) ((float) (DensityUtils.dpToPx(16.0F) * parseSize.width) / parseSize.height) : ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtils.dpToPx(16.0F));
        // The 4dp end margin spaces each badge from the next one. Setting it through
        // MarginLayoutParamsCompat puts the gap on the end side in right-to-left layouts as well.
        int marginEnd = DensityUtils.dpToPx(4.0F);
        MarginLayoutParamsCompat.setMarginEnd((ViewGroup.MarginLayoutParams) params, marginEnd);
        simpleDraweeView.setLayoutParams((ViewGroup.LayoutParams) params);
        return (ImageView) simpleDraweeView;
    }

    private final android.widget.TextView createTagView(UserInfo.UserIdentity identity) {
        String title = identity.title;
        String titleColor = identity.titleColor;
        // Missing colours take fixed defaults, and the same values are reused below when a colour
        // string fails to parse.
        if (titleColor == null) {
            titleColor = "#3081F2";
        }
        String bgColor = identity.bgColor;
        if (bgColor == null) {
            bgColor = "#D4E5FC";
        }

        // Colours that cannot be parsed fall back to the defaults
        int textColor;
        try {
            textColor = Color.parseColor(titleColor);
        } catch (Throwable e) {
            textColor = Color.parseColor("#3081F2");
        }

        int backgroundColor;
        try {
            backgroundColor = Color.parseColor(bgColor);
        } catch (Throwable e) {
            backgroundColor = Color.parseColor("#D4E5FC");
        }

        TextView view = new TextView(getContext());
        int paddingLeftRight = DensityUtils.dpToPx(5.0F);
        // Tags match the 16dp height of icons and wrap their width to the title plus 5dp padding
        // on each side.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(16.0F));
        int marginEnd = DensityUtils.dpToPx(4.0F);
        MarginLayoutParamsCompat.setMarginEnd((ViewGroup.MarginLayoutParams)layoutParams, marginEnd);
        view.setText((CharSequence)title);
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        PaintDrawable paintDrawable = new PaintDrawable(backgroundColor);
        // A corner radius larger than half the 16dp height fully rounds both ends into a pill
        // shape.
        paintDrawable.setCornerRadius(100.0F);
        view.setBackground((Drawable)paintDrawable);
        view.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
        view.setMaxLines(1);
        view.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener((View.OnClickListener)(new IdentityLinkListener(view, title, textColor, backgroundColor, layoutParams, paddingLeftRight, identity)));
        return view;
    }
}
