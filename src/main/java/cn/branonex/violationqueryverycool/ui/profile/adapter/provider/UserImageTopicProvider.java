/*
 * Binds image topics into half-width cards. Each holder fixes the image width once at
 * construction. bindTopic sets the height from the first image's size through AspectRatioHelper,
 * keeping the image within a bounded height-to-width ratio. It also sets a badge from a type bit,
 * a recommend tag, a title or content summary, and like and comment counts that default to "0". A
 * tap opens the topic link.
 */
package cn.branonex.violationqueryverycool.ui.profile.adapter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.utils.VersionParser;
import cn.branonex.violationqueryverycool.utils.ViewExtKt;

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clui.annotation.BindViewId;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.clutils.imageurl.ImageSize;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UserImageTopicProvider
  extends ItemProvider
{
  /**
   * One stateless helper shared by all instances.
   */
  public static final AspectRatioHelper aspectHelper = new AspectRatioHelper(null);
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item)
  {
    bindTopic((ImageTopicViewHolder)holder, (MainTopicModel)item);
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent)
  {
    return (RecyclerView.ViewHolder)inflateViewHolder(inflater, parent);
  }
  
  protected ImageTopicViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent)
  {
    Intrinsics.checkParameterIsNotNull(inflater, "inflater");
    Intrinsics.checkParameterIsNotNull(parent, "parent");
    return new ImageTopicViewHolder(inflater.inflate(R.layout.user_topic_image_layout, parent, false));
  }
  
  protected void bindTopic(ImageTopicViewHolder holder, MainTopicModel c)
  {
    Intrinsics.checkParameterIsNotNull(holder, "holder");
    Intrinsics.checkParameterIsNotNull(c, "c");
    List<String> imgs = c.imgs;
    if (imgs != null)
    {
      // Only the first image is used, both for the size and for the displayed picture.
      String url = imgs.get(0);
      ImageSize size = VersionParser.toJpegUrl(url);
      ViewGroup.LayoutParams layoutParams = holder.getImageView().getLayoutParams();
      // Height is the clamped ratio times the width fixed in the holder constructor. A 300 wide by
      // 400 high image gives 1.333, so a 480 px wide view becomes 640 px high.
      layoutParams.height = (int)(aspectHelper.calcAspectRatio(size) * layoutParams.width);
      holder.getImageView().setLayoutParams(layoutParams);
      ViewExtKt.setImageURI(holder.getImageView(), url);
    }
    // Tests bit 8 of type. Type 9 (8+1) shows the badge; type 4 hides it.
    holder.getWonder().setVisibility((c.type & 8) == 8 ? View.VISIBLE : View.GONE);
    holder.getRecommendTag().setVisibility(c.if_perfect == 1 ? View.VISIBLE : View.GONE);
    holder.itemView.setOnClickListener((View.OnClickListener)new ImageLinkClickListener(c));
    String title = c.title;
    String text;
    // A non-empty title wins. Otherwise content is used, even if it is null or empty.
    if (title != null && title.length() > 0) {
      text = c.title;
    } else {
      text = c.content;
    }
    if (text != null)
    {
      String summary = CommunityExtKt.summarizeText(text);
      if (summary != null) {
        holder.getName().setText(summary);
      }
    }
    TextView admireTv = holder.getAdmireTv();
    CharSequence admires = (CharSequence)c.admires;
    // A null or empty count shows "0" instead of a blank.
    admireTv.setText(admires == null || admires.length() == 0 ? (CharSequence)"0" : (CharSequence)c.admires);
    TextView commentTv = holder.getCommentTv();
    CharSequence posts = (CharSequence)c.posts;
    commentTv.setText(posts == null || posts.length() == 0 ? (CharSequence)"0" : (CharSequence)c.posts);
  }
  
  public static final class AspectRatioHelper
  {
    /**
     * The private constructor is reached only through the public one, whose marker argument is
     * ignored; the static field passes null.
     */
    private AspectRatioHelper() {}

    public AspectRatioHelper(DefaultConstructorMarker marker)
    {
      this();
    }

    // height / width of the image, clamped to a fixed range; a default when the size is unknown
    public final float calcAspectRatio(ImageSize size)
    {
      if (size != null)
      {
        // An empty size is handled like a missing one and gets the default ratio 0.97604793.
        if (size.isEmpty()) {
          size = null;
        }
        if (size != null)
        {
          // Ratio is height over width. A 500 wide by 1000 high image gives 2.0, capped to
          // 1.4670658. A 1000 wide by 300 high image gives 0.3, raised to 0.6526946.
          float ratio = (float)size.height / size.width;
          if (ratio > 1.4670658F) {
            return 1.4670658F;
          }
          if (ratio < 0.6526946F) {
            ratio = 0.6526946F;
          }
          return ratio;
        }
      }
      return 0.97604793F;
    }
  }
  
  public static class ImageTopicViewHolder
    extends UserTextTopicProvider.TopicViewHolder
  {
    @BindViewId(R.id.topic_image)
    public ImageView imageView;
    
    public ImageTopicViewHolder(View view)
    {
      super(view);
      ImageView topicImage = this.imageView;
      // The field must be set by the time the superclass constructor returns; if it is null, this
      // throws.
      if (topicImage == null) {
        Intrinsics.throwUninitializedPropertyAccessException("imageView");
      }
      // Card width is half of the screen width after 40dp is taken off. On a 1080 px screen where
      // 40dp is 120 px, that gives (1080 − 120) / 2 = 480 px. bindTopic relies on this width.
      topicImage.getLayoutParams().width = (DeviceInfo.getScreenWidth(CustomApplication.getAppContext()) - DensityUtils.dpToPx(40.0F)) / 2;
    }
    
    public final ImageView getImageView()
    {
      ImageView topicImage = this.imageView;
      if (topicImage == null) {
        Intrinsics.throwUninitializedPropertyAccessException("imageView");
      }
      return topicImage;
    }
  }
}
