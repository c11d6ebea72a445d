/*
 * Loads ads for a set of slot ids through AdLoader and exposes a countdown whose end is reported
 * back to the subclass. loadAds hands AdLoader the ids, the current load strategy and the
 * forceShow flag, with this view passed as both listener arguments. The CountDownManager is
 * created lazily on first use and given a function reference that forwards the finished id to
 * onCountDownFinished. onDestroy runs the base exposure cleanup, destroys the counter and cancels
 * this view's pending loads.
 */
package com.dratetia.support.ad.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.loader.AdLoader;
import com.dratetia.support.ad.loader.LoadState;
import com.dratetia.support.ad.loader.ResourceLoadListener;
import com.dratetia.support.ad.utils.CountDownManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * 带倒计时的广告
 */
public abstract class CountdownAdView extends DisplayAdView implements ResourceLoadListener {
    /**
     * Kotlin metadata for the lazily delegated counter property. getCounter reads its single entry
     * next to the lazy holder.
     */
    static final KProperty[] delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(
            Reflection.getOrCreateKotlinClass(CountdownAdView.class),
            "counter", "getCounter()Lcom/dratetia/support/ad/utils/CountDownManager;"))};
    /**
     * 是否强制展示
     */
    private boolean forceShow;
    /**
     * 广告加载策略
     */
    private LoadState loadStrategy = LoadState.ReadyState.INSTANCE;
    /**
     * 广告信息
     */
    private final List<AdData> ads = new ArrayList<>();
    /**
     * 倒计时
     */
    private final Lazy counterLazy;

    /**
     * 获取广告位ID
     *
     * @return 广告位ID
     */
    public abstract String[] getIds();

    /**
     * 设置广告位ID
     *
     * @param ids 广告位ID
     */
    public abstract void setIds(String[] ids);

    /**
     * Receives the id that CountDownManager reports when a countdown ends, routed through
     * OnCountDownFinishedReference.
     */
    protected abstract void onCountDownFinished(String id);

    public CountdownAdView(Context context) {
        this(context,null);
    }

    public CountdownAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // LazyThreadSafetyMode.NONE does no locking, so the counter must first be read from a
        // single thread. CounterHolder is an inner class and captures this view.
        this.counterLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new CounterHolder());
    }

    public final boolean getForceShow() {
        return this.forceShow;
    }

    public final void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    public final LoadState getLoadStrategy() {
        return this.loadStrategy;
    }

    public final void setLoadStrategy(LoadState loadStrategy) {
        Intrinsics.checkParameterIsNotNull(loadStrategy, "<set-?>");
        this.loadStrategy = loadStrategy;
    }

    protected final List<AdData> getAds() {
        return this.ads;
    }

    /**
     * The first call builds the CountDownManager and binds its finish callback to this view.
     */
    protected final CountDownManager getCounter() {
        Lazy lazy = this.counterLazy;
        KProperty property = delegatedProperties[0];
        // On the first call this runs CounterHolder; later calls return the same manager.
        return (CountDownManager) lazy.getValue();
    }

    /**
     * Passes this view for both of the last two arguments. The third argument is fixed to false
     * here and in loadAds(ids).
     */
    public void loadAds() {
        AdLoader.INSTANCE.load(
                this.getIds(),
                this.loadStrategy,
                false,
                this.forceShow,
                this,
                this
        );
    }

    /**
     * Same request as loadAds(), but with caller-supplied ids instead of getIds(). It is final, so
     * overriding loadAds() does not change this path.
     */
    public final void loadAds(String[] ids) {
        Intrinsics.checkParameterIsNotNull(ids, "ids");
        AdLoader.INSTANCE.load(
                ids,
                this.loadStrategy,
                false,
                this.forceShow,
                this,
                this
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If the counter was never used, getCounter creates it here just so it can be destroyed.
        this.getCounter().destroy();
        // Runs after super.onDestroy has detached the exposure tracker, and stops AdLoader from
        // calling back into this view.
        AdLoader.INSTANCE.cancel(this);
    }

    /**
     * Supplies the lazy counter value. Because it is an inner class, the manager it builds is
     * bound to the enclosing view.
     */
    private final class CounterHolder extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            return this.createCounter();
        }

        public final CountDownManager createCounter() {
            // Each call builds a new manager. The lazy wrapper ensures it runs only once per view.
            return new CountDownManager(new OnCountDownFinishedReference(CountdownAdView.this));
        }

        CounterHolder() {
            super(0);
        }
    }

    /**
     * 倒计时结束时回调 onCountDownFinished
     */
    private static final class OnCountDownFinishedReference extends FunctionReference implements Function1 {
        /**
         * Generic Function1 entry: casts the argument to String, forwards it, and returns Unit. A
         * non-String argument throws ClassCastException.
         */
        @Override
        public Object invoke(Object o) {
            this.invoke((String) o);
            return Unit.INSTANCE;
        }

        public final void invoke(String p1) {
            // A null id throws here, before it reaches the view.
            Intrinsics.checkParameterIsNotNull(p1, "p1");
            ((CountdownAdView) this.receiver).onCountDownFinished(p1);
        }

        OnCountDownFinishedReference(CountdownAdView view) {
            // Arity 1 with the view as the bound receiver; invoke later reads that receiver back
            // as the CountdownAdView.
            super(1, view);
        }

        /**
         * Owner, name and signature describe the referenced method to Kotlin reflection and to
         * FunctionReference equality checks.
         */
        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(CountdownAdView.class);
        }

        @Override
        public final String getName() {
            return "onCountDownFinished";
        }

        @Override
        public final String getSignature() {
            return "onCountDownFinished(Ljava/lang/String;)V";
        }
    }
}
