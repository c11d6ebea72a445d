/*
 * Sizes a Fresco drawee to the image it finally loads. Once the final image arrives, it sets the
 * view's aspect ratio to the image's width divided by its height.
 */
package cn.branonex.violationqueryverycool.widget.service;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public final class AspectRatioListener extends BaseControllerListener<ImageInfo> {
    final SimpleDraweeView view;


    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        if (imageInfo != null) {
            // An 800x400 image gives 2.0, so the view's height becomes half its width.
            this.view.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
        }
    }


    AspectRatioListener(SimpleDraweeView simpleDraweeView) {
        this.view = simpleDraweeView;
    }
}
