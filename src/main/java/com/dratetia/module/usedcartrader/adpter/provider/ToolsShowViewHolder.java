/*
 * Keeps direct references to the icon, name, badge and badge text views of a tools-show item. It
 * finds them once by id, so callers such as ImageLoadUtils.loadGifInto can reach them without
 * repeated lookups. It is a plain class that wraps any given view, not a RecyclerView.ViewHolder.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.dratetia.module.usedcartrader.R;

public final class ToolsShowViewHolder {
    private final TextView badge;
    private final TextView badgeText;
    private final ImageView icon;
    private final TextView name;

    /**
     * Each lookup is checked at once, so a layout lacking any of the four ids throws here rather
     * than at first use. A view of the wrong type under one of these ids fails on its cast.
     */
    public ToolsShowViewHolder(View itemView) {
        Intrinsics.checkParameterIsNotNull((Object) itemView, (String)"itemView");
        View viewFindViewById = itemView.findViewById(R.id.tools_show_item_icon);
        Intrinsics.checkExpressionValueIsNotNull((Object) viewFindViewById, "itemView.findViewById(R.id.tools_show_item_icon)");
        this.icon = (ImageView) viewFindViewById;
        View viewFindViewById2 = itemView.findViewById(R.id.tools_show_item_name);
        Intrinsics.checkExpressionValueIsNotNull((Object) viewFindViewById2, "itemView.findViewById(R.id.tools_show_item_name)");
        this.name = (TextView) viewFindViewById2;
        View viewFindViewById3 = itemView.findViewById(R.id.tools_show_item_badge);
        Intrinsics.checkExpressionValueIsNotNull((Object) viewFindViewById3, "itemView.findViewById(R.id.tools_show_item_badge)");
        this.badge = (TextView) viewFindViewById3;
        View viewFindViewById4 = itemView.findViewById(R.id.tools_show_item_badge_text);
        Intrinsics.checkExpressionValueIsNotNull((Object) viewFindViewById4, "itemView.findViewById(R.…ols_show_item_badge_text)");
        this.badgeText = (TextView) viewFindViewById4;
    }

    /**
     * Every getter returns the same view instance found at construction for the life of the
     * holder.
     */
    public final ImageView getIcon() {
        return this.icon;
    }

    public final TextView getName() {
        return this.name;
    }

    public final TextView getBadge() {
        return this.badge;
    }

    public final TextView getBadgeText() {
        return this.badgeText;
    }
}
