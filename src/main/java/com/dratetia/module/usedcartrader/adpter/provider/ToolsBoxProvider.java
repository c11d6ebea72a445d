/*
 * Fills a list row with tappable tool thumbnails loaded off the main thread. bindBox runs
 * ToolsBoxManager.refresh on a background executor, then posts the result to a main-looper
 * handler. On the main thread it clears the row's box, adds one image per tool through
 * addThumbnails and shows or hides the title. If nothing came back, it collapses the row to zero
 * height instead. The boxLoaded flag is set only after a non-empty load and makes later binds
 * return at once until resetBoxLoaded clears it.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.TitleBean;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.toolsbox.ToolsBoxManager;
import com.dratetia.support.toolsbox.ToolsBoxModel;
import com.dratetia.module.usedcartrader.utils.QueryViolationsActivityChannel;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

public final class ToolsBoxProvider extends ItemProvider {

    // Property descriptors of the lazily created handler and executor
    static final KProperty[] delegates = {
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ToolsBoxProvider.class),
                    "handler", "getHandler()Landroid/os/Handler;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ToolsBoxProvider.class),
                    "executor", "getExecutor()Ljava/util/concurrent/Executor;"))};

    /**
     * False at start and after resetBoxLoaded. A null or empty result leaves it false, so the next
     * bind loads again.
     */
    private boolean boxLoaded;

    private final Lazy handler = LazyKt.lazy(new Function0<Handler>() {
        @Override
        public Handler invoke() {
            // Posting to this handler moves view updates back to the UI thread after the refresh
            // has run elsewhere.
            return new Handler(Looper.getMainLooper());
        }
    });

    private final Lazy executor = LazyKt.lazy(new Function0<Executor>() {
        @Override
        public Executor invoke() {
            // AsyncTask's process-wide pool, shared with any other code that submits to it.
            return AsyncTask.THREAD_POOL_EXECUTOR;
        }
    });

    /**
     * Each posted update begins with removeAllViews, so a repeated load replaces the thumbnails
     * rather than adding more.
     */
    protected void bindBox(final BoxActivityViewHolder boxActivityViewHolder, final TitleBean titleBean) {
        if (this.boxLoaded) {
            return;
        }
        // Load the tools in the background, then fill the box on the main thread
        backgroundExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                // Runs on the executor thread and reads the holder here only to get a context.
                final List list = new ToolsBoxManager(ViewUtilsKt.getContext(boxActivityViewHolder), new QueryViolationsActivityChannel()).refresh();
                mainHandler().post(new Runnable() {
                    @Override
                    public final void run() {
                        boxActivityViewHolder.getBox().removeAllViews();
                        if (list != null && !list.isEmpty()) {
                            ToolsBoxProvider toolsBoxProvider = ToolsBoxProvider.this;
                            View view = boxActivityViewHolder.itemView;
                            Intrinsics.checkExpressionValueIsNotNull(view, "holder.itemView");
                            // WRAP_CONTENT restores the height after an earlier empty result set
                            // it to 0.
                            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            toolsBoxProvider.addThumbnails(list, boxActivityViewHolder);
                            // Set before the title is handled, so the title's state has no bearing
                            // on whether a reload happens.
                            ToolsBoxProvider.this.boxLoaded = true;
                            String title = titleBean.getTitle();
                            if (title == null || StringsKt.isBlank(title)) {
                                // A null or whitespace-only title hides the header
                                // instead of showing blank space.
                                boxActivityViewHolder.getTitle().setVisibility(View.GONE);
                                return;
                            } else {
                                boxActivityViewHolder.getTitle().setText(titleBean.getTitle());
                                // Needed because a recycled holder may have
                                // hidden the title earlier.
                                boxActivityViewHolder.getTitle().setVisibility(View.VISIBLE);
                                return;
                            }
                        }
                        // Reached only with a null or empty list. The box is already emptied and
                        // the row now collapses to zero height, while boxLoaded stays false.
                        View view2 = boxActivityViewHolder.itemView;
                        Intrinsics.checkExpressionValueIsNotNull(view2, "holder.itemView");
                        view2.getLayoutParams().height = 0;
                    }
                });
            }
        });
    }

    protected BoxActivityViewHolder inflateHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, (String)"inflater");
        Intrinsics.checkParameterIsNotNull(parent, (String)"parent");
        View view = inflater.inflate(R.layout.cluct_activity_box_item, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou\u2026_box_item, parent, false)");
        return new BoxActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
        bindBox((BoxActivityViewHolder)viewHolder, (TitleBean)item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return inflateHolder(layoutInflater, viewGroup);
    }

    /**
     * Lets the next bind fetch the tools again even after a successful load.
     */
    public final void resetBoxLoaded() {
        this.boxLoaded = false;
    }

    /**
     * Each thumbnail is half of the box's measured width after 8dp is taken off. For example, a
     * 728px box at 3x density gives (728 - 24) / 2 = 352px. The height is wrap-content, and FIT_XY
     * with adjustViewBounds lets the image's aspect ratio set it.
     */
    private final void addThumbnails(List<ToolsBoxModel> list, BoxActivityViewHolder holder) {
        Iterator<ToolsBoxModel> it = list.iterator();
        int position = 0;
        while (it.hasNext()) {
            ToolsBoxModel toolsBoxModel = it.next();
            // The post-increment gives this thumbnail the current zero-based index for its click
            // listener.
            int position_O = position++;
            AppCompatImageView appCompatImageView = new AppCompatImageView(ViewUtilsKt.getContext(holder));
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT.
            appCompatImageView.setLayoutParams(new ViewGroup.MarginLayoutParams((holder.getBox().getMeasuredWidth() - DensityUtils.dpToPx(8.0f)) / 2, -2));
            appCompatImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            appCompatImageView.setAdjustViewBounds(true);
            ImageLoader.displayImage(ViewUtilsKt.getContext(holder), new ImageRequest.ImageRequestBuilder().url(toolsBoxModel.getIcon()).into(appCompatImageView).build());
            appCompatImageView.setOnClickListener(new ToolsBoxClickListener(toolsBoxModel, position_O));
            holder.getBox().addView(appCompatImageView);
        }
    }

    /**
     * Creates the main-looper handler on the first call and returns that same handler afterwards.
     */
    private final Handler mainHandler() {
        Lazy lazy = this.handler;
        KProperty kProperty = delegates[0];
        return (Handler) lazy.getValue();
    }

    /**
     * Resolves the lazy executor, so every load goes to the same pool.
     */
    private final Executor backgroundExecutor() {
        Lazy lazy = this.executor;
        KProperty kProperty = delegates[1];
        return (Executor) lazy.getValue();
    }
}
