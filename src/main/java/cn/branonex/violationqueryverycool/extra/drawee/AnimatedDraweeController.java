/*
 * A Fresco PipelineDraweeController that starts animated images playing without a caller's help.
 * Each call to initialize sets the controller up for a new image and then attaches a shared
 * listener, which starts the Animatable once the final image is set; when no Animatable is
 * supplied, the listener does nothing.
 */
package cn.branonex.violationqueryverycool.extra.drawee;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.res.Resources;
import android.graphics.drawable.Animatable;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.internal.ImmutableList;
import com.facebook.common.internal.Supplier;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.info.ImageOriginListener;
import com.facebook.drawee.components.DeferredReleaser;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.cache.MemoryCache;
import com.facebook.imagepipeline.drawable.DrawableFactory;
import com.facebook.imagepipeline.image.CloseableImage;

import java.util.concurrent.Executor;

public final class AnimatedDraweeController extends PipelineDraweeController {

    public static final Companion Companion = new Companion(null);

    /**
     * One stateless listener is shared by every instance of this controller, so it holds no
     * reference to a particular view or image.
     */
    private final static BaseControllerListener<Object> startAnimationListener = new BaseControllerListener<Object>() {

            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                if (animatable != null) {
                    animatable.start();
                }
            }
    };

    public static final class Companion {
        private Companion() {
        }

        /**
         * The static Companion field calls this with null, and the marker is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public AnimatedDraweeController (Resources resources,
                                     DeferredReleaser deferredReleaser,
                                     DrawableFactory animatedDrawableFactory,
                                     Executor backgroundExecutor,
                                     MemoryCache<CacheKey, CloseableImage> bitmapMemoryCache,
                                     ImmutableList<DrawableFactory> backends) {
        // All arguments go to the Fresco base class unchanged.
        super(resources, deferredReleaser, animatedDrawableFactory, backgroundExecutor, bitmapMemoryCache, backends);
    }

    @Override
    public void initialize(Supplier<DataSource<CloseableReference<CloseableImage>>> imageSpec,
                           String imageUri,
                           CacheKey cacheKey,
                           Object callerContext,
                           ImmutableList<DrawableFactory> mediumQualityImageSpec,
                           ImageOriginListener imageOriginListener) {
        super.initialize(imageSpec, imageUri, cacheKey, callerContext, mediumQualityImageSpec, imageOriginListener);
        // The listener is added after super.initialize, so it belongs to the controller as set up
        // for this image.
        addControllerListener(startAnimationListener);
    }
}
