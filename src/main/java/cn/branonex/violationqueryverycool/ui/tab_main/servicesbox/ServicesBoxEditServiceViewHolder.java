/*
 * Holds the icon, title and state image of one service row in the services-box edit list. Each
 * view is looked up by id once when the holder is created, and binding code then fills them
 * through the getters.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.servicesbox;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

import com.facebook.drawee.view.SimpleDraweeView;

public final class ServicesBoxEditServiceViewHolder extends RecyclerView.ViewHolder {
    private final SimpleDraweeView image;
    /**
     * This field is only found by id here; the image it shows is set by whoever binds the holder.
     */
    private final ImageView state;
    private final TextView title;

    public ServicesBoxEditServiceViewHolder(View itemView) {
        super(itemView);
        this.image = (SimpleDraweeView) itemView.findViewById(R.id.services_box_edit_icon);
        this.title = (TextView) itemView.findViewById(R.id.services_box_edit_title);
        this.state = (ImageView) itemView.findViewById(R.id.services_box_edit_state);
    }

    public final SimpleDraweeView getImage() {
        return this.image;
    }

    public final TextView getTitle() {
        return this.title;
    }

    public final ImageView getState() {
        return this.state;
    }
}
