/*
 * Binds flash-news items wrapped in WhiteItem to rows of the clinfo_item_info_white layout and
 * logs their exposures. On bind, the big image is scaled to the screen width using the size parsed
 * from its URL, the title and time are filled in, and an InfoFlashWhiteClickListener is set. On
 * attach, reportExposure logs the 804_flashnews_exposure event right away, or, while the hosting
 * FragmentFlashInfo reports its first show, queues the tid in exposedTids for a later
 * reportPendingExposures call. Media exposures are logged on each attach.
 */
package com.dratetia.libraries.clinfo.ui.info.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.analytics.EventTracker;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clinfo.ui.info.FragmentFlashInfo;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.clchelunhelper.util.NullSafeKt;
import com.dratetia.support.clutils.util.DensityUtils;
import android.graphics.Point;
import com.branonex.libries.topic.util.ImageUrls;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public class InfoFlashWhiteProvider extends ItemProvider {
    /**
     * Host fragment. Its type and first-show flag decide whether an exposure is logged or queued,
     * and its activity is the context for queued events.
     */
    private final Fragment fragment;
    /**
     * Tids queued while the first show is on, one per attach in attach order, so a row attached
     * twice in that time appears twice.
     */
    private List<String> exposedTids;

    public InfoFlashWhiteProvider(Fragment fragment) {
        this.fragment = fragment;
        this.exposedTids = new ArrayList<>();
    }

    protected void bindItem(ViewHolder holder, final WhiteItem headTopicModel) {
        final InfoItem info = headTopicModel.getModel();

        List<String> imgs = info.getImgs();
        if (imgs != null && !imgs.isEmpty()) {
            // Width is the screen width minus 32dp. With a 1080px screen and 32dp = 96px at
            // density 3, that is 984px.
            int width = holder.itemView.getContext().getResources().
                    getDisplayMetrics().widthPixels
                    - DensityUtils.dpToPx(32.0F);
            Point point = ImageUrls.parseSize(imgs.get(0));
            // Scaling keeps the aspect ratio: a parsed size of 600x400 gives scale 1.64 and height
            // 656 for width 984. If either parsed side is zero or less, the old layout params
            // stay, so a recycled row keeps its previous size.
            if (point.x > 0 && point.y > 0) {
                float scale = (width * 1f) / point.x;
                ViewGroup.LayoutParams lp = holder.getBigImage().getLayoutParams();
                lp.width = width;
                lp.height = (int) (point.y * scale);
                holder.getBigImage().setLayoutParams(lp);
            }
            holder.getBigImage().setImageURI(imgs.get(0));
        } else {
            // Clears the image so a recycled row does not show the previous item's picture.
            holder.getBigImage().setImageURI("");
        }

        holder.getTitleView().setText(info.getTitle());
        holder.getTimeView().setText(info.getCtime());

        holder.itemView.setOnClickListener(new InfoFlashWhiteClickListener(holder, info, headTopicModel));
    }

    public void reportExposure(final ViewHolder holder) {
        // Keeps the base class's attach handling, since onViewAttachedToWindow below is overridden
        // to call this method.
        super.onViewAttachedToWindow(holder);
        // Fetches the item at this adapter position. Anything that is not a WhiteItem becomes
        // null, and nothing is logged for it.
        Object item = adapter.getItem(holder.getAdapterPosition());
        WhiteItem flashItem = item instanceof WhiteItem ? (WhiteItem) item : null;
        if (flashItem != null) {
            InfoItem info = flashItem.getModel();
            if (info != null) {
                // While the flash fragment is first shown, exposures are queued for reportPendingExposures
                if (this.fragment instanceof FragmentFlashInfo) {
                    // Only non-null tids are queued, while the immediate branches below log even a
                    // null tid.
                    if ((((FragmentFlashInfo) this.fragment).getIsFirstShow())) {
                        String tid = info.getTid();
                        if (tid != null) {
                            this.exposedTids.add(tid);
                        }
                    } else {
                        EventTracker.trackEvent(holder.itemView.getContext(), "804_flashnews_exposure", info.getTid());
                    }
                } else {
                    EventTracker.trackEvent(holder.itemView.getContext(), "804_flashnews_exposure", info.getTid());
                }
                // Fires on each attach with a non-empty report key, independent of whether the
                // main exposure was queued.
                NullSafeKt.ifNotEmptyString(info.getReportKeyAll(), new Function1() {
                    public void reportMediaExposure(String it) {
                        Context context = holder.itemView.getContext();
                        EventTracker.trackEvent(context, (String) "CL_medianews_exposure", it);
                    }

                    public Object invoke(Object str) {
                        reportMediaExposure((String) str);
                        return Unit.INSTANCE;
                    }

                });
            }
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
        // The casts throw ClassCastException if this provider is handed other holder or item
        // types.
        bindItem((ViewHolder) viewHolder, (WhiteItem) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        reportExposure((ViewHolder) holder);
    }


    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflates without attaching to the parent, because RecyclerView adds the row view itself.
        View root = inflater.inflate(R.layout.clinfo_item_info_white, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Finds the three child views once by id. The layout must define ivBig as a SimpleDraweeView
     * and tvTitle and tvTime as TextViews, or the casts fail.
     */
    public static final class ViewHolder extends MainTopicModelWithLastProvider.LastHolder {

        private final SimpleDraweeView bigImage;

        private final TextView titleView;

        private final TextView timeView;

        public ViewHolder(View itemView) {
            super(itemView);
            View bigImageView = itemView.findViewById(R.id.ivBig);
            this.bigImage = (SimpleDraweeView) bigImageView;
            View titleView = itemView.findViewById(R.id.tvTitle);
            this.titleView = (TextView) titleView;
            View timeView = itemView.findViewById(R.id.tvTime);
            this.timeView = (TextView) timeView;

        }

        public final SimpleDraweeView getBigImage() {
            return bigImage;
        }

        public final TextView getTitleView() {
            return titleView;
        }

        public final TextView getTimeView() {
            return timeView;
        }

    }


    /**
     * Wraps an InfoItem to mark this row type for the adapter; equality and hash follow the
     * wrapped model.
     */
    public static final class WhiteItem {
        private final InfoItem model;

        public WhiteItem(InfoItem model) {
            this.model = model;
        }

        public final InfoItem getModel() {
            return this.model;
        }


        public String toString() {
            return "InfoFlashWhiteProviderModel(model=" + this.model + ")";
        }

        public int hashCode() {
            InfoItem model = this.model;
            // A null model hashes to 0.
            return model != null ? model.hashCode() : 0;
        }

        /**
         * True for the same instance, or for another WhiteItem whose model is equal under
         * Intrinsics.areEqual, which counts two null models as equal.
         */
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof InfoFlashWhiteProvider.WhiteItem) {
                    InfoFlashWhiteProvider.WhiteItem that = (InfoFlashWhiteProvider.WhiteItem) other;
                    if (Intrinsics.areEqual(this.model, that.model)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Logs each queued tid in queue order. The list is left unchanged, so repeated calls resend
     * the same tids.
     */
    public final void reportPendingExposures() {
        for (String tid : exposedTids) {

            if (fragment != null) {
                // Fragment.getActivity returns null when the fragment is not attached, so this
                // context may be null.
                EventTracker.trackEvent(fragment.getActivity(), "804_flashnews_exposure", tid);
            } else {
                EventTracker.trackEvent((Context) null, "804_flashnews_exposure", tid);
            }
        }

    }
}
