/*
 * Feeds a mixed forum list inside a fragment, drawing each entry with the provider registered
 * under a key class. The constructor registers the providers. onFlattenClass then picks the key
 * for each item, often a marker class or a card class chosen from the item's videos and images
 * rather than the item's own class. The update methods walk the current items and find
 * MainTopicModel entries by author uid or topic tid. They change those models in place and call
 * notifyItemChanged with a payload string, so the change is sent to the matching row with that
 * payload.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.adapter;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.Fragment;

import cn.branonex.violationqueryverycool.model.forum.RecommendTitleModel;
import cn.branonex.violationqueryverycool.ui.tab_forum.adapter.provider.AttentionInfoUserProvider;
import cn.branonex.violationqueryverycool.ui.tab_forum.adapter.provider.AttentionStripProvider;
import cn.branonex.violationqueryverycool.ui.tab_forum.adapter.provider.ForumTitleProvider;
import cn.branonex.violationqueryverycool.ui.tab_forum.adapter.provider.TitleProvider;
import cn.branonex.violationqueryverycool.ui.tab_forum.adapter.provider.UnAttentionListProvider;
import cn.branonex.violationqueryverycool.ui.tab_forum.provider.ForumSingleAdProvider;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.models.ServiceConfigModel;

import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.libraries.clcommunity.model.block.BlockTopicTop;
import com.dratetia.libraries.clcommunity.model.block.BlockTopicUser;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateEta;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateIota;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateKappa;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateTheta;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateZeta;
import com.dratetia.libraries.clcommunity.model.flag.MainChelunhuiModel;
import com.dratetia.libraries.clcommunity.model.flag.MainExerciseModel;
import com.dratetia.libraries.clcommunity.model.flag.MainRecommendUserModel;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.model.forum.TopicUser;
import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel;
import com.dratetia.libraries.clcommunity.ui.adapter.AnyAdapter;
import com.dratetia.libraries.clcommunity.ui.adapter.provider.BlockTopicTopProvider;
import com.dratetia.libraries.clcommunity.ui.adapter.provider.BlockTopicUserProvider;
import com.dratetia.libraries.clcommunity.ui.adapter.provider.RefreshItemProvider;
import com.dratetia.libraries.clcommunity.ui.adapter.provider.VoteTopicProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.HotPostProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.NewClassifyGifProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.NewClassifyLongVideoProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.NewClassifyMultiImgProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.NewClassifyTextProvider;
import com.dratetia.libraries.clcommunity.ui.main.provider.MainChelunhuiProvider;
import com.dratetia.libraries.clcommunity.ui.main.provider.MainExerciseProvider;
import com.dratetia.libraries.clcommunity.ui.main.provider.MainRecommendUserProvider;
import com.dratetia.libraries.clcommunity.utils.GifChecker;
import com.dratetia.libraries.clcommunity.utils.NumberUtils;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clinfo.model.info.LinkCard;
import com.dratetia.libraries.clinfo.model.info.PollCard;
import com.dratetia.libraries.clinfo.model.info.UserCard;
import com.dratetia.libraries.clinfo.model.info.VideoCard;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoBigImageProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoBigVideoProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoMultiImageProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.NewsfeedTopicProvider;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.item.EmptyItem;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ForumAttentionAdapter extends AnyAdapter {
   private Fragment fragment;
   /**
    * Kept from the constructor; the four-argument constructor can leave it null.
    */
   private String tag;

   /**
    * fragment.getActivity() is read here for the topic providers, so a fragment that is not yet
    * attached hands those providers a null activity.
    */
   public ForumAttentionAdapter(Fragment fragment, String tag) {
      super(fragment);
      Intrinsics.checkNotNullParameter(fragment, "fragment");
      this.fragment = fragment;
      this.tag = tag;
      // Lists whose first element is UserInfo are keyed AdapterStub by onFlattenClass, so
      // AttentionStripProvider receives the whole list as one item.
      this.register(AdapterStub.class, (ItemProvider)(new AttentionStripProvider()));
      this.register(TopicUser.class, (ItemProvider)(new UnAttentionListProvider()));
      // String items are drawn by TitleProvider.
      this.register(String.class, (ItemProvider)(new TitleProvider()));
      this.register(VoteTopicModel.class, (ItemProvider)(new VoteTopicProvider()));
      // The four ForumState keys below are picked by onFlattenClass from a MainTopicModel's media.
      // Each provider is an anonymous subclass built with the host activity and the same
      // "800_Follow" string.
      this.register(ForumStateZeta.class, (ItemProvider)(new NewClassifyLongVideoProvider(fragment.getActivity(), "800_Follow") {}));
      this.register(ForumStateTheta.class, (ItemProvider)(new NewClassifyTextProvider(fragment.getActivity(), "800_Follow") {}));
      this.register(ForumStateEta.class, (ItemProvider)(new NewClassifyMultiImgProvider(fragment.getActivity(), "800_Follow") {}));
      this.register(ForumStateKappa.class, (ItemProvider)(new NewClassifyGifProvider(fragment.getActivity(), "800_Follow") {}));
      this.register(AttentionInfoHeadUser.class, (ItemProvider)(new AttentionInfoUserProvider()));
      // onFlattenClass maps InfoItem entries onto these four card classes: a video goes to
      // VideoCard, two or more images to LinkCard, one image to UserCard, and no images to
      // PollCard.
      this.register(UserCard.class, (ItemProvider)(new InfoBigImageProvider()));
      this.register(VideoCard.class, (ItemProvider)(new InfoBigVideoProvider(null)));
      this.register(LinkCard.class, (ItemProvider)(new InfoMultiImageProvider()));
      this.register(PollCard.class, (ItemProvider)(new NewsfeedTopicProvider()));
      this.register(MainTopicModel.MainTopicReply.class, (ItemProvider)(new HotPostProvider()));
      // This provider is given the fragment itself rather than its activity.
      this.register(ServiceConfigModel.class, (ItemProvider)(new ForumSingleAdProvider(fragment)));
      this.register(MainExerciseModel.class, (ItemProvider)(new MainExerciseProvider()));
      this.register(MainChelunhuiModel.class, (ItemProvider)(new MainChelunhuiProvider()));
      this.register(MainRecommendUserModel.class, (ItemProvider)(new MainRecommendUserProvider()));
      this.register(BlockTopicUser.class, (ItemProvider)(new BlockTopicUserProvider()));
      this.register(BlockTopicTop.class, (ItemProvider)(new BlockTopicTopProvider()));
      this.register(ForumStateIota.class, (ItemProvider)(new RefreshItemProvider()));
      this.register(RecommendTitleModel.class, (ItemProvider)(new ForumTitleProvider()));
   }

   // bit 2 of mask set: tag is left null
   public ForumAttentionAdapter(Fragment fragment, String tag, int mask, DefaultConstructorMarker marker) {
      // Only the bit with value 2 is tested; the other bits and the marker are ignored.
      this(fragment, (mask & 2) != 0 ? (String) null : tag);
   }

   // Maps an item to the class its provider is registered under
   @Override
   public Class<?> onFlattenClass(Object item) {
      Intrinsics.checkNotNullParameter(item, "item");
      Class result;
      // Example: an InfoItem with no videos and three images skips the video branch and, having
      // two or more images, returns LinkCard, which InfoMultiImageProvider draws.
      if (item instanceof InfoItem) {
         Collection videos = (Collection)((InfoItem)item).getVideo();
         boolean noVideo = false;
         // A null or empty video list both count as no video.
         if (videos == null || videos.isEmpty()) {
            noVideo = true;
         }

         if (!noVideo) {
            result = VideoCard.class;
         } else {
            List imgs = ((InfoItem)item).getImgs();
            List nonEmptyImgs = null;
            if (imgs != null) {
               // An empty image list is treated like null and falls through to PollCard.
               if (!((Collection)imgs).isEmpty()) {
                  nonEmptyImgs = imgs;
               }

               if (nonEmptyImgs != null) {
                  if (nonEmptyImgs.size() >= 2) {
                     return LinkCard.class;
                  }

                  return UserCard.class;
               }
            }

            result = PollCard.class;
         }
      } else {
         Class flatClass;
         // Tested before MainTopicModel, so an item that is both gets the vote provider.
         if (item instanceof VoteTopicModel) {
            flatClass = VoteTopicModel.class;
         } else if (item instanceof MainTopicModel) {
            List videos = ((MainTopicModel)item).video;
            if (videos != null && !((Collection)videos).isEmpty()) {
               // The key is the runtime class of the singleton, matching the class the constructor
               // registered.
               flatClass = ForumStateZeta.INSTANCE.getClass();
            } else {
               List imgs = ((MainTopicModel)item).imgs;
               // Null or empty imgs fall through to Theta below.
               if (imgs != null) {
                  List nonEmptyImgs;
                  if (!((Collection)imgs).isEmpty()) {
                     nonEmptyImgs = imgs;
                  } else {
                     nonEmptyImgs = null;
                  }

                  if (nonEmptyImgs != null) {
                     if (nonEmptyImgs.size() >= 2) {
                        flatClass = ForumStateEta.INSTANCE.getClass();
                     } else if (GifChecker.isGif((String)nonEmptyImgs.get(0))) {
                        flatClass = ForumStateKappa.INSTANCE.getClass();
                     } else {
                        flatClass = ForumStateZeta.INSTANCE.getClass();
                     }

                     if (flatClass != null) {
                        return flatClass;
                     }
                  }
               }

               flatClass = ForumStateTheta.INSTANCE.getClass();
            }
         } else if (item instanceof List) {
            // The list must not be empty: get(0) on an empty list throws
            // IndexOutOfBoundsException.
            Object first = ((List)item).get(0);
            if (first instanceof UserInfo) {
               flatClass = AdapterStub.class;
            } else if (first != null) {
               // A list of other non-null elements is keyed by its first element's class, so the
               // provider for that element type gets the list. A null first element gives
               // EmptyItem.
               flatClass = first.getClass();
               if (flatClass != null) {
                  return flatClass;
               }

               flatClass = EmptyItem.class;
            } else {
               flatClass = EmptyItem.class;
            }
         } else {
            // Everything else uses the base mapping; a null result fails the not-null check and
            // throws.
            flatClass = super.onFlattenClass(item);
            Intrinsics.checkNotNullExpressionValue(flatClass, "super.onFlattenClass(item)");
         }

         result = flatClass;
      }

      return result;
   }

   /**
    * Each topic whose author uid equals uid gets the new nick and is refreshed with the payload
    * "nick". A null items list leaves nothing to do.
    */
   public final void updateNick(String nick, String uid) {
      Intrinsics.checkNotNullParameter(nick, "nick");
      Intrinsics.checkNotNullParameter(uid, "uid");
      // Reads the live items list, so the edits land on the models the adapter holds.
      List all = this.items;
      if (all != null) {
         Iterable iterable = (Iterable)all;
         int index = 0;
         Iterator iterator = iterable.iterator();

         while(iterator.hasNext()) {
            Object entry = iterator.next();
            int nextIndex = index + 1;
            // index becomes negative only after wrapping past Integer.MAX_VALUE entries, and there
            // the Kotlin helper throws.
            if (index < 0) {
               CollectionsKt.throwIndexOverflow();
            }

            MainTopicModel topic = null;
            if (entry instanceof MainTopicModel) {
               topic = (MainTopicModel)entry;
            }

            String topicUid;
            if (topic != null) {
               TopicUser user = topic.user;
               if (user != null) {
                  topicUid = user.uid;
               } else {
                  topicUid = null;
               }
            } else {
               topicUid = null;
            }

            // uid is non-null, so a match can only come from a topic that has a user.
            if (Intrinsics.areEqual((Object) topicUid, (Object) uid)) {
               topic = null;
               if (entry instanceof MainTopicModel) {
                  topic = (MainTopicModel)entry;
               }

               if (topic != null) {
                  TopicUser topicUser = topic.user;
                  if (topicUser != null) {
                     topicUser.nick = nick;
                  }
               }

               // The position comes from positionOf(entry) rather than from the loop index that
               // the other update methods use.
               this.notifyItemChanged(this.positionOf(entry), "nick");
            }

            index = nextIndex;
         }
      }

   }

   /**
    * Sets admires and is_admire on each topic with this tid and refreshes it with the payload
    * "admire". Unlike updateNick, a null items list fails the not-null check.
    */
   public final void updateAdmire(String tid, int is_admire, String admires) {
      Intrinsics.checkNotNullParameter(tid, "tid");
      Intrinsics.checkNotNullParameter(admires, "admires");
      List all = this.items;
      Intrinsics.checkNotNullExpressionValue(all, "all");
      int index = 0;
      Iterator iterator = ((Iterable)all).iterator();

      while(iterator.hasNext()) {
         Object entry = iterator.next();
         int nextIndex = index + 1;
         if (index < 0) {
            CollectionsKt.throwIndexOverflow();
         }

         MainTopicModel topic = null;
         if (entry instanceof MainTopicModel) {
            topic = (MainTopicModel)entry;
         }

         String topicTid;
         if (topic != null) {
            topicTid = topic.tid;
         } else {
            topicTid = null;
         }

         if (Intrinsics.areEqual((Object) topicTid, (Object) tid)) {
            // A match means topicTid is non-null, which happens only for MainTopicModel entries,
            // so the cast holds.
            MainTopicModel model = (MainTopicModel)entry;
            model.admires = admires;
            model.is_admire = is_admire;
            this.notifyItemChanged(index, "admire");
         }

         index = nextIndex;
      }

   }

   /**
    * A posts string that does not parse is treated by NumberUtils.parseIntOrZero as some int value plus
    * one; the result is stored back as a string.
    */
   public final void increaseReplyCount(String tid) {
      Intrinsics.checkNotNullParameter(tid, "tid");
      List all = this.items;
      Intrinsics.checkNotNullExpressionValue(all, "all");
      int index = 0;
      Iterator iterator = ((Iterable)all).iterator();

      while(iterator.hasNext()) {
         Object entry = iterator.next();
         int nextIndex = index + 1;
         if (index < 0) {
            CollectionsKt.throwIndexOverflow();
         }

         MainTopicModel topic = null;
         if (entry instanceof MainTopicModel) {
            topic = (MainTopicModel)entry;
         }

         String topicTid;
         if (topic != null) {
            topicTid = topic.tid;
         } else {
            topicTid = null;
         }

         if (Intrinsics.areEqual((Object) topicTid, (Object) tid)) {
            MainTopicModel model = (MainTopicModel)entry;
            // For posts "12" this stores "13", then refreshes the row with the payload "reply".
            model.posts = String.valueOf(NumberUtils.parseIntOrZero(model.posts) + 1);
            this.notifyItemChanged(index, "reply");
         }

         index = nextIndex;
      }

   }

   /**
    * Lowers the reply count of each topic with this tid by one, never below zero, and refreshes it
    * with the payload "reply".
    */
   public final void decreaseReplyCount(String tid) {
      Intrinsics.checkNotNullParameter(tid, "tid");
      List all = this.items;
      Intrinsics.checkNotNullExpressionValue(all, "all");
      int index = 0;
      Iterator iterator = ((Iterable)all).iterator();

      while(iterator.hasNext()) {
         Object entry = iterator.next();
         int nextIndex = index + 1;
         if (index < 0) {
            CollectionsKt.throwIndexOverflow();
         }

         String topicTid = null;
         MainTopicModel topic;
         if (entry instanceof MainTopicModel) {
            topic = (MainTopicModel)entry;
         } else {
            topic = null;
         }

         if (topic != null) {
            topicTid = ((MainTopicModel)entry).tid;
         }

         if (Intrinsics.areEqual((Object) topicTid, (Object) tid)) {
            MainTopicModel model = (MainTopicModel)entry;
            // Clamped at zero: posts "5" becomes "4", while "0" gives -1, fails the check below
            // and is stored as "0".
            int count = NumberUtils.parseIntOrZero(model.posts) - 1;
            boolean nonNegative;
            if (count >= 0) {
               nonNegative = true;
            } else {
               nonNegative = false;
            }

            Integer boxed;
            if (nonNegative) {
               boxed = count;
            } else {
               boxed = null;
            }

            if (boxed != null) {
               count = boxed;
            } else {
               count = 0;
            }

            model.posts = String.valueOf(count);
            this.notifyItemChanged(index, "reply");
         }

         index = nextIndex;
      }

   }
}
