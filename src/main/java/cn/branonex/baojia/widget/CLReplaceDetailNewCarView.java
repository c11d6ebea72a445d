/*
 * Banner for a trade-in subsidy offer that slides up from below the screen. The constructor
 * inflates the layout, registers with the hosting activity's lifecycle and wires the check and
 * close buttons. setViewData accepts data only when its URL is non-blank. It stores the URL and
 * the old car's serial id, writes an HTML description, sets the image and starts a delayed
 * slide-in. The check button opens the URL with an isOld parameter and hides the banner, the close
 * button only hides it, and ON_DESTROY cancels the animator and unregisters the observer.
 */
package cn.branonex.baojia.widget;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import cn.branonex.baojia.R.id;
import cn.branonex.baojia.R.layout;
import cn.branonex.baojia.model.replace.ReplaceCarInfoModel;
import cn.branonex.baojia.model.replace.ReplaceTabIndexModel;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.ui.widget.ViewClickKt;
import cn.branonex.baojia.utils.UrlRouter;

import com.dratetia.support.clutils.util.DeviceInfo;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 置换补贴新车view
 */
public final class CLReplaceDetailNewCarView extends ConstraintLayout implements LifecycleObserver {

    /**
     * Lazily computed slide start offset; null when the view has no context.
     */
    private final Lazy heightLazy;

    /**
     * Lazily resolved lifecycle of the host; null when the context is not an AppCompatActivity,
     * and then no observer is registered.
     */
    private final Lazy lifecycleLazy;

    /**
     * Kotlin property metadata for the two lazy properties; the getters fetch an entry, but their
     * value comes only from the Lazy.
     */
    static final KProperty[] propertyDelegates;

    private final SimpleDraweeView carImageView;

    private TextView descView;

    /**
     * Old car serial id sent as isOld; when it is null, string concatenation writes the text null
     * into the URL.
     */
    private String oldSerialId;

    /**
     * Target page; null until setViewData accepts data, and the check button opens nothing while
     * it is null.
     */
    private String url;

    /**
     * Created once; because it is non-null afterwards, later setViewData calls refresh the text
     * and image but never animate again.
     */
    private ObjectAnimator slideAnimator;

