/*
 * Renders a full-screen draw-video ad as one row of a multi-type video list. On bind, an item that
 * already holds a loaded ad object is shown at once. Otherwise a loading tip appears and a
 * screen-sized ad is requested through the shared loader; the result is stored on the item and
 * drawn only if the holder still shows that item. If no ad comes back for the item's code id, the
 * item is dropped when the adapter is a VideoAdapter. The AdHolder item is the shared state, so
 * later binds of the same item skip loading.
 */
package cn.branonex.violationqueryverycool.extra.ad;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

import com.bykv.vk.openvk.TTDrawVfObject;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;
import com.dratetia.libraries.clui.text.CenterDrawableText;
import com.dratetia.libraries.clui.text.span.PaddedTextSpan;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.libries.clvideolist.adapter.VideoAdapter;
import com.dratetia.support.ad.pangolin.callback.PangolinDrawCallback;
import com.dratetia.support.ad.pangolin.data.PangolinAdData;
import com.dratetia.support.ad.pangolin.data.PangolinAdLoader;
import com.dratetia.support.ad.pangolin.view.PangolinDrawVideoView;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.Arrays;
import java.util.Map;

public final class VideoListAdProvider extends ItemProvider<AdHolder, VideoListAdProvider.ShowDrawVideoAdViewHolder> {
    /**
     * Used as the context for ad requests, as the lifecycle owner for the video view, and as the
     * source of screen size.
     */
    private final FragmentActivity activity;

    /**
     * Looks up each child view once, when the row is created, so that binding does no repeated
     * findViewById calls.
     */
    public static final class ShowDrawVideoAdViewHolder extends RecyclerView.ViewHolder {
        private final PangolinDrawVideoView drawVideoView;
        private final CenterDrawableText checkButton;
        private final TextView descView;
        private final TextView titleView;
        private final LoadingDataTipsView loadingView;

