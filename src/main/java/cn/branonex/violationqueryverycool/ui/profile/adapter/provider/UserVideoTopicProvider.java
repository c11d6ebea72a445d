/*
 * Binds a video topic into a RecyclerView row showing a cover image. The cover URL comes from the
 * first video's cover, or from its video URL with ".mp4" swapped for ".jpg", or from the first
 * image when there is no video. The holder constructor fixes the image width to half the screen
 * minus 40dp. Binding then sets the height from the aspect ratio that
 * UserImageTopicProvider.aspectHelper computes from the URL's ImageSize. Click, badges, label and
 * counts are bound the same way as in the text-only provider.
 */
package cn.branonex.violationqueryverycool.ui.profile.adapter.provider;


import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.utils.ViewExtKt;
import cn.branonex.violationqueryverycool.utils.VersionParser;

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import cn.branonex.violationqueryverycool.model.dratetia.TopicVideo;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.clutils.imageurl.ImageSize;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;

/**
 * 视频类型话题
 */
public final class UserVideoTopicProvider extends ItemProvider {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object model) {
        bindVideoTopic((VideoTopicViewHolder) holder, (MainTopicModel) model);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createVideoTopicViewHolder(inflater, parent);
    }

    protected VideoTopicViewHolder createVideoTopicViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new VideoTopicViewHolder(inflater.inflate(R.layout.user_topic_video_layout, parent, false));
    }

    protected void bindVideoTopic(VideoTopicViewHolder holder, MainTopicModel topic) {
        // url stays null when the first video has neither a cover nor a video URL.
        String url = null;
        if (topic.video != null && !topic.video.isEmpty()) {
            // Only the first video is used; any later ones are ignored.
            TopicVideo topicVideo = topic.video.get(0);
            if (TextUtils.isEmpty(topicVideo.getCover())) {
                String videoUrl = topicVideo.getUrl();
                if (videoUrl != null) {
                    // 无封面时由视频地址得出封面图地址
                    url = videoUrl.replace(".mp4", ".jpg");
                }
            } else {
                url = topicVideo.getCover();
            }
        } else {
            // With no videos, imgs must be non-null and non-empty; otherwise this line throws.
            url = topic.imgs.get(0);
        }
        ImageSize imageSize = VersionParser.toJpegUrl(url);
        ViewGroup.LayoutParams params = holder.getImageView().getLayoutParams();
        // The height comes from the width set in the holder constructor. With width 480 and ratio
        // 1.5 it is 720; the cast truncates any fraction.
        params.height = (int) (params.width * UserImageTopicProvider.aspectHelper.calcAspectRatio(imageSize));
        // The params are set again so the view is laid out with the new height before the image
        // loads.
        holder.getImageView().setLayoutParams(params);
        ViewExtKt.setImageURI(holder.getImageView(), url);
        holder.itemView.setOnClickListener(new OpenLinkListener(topic));
        holder.getWonder().setVisibility((topic.type & 8) == 8 ? View.VISIBLE : View.GONE);
        holder.getRecommendTag().setVisibility(topic.if_perfect == 1 ? View.VISIBLE : View.GONE);
        String name = topic.title != null && topic.title.length() > 0 ? topic.title : topic.content;
        if (name != null) {
            String summarizeText = CommunityExtKt.summarizeText(name);
            if (summarizeText != null) {
                holder.getName().setText(summarizeText);
            }
        }

        holder.getAdmireTv().setText(TextUtils.isEmpty(topic.admires) ? "0" : topic.admires);
        holder.getCommentTv().setText(TextUtils.isEmpty(topic.posts) ? "0" : topic.posts);
    }

    public static final class VideoTopicViewHolder extends UserImageTopicProvider.ImageTopicViewHolder {

        public VideoTopicViewHolder(View view) {
            super(view);
            // Integer division: on a 1080px screen with 40dp = 120px, the width is (1080 - 120) /
            // 2 = 480.
            getImageView().getLayoutParams().width = (DeviceInfo.getScreenWidth(CustomApplication.getAppContext()) - DensityUtils.dpToPx(40.0F)) / 2;
        }
    }

    private static final class OpenLinkListener implements View.OnClickListener {
        private final MainTopicModel model;

        private OpenLinkListener(MainTopicModel model) {
            this.model = model;
        }

        @Override
        public final void onClick(View it) {
            // getFinalLink is read when clicked, so it follows the topic bound to this row.
            CommonBrowserActivity.startWithUrl(it.getContext(), model.getFinalLink());
        }
    }
}
