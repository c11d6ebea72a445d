/*
 * Creates and binds the RecyclerView row for a video item. After the shared content and the user
 * are bound, two string checks run. The url decides whether the cover is clickable with a play
 * icon (VideoCoverCallback) or inert with the icon hidden (VideoCoverReset). The image string
 * decides whether the cover is sized and loaded (CoverImageCallback) or hidden (PlayIconHider).
 * Both checks set their views on every bind, so a recycled row keeps nothing from its earlier
 * item.
 */
package com.dratetia.libraries.clcommunity.ui.feature.adapter.provider.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.feature.CommonVideoModel;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.clchelunhelper.util.NullSafeKt;
import com.facebook.drawee.view.SimpleDraweeView;

public final class CommonVideoProvider extends ItemProvider {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // The casts assume that only CommonVideoModel items and this provider's holders arrive
        // here.
        bindVideo((Holder) holder, (CommonVideoModel) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createHolder(inflater, group);
    }

    protected CommonVideoProvider.Holder createHolder(
            LayoutInflater inflater,
            ViewGroup parent
    ) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cc_item_common_video, parent, false);
        return new Holder(view);
    }

    protected void bindVideo(final Holder holder, final CommonVideoModel model) {
        CommonContentBinder.instance.bind(holder, model);
        holder.getActionView().bindUser(model.getUser());
        // The url only decides the click behavior here; the click itself opens the model's link.
        NullSafeKt.ifNotEmptyString(
                model.getUrl(),
                new VideoCoverCallback(holder, model),
                new VideoCoverReset(holder)
        );
        NullSafeKt.ifNotEmptyString(
                model.getImg(),
                new CoverImageCallback(holder),
                new PlayIconHider(holder)
        );
    }

    public static final class Holder extends CommonContentHolder {

        private final SimpleDraweeView coverImage;
        private final ImageView playIcon;

        public Holder(View itemView) {
            super(itemView);
            // The cover comes from the ivIcon view and the play overlay from ivPlay; both are
            // found once per holder.
            this.coverImage = (SimpleDraweeView) itemView.findViewById(R.id.ivIcon);
            this.playIcon = (ImageView) itemView.findViewById(R.id.ivPlay);
        }

        public final SimpleDraweeView getCoverImage() {
            return this.coverImage;
        }

        public final ImageView getPlayIcon() {
            return this.playIcon;
        }
    }
}
