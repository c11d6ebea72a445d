/*
 * Supplies the pages of a full-screen picture viewer for one topic: each picture as a zoomable
 * PhotoView, an optional ad page, and a final grid of related topics. setDataSource flattens the
 * topic into one item list, getItemViewType maps each item to a page kind, createView builds the
 * matching holder, and bindView fills it. Every created holder is remembered so the hosting view
 * can ask through isZoomedAt whether the current picture is enlarged. setZoomed lets that view
 * turn off long-click replies while a dismiss drag is under way.
 */
package com.dratetia.libraries.clinfo.ui.atlas.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clinfo.model.topic.TopicResponse;
import com.dratetia.libraries.clinfo.model.topic.TopicStub;
import com.dratetia.libraries.clinfo.ui.atlas.reply.TopicPresenter;
import com.dratetia.libraries.clinfo.ui.detail.provider.MainAdProvider;
import com.dratetia.libraries.clinfo.widget.ad.AdConfig;
import com.dratetia.libraries.clinfo.widget.CircularProgressDrawable;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.ad.view.SingleAdView;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.HashSet;
import java.util.List;

public class ClInfoAtlasAdapter extends RecyclingPagerAdapter<AtlasPageHolder> {

    /**
     * Mixed page items: TopicImage objects, a TopicStub marking the ad page, and a List of related
     * topics; the runtime type of each entry decides its page kind.
     */
    private final MultiTypeList items;
    private final RequestManager glide;
    private Context context;
    private TopicResponse dataSource;
    private TopicPresenter listener;
    /**
     * Set by the hosting view on each touch event; while true, long clicks on pictures are not
     * consumed.
     */
    private boolean zoomed;
    /**
     * Every holder created here is added and none is removed, so isZoomedAt can search them by
     * their last bound position.
     */
    private final HashSet<AtlasPageHolder> visibleHolders;
    private final int viewerWidth;
    private final RefreshHandler handler;

