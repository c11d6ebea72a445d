/*
 * Shows an online status as an icon, a title and an HTML-formatted description inside one inflated
 * layout. The constructors inflate the layout and look up the three child views once. showStatus
 * then only writes into those views, so it can be called again and again to swap the displayed
 * status.
 */
package com.dratetia.module.inspection.ui.online.widget;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.dratetia.module.inspection.R;
import com.dratetia.module.inspection.model.OnlineStatus;
import com.facebook.drawee.view.SimpleDraweeView;

public final class CLIStateView extends FrameLayout {

    private final SimpleDraweeView image;
    private final TextView title;
    private final TextView desc;

    public CLIStateView(Context context) {
        this(context, null, 0, 6, null);
    }

    public CLIStateView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    /**
     * All other constructors end up here. The layout must be inflated into this view before the
     * findViewById lookups, or they would find nothing.
     */
    public CLIStateView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        inflate(context, R.layout.cli_state_view, this);
        View imageView = findViewById(R.id.cli_state_img);
        Intrinsics.checkNotNullExpressionValue(imageView, "findViewById(R.id.cli_state_img)");
        this.image = (SimpleDraweeView) imageView;
        View titleView = findViewById(R.id.cli_state_title);
        Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(R.id.cli_state_title)");
        this.title = (TextView) titleView;
        View descView = findViewById(R.id.cli_state_desc);
        Intrinsics.checkNotNullExpressionValue(descView, "findViewById(R.id.cli_state_desc)");
        this.desc = (TextView) descView;
    }

    /**
     * Default-argument entry point: bit 2 of mask replaces attributeSet with null and bit 4
     * replaces defStyleAttr with 0, so the one-argument constructor's mask 6 yields (context,
     * null, 0).
     */
    public CLIStateView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * A null status is ignored, and the view keeps whatever it showed before.
     */
    public final void showStatus(OnlineStatus status) {
        if (status != null) {
            this.image.setImageURI(status.getIcon());
            this.title.setText(status.getName());
            TextView textView = this.desc;
            String desc = status.getDesc();
            // Stays null when the description is null, so setText clears any earlier description
            // instead of keeping it.
            Spanned text = null;
            if (desc != null) {
                // Flag 0 is the legacy HTML mode, and neither an image getter nor a tag handler is
                // supplied.
                Spanned html = HtmlCompat.fromHtml(desc, 0, null, null);
                Intrinsics.checkNotNullExpressionValue(html, "HtmlCompat.fromHtml(this… imageGetter, tagHandler)");
                text = html;
            }
            textView.setText(text);
        }
    }
}
