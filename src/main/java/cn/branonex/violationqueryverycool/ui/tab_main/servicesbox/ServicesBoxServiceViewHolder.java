/*
 * Holds the views of one regular-size service tile: the icon image, the name, a badge dot, a badge
 * text and an unavailable marker image. Each view is looked up by id once in the constructor and
 * handed out through getters. Code that binds a tile therefore reuses the same views each time the
 * holder is recycled.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.servicesbox;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

import com.facebook.drawee.view.SimpleDraweeView;

public final class ServicesBoxServiceViewHolder extends RecyclerView.ViewHolder {
    /**
     * This is kept as a plain View, so callers can change only general View properties such as
     * visibility, while badgeText is a TextView that also takes text.
     */
    private final View badgeSpot;
    private final TextView badgeText;
    private final SimpleDraweeView image;
    private final TextView name;
    private final ImageView unavailable;

    public ServicesBoxServiceViewHolder(View itemView) {
        super(itemView);
        this.image = (SimpleDraweeView) itemView.findViewById(R.id.services_box_normal_image);
        this.name = (TextView) itemView.findViewById(R.id.services_box_normal_name);
        this.badgeSpot = itemView.findViewById(R.id.services_box_normal_badge_spot);
        this.badgeText = (TextView) itemView.findViewById(R.id.services_box_normal_badge_text);
        this.unavailable = (ImageView) itemView.findViewById(R.id.services_box_normal_unavailable);
    }

    public final SimpleDraweeView getImage() {
        return this.image;
    }

    public final TextView getName() {
        return this.name;
    }

    public final View getBadgeSpot() {
        return this.badgeSpot;
    }

    public final TextView getBadgeText() {
        return this.badgeText;
    }

    public final ImageView getUnavailable() {
        return this.unavailable;
    }
}
