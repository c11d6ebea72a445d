/*
 * Binds a normal-mode service tile with its icon, its name in the configured or default color, a
 * badge driven by the new flag, and an unavailable overlay. The click behavior is chosen on each
 * bind. Unavailable tiles get UnavailableClickListener, which shows a dialog. All other tiles get
 * ServiceClickListener, which also receives this holder so it can clear the badge when tapped.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.servicesbox;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import com.dratetia.libraries.clui.multitype.ItemProvider;

import kotlin.text.StringsKt;

public final class ServicesBoxServiceAdapter extends ItemProvider {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object c) {
        // The casts assume this provider only sees ServicesBoxServiceModel items and its own
        // holders.
        this.bindService((ServicesBoxServiceViewHolder) holder, (ServicesBoxServiceModel) c);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return this.createItemViewHolder(inflater, parent);
    }

    protected ServicesBoxServiceViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.row_services_box_normal_item, parent, false);
        return new ServicesBoxServiceViewHolder(itemView);
    }

    protected void bindService(ServicesBoxServiceViewHolder holder, ServicesBoxServiceModel c) {
        holder.getImage().setImageURI(c.getModel().getIcon());
        holder.getName().setText(c.getModel().getName());
        String colorText = c.getModel().getNameColor();
        // A blank color string is treated as missing and falls back to the default.
        if (colorText == null || StringsKt.isBlank(colorText)) {
            colorText = null;
        }

        // Falls back to the default title color when the configured color is missing or invalid.
        Integer parsedColor = null;
        if (colorText != null) {
            try {
                parsedColor = Color.parseColor(colorText);
            } catch (Throwable e) {
                parsedColor = null;
            }
        }

        int nameColor;
        if (parsedColor != null) {
            nameColor = parsedColor;
        } else {
            View itemView = holder.itemView;
            nameColor = ResourcesCompat.getColor(itemView.getResources(), R.color.cl_title_color, null);
        }

        holder.getName().setTextColor(nameColor);
        Integer isNew = c.getModel().getIsNew();
        // There are three badge outcomes. If isNew is null or not 1, both badge views are hidden.
        // If isNew is 1 and the badge text is blank, only the dot shows. If isNew is 1 with text
        // such as "NEW", only the text shows.
        if (isNew == null || isNew.intValue() != 1) {
            // Both badge views are reset explicitly because holders are recycled, so a previous
            // item's badge would otherwise stay visible.
            holder.getBadgeText().setText("");
            holder.getBadgeText().setVisibility(View.INVISIBLE);
            holder.getBadgeSpot().setVisibility(View.GONE);
        } else {
            CharSequence badgeText = c.getModel().getBadgeText();
            boolean badgeTextBlank;
            if (badgeText != null && !StringsKt.isBlank(badgeText)) {
                badgeTextBlank = false;
            } else {
                badgeTextBlank = true;
            }

            if (badgeTextBlank) {
                holder.getBadgeText().setText("");
                holder.getBadgeText().setVisibility(View.INVISIBLE);
                holder.getBadgeSpot().setVisibility(View.VISIBLE);
            } else {
                holder.getBadgeText().setText(c.getModel().getBadgeText());
                holder.getBadgeText().setVisibility(View.VISIBLE);
                holder.getBadgeSpot().setVisibility(View.GONE);
            }
        }

        // Only the value 1 marks a service as unavailable; any other value leaves it clickable as
        // normal.
        if (c.getModel().getIsUnavailable() == 1) {
            holder.getUnavailable().setVisibility(View.VISIBLE);
            // The listener is replaced on every bind, so a recycled tile never keeps the previous
            // item's click behavior.
            holder.itemView.setOnClickListener((View.OnClickListener) (new UnavailableClickListener(c)));
        } else {
            holder.getUnavailable().setVisibility(View.GONE);
            holder.itemView.setOnClickListener((View.OnClickListener) (new ServiceClickListener(c, holder)));
        }
    }

    public ServicesBoxServiceAdapter() {
    }
}
