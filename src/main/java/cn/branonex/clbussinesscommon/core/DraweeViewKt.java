/*
 * Loads a url into a SimpleDraweeView through a Fresco controller and makes the view's aspect
 * ratio follow the image that arrives, so the height is sized from the width.
 */
package cn.branonex.clbussinesscommon.core;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public final class DraweeViewKt {
    public static final SimpleDraweeView wrapContent(final SimpleDraweeView view, String url) {
        BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, (Animatable) anim);
                if (imageInfo != null) {
                    // Ratio is width over height: a 400×200 image gives 2.0, so the view becomes
                    // half as tall as it is wide.
                    view.setAspectRatio((float) imageInfo.getWidth() / (float) imageInfo.getHeight());
                } else {
                    // With no image info the view falls back to a square.
                    view.setAspectRatio(1.0F);
                }

            }
        };
        DraweeController controller = (DraweeController) Fresco.newDraweeControllerBuilder()
                .setControllerListener((ControllerListener) controllerListener)
                .setUri(url)
                .build();
        view.setController(controller);
        // Returns the same view so that calls can be chained.
        return view;
    }
}
