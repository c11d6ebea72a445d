/*
 * Fills RecyclerView rows for car videos: each VideoInfoModel supplies a title, a duration and a
 * cover image, and a tap on the cover hands that model to the callback given to the constructor.
 */
package cn.branonex.baojia.ui.fragment.carIntro.provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.VideoInfoModel;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clmedia.video.player.TimeFormatter;

/**
 * Creates and binds video rows, keeping only the click callback as state.
 */
public final class CarVideoProvider extends ItemProvider {
    /**
     * Receives the model of the tapped video.
     */
    private final Function1<VideoInfoModel, Unit> videoClick;

    /**
     * Looks up the cover, title and time views once per inflated row; the Kotlin checks throw if
     * the layout lacks one of the ids.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView coverView;
        private final TextView timeView;
        private final TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View findViewById = itemView.findViewById(R.id.iv_img);
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.iv_img)");
            this.coverView = (ImageView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.title_view);
            Intrinsics.checkExpressionValueIsNotNull(findViewById2, "itemView.findViewById(R.id.title_view)");
            this.titleView = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.time_view);
            Intrinsics.checkExpressionValueIsNotNull(findViewById3, "itemView.findViewById(R.id.time_view)");
            this.timeView = (TextView) findViewById3;
        }

        public final ImageView getCoverView() {
            return this.coverView;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final TextView getTimeView() {
            return this.timeView;
        }
    }

    /**
     * Gives the anonymous cover listener access to the private callback.
     */
    public static final Function1 getVideoClick(CarVideoProvider carVideoProvider) {
        return carVideoProvider.videoClick;
    }

    /**
     * Kotlin's check rejects a null callback; the cast only narrows the wildcard type.
     */
    public CarVideoProvider(Function1<? super VideoInfoModel, Unit> videoClick) {
        Intrinsics.checkParameterIsNotNull(videoClick, "videoClick");
        this.videoClick = (Function1<VideoInfoModel, Unit>) videoClick;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // The item must be a VideoInfoModel and the holder one made by onCreateViewHolder, or the
        // casts throw.
        bindItem((ViewHolder) holder, (VideoInfoModel) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return inflateViewHolder(inflater, group);
    }

    protected ViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Inflated from the parent's context with attachToRoot false, so RecyclerView adds the row
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bj_item_video, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new ViewHolder(view);
    }

    protected void bindItem(ViewHolder infoHolder, final VideoInfoModel model) {
        Intrinsics.checkParameterIsNotNull(infoHolder, "infoHolder");
        Intrinsics.checkParameterIsNotNull(model, "model");
        // The duration is multiplied by 1000 before formatting, so a 90-second video reaches the
        // formatter as 90000.
        infoHolder.getTitleView().setText(model.getTitle());
        // duration is given in seconds
        infoHolder.getTimeView().setText(TimeFormatter.formatDuration(model.getVideo_duration() * 1000));
        // The cover loads through ImageLoader, center-cropped into the cover view, with the
        // request built against that view's context.
        ImageLoader.displayImage(infoHolder.getCoverView().getContext(), new ImageRequest.ImageRequestBuilder().diskCacheStrategy(4).url(model.getVideo_cover()).centerCrop().into(infoHolder.getCoverView()).build());
        // A new listener is set on every bind and captures this model, so a recycled holder always
        // reports the video it now shows.
        infoHolder.getCoverView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CarVideoProvider.getVideoClick(CarVideoProvider.this).invoke(model);
            }
        });
    }
}
