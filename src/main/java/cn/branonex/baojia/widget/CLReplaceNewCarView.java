/*
 * Shows a dismissible banner that compares an old car with a new one and opens a follow-up page
 * for them. setViewData stores the target URL and the old car's serial id, renders both names as
 * HTML, sets both pictures and slides the view in. onClick later reads those two stored fields to
 * build the navigation URL, and either button hides the view. The inflater, the host lifecycle and
 * the two animations are created lazily on first use. When the context is an AppCompatActivity,
 * the view observes its lifecycle until the first ON_STOP.
 */
package cn.branonex.baojia.widget;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function0;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import cn.branonex.baojia.R;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.model.replace.ReplaceCarInfoModel;
import cn.branonex.baojia.model.replace.ReplaceTabIndexModel;
import cn.branonex.baojia.utils.UrlRouter;

import com.facebook.drawee.view.SimpleDraweeView;

public final class CLReplaceNewCarView extends ConstraintLayout implements View.OnClickListener, LifecycleObserver {

    /**
     * Property descriptors for the four lazy values: 0 is the inflater, 1 the lifecycle, 2 the
     * enter animation and 3 the exit animation. Each getter reads its entry, but the value itself
     * always comes from the matching Lazy.
     */
    static final KProperty[] delegatedProperties = {
            (KProperty) Reflection.property1((PropertyReference1Impl) new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CLReplaceNewCarView.class),
                    "inflater", "getInflater()Landroid/view/LayoutInflater;")),
            (KProperty) Reflection.property1((PropertyReference1Impl) new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CLReplaceNewCarView.class), "lifecycle1",
                    "getLifecycle1()Landroidx/lifecycle/Lifecycle;")),
            (KProperty) Reflection.property1((PropertyReference1Impl) new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CLReplaceNewCarView.class), "animationIn",
                    "getAnimationIn()Landroid/view/animation/Animation;")),
            (KProperty) Reflection.property1((PropertyReference1Impl) new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CLReplaceNewCarView.class), "animationOut",
                    "getAnimationOut()Landroid/view/animation/Animation;"))
    };

    /**
     * Serial id of the old car from the last accepted model, appended as the isOld query value.
     * When the old car or its id is null, string concatenation writes the text null.
     */
    private String oldSerialId;

    /**
     * Target of the check button. It stays null until setViewData receives a non-blank URL, and
     * while it is null a click only hides the view.
     */
    private String url;
    private final Lazy inflaterLazy;

    private final Lazy lifecycleLazy;

    private final Lazy animationInLazy;

    private final Lazy animationOutLazy;
    private TextView carName;
    private SimpleDraweeView myCarImg;
    private SimpleDraweeView newCarImg;

    public CLReplaceNewCarView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CLReplaceNewCarView(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * Every constructor ends here. The four Lazy fields must be assigned before getInflater and
     * getLifecycle1 run below, because those getters dereference them.
     */
    public CLReplaceNewCarView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);

        final class InflaterFactory extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                return create();
            }

            public final LayoutInflater create() {
                return LayoutInflater.from(CLReplaceNewCarView.this.getContext());
            }

            InflaterFactory() {
                super(0);
            }
        }
        this.inflaterLazy = LazyKt.lazy(new InflaterFactory());

        final class LifecycleFactory extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                return create();
            }

            /**
             * Returns null unless the context is itself an AppCompatActivity, so a wrapped context
             * leaves the view unregistered and onStop never fires.
             */
            public final Lifecycle create() {
                Context context = CLReplaceNewCarView.this.getContext();
                if (context != null && (context instanceof AppCompatActivity)) {
                    return ((AppCompatActivity) context).getLifecycle();
                }
                return null;
            }

            LifecycleFactory() {
                super(0);
            }
        }
        this.lifecycleLazy = LazyKt.lazy(new LifecycleFactory());

        final class AnimationInFactory extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                return create();
            }

            public final Animation create() {
                // The resource animation is loaded and then its interpolator and duration are
                // overridden, giving a decelerating 600 ms slide-in; the exit animation below uses
                // 500 ms.
                Animation animation = AnimationUtils.loadAnimation(CLReplaceNewCarView.this.getContext(), R.anim.bj_tips_slide_from_bottom_depreciate);
                animation.setInterpolator((Interpolator) new DecelerateInterpolator());
                animation.setDuration(600);
                return animation;
            }

            AnimationInFactory() {
                super(0);
            }
        }
        this.animationInLazy = LazyKt.lazy(new AnimationInFactory());

        final class AnimationOutFactory extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                return create();
            }

            public final Animation create() {
                Animation animation = AnimationUtils.loadAnimation(CLReplaceNewCarView.this.getContext(), R.anim.bj_tips_slide_out_top_depreciate);
                animation.setInterpolator((Interpolator) new DecelerateInterpolator());
                animation.setDuration(500);
                return animation;
            }

            AnimationOutFactory() {
                super(0);
            }
        }
        this.animationOutLazy = LazyKt.lazy(new AnimationOutFactory());
        // attachToRoot is true, so the layout's children become children of this ConstraintLayout
        // and the findViewById calls below can find them.
        getInflater().inflate(R.layout.bj_relace_newcar_layout, (ViewGroup) this, true);
        Lifecycle lifecycle1 = getLifecycle1();
        if (lifecycle1 != null) {
            lifecycle1.addObserver((LifecycleObserver) this);
        }
        ((ImageView) findViewById(R.id.close)).setOnClickListener(this);
        ((TextView) findViewById(R.id.replace_check)).setOnClickListener(this);
        View findViewById = findViewById(R.id.car_name);
        // Throws when the inflated layout lacks the id, so a layout missing any of these views
        // fails in the constructor rather than later.
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.car_name)");
        this.carName = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.my_car_img);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "");
        this.myCarImg = (SimpleDraweeView) findViewById2;
        View findViewById3 = findViewById(R.id.new_car_img);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "findViewById(R.id.new_car_img)");
        this.newCarImg = (SimpleDraweeView) findViewById3;
    }

    /**
     * A null model, or one whose URL is null or blank, is ignored and leaves the view and its
     * stored fields unchanged. Otherwise every field and view is refreshed from the model, and a
     * missing old or new car gives null names and pictures.
     */
    public final void setViewData(ReplaceTabIndexModel replaceCarModel) {
        if (replaceCarModel != null) {
            CharSequence url = replaceCarModel.getUrl();
            // i is 1 for a null or blank URL and 0 otherwise; only 0 goes on.
            int i = 1;
            if (url != null && !StringsKt.isBlank(url)) {
                i = 0;
            }

            if (i == 0) {
                this.url = replaceCarModel.getUrl();
                ReplaceCarInfoModel old = replaceCarModel.getOld();
                this.oldSerialId = old != null ? old.getSerialId() : null;

                // str first carries the new car's name, then is reused for the old car's picture.
                String str = null;
                String name;
                ReplaceCarInfoModel old2 = replaceCarModel.getOld();
                if (old2 != null) {
                    name = old2.getName();
                } else {
                    name = null;
                }

                ReplaceCarInfoModel nc = replaceCarModel.getNew();
                if (nc != null) {
                    str = nc.getName();
                }

                setCarNames(name, str);

                ReplaceCarInfoModel old3 = replaceCarModel.getOld();
                if (old3 != null) {
                    str = old3.getPicture();
                } else {
                    str = null;
                }

                ReplaceCarInfoModel nc2 = replaceCarModel.getNew();
                setCarImages(str, nc2 != null ? nc2.getPicture() : null);
                // show animates only when the view is not already visible, so repeated calls just
                // update the content.
                show();
            }
        }
    }

    /**
     * Builds HTML in which each name is wrapped in a font tag with the same fixed color, followed
     * by a fixed Chinese question suffix. A null or blank old name is dropped, while the new name
     * is always wrapped and a null one becomes empty. For example, A and B give a colored A span,
     * a colored B span and then the suffix, while null and B give only the B span. Names are
     * inserted without escaping, so any markup in them is parsed by fromHtml.
     */
    private final void setCarNames(String oldName, String newName) {
        TextView view = this.carName;
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("");
        if (!Intrinsics.areEqual((Object) "", (Object) oldName)) {
            CharSequence charSequence = oldName;
            boolean ishas = charSequence == null || StringsKt.isBlank(charSequence);
            if (ishas) {
                stringBuffer.append("");
            } else {
                stringBuffer.append("<font color='#f27130'>");
                stringBuffer.append(oldName);
                stringBuffer.append("</font>");
            }
        } else {
            stringBuffer.append("");
        }

        String result = stringBuffer.append("")
                .append("<font color='#f27130'>")
                .append(newName != null ? newName : "")
                .append("</font>")
                .append("需要多少钱？").toString();

        // Flag 0 is HtmlCompat.FROM_HTML_MODE_LEGACY.
        view.setText(HtmlCompat.fromHtml(result, 0));
    }

    private final void setCarImages(String old, String newCar) {
        this.myCarImg.setImageURI(old);
        this.newCarImg.setImageURI(newCar);
    }

    @Override
    public void onClick(View view) {
        Integer valueOf = view != null ? Integer.valueOf(view.getId()) : null;
        if (valueOf == null || valueOf.intValue() != R.id.close) {
            if (valueOf != null && valueOf.intValue() == R.id.replace_check) {
                if (getContext() != null) {
                    String url = this.url;

                    if (url != null) {
                        EventLogger.logEventWithValue(getContext(), "", "");
                        boolean hasQuery = StringsKt.contains(url, "?", false);
                        if (!hasQuery) {
                            openUrl(url + "?isOld=" + this.oldSerialId);
                        } else {
                            openUrl(url + "&isOld=" + this.oldSerialId);
                        }
                    }
                }
                hide();
            }
        } else {
            hide();
        }
    }

    private final void openUrl(String url) {
        UrlRouter.openUrlWithExtras(getContext(), url, "", null);
    }

    /**
     * Runs on the host activity's ON_STOP. Besides cancelling the enter animation it removes this
     * observer, so only the first stop is handled and later stops or restarts of the same activity
     * are not observed.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    private final void onStop() {
        Animation animationIn = getAnimationIn();
        if (animationIn != null) {
            animationIn.cancel();
        }
        Lifecycle lifecycle1 = getLifecycle1();
        if (lifecycle1 != null) {
            lifecycle1.removeObserver((LifecycleObserver) this);
        }
    }

    private final void show() {
        boolean state = getVisibility() == 0;

        if (!state) {
            // The animation starts before the view becomes visible. An already visible view skips
            // this block, so the animation is not replayed.
            startAnimation(getAnimationIn());
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides at once with GONE, which frees the layout space; no exit animation is run.
     */
    private final void hide() {
        setVisibility(View.GONE);
    }

    /**
     * The getters resolve the Lazy on every call: the first call creates the value and later calls
     * return the same instance.
     */
    private final Animation getAnimationIn() {
        Lazy lazy = this.animationInLazy;
        KProperty kProperty = delegatedProperties[2];
        return (Animation) lazy.getValue();
    }

    private final Animation getAnimationOut() {
        Lazy lazy = this.animationOutLazy;
        KProperty kProperty = delegatedProperties[3];
        return (Animation) lazy.getValue();
    }

    private final LayoutInflater getInflater() {
        Lazy lazy = this.inflaterLazy;
        KProperty kProperty = delegatedProperties[0];
        return (LayoutInflater) lazy.getValue();
    }

    private final Lifecycle getLifecycle1() {
        Lazy lazy = this.lifecycleLazy;
        KProperty kProperty = delegatedProperties[1];
        return (Lifecycle) lazy.getValue();
    }
}
