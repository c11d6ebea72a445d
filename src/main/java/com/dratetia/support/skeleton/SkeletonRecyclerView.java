/*
 * Wraps a RecyclerView and a LoadingDataTipsView, inflated from one layout, and switches between a
 * shimmering skeleton placeholder over the list and a tips panel for empty, error or no-network
 * states. The constructor sets up one shared skeleton builder; showSkeletonResource and the
 * no-network retry build a screen from it and store it in skeletonScreen. showSkeleton,
 * hideSkeleton and the message methods only act on that stored screen, so they do nothing to the
 * skeleton until a screen has been built. The message methods hide the skeleton and reveal the
 * tips view.
 */
package com.dratetia.support.skeleton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SkeletonRecyclerView
extends ConstraintLayout {
    private RecyclerView recyclerView;
    private LoadingDataTipsView tipsView;
    /**
     * Shared builder that keeps the shimmer settings, count and item layout; every new skeleton
     * screen is built from it.
     */
    private RecyclerViewSkeletonScreen.Builder skeletonBuilder;
    /**
     * Null until showSkeletonResource or a retry tap builds a screen; each of those replaces it.
     */
    private RecyclerViewSkeletonScreen skeletonScreen;

    public SkeletonRecyclerView(Context context) {
        // Mask 6 is 2|4, so the five-argument constructor turns this into (context, null, 0).
        this(context, null, 0, 6, null);
    }

    public SkeletonRecyclerView(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attribute set and defaults only the style attribute, giving
        // (context, attributeSet, 0).
        this(context, attributeSet, 0, 4, null);
    }

    public final RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    public final void hideSkeleton() {
        // The list is hidden before the skeleton is taken down.
        this.recyclerView.setVisibility(View.GONE);
        // With no screen built yet there is nothing to hide, and this check keeps the hide call
        // from failing.
        if (this.skeletonScreen == null) return;
        this.skeletonScreen.hide();
    }

    public final SkeletonRecyclerView setCount(int count) {
        // The count goes onto the shared builder, so it applies to screens built later in
        // showSkeletonResource or the retry handler.
        this.skeletonBuilder.count(count);
        return this;
    }

    public final void showMessage(String msg) {
        if (this.skeletonScreen != null) {
            this.skeletonScreen.hide();
        }
        // The list's visibility is left as it is.
        this.tipsView.setVisibility(View.VISIBLE);
        // showEmpty is the empty-data state; showTips uses showError for the error state.
        this.tipsView.showEmpty(msg);
    }

    public final void showNoNetRetry(final Function0<Unit> retry) {
        if (this.skeletonScreen != null) {
            this.skeletonScreen.hide();
        }
        this.tipsView.setVisibility(View.VISIBLE);
        this.tipsView.showNoNetRetry(new LoadingDataTipsView.NoNetTouchListener(){

            @Override
            public final void onNoNetTouch() {
                // The caller's retry runs first. Then a new skeleton screen is built from the
                // shared builder and stored in skeletonScreen.
                retry.invoke();
                SkeletonRecyclerView.this.tipsView.setVisibility(View.GONE);
                // Reaches the builder through the static accessor because this code runs inside
                // the anonymous listener.
                RecyclerViewSkeletonScreen.Builder builder = SkeletonRecyclerView.getSkeletonBuilder(SkeletonRecyclerView.this);
                SkeletonRecyclerView.this.skeletonScreen = builder.show();
            }
        });
    }

    public final void showSkeleton() {
        this.recyclerView.setVisibility(View.VISIBLE);
        if (this.skeletonScreen != null) {
            // Re-shows the stored screen; it does not build one, so nothing appears if no screen
            // exists yet.
            this.skeletonScreen.show();
        }
        this.tipsView.setVisibility(View.GONE);
    }

    public final void showSkeletonResource(int resource) {
        this.recyclerView.setVisibility(View.VISIBLE);
        this.tipsView.setVisibility(View.GONE);
        // load sets the skeleton item layout on the shared builder, and later retry screens keep
        // using it.
        RecyclerViewSkeletonScreen.Builder builder = this.skeletonBuilder.load(resource);
        RecyclerViewSkeletonScreen skeletonScreen = builder.show();
        this.skeletonScreen = skeletonScreen;
    }

    public final void showTips(String tips) {
        if (this.skeletonScreen != null) {
            this.skeletonScreen.hide();
        }
        this.tipsView.setVisibility(View.VISIBLE);
        this.tipsView.showError(tips);
    }

    public SkeletonRecyclerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Inflates with this view as the root, so the layout's children attach directly to it; the
        // layout must contain views with ids loading and recyclerSketch for the casts below.
        View.inflate(context, R.layout.ck_sketch_view, (ViewGroup)this);
        View view = this.findViewById(R.id.loading);
        this.tipsView = (LoadingDataTipsView)view;
        view = this.findViewById(R.id.recyclerSketch);
        this.recyclerView = (RecyclerView)view;
        this.recyclerView.setLayoutManager((RecyclerView.LayoutManager)new LinearLayoutManager(context));
        // Shimmer at a 20 degree angle, a 5000 ms animation and one placeholder item until
        // setCount changes it.
        RecyclerViewSkeletonScreen.Builder builder = Skeleton.bind(this.recyclerView).shimmer(true).angle(20).frozen(false).duration(5000).count(1);
        this.skeletonBuilder = builder;
    }

    public static final RecyclerViewSkeletonScreen.Builder getSkeletonBuilder(SkeletonRecyclerView skeletonRecyclerView) {
        return skeletonRecyclerView.skeletonBuilder;
    }

    // defaultsMask: bit 2 selects the default attribute set, bit 4 the default style attribute
    public SkeletonRecyclerView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

}
