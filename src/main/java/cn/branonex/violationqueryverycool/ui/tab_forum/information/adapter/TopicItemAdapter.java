/*
 * Renders forum topic rows in a multi-type list. Binding shows the title, or the content when the
 * title is empty, trimmed to 40 characters, then picks one cover in order of preference: first
 * short video, first long video, first image, or none. Video rows also get a duration label.
 * Reply, like and season text follow, and a click opens either the info detail page or the forum
 * topic page, depending on the topic type.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.information.adapter;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.courier.info.InfoRouter;
import cn.branonex.violationqueryverycool.courier.forum.ForumRouter;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import cn.branonex.violationqueryverycool.model.dratetia.TopicVideo;
import cn.branonex.violationqueryverycool.ui.tab_forum.widget.richtext.RichTextStyler;
import cn.branonex.violationqueryverycool.ui.tab_user.profile.UserViewHelper;
import cn.branonex.violationqueryverycool.utils.VersionParser;

import com.dratetia.libraries.clui.image.roundimg.CustomGifImageView;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clchelunhelper.model.forum.ImageModel;
import com.dratetia.support.clmedia.video.player.TimeFormatter;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.clutils.util.EmptyChecks;

import java.util.List;

public class TopicItemAdapter extends ItemProvider {
  static class TopicViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout coverContainer;
    public CustomGifImageView coverImage;
    public RichTextView contentText;

    private final TextView replyCount;
    private final TextView praiseCount;
    private final TextView seasonText;
    private final TextView videoDuration;

    TopicViewHolder(View itemView) {
      super(itemView);
      coverContainer = itemView.findViewById(R.id.rlLogo);
      coverImage = itemView.findViewById(R.id.ivLogo);
      contentText = itemView.findViewById(R.id.tvContent);
      replyCount = itemView.findViewById(R.id.tvReply);
      praiseCount = itemView.findViewById(R.id.tvPraise);
      seasonText = itemView.findViewById(R.id.tvSeason);
      videoDuration = itemView.findViewById(R.id.main_video_time);
    }
  }

  private String featureId;
  private float itemImageSize;

  @Override
  protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
    bindTopic((TopicViewHolder) holder, (ForumTopicModel) item);
  }

  @Override
  protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater,
      ViewGroup parent) {
    return createItemViewHolder(inflater, parent);
  }

  protected TopicViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
    View itemView = inflater.inflate(R.layout.information_ablum_single_pic, parent, false);
    // One third of the screen width minus 46 dp; on a 1080 px screen at density 3, (1080 - 138) /
    // 3 = 314 px.
    itemImageSize = (DeviceInfo.getScreenWidth(parent.getContext()) - DensityUtils.dpToPx(46.0f))
        / 3.0f;
    return new TopicViewHolder(itemView);
  }

  public void setFeatureId(String featureId) {
    this.featureId = featureId;
  }

  protected void bindTopic(TopicViewHolder holder, ForumTopicModel topic) {
    String content = topic.getTitle();
    if (TextUtils.isEmpty(content)) {
      content = topic.getContent();
    }
    // A 55-character title keeps only its first 40 characters.
    if (content.length() > 40) {
      content = content.substring(0, 40);
    }

    // An empty result clears the recycled view's previous text.
    if (!TextUtils.isEmpty(content)) {
      holder.contentText.setText(content);
    } else {
      holder.contentText.setText("");
    }

    List<ImageModel> imgs = topic.img;
    List<TopicVideo> shortVideos = topic.short_video;
    List<TopicVideo> longVideos = topic.long_video;

    // Every branch sets the visibility of both the cover and the duration label, because a
    // recycled row may still show the previous topic's state.
    if (EmptyChecks.isNotEmpty(shortVideos)) {
      holder.coverContainer.setVisibility(View.VISIBLE);
      TopicVideo video = shortVideos.get(0);
      // With no cover, the video URL with ".mp4" replaced by ".jpg" is used, so "v/a.mp4" becomes
      // "v/a.jpg".
      String cover = TextUtils.isEmpty(video.getCover()) ? video.getUrl().replace(".mp4", ".jpg")
          : video.getCover();
      loadCover(cover, holder.coverImage);
      // Made visible before parsing so that a label hidden by an earlier failure reappears.
      holder.videoDuration.setVisibility(View.VISIBLE);

      try {
        // The duration is parsed from the URL; on a parse failure the label is hidden.
        int time = VersionParser.parseLeadingMillis(video.getUrl());
        holder.videoDuration.setText(TimeFormatter.formatDuration(time));
      } catch (NumberFormatException e) {
        e.printStackTrace();
        holder.videoDuration.setVisibility(View.GONE);
      }
    } else if (EmptyChecks.isNotEmpty(longVideos)) {
      holder.coverContainer.setVisibility(View.VISIBLE);
      TopicVideo video = longVideos.get(0);
      String cover = TextUtils.isEmpty(video.getCover()) ? video.getUrl().replace(".mp4", ".jpg")
          : video.getCover();
      loadCover(cover, holder.coverImage);
      holder.videoDuration.setVisibility(View.VISIBLE);

      try {
        // Same duration handling as the short-video branch.
        int time = VersionParser.parseLeadingMillis(video.getUrl());
        holder.videoDuration.setText(TimeFormatter.formatDuration(time));
      } catch (NumberFormatException e) {
        e.printStackTrace();
        holder.videoDuration.setVisibility(View.GONE);
      }
    } else {
      if (imgs != null && !imgs.isEmpty()) {
        holder.videoDuration.setVisibility(View.GONE);
        holder.coverContainer.setVisibility(View.VISIBLE);
        // Only the first image is shown as the cover.
        loadCover(imgs.get(0).url, holder.coverImage);
      } else {
        holder.videoDuration.setVisibility(View.GONE);
        holder.coverContainer.setVisibility(View.GONE);
      }
    }

    // Only topics with if_new equal to 1 get the announcement tag on their text.
    if (topic.if_new == 1) {
      RichTextStyler.applyAnnouncementTag(holder.contentText);
    }

    // The reply and like counts are strings from the model and are shown as given.
    holder.replyCount.setText(topic.getPosts());
    holder.praiseCount.setText(topic.admires);
    holder.seasonText.setText(topic.getSeason());
    holder.itemView.setOnClickListener(v -> onTopicClicked(topic, v));
  }

  private static void onTopicClicked(ForumTopicModel topic, View view) {
    EventLogger.logEventWithKey(view.getContext(), "329_set", "话题点击");
    // Info-type topics open the info detail page by tid; all others open the forum topic page.
    if (topic.isInforType()) {
      InfoRouter.openInfoDetailWithTid(view.getContext(), null, topic.getTid());
    } else {
      ForumRouter.openSingleForumLegacy(view.getContext(), topic.getTid(), null);
    }
  }

  private void loadCover(String url, CustomGifImageView imageView) {
    // The GIF mode is set before each load so that a recycled view does not keep the previous
    // topic's setting.
    if (UserViewHelper.isGifFile(url)) {
      imageView.setShowGif(true);
    } else {
      imageView.setShowGif(false);
    }
    ImageLoader.load(imageView.getContext(),
        new ImageRequest.ImageRequestBuilder()
            .url(url)
            .into(imageView)
            .placeholder(new ColorDrawable(0xFFE9E9E9))
            .build());
  }
}
