/*
 * Builds and binds second-car rows, which have their own image, content and info views instead of
 * the shared content holder. bindHolder sets a whole-row click that opens the model's link, then
 * either shows and sizes the image or hides it through the load and hide callbacks. Finally it
 * sets the info and content texts. No CommonContentBinder or action view takes part.
 */
package com.dratetia.libraries.clcommunity.ui.feature.adapter.provider.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.feature.CommonSecondCarModel;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.clchelunhelper.util.NullSafeKt;
import com.facebook.drawee.view.SimpleDraweeView;

public final class CommonSecondCarProvider extends ItemProvider {

    /**
     * Extends the plain ViewHolder, so the layout needs ivIcon, tvContent and tvInfo but no
     * commonAction view.
     */
    public static final class Holder extends RecyclerView.ViewHolder {
        private final TextView contentView;
        private final SimpleDraweeView imageView;
        private final TextView infoView;

        public Holder(View view) {
            super(view);
            this.imageView = (SimpleDraweeView) view.findViewById(R.id.ivIcon);
            this.contentView = (TextView) view.findViewById(R.id.tvContent);
            this.infoView = (TextView) view.findViewById(R.id.tvInfo);
        }

        public final SimpleDraweeView getImageView() {
            return this.imageView;
        }

        public final TextView getContentView() {
            return this.contentView;
        }

        public final TextView getInfoView() {
            return this.infoView;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object obj) {
        // The casts assume this provider only receives CommonSecondCarModel data and holders it
        // created; anything else throws ClassCastException.
        bindHolder((Holder) viewHolder, (CommonSecondCarModel) obj);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createHolder(layoutInflater, viewGroup);
    }

    protected Holder createHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // The passed inflater is ignored in favour of one from the parent's context. attachToRoot
        // is false so the RecyclerView attaches the row.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cc_item_common_second_car, viewGroup, false);
        return new Holder(inflate);
    }

    protected void bindHolder(Holder holder, CommonSecondCarModel commonSecondCarModel) {
        // The listener is on itemView, so a tap anywhere on the row opens the link, unlike image
        // rows, where only the picture is clickable.
        holder.itemView.setOnClickListener(new CommonSecondCarClickListener(holder, commonSecondCarModel));
        NullSafeKt.ifNotEmptyString(commonSecondCarModel.getImg(), new CommonSecondCarLoadCallback(holder), new CommonSecondCarHideCallback(holder));
        holder.getInfoView().setText(commonSecondCarModel.getInfo());
        holder.getContentView().setText(commonSecondCarModel.getContent());
    }
}