        public ShowDrawVideoAdViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.ad_view);
            this.drawVideoView = (PangolinDrawVideoView) findViewById;
            View findViewById2 = view.findViewById(R.id.ad_check_btn);
            this.checkButton = (CenterDrawableText) findViewById2;
            View findViewById3 = view.findViewById(R.id.ad_desc);
            this.descView = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.ad_title);
            this.titleView = (TextView) findViewById4;
            View findViewById5 = view.findViewById(R.id.ad_loading_view);
            this.loadingView = (LoadingDataTipsView) findViewById5;
        }

        public final PangolinDrawVideoView getDrawVideoView() {
            return this.drawVideoView;
        }

        public final CenterDrawableText getCheckButton() {
            return this.checkButton;
        }

        public final TextView getDescView() {
            return this.descView;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final LoadingDataTipsView getLoadingView() {
            return this.loadingView;
        }
    }

    public VideoListAdProvider(FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
    }

    @Override
    public void onBindViewHolder(ShowDrawVideoAdViewHolder showDrawVideoAdViewHolder, AdHolder adHolder) {
        bindAdItem(showDrawVideoAdViewHolder, adHolder);
    }

    @Override
    public ShowDrawVideoAdViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createAdViewHolder(layoutInflater, viewGroup);
    }

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the row itself.
     */
    protected ShowDrawVideoAdViewHolder createAdViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.row_video_list_ad_item, viewGroup, false);
        return new ShowDrawVideoAdViewHolder(inflate);
    }

    protected void bindAdItem(final ShowDrawVideoAdViewHolder showDrawVideoAdViewHolder, final AdHolder adHolder) {
        // Holders are reused by the RecyclerView, so any ad view left by an earlier bind is
        // cleared before this item is drawn.
        showDrawVideoAdViewHolder.getDrawVideoView().removeAllViews();
        TTDrawVfObject drawVfObject = adHolder.getDrawVfObject();
        if (drawVfObject != null) {
            bindAd(showDrawVideoAdViewHolder, adHolder.getAdData(), drawVfObject);
        } else {
            // The loading tip stays visible until bindAd hides it; it stays shown if the ad never
            // arrives or the holder has moved on.
            showDrawVideoAdViewHolder.getLoadingView().setVisibility(View.VISIBLE);
            showDrawVideoAdViewHolder.getLoadingView().showLoading();
            PangolinAdLoader pangolinAdLoader = PangolinAdLoader.INSTANCE;
            FragmentActivity fragmentActivity = this.activity;
            String adId = adHolder.getAdData().getCodeId();
            Resources resources = this.activity.getResources();
            // The ad is requested at the full display width and height in pixels, not at the row's
            // size.
            int i = resources.getDisplayMetrics().widthPixels;
            Resources resources2 = this.activity.getResources();
            // The callback keeps references to both the holder and the item, so it can check later
            // whether the holder still shows this item.
            pangolinAdLoader.loadDrawAds(fragmentActivity, adId, i, resources2.getDisplayMetrics().heightPixels, new PangolinDrawCallback() {
                @Override
                public void onAdsLoaded(Map<String, ? extends TTDrawVfObject> ads) {
                    // Results are keyed by code id, so only the entry for this item's own id is
                    // used.
                    TTDrawVfObject loadedObject = ads.get(adHolder.getAdData().getCodeId());
                    if (loadedObject != null) {
                        // The object is cached even when the holder has moved on, so the next bind
                        // of this item shows it without a new request.
                        adHolder.setDrawVfObject(loadedObject);
                        // Only bind when the holder still shows this ad item
                        if (Intrinsics.areEqual(VideoListAdProvider.this.adapter.getItem(showDrawVideoAdViewHolder.getAdapterPosition()), adHolder)) {
                            bindAd(showDrawVideoAdViewHolder, adHolder.getAdData(), loadedObject);
                        }
                    } else {
                        MultiTypeAdapter multiTypeAdapter = VideoListAdProvider.this.adapter;
                        // Only a VideoAdapter can remove items; with any other adapter the empty
                        // row stays in the list.
                        VideoAdapter videoAdapter = multiTypeAdapter instanceof VideoAdapter ? (VideoAdapter) multiTypeAdapter : null;
                        if (videoAdapter != null) {
                            videoAdapter.removeItem(adHolder);
                        }
                    }
                }
            });
        }
    }

    /**
     * Expects a non-null ad object whose description is non-null, because its length is used to
     * place the label span.
     */
    private final void bindAd(ShowDrawVideoAdViewHolder showDrawVideoAdViewHolder, PangolinAdData pangolinAdData, TTDrawVfObject tTDrawVfObject) {
        showDrawVideoAdViewHolder.getLoadingView().hideContent();
        showDrawVideoAdViewHolder.getLoadingView().setVisibility(View.GONE);
        // Ties the video view to the activity lifecycle before the ad is attached.
        showDrawVideoAdViewHolder.getDrawVideoView().bindLifecycle(this.activity);
        showDrawVideoAdViewHolder.getDrawVideoView().bindAd(pangolinAdData, tTDrawVfObject);
        showDrawVideoAdViewHolder.getDescView().setText(tTDrawVfObject.getDescription());
        TextView titleView = showDrawVideoAdViewHolder.getTitleView();
        // Prefixes the title with "@", for example a title of "abc" is shown as "@abc".
        String format = String.format("@%s", Arrays.copyOf(new Object[]{tTDrawVfObject.getTitle()}, 1));
        titleView.setText(format);
        // Only the check button is registered as a click target; the second list is passed empty.
        showDrawVideoAdViewHolder.getDrawVideoView().registerViews(CollectionsKt.listOf(showDrawVideoAdViewHolder.getCheckButton()), CollectionsKt.emptyList());
        // Appends two spaces, the label and a trailing space after the description. This replaces
        // the plain description text set a few lines above.
        SpannableString spannableString = new SpannableString(tTDrawVfObject.getDescription() + "  广告 ");
        // The ARGB hex gives white at alpha 0x33, passed to the span together with the placeholder
        // text color.
        int parseColor = Color.parseColor("#33ffffff");
        View view = showDrawVideoAdViewHolder.itemView;
        int color = view.getResources().getColor(R.color.cl_placeholder_text_color);
        View view2 = showDrawVideoAdViewHolder.itemView;
        float dimension = view2.getResources().getDimension(R.dimen.g_text_size_small);
        // Pixel sizes for 2, 3 and 1 dp, passed to the span as its padding and spacing arguments.
        float dpToPxFloat = DensityUtils.dpToPxFloat(2.0f);
        float dpToPxFloat2 = DensityUtils.dpToPxFloat(3.0f);
        float dpToPxFloat3 = DensityUtils.dpToPxFloat(1.0f);
        PaddedTextSpan paddedTextSpan = new PaddedTextSpan("广告", parseColor, color, dimension, dpToPxFloat, dpToPxFloat2, dpToPxFloat3);
        // The span runs from the end of the description to the end of the string. With a
        // description of "abc", it covers offsets 3 to 8: the two spaces, the two-character label
        // and the trailing space. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either
        // edge is not drawn inside the span.
        spannableString.setSpan(paddedTextSpan, tTDrawVfObject.getDescription().length(), spannableString.length(), 33);
        showDrawVideoAdViewHolder.getDescView().setText(spannableString);
    }
}