    public ClInfoAtlasAdapter(Context context, int viewerWidth) {
        this.context = context;
        this.glide = Glide.with(context);
        this.visibleHolders = new HashSet<>();
        this.items = new MultiTypeList();
        this.viewerWidth = viewerWidth;
        handler = new RefreshHandler();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setZoomed(boolean zoomed) {
        this.zoomed = zoomed;
    }

    /**
     * Dispatches on the holder's runtime class, which createView chose from getItemViewType, so
     * each bind method can cast the item at this position.
     */
    @Override
    public void bindView(AtlasPageHolder holder, int position) {
        if (holder instanceof ImageHolder) {
            bindImage(((ImageHolder) holder), position);
        } else if (holder instanceof RecommendHolder) {
            bindRecommend(((RecommendHolder) holder), position);
        } else if (holder instanceof AdHolder) {
            bindAd(((AdHolder) holder));
        }
    }

    private void bindAd(AdHolder holder) {
        // Holders are reused, so the provider is added only the first time an ad view is bound.
        if (!holder.adView.getHasProvider()) {
            holder.adView.addProvider(new MainAdProvider());
        }
        holder.adView.setIds(new String[]{AdConfig.atlasImageAd});
        // Lifecycle binding happens only when the adapter was created with a FragmentActivity
        // context.
        if (context instanceof FragmentActivity) {
            holder.adView.bindLifecycle((FragmentActivity) context);
        }
    }

    private void bindRecommend(RecommendHolder holder, int position) {
        // A type 2 page holds the whole more_topics list as one item, and that list fills the
        // inner two-column grid.
        List<TopicResponse.Topic.RelatedTopic> topics = (List<TopicResponse.Topic.RelatedTopic>) items.get(position);
        if (topics == null) {
            return;
        }
        holder.position = position;
        holder.adapter.setItems(topics);
    }

    private void bindImage(ImageHolder holder, int position) {
        // The position is stored on the holder before loading so isZoomedAt can match this page;
        // the long-click lambda captures the same value.
        holder.position = position;
        holder.photoView.setMaximumScale(8);
        TopicResponse.Topic.TopicImage topicRow = (TopicResponse.Topic.TopicImage) items.get(holder.position);
        // The progress target shows the spinner when loading starts and hides it on success or
        // failure; a null item loads a null URL.
        ImageLoader.displayImage(holder.itemView.getContext(), new ImageRequest.ImageRequestBuilder()
                .url(topicRow != null ? topicRow.url : null)
                .cacheStrategy(ImageRequest.CacheStrategy.SOURCE)
                .target(new ProgressTarget(holder.progressBar, holder.photoView))
                .build());
        holder.progressBar.setIndeterminateDrawable(new CircularProgressDrawable.Builder(holder.itemView.getContext()).build());
        holder.photoView.setOnLongClickListener(v -> onImageLongClick(position,v));
    }

    /**
     * Returns false while zoomed so the long click is not consumed; otherwise asks the presenter
     * to post a reply for this picture's index and consumes it.
     */
    private boolean onImageLongClick(int position,View v){
        if(zoomed)return false;
        listener.postReplyFloor(position);
        return true;
    }

    @Override
    public AtlasPageHolder createView(ViewGroup container, int itemType) {
        RelativeLayout layout = new RelativeLayout(container.getContext());

        AtlasPageHolder holder;
        if (itemType == 1) {
            holder = new ImageHolder(layout);
        } else if (itemType == 3) {
            holder = new AdHolder(layout);
        } else {
            holder = new RecommendHolder(layout);
        }

        visibleHolders.add(holder);
        return holder;
    }


    public void setDataSource(TopicResponse dataSource, TopicPresenter listener) {
        this.listener = listener;
        this.dataSource = dataSource;
        // The pages: the pictures, an ad page when a slot is set, then the related topics.
        items.clear();
        // With a null response or topic the list stays empty and getItemCount returns 0. Example:
        // three pictures, a configured ad slot and two related topics give five items: positions 0
        // to 2 are pictures, 3 is the ad page and 4 is the grid.
        if (dataSource != null && dataSource.topic != null) {
            if (dataSource.topic.img != null) {
                items.addAll(dataSource.topic.img);
            }
            // The ad page depends only on whether the configured slot id is non-empty, not on the
            // response.
            if (!TextUtils.isEmpty(AdConfig.atlasImageAd)) {
                items.add(new TopicStub());
            }
            if (dataSource.topic.more_topics != null && !dataSource.topic.more_topics.isEmpty()) {
                items.add(dataSource.topic.more_topics);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the scale flag of the first remembered holder whose last bound position matches, or
     * false when none matches, for example before that page has been bound.
     */
    public boolean isZoomedAt(int position) {
        for (AtlasPageHolder holder : visibleHolders) {
            if (holder.position == position) {
                return holder.scaled;
            }
        }

        return false;
    }


    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof List) {
            return 2;
        } else if (item instanceof TopicStub) {
            return 3;
        }
        return 1;
    }


    private class RecommendHolder extends AtlasPageHolder {
        final RecyclerView recyclerView;
        final RecommendAdapter adapter;

        RecommendHolder(final RelativeLayout layout) {
            super(layout);
            // Inflating with the layout as root attaches the row and returns the layout, so the
            // grid is looked up inside it.
            recyclerView = (RecyclerView) View
                    .inflate(layout.getContext(), R.layout.clinfo_row_info_recommend, layout)
                    .findViewById(R.id.recyclerImg);
            recyclerView.setLayoutManager(new GridLayoutManager(layout.getContext(), 2));
            adapter = new RecommendAdapter();
            recyclerView.setAdapter(adapter);
        }
    }

    private class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecommendViewHolder> {

        private List<TopicResponse.Topic.RelatedTopic> items;

        @Override
        public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.clinfo_row_info_recommend_pic, parent, false);
            return new RecommendViewHolder(view);
        }

        /**
         * Keeps the given list reference and redraws the whole grid.
         */
        void setItems(List<TopicResponse.Topic.RelatedTopic> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecommendViewHolder holder, int position) {
            final TopicResponse.Topic.RelatedTopic item = items.get(position);
            if (item == null) {
                return;
            }
            ImageLoader.displayImage(holder.itemView.getContext(), new ImageRequest.ImageRequestBuilder()
                    .into(holder.image)
                    .url(item.pic)
                    .build());
            holder.title.setText(item.title);
            holder.itemView.setOnClickListener(v -> onItemClick(item, v));
        }


        /**
         * Opens the atlas for the chosen related topic by its tid; with no presenter set the click
         * does nothing.
         */
        private void onItemClick(TopicResponse.Topic.RelatedTopic item, View v) {
            if (listener == null) {
                return;
            }
            listener.openAtlas(item.tid);
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        private class RecommendViewHolder extends RecyclerView.ViewHolder {
            final ImageView image;
            final TextView title;

            public RecommendViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.ivContent);
                title = (TextView) itemView.findViewById(R.id.tvTitle);
            }
        }
    }


    private class ImageHolder extends AtlasPageHolder {

        final PhotoView photoView;
        final ProgressBar progressBar;

        ImageHolder(final RelativeLayout layout) {
            super(layout);
            // Inflated without a parent, so the row gets no layout params from the inflater; they
            // are set to fill the page before it is added.
            View item = View.inflate(layout.getContext(), R.layout.clinfo_row_atlas_img, null);
            photoView = (PhotoView) item.findViewById(R.id.photo_view);
            progressBar = (ProgressBar) item.findViewById(R.id.pb);
            photoView.setOnScaleChangeListener((scaleFactor, focusX, focusY) -> onScaleChanged(scaleFactor, focusX, focusY));
            item.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layout.addView(item);

        }


        private void onScaleChanged(float scaleFactor, float focusX, float focusY) {
            // Reads the view's current scale rather than the per-step factor, so scaled is true
            // for any zoom above base size and false once back at or below it.
            scaled = photoView.getScale() > 1.0f;
        }
    }

    private class AdHolder extends AtlasPageHolder {
        private SingleAdView adView;

        AdHolder(final RelativeLayout layout) {
            super(layout);
            adView = (SingleAdView)
                    View.inflate(layout.getContext(), R.layout.ci_row_single_ad, layout).findViewById(R.id.single_ad_view);
        }
    }

    /**
     * Every message it dispatches also redraws all pages; release clears its pending messages and
     * callbacks.
     */
    private class RefreshHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            notifyDataSetChanged();
        }
    }

    // Shows the progress bar while the image loads and hides it when loading ends.
    private class ProgressTarget extends DrawableImageViewTarget {

        private final ProgressBar progressBar;

        ProgressTarget(ProgressBar progressBar, ImageView view) {
            super(view);
            this.progressBar = progressBar;
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            super.onResourceReady(resource, transition);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Called by the hosting view when it leaves the window, so no queued refresh runs after that.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
