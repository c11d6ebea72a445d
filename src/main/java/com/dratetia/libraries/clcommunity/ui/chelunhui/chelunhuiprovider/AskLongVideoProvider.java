/*
 * Renders a question-and-answer feed row that shows either a video cover with a play control or,
 * when the topic has no video, its image. Creation inflates the long-video row layout into
 * ViewHolder. Binding fills the answer and question through AskContentBinder, runs the base class
 * binding, then picks the media branch from c.video.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.BaseTopicProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.provider.TopicImageLoader;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;

public class AskLongVideoProvider extends BaseTopicProvider {
    public AskLongVideoProvider(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // The casts assume a holder built by this provider and a MainTopicModel item; anything
        // else throws ClassCastException.
        bindContent((ViewHolder) holder, (MainTopicModel) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return inflateViewHolder(inflater, group);
    }

    protected void bindContent(ViewHolder holder, MainTopicModel c) {
        AskContentBinder.INSTANCE.bindAnswer(holder, c);
        AskContentBinder.INSTANCE.bindQuestion(holder, c, c.user);
        bindHolder(holder, c);
        // A null or empty video selects the image branch. Each branch sets both the picture's
        // clickability and the control's visibility, because a recycled holder still carries the
        // state of the row it showed before.
        if (c.video != null && !c.video.isEmpty()) {
            holder.getPic().setClickable(true);
            // The cover loader gets the holder's context and the whole topic model, not just the
            // video field.
            TopicImageLoader.instance.bindVideoCover(CommunityExtKt.getViewHolderContext(holder), c, holder.getPic());
            holder.getVideoControl().setVisibility(View.VISIBLE);
        } else {
            holder.getPic().setClickable(false);
            // The picture list goes to the loader with a one-element view array holding the same
            // ImageView used for the cover.
            TopicImageLoader.instance.loadImages(c.imgs, new ImageView[]{holder.getPic()});
            // GONE rather than INVISIBLE removes the play control from the layout for image-only
            // topics.
            holder.getVideoControl().setVisibility(View.GONE);
        }
    }

    protected ViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(CommunityExtKt.inflateViewWithDefaults(parent,
                R.layout.clcom_row_classfiy_long_video_ask, false, 2, null));
    }

    public static final class ViewHolder extends AskContentHolder {

        private final ImageView pic;
        /**
         * The start control found by short_video_control_start; it is shown only when the topic
         * has a video.
         */
        private final View videoControl;

        public ViewHolder(View view) {
            super(view);
            pic = itemView.findViewById(R.id.ivPic);
            videoControl = itemView.findViewById(R.id.short_video_control_start);
        }

        public final ImageView getPic() {
            return pic;
        }

        public final View getVideoControl() {
            return videoControl;
        }
    }
}
