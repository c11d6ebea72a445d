/*
 * Shows a user's topics as video, image or text rows. For each MainTopicModel, onFlattenClass
 * picks a marker class from what the topic carries. The provider registered for that marker class
 * draws the row. removeTopic deletes the first topic with a given tid and notifies only that
 * position.
 */
package cn.branonex.violationqueryverycool.ui.profile.adapter;

import cn.branonex.violationqueryverycool.ui.profile.adapter.provider.UserImageTopicProvider;
import cn.branonex.violationqueryverycool.ui.profile.adapter.provider.UserTextTopicProvider;
import cn.branonex.violationqueryverycool.ui.profile.adapter.provider.UserVideoTopicProvider;
import cn.branonex.violationqueryverycool.ui.profile.utils.ImageTopicItem;
import cn.branonex.violationqueryverycool.ui.profile.utils.TextTopicItem;
import cn.branonex.violationqueryverycool.ui.profile.utils.VideoTopicItem;

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import cn.branonex.violationqueryverycool.model.dratetia.TopicVideo;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class UserTopicAdapter
  extends BaseMultiAdapter<MainTopicModel>
{
  public UserTopicAdapter()
  {
    // The keys are the marker classes returned by onFlattenClass, not MainTopicModel. Both places
    // must change together.
    register(VideoTopicItem.class, (ItemProvider)new UserVideoTopicProvider());
    register(ImageTopicItem.class, (ItemProvider)new UserImageTopicProvider());
    register(TextTopicItem.class, (ItemProvider)new UserTextTopicProvider());
  }
  
  @Override
  public Class<?> onFlattenClass(Object item)
  {
    Intrinsics.checkParameterIsNotNull(item, "item");
    Class<?> itemClass;
    // The order of checks sets priority: video, then images, then text. A topic with a non-empty
    // video list and images is a VideoTopicItem. Null and empty lists both count as absent.
    if (item instanceof MainTopicModel) {
      MainTopicModel model = (MainTopicModel) item;
      List<TopicVideo> video = model.video;
      if (video != null && !video.isEmpty()) {
        itemClass = VideoTopicItem.class;
      } else {
        List<String> imgs = model.imgs;
        if (imgs != null && !imgs.isEmpty()) {
          itemClass = ImageTopicItem.class;
        } else {
          itemClass = TextTopicItem.class;
        }
      }
    } else {
      // Items that are not MainTopicModel use the base class mapping. A null result from it
      // throws.
      itemClass = super.onFlattenClass(item);
      Intrinsics.checkExpressionValueIsNotNull(itemClass, "super.onFlattenClass(item)");
    }
    return itemClass;
  }
  
  public final void removeTopic(String tid)
  {
    Intrinsics.checkParameterIsNotNull(tid, "tid");
    List<MainTopicModel> list = this.items;
    Intrinsics.checkExpressionValueIsNotNull(list, "items");
    Iterator<MainTopicModel> iterator = list.iterator();
    // Linear search. After the loop, i is the index of the first matching tid, or -1 if none
    // matches. areEqual also matches when both tids are null.
    int i = 0;
    while (true)
    {
      if (!iterator.hasNext()) {
        i = -1;
        break;
      }
      if (Intrinsics.areEqual((Object) iterator.next().tid, (Object) tid)) {
        break;
      }
      i++;
    }
    // A missing tid changes nothing. Only the first duplicate is removed, and notifyItemRemoved
    // updates that one row without redrawing the whole list.
    if (i >= 0) {
      this.items.remove(i);
      notifyItemRemoved(i);
    }
  }
}
