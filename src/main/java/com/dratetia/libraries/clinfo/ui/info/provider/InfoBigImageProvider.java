/*
 * Renders a feed item as its shared topic details plus one large picture, and reports an exposure
 * event when the row is attached to the window. Creating a row inflates the big-item layout into a
 * ViewHolder. Binding first delegates to the inherited bindTopicDetail with the category fixed at
 * construction, then either shows and loads the first image URL or hides the image view. The
 * attach hook runs the parent's attach handling before sending the report.
 */
package com.dratetia.libraries.clinfo.ui.info.provider;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.analytics.EventTracker;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clchelunhelper.util.NullSafeKt;

import java.util.List;

public class InfoBigImageProvider extends MainTopicModelWithLastProvider<MainTopicModelWithLastProvider.LastHolder> {

    @NonNull
    private final String category;

    /**
     * The Context is not used; this constructor and the no-argument one both fall back to the same
     * default category.
     */
    public InfoBigImageProvider(@NonNull Context ctx) {
        this("101_cln_newsfeed");
    }

    public InfoBigImageProvider() {
        this("101_cln_newsfeed");

    }

    public InfoBigImageProvider(@NonNull String category) {
        super(1);
        this.category = category;
    }

    @Override
    public void onBindViewHolder(LastHolder holder, InfoItem item) {
        // The cast holds because onCreateViewHolder returns the ViewHolder built by inflateHolder,
        // whose return type forces subclasses to build one too.
        bindHeadTopic((ViewHolder) holder, (InfoItem) item);
    }

    @Override
    public LastHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateHolder(inflater, parent);
    }

    @Override
    public void onViewAttachedToWindow(LastHolder holder) {
        reportItemExposure((ViewHolder) holder);
    }

    protected ViewHolder inflateHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.clinfo_main_info_item_big, parent, false);
        return new ViewHolder(root);
    }


    public static final class ViewHolder extends LastHolder {

        private final ImageView bigImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.bigImage = itemView.findViewById(R.id.ivBig);
        }

        public final ImageView getBigImage() {
            return bigImage;
        }
    }


    public void reportItemExposure(final ViewHolder holder) {
        // This calls the parent's onViewAttachedToWindow directly, not this class's override, so
        // it does not recurse back into this method.
        super.onViewAttachedToWindow(holder);
        Object adapterItem = adapter.getItem(holder.getAdapterPosition());
        // The item is looked up again by the holder's adapter position rather than passed in. An
        // entry that is not an InfoItem becomes null, and that gives a null report key.
        InfoItem item = adapterItem instanceof InfoItem ? (InfoItem) adapterItem : null;
        NullSafeKt.ifNotEmptyString(item == null ? null : item.getReportKeyAll(), new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                reportExposure(s);
                return Unit.INSTANCE;
            }

            private void reportExposure(String s) {
                EventTracker.trackEvent(holder.itemView.getContext(), "CL_medianews_exposure", s);
            }
        });
    }

    protected void bindHeadTopic(@NonNull ViewHolder holder, @NonNull InfoItem headTopicModel) {
        bindTopicDetail(headTopicModel, holder, category);
        List<String> imgs = headTopicModel.getImgs();
        String img;
        // getOrNull gives null for an empty list, so a null list, an empty list and a null first
        // URL all hide the image; for example imgs = [a, b] shows and loads only a.
        if (imgs != null && (img = CollectionsKt.getOrNull(imgs, 0)) != null) {
            holder.getBigImage().setVisibility(View.VISIBLE);
            ImageLoader.load(holder.getBigImage().getContext(), new ImageRequest.ImageRequestBuilder().url(img).into(holder.getBigImage()).build());
        } else {
            holder.getBigImage().setVisibility(View.GONE);
        }
    }
}
