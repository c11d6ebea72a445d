/*
 * Builds and binds list rows that carry text, an author action bar and an optional image.
 * bindHolder first lets CommonContentBinder fill the shared content views and binds the user on
 * the action view. It then restarts any animation the image's controller already holds and sets
 * the image click to open the model's link. Last, it either loads and sizes the image or hides it
 * through the two callback classes. The holder adds only the image view to the shared content
 * holder.
 */
package com.dratetia.libraries.clcommunity.ui.feature.adapter.provider.common;

import android.graphics.drawable.Animatable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.feature.CommonImgModel;
import com.dratetia.libraries.clcommunity.model.feature.CommonModel;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.clchelunhelper.util.NullSafeKt;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

public final class CommonImgProvider extends ItemProvider {

    public static final class Holder extends CommonContentHolder {
        private final SimpleDraweeView imageView;

        public Holder(View view) {
            super(view);
            this.imageView = (SimpleDraweeView) view.findViewById(R.id.ivIcon);
        }

        public final SimpleDraweeView getImageView() {
            return this.imageView;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object obj) {
        // The casts assume this provider only sees CommonImgModel data and holders it created;
        // anything else throws ClassCastException.
        bindHolder((Holder) viewHolder, (CommonImgModel) obj);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createHolder(layoutInflater, viewGroup);
    }

    protected Holder createHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // The passed inflater is not used; a new one is taken from the parent's context.
        // attachToRoot is false so the RecyclerView attaches the row.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cc_item_common_img, viewGroup, false);
        return new Holder(inflate);
    }

    protected void bindHolder(Holder holder, CommonImgModel commonImgModel) {
        CommonContentBinder.instance.bind((CommonContentHolder) holder, (CommonModel) commonImgModel);
        holder.getActionView().bindUser(commonImgModel.getUser());
        DraweeController controller = holder.getImageView().getController();
        // A recycled holder may still hold the controller from an earlier image; if that image is
        // animated, its animation is started again. The two null checks cover a view with no
        // controller yet and an image with no animation.
        if (controller != null) {
            Animatable animatable = controller.getAnimatable();
            if (animatable != null) {
                animatable.start();
            }
        }
        holder.getImageView().setOnClickListener(new CommonImgClickListener(holder, commonImgModel));
        // This runs after the rest of the row is bound. The one-argument callback receives the URL
        // and shows the image, and the no-argument one hides the view.
        NullSafeKt.ifNotEmptyString(commonImgModel.getImg(), new CommonImgLoadCallback(holder), new CommonImgHideCallback(holder));
    }
}
