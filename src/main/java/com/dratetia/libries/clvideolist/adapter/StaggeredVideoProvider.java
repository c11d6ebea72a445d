/*
 * Binds each VideoTopic to a card in a staggered grid. The card shows a cover image, the title,
 * the admire and view counts, and an optional author row. The full bind picks the image source and
 * turns its parsed size into a clamped height-to-width ratio with Companion.computeRatio. It then
 * sizes the image view to a fixed half-screen column width and sets the text and visibility. The
 * payload bind only refreshes the admire state, so a like can update without reloading the image.
 * A click sends a tracking event before it hands the position and model to the listener given to
 * the constructor.
 */
package com.dratetia.libries.clvideolist.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.utils.NumberFormatter;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libries.clvideolist.R;
import com.dratetia.libries.clvideolist.helper.EventTracker;
import com.dratetia.libries.clvideolist.helper.ProgressHelper;
import cn.branonex.violationqueryverycool.model.dratetia.TopicVideo;
import com.dratetia.libries.clvideolist.model.UserInfo;
import com.dratetia.libries.clvideolist.model.VideoTopic;
import com.dratetia.support.clutils.imageurl.ImageSize;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public final class StaggeredVideoProvider extends ItemProvider<VideoTopic, StaggeredVideoProvider.Holder> {

    private final Function2<Integer, VideoTopic, Unit> clickListener;

    public StaggeredVideoProvider(Function2<? super Integer, ? super VideoTopic, Unit> click) {
        // The cast narrows the wildcard function type so it can be invoked with an Integer and a
        // VideoTopic; it is unchecked at runtime.
        clickListener = (Function2<Integer, VideoTopic, Unit>) click;
    }

    @Override
    protected void onBindViewHolder(final Holder holder, final VideoTopic model) {
        TopicVideo video = model.getVideo();
        if (video != null) {
            String image = video.getCover();
            // Without a cover, the frame image next to the video file is used
            if (image == null || image.length() == 0) {
                image = video.getUrl();
                if (image != null) {
                    // The replacement is case-sensitive, so a URL ending in ".MP4" keeps its
                    // extension.
                    image = StringsKt.replace(image, ".mp4", ".jpg", false);
                } else {
                    image = null;
                }
            }
            if (image == null) {
                // An absent URL becomes the empty string, so parseVideoSize and setImageURI always
                // get a non-null value.
                image = "";
            }
            ImageSize imageSize = ProgressHelper.parseVideoSize(image);
            // A zero width or height from the parsed size falls back to computeRatio's default
            // ratio instead of collapsing the card.
            float ratio = companion.computeRatio(imageSize.width, imageSize.height);
            ViewGroup.LayoutParams params = holder.getContentImage().getLayoutParams();
            View view = holder.itemView;
            // The column width is half the screen minus 16 dp and 4 dp. On a 1080 px screen where
            // 1 dp is 3 px, that is 540 - 48 - 12 = 480 px. With a 4:3 ratio the height becomes
            // 640 px.
            int screenW = (int) (DeviceInfo.getScreenWidth(view.getContext()) / 2f - DensityUtils.dpToPxFloat(16f) - DensityUtils.dpToPxFloat(4f));
            params.width = screenW;
            params.height = (int) (ratio * params.width);
            // Visibility is set on both branches because recycled holders keep whatever the
            // previous item left.
            holder.getContentImage().setVisibility(View.VISIBLE);
            holder.getContentImage().setImageURI(image);
        } else {
            holder.getContentImage().setVisibility(View.GONE);
        }
        holder.getTitleText().setText(model.title);
        holder.getAdmireText().setText(NumberFormatter.instance.formatCount(model.getAdmires()));
        UserInfo user = model.getUser();
        // The author row needs a user and show_user equal to Boolean true; a null show_user hides
        // it.
        if (user != null && Intrinsics.areEqual(model.getShow_user(), true)) {
            holder.getAvatarImage().setImageURI(user.getAvatar());
            holder.getNameText().setText(user.getNick());
            holder.getUserGroup().setVisibility(View.VISIBLE);
        } else {
            holder.getUserGroup().setVisibility(View.GONE);
        }
        holder.getPvText().setText(NumberFormatter.instance.formatCount(model.getPv()));
        holder.getAdmireText().setSelected(model.is_admire() == 1);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EventTracker eventTracker = EventTracker.INSTANCE;
                View view1 = holder.itemView;
                eventTracker.trackEvent(view1.getContext(), "cl_list_shortvideo_click", model.getReportKey());
                // The position is read at click time rather than bind time, so it follows later
                // moves. It is RecyclerView.NO_POSITION (-1) if the holder is no longer bound to
                // the adapter.
                clickListener.invoke(holder.getAdapterPosition(), model);
            }
        });
    }

    @Override
    protected void onBindViewHolder(Holder holder, VideoTopic c, List<Object> payloads) {
        for (Object payload : payloads) {
            if (Intrinsics.areEqual(payload, "admire")) {
                holder.getAdmireText().setText(NumberFormatter.instance.formatCount(c.getAdmires()));
                holder.getAdmireText().setSelected(c.is_admire() == 1);
            }
        }
    }

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The passed inflater is ignored. attachToRoot is false because the RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cl_video_staggered_item, parent, false);
        return new Holder(view);
    }

    /**
     * Looks up the card's child views once, so the bind methods do not repeat findViewById on
     * every scroll.
     */
    public static final class Holder extends RecyclerView.ViewHolder {

        private final SimpleDraweeView contentImage;

        private final SimpleDraweeView avatarImage;

        private final TextView nameText;

        private final TextView titleText;

        private final TextView admireText;

        private final TextView pvText;

        private final Group userGroup;

        public Holder(View itemView) {
            super(itemView);
            contentImage = (SimpleDraweeView) itemView.findViewById(R.id.ivContent);
            avatarImage = (SimpleDraweeView) itemView.findViewById(R.id.ivAvatar);
            nameText = (TextView) itemView.findViewById(R.id.tvName);
            titleText = (TextView) itemView.findViewById(R.id.tvTitle);
            admireText = (TextView) itemView.findViewById(R.id.tvAdmire);
            pvText = (TextView) itemView.findViewById(R.id.tvPv);
            userGroup = (Group) itemView.findViewById(R.id.group);
        }

        public final SimpleDraweeView getAvatarImage() {
            return avatarImage;
        }

        public final TextView getAdmireText() {
            return admireText;
        }

        public final SimpleDraweeView getContentImage() {
            return contentImage;
        }

        public final TextView getNameText() {
            return nameText;
        }

        public final TextView getPvText() {
            return pvText;
        }

        public final TextView getTitleText() {
            return titleText;
        }

        public final Group getUserGroup() {
            return userGroup;
        }
    }

    public static final Companion companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        // Height-to-width ratio, kept between 9:16 and 4:3; a fixed default when a side is unknown
        public final float computeRatio(int width, int height) {
            // Float division by zero does not throw, so computing the ratio before the zero check
            // is harmless. For example, 720x1280 gives 1.78, which is clamped to 4:3, while
            // 1280x720 gives exactly 0.5625 and is kept.
            float ratio = ((float) height) / ((float) width);
            if (width == 0 || height == 0) {
                return 0.9702381f;
            }
            if (ratio > 1.3333334f) {
                ratio = 1.3333334f;
            } else if (ratio < 0.5625f) {
                ratio = 0.5625f;
            }
            return ratio;
        }
    }

}
