/*
 * Creates and fills the large tiles of the services box in a multi-type RecyclerView list.
 * onCreateViewHolder inflates the big-item layout into a ServicesBoxBigViewHolder, which looks up
 * the image, name and two badge views once. onBindViewHolder casts the item to ServicesBoxBigModel
 * and hands it to bindBigItem. That method sets the icon, the name, the name color and the badge
 * state, then attaches an ItemClickListener that clears the badge and opens the service page.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.servicesbox;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.facebook.drawee.view.SimpleDraweeView;

import kotlin.text.StringsKt;

public final class ServicesBoxBigItemProvider extends ItemProvider {

    /**
     * Caches the four child views found by id, so that binding and the click listener reach them
     * without repeated lookups.
     */
    public static final class ServicesBoxBigViewHolder extends RecyclerView.ViewHolder {
        private final View badgeSpot;
        private final TextView badgeText;
        private final SimpleDraweeView image;
        private final TextView name;

        public ServicesBoxBigViewHolder(View itemView) {
            super(itemView);
            this.image = (SimpleDraweeView) itemView.findViewById(R.id.services_box_big_image);
            this.name = (TextView) itemView.findViewById(R.id.services_box_big_name);
            this.badgeSpot = itemView.findViewById(R.id.services_box_big_badge_spot);
            this.badgeText = (TextView) itemView.findViewById(R.id.services_box_big_badge_text);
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
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object obj) {
        // Both casts assume this provider is registered only for ServicesBoxBigModel items; any
        // other item throws ClassCastException here.
        bindBigItem((ServicesBoxBigViewHolder) holder, (ServicesBoxBigModel) obj);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return inflateViewHolder(layoutInflater, viewGroup);
    }

    protected ServicesBoxBigViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View mView = inflater.inflate(R.layout.widget_services_box_big_item, parent, false);
        return new ServicesBoxBigViewHolder(mView);
    }

    /**
     * Every branch below sets the text color and each badge view's state, because a recycled
     * holder may still show the previous item's color or badge.
     */
    protected void bindBigItem(ServicesBoxBigViewHolder holder, final ServicesBoxBigModel c) {
        int i;
        holder.getImage().setImageURI(c.getModel().getIcon());
        holder.getName().setText(c.getModel().getName());
        String nameColor = c.getModel().getNameColor();
        // a blank color string counts as no color
        if (nameColor == null || StringsKt.isBlank(nameColor)) {
            nameColor = null;
        }
        if (nameColor != null) {
            Integer parsedColor;
            try {
                // Color.parseColor throws on text it can't read, and the catch turns that into
                // null so the bind falls back to the cl_title_color resource instead of failing.
                // For example, "#FF0000" gives opaque red, while "abc" gives the title color.
                parsedColor = Color.parseColor(nameColor);
            } catch (Throwable th) {
                parsedColor = null;
            }
            if (parsedColor != null) {
                i = parsedColor;
            } else {
                View view = holder.itemView;
                i = ResourcesCompat.getColor(view.getResources(), R.color.cl_title_color, null);
            }
        } else {
            View view = holder.itemView;
            i = ResourcesCompat.getColor(view.getResources(), R.color.cl_title_color, null);
        }
        holder.getName().setTextColor(i);
        Integer isNew = c.getModel().getIsNew();
        // A new item shows its badge text when that text is non-blank and hides the dot; for
        // example, "NEW" shows as text. Blank or null text makes the dot show instead, with the
        // text INVISIBLE so it keeps its space. Items that are not new hide both.
        if (isNew != null && isNew.intValue() == 1) {
            String badgeText = c.getModel().getBadgeText();
            String str3 = badgeText;
            if (!(str3 == null || StringsKt.isBlank(str3))) {
                holder.getBadgeText().setText(c.getModel().getBadgeText());
                holder.getBadgeText().setVisibility(View.VISIBLE);
                holder.getBadgeSpot().setVisibility(View.GONE);
            } else {
                holder.getBadgeText().setText("");
                holder.getBadgeText().setVisibility(View.INVISIBLE);
                holder.getBadgeSpot().setVisibility(View.VISIBLE);
            }
        } else {
            holder.getBadgeText().setText("");
            holder.getBadgeText().setVisibility(View.INVISIBLE);
            holder.getBadgeSpot().setVisibility(View.GONE);
        }
        // A fresh listener is made on each bind, replacing the one from the holder's previous item
        // so that the click acts on this model.
        holder.itemView.setOnClickListener(new ItemClickListener(c, holder));
    }
}