    static {
        KProperty[] delegates = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CLReplaceDetailNewCarView.class), "height", "getHeight()Ljava/lang/Integer;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CLReplaceDetailNewCarView.class), "lifecycle1", "getLifecycle1()Landroidx/lifecycle/Lifecycle;"))};
        propertyDelegates = delegates;
    }

    public CLReplaceDetailNewCarView(Context context) {
        this(context, (AttributeSet) null);
    }

    public CLReplaceDetailNewCarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CLReplaceDetailNewCarView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        // start offset of the slide-in animation: screen height plus a margin
        final class HeightProvider extends Lambda implements Function0 {
            HeightProvider() {
                super(0);
            }

            @Override
            public Object invoke() {
                return this.compute();
            }

            public final Integer compute() {
                return CLReplaceDetailNewCarView.this.getContext() != null
                        ? Integer.valueOf(DeviceInfo.getScreenHeight(CLReplaceDetailNewCarView.this.getContext()) + 100) : null;
            }
        }
        this.heightLazy = LazyKt.lazy(new HeightProvider());
        final class LifecycleProvider extends Lambda implements Function0 {
            LifecycleProvider() {
                super(0);
            }

            @Override
            public Object invoke() {
                return this.compute();
            }

            public final Lifecycle compute() {
                Context viewContext = CLReplaceDetailNewCarView.this.getContext();
                if (viewContext != null && viewContext instanceof AppCompatActivity) {
                    return ((AppCompatActivity) viewContext).getLifecycle();
                }
                return null;
            }
        }
        this.lifecycleLazy = LazyKt.lazy(new LifecycleProvider());

        inflate(context, layout.bj_relace_detail_newcar_layout, (ViewGroup) this);
        // Reading the lazy here resolves the lifecycle during construction, so the ON_DESTROY
        // handler below gets registered.
        Lifecycle lifecycle = this.getLifecycle1();
        if (lifecycle != null) {
            lifecycle.addObserver((LifecycleObserver) this);
        }

        final TextView checkView = (TextView) this.findViewById(id.replace_check);
        final class CheckClickAction extends Lambda implements Function1 {
            CheckClickAction() {
                super(1);
            }

            @Override
            public Object invoke(Object clicked) {
                this.onClick((TextView) clicked);
                return Unit.INSTANCE;
            }

            public final void onClick(TextView it) {
                onClickView(CLReplaceDetailNewCarView.this, (View) checkView);
            }
        }
        // Both buttons are registered through ViewClickKt with a 500 ms interval and forward to
        // handleClick by way of onClickView.
        ViewClickKt.setDebouncedClickListener((View) checkView, 500L, new CheckClickAction());
        final ImageView closeView = (ImageView) this.findViewById(id.close);
        final class CloseClickAction extends Lambda implements Function1 {
            CloseClickAction() {
                super(1);
            }

            @Override
            public Object invoke(Object clicked) {
                this.onClick((ImageView) clicked);
                return Unit.INSTANCE;
            }

            public final void onClick(ImageView it) {
                onClickView(CLReplaceDetailNewCarView.this, (View) closeView);
            }
        }
        ViewClickKt.setDebouncedClickListener((View) closeView, 500L, new CloseClickAction());
        View descContainer = this.findViewById(id.replace_desc);
        this.descView = (TextView) descContainer;
        View imageView = this.findViewById(id.my_car_img);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) imageView;
        this.carImageView = simpleDraweeView;
    }

    /**
     * Static bridge that lets the click lambdas reach the private handleClick.
     */
    public static final void onClickView(CLReplaceDetailNewCarView view, View clickedView) {
        view.handleClick(clickedView);
    }

    private final Integer getHeightValue() {
        Lazy lazy = this.heightLazy;
        KProperty property = propertyDelegates[0];
        return (Integer) lazy.getValue();
    }

    private final Lifecycle getLifecycle1() {
        Lazy lazy = this.lifecycleLazy;
        KProperty property = propertyDelegates[1];
        return (Lifecycle) lazy.getValue();
    }

    public final void setViewData(ReplaceTabIndexModel data) {
        // Null data, a null URL or a blank URL leaves every field and the visibility as they are.
        if (data != null && data.getUrl() != null && !StringsKt.isBlank(data.getUrl())) {
            ReplaceCarInfoModel oldCar = data.getOld();
            this.oldSerialId = oldCar != null ? oldCar.getSerialId() : null;
            this.url = data.getUrl();
            oldCar = data.getOld();
            String oldValue = oldCar != null ? oldCar.getName() : null;
            ReplaceCarInfoModel newCar = data.getNew();
            this.setDescription(oldValue, newCar != null ? newCar.getName() : null);
            oldCar = data.getOld();
            oldValue = oldCar != null ? oldCar.getPicture() : null;
            newCar = data.getNew();
            this.setCarImage(oldValue, newCar != null ? newCar.getPicture() : null);
            this.startSlideAnimation();
        }

    }

    private final void setDescription(String oldCarName, String newCarName) {
        StringBuffer sb = new StringBuffer();
        sb.append("");
        // The old name is included only when it is non-null and not blank; a new name of null
        // becomes an empty span. Example: old "A", new "B" yield two orange spans, A then B,
        // followed by the fixed question suffix.
        if (!Intrinsics.areEqual((Object) "", oldCarName) && oldCarName != null && !StringsKt.isBlank((CharSequence) oldCarName)) {
            sb.append("<font color='#f27130'>");
            sb.append(oldCarName);
            sb.append("</font>");
        } else {
            sb.append("");
        }

        sb.append("").append("").append("<font color='#f27130'>").append(newCarName != null ? newCarName : "").append("</font>").append("需要多少钱？");
        TextView textView = this.descView;
        // Flag 0 is legacy HTML mode, in which the font color tags become colored text spans.
        CharSequence html = HtmlCompat.fromHtml(sb.toString(), 0);
        textView.setText(html);
    }

    private final void setCarImage(String oldCarImage, String newCarImage) {
        // Only the old car's picture is loaded into the image view.
        this.carImageView.setImageURI(oldCarImage);
    }

    private final void handleClick(View view) {
        if (view != null) {
            int viewId = view.getId();
            if (viewId == id.replace_check) {
                // The URL opens only with both a context and a stored URL, but a check click hides
                // the banner either way.
                if (view.getContext() != null && this.url != null) {
                    String currentUrl = this.url;
                    EventLogger.logEventWithValue(view.getContext(), "", "");
                    // Example: "page?a=1" becomes "page?a=1&isOld=12", while "page" becomes
                    // "page?isOld=12".
                    if (StringsKt.contains(currentUrl, "?", false)) {
                        this.openUrl(currentUrl + "&isOld=" + this.oldSerialId);
                    } else {
                        this.openUrl(currentUrl + "?isOld=" + this.oldSerialId);
                    }
                }

                this.hide();
            } else if (viewId == id.close) {
                this.hide();
            }
        }

    }

    private final void openUrl(String url) {
        UrlRouter.openUrlWithExtras(this.getContext(), url, "", null);
    }

    /**
     * Runs when the host activity is destroyed. Cancelling here keeps a still-delayed animation
     * from starting on a dead screen, and removing the observer releases the view from the
     * lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private final void onDestroy() {
        ObjectAnimator animator = this.slideAnimator;
        if (animator != null) {
            animator.cancel();
        }

        Lifecycle lifecycle = this.getLifecycle1();
        if (lifecycle != null) {
            lifecycle.removeObserver((LifecycleObserver) this);
        }

    }

    private final void startSlideAnimation() {
        if (this.slideAnimator == null) {
            // 2000 px is the fallback offset when the lazy height is null.
            float startPosition = 2000.0F;
            Integer height = this.getHeightValue();
            if (height != null) {
                int value = height.intValue();
                startPosition = (float) value;
            }

            // Animates translationY from the offset back to the current translation, so the banner
            // ends where layout placed it.
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", new float[]{startPosition, this.getTranslationY()});
            animator.setDuration(600L);
            animator.setInterpolator((TimeInterpolator) (new DecelerateInterpolator()));
            // During the 5 s delay the visibility stays as it was; the listener makes the view
            // visible only when the motion actually starts.
            animator.setStartDelay(5000L);
            animator.addListener((Animator.AnimatorListener) (new Animator.AnimatorListener() {
                public void onAnimationRepeat(Animator animation) {
                }

                public void onAnimationEnd(Animator animation) {
                }

                public void onAnimationCancel(Animator animation) {
                }

                public void onAnimationStart(Animator animation) {
                    CLReplaceDetailNewCarView.this.setVisibility(View.VISIBLE);
                }
            }));
            this.slideAnimator = animator;
            if (animator != null) {
                animator.start();
            }
        }

    }

    /**
     * Hiding does not clear slideAnimator, so a later setViewData call does not make the banner
     * visible again.
     */
    private final void hide() {
        this.setVisibility(View.GONE);
    }
}
