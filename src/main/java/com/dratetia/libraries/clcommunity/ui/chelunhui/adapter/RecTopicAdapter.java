/*
 * Feeds a recommended-topic list in which each item is mapped to a class key, and the constructor
 * binds each key to the provider that draws it. onFlattenClass picks the key: info items by
 * content and show type, forum topics by their videos and images, and lists by their first
 * element. The other public methods find a topic in the shared items list by tid or by user uid,
 * change its fields in place, and notify that row's position, mostly with a payload string naming
 * what changed.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.adapter;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.Fragment;

import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.block.BlockTopicUser;
import com.dratetia.libraries.clcommunity.model.flag.MainExerciseModel;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateEta;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateKappa;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateTheta;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateZeta;
import com.dratetia.libraries.clcommunity.model.forum.BaseMainModel;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.model.forum.TopicUser;
import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel;
import com.dratetia.libraries.clcommunity.ui.adapter.provider.VoteTopicProvider;
import com.dratetia.libraries.clcommunity.ui.adapter.model.ItemState;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.ClassifyGifProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.ClassifyLongVideoProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.ClassifyMultiImgProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.ClassifyTextProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.provider.TwoBannerProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.provider.TwoMoreBannerProvider;
import com.dratetia.libraries.clcommunity.ui.main.provider.MainExerciseProvider;
import com.dratetia.libraries.clcommunity.ui.provider.MixedRecommendAdProvider;
import com.dratetia.libraries.clcommunity.utils.GifChecker;
import com.dratetia.libraries.clcommunity.utils.NumberUtils;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clinfo.model.info.LinkCard;
import com.dratetia.libraries.clinfo.model.info.PollCard;
import com.dratetia.libraries.clinfo.model.info.TagCard;
import com.dratetia.libraries.clinfo.model.info.TextCard;
import com.dratetia.libraries.clinfo.model.info.TopicCard;
import com.dratetia.libraries.clinfo.model.info.VideoCard;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoAtlasProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoBigVideoProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoMultiImageProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoSingleImageProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoSmallVideoProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.NewsfeedTopicProvider;
import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;
import com.dratetia.libraries.clui.multitype.list.item.EmptyItem;
import cn.branonex.violationqueryverycool.model.dratetia.TopicVideo;
import com.dratetia.support.clchelunhelper.model.forum.ImageModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class RecTopicAdapter
        extends BaseMultiAdapter<Object> {

    /**
     * Handed to VoteTopicProvider in the constructor; it is null when the adapter is built through
     * the mask constructor with bit 2 set.
     */
    private final String tid;

    /**
     * Each register call pairs a class key with a provider. The InfoItem, vote, forum-topic and
     * banner-list branches of onFlattenClass return only keys registered here, so a new branch
     * there needs a matching register call.
     */
    public RecTopicAdapter(Fragment fragment, String tid) {
        super();
        this.tid = tid;
        register(ForumStateZeta.class, new ClassifyLongVideoProvider(fragment));
        register(ForumStateTheta.class, new ClassifyTextProvider(fragment));
        register(ForumStateEta.class, new ClassifyMultiImgProvider(fragment));
        register(ForumStateKappa.class, new ClassifyGifProvider(fragment));
        register(VoteTopicModel.class, new VoteTopicProvider(this.tid));
        register(TopicCard.class, new InfoSingleImageProvider());
        register(VideoCard.class, new InfoBigVideoProvider(null));
        register(LinkCard.class, new InfoMultiImageProvider());
        register(PollCard.class, new NewsfeedTopicProvider());
        register(TagCard.class, new InfoSmallVideoProvider());
        register(TextCard.class, new InfoAtlasProvider());
        register(ItemState.class, new MixedRecommendAdProvider(fragment));
        register(MainExerciseModel.class, new MainExerciseProvider());
        register(AdapterUtils.class, new TwoBannerProvider());
        register(AdapterHelper.class, new TwoMoreBannerProvider());
    }

    // Bit 2 of the mask means the tid argument was left out.
    public RecTopicAdapter(Fragment fragment, String tid, int mask, DefaultConstructorMarker marker) {
        this(fragment, (mask & 2) != 0 ? null : tid);
    }

    @Override
    public java.lang.Class<?> onFlattenClass(final Object item) {
        // content_type 1 gives VideoCard when show_type is 2 and TagCard for any other show_type;
        // content_type 2 gives TextCard; 0 and 3 fall through to the show_type checks below; every
        // other value gives PollCard.
        if (item instanceof InfoItem) {
            int content_type = ((InfoItem) item).getContent_type();
            if (content_type != 0) {
                if (content_type == 1) {
                    return ((InfoItem) item).getShow_type() == 2 ? VideoCard.class : TagCard.class;
                }
                if (content_type == 2) {
                    return TextCard.class;
                }
                if (content_type != 3) {
                    return PollCard.class;
                }
            }
            // Reached only for content_type 0 or 3. For example, show_type 1 to 3 give TopicCard,
            // and 4, 5 or any other value give LinkCard.
            if (((InfoItem) item).getShow_type() == 1) {
                return TopicCard.class;
            }
            if (((InfoItem) item).getShow_type() == 2) {
                return TopicCard.class;
            }
            if (((InfoItem) item).getShow_type() == 3) {
                return TopicCard.class;
            }
            if (((InfoItem) item).getShow_type() == 4) {
                return LinkCard.class;
            }
            return ((InfoItem) item).getShow_type() == 5 ? LinkCard.class : LinkCard.class;
        } else if (item instanceof VoteTopicModel) {
            return VoteTopicModel.class;
        } else {
            // A video takes priority over images, so a topic with both is keyed ForumStateZeta.
            // Without a video, two or more images give ForumStateEta. Exactly one image gives
            // ForumStateKappa when GifChecker accepts it and ForumStateZeta otherwise. No images
            // gives ForumStateTheta.
            if (item instanceof BaseMainModel) {
                List<TopicVideo> video = ((BaseMainModel) item).video;
                // The double negation reduces to video != null && !video.isEmpty(), so a null list
                // and an empty list both skip this branch.
                if (!(video == null || !(!video.isEmpty()))) {
                    return ForumStateZeta.INSTANCE.getClass();
                }
                List<String> imgs = ((BaseMainModel) item).imgs;
                if (!(imgs == null || !(!imgs.isEmpty()))) {
                    if (imgs.size() >= 2) {
                        return ForumStateEta.INSTANCE.getClass();
                    }
                    return GifChecker.isGif(imgs.get(0)) ? ForumStateKappa.INSTANCE.getClass() : ForumStateZeta.INSTANCE.getClass();
                }
                return ForumStateTheta.INSTANCE.getClass();
            } else if (item instanceof List) {
                // An empty list leaves first null, and so does a null first element; both end at
                // EmptyItem.
                Object first = null;
                if (((Collection) item).size() > 0) {
                    first = ((List) item).get(0);
                }
                // A list of banner items is shown as two banners, or as a wider row when it holds more than two.
                if (first instanceof BlockTopicUser) {
                    // For example, three BlockTopicUser items give AdapterHelper, which is drawn
                    // by TwoMoreBannerProvider, while one or two give AdapterUtils, which is drawn
                    // by TwoBannerProvider.
                    return ((List) item).size() > 2 ? AdapterHelper.class : AdapterUtils.class;
                }
                if (first != null) {
                    // Any other non-empty list is keyed by the class of its first element, so the
                    // type of that element alone decides the provider.
                    return first.getClass();
                }
                return EmptyItem.class;
            } else {
                // Every other item is left to the base adapter's own mapping.
                Class<?> onFlattenClass = super.onFlattenClass(item);
                return onFlattenClass;
            }
        }
    }

    /**
     * Removes the first BaseMainModel whose tid equals the argument and notifies its former
     * position. When no item matches, nothing changes.
     */
    public final void removeTopic(String tid) {
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            Object item = it.next();
            BaseMainModel baseMainModel = null;
            if (item instanceof BaseMainModel) {
                baseMainModel = (BaseMainModel) item; }
            if (Intrinsics.areEqual(baseMainModel != null ? baseMainModel.tid : null, tid)) {
                int indexOf = this.items.indexOf(item);
                // indexOf >= 0 means the item is still in the list, including at position 0.
                if (indexOf >= 0 && this.items.remove(item)) {
                    notifyItemRemoved(indexOf);
                }
                // Stopping here means the iterator is never advanced again after the list was
                // changed outside it.
                break;
            }        }
    }

    /**
     * Copies title, content, image URLs, videos, type and, for MainTopicModel, tags onto the first
     * item with the same tid. The row is then notified without a payload, unlike the other update
     * methods, so its whole content is bound again.
     */
    public final void updateTopic(ForumTopicModel forumTopicModel) {
        Iterator it = this.items.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object item = it.next();
            BaseMainModel baseMainModel = null;
            if (item instanceof BaseMainModel) {
                baseMainModel = (BaseMainModel) item; }
            String currentTid = baseMainModel != null ? baseMainModel.tid : null;
            if (!Intrinsics.areEqual(currentTid, forumTopicModel != null ? forumTopicModel.tid : null)) {
                continue;
            } else {
                if (baseMainModel != null) {
                    baseMainModel.title = forumTopicModel != null ? forumTopicModel.title : null;
                }
                if (baseMainModel != null) {
                    baseMainModel.content = forumTopicModel != null ? forumTopicModel.content : null;
                }
                if (baseMainModel != null) {
                    // imgs is always replaced by a new list, which is empty when the model has no
                    // images. A topic that has lost both its pictures and its videos is therefore
                    // keyed ForumStateTheta by onFlattenClass.
                    ArrayList<String> images = new ArrayList<>();
                    if (forumTopicModel != null) {
                        List<ImageModel> img = forumTopicModel.img;
                        if (img != null) {
                            Iterator imageIterator = img.iterator();
                            while (imageIterator.hasNext()) {
                                images.add(((ImageModel) imageIterator.next()).url);
                            }
                        }
                    }
                    baseMainModel.imgs = images;
                }
                if (baseMainModel != null) {
                    List<TopicVideo> list;
                    // Short videos take precedence; otherwise fall back to the long videos.
                    if (forumTopicModel != null && forumTopicModel.short_video != null && !forumTopicModel.short_video.isEmpty()) {
                        list = forumTopicModel.short_video;
                    } else {
                        list = forumTopicModel != null ? forumTopicModel.long_video : null;
                    }
                    // This is null when neither video list is set; onFlattenClass treats null the
                    // same as an empty list.
                    baseMainModel.video = list;
                }
                if (baseMainModel != null) {
                    baseMainModel.type = forumTopicModel != null ? forumTopicModel.type : 0;
                }
                MainTopicModel mainTopicModel = null;
                if (baseMainModel instanceof MainTopicModel) {
                    mainTopicModel = (MainTopicModel) baseMainModel;
                }
                if (mainTopicModel != null) {
                    mainTopicModel.tags = forumTopicModel != null ? forumTopicModel.tags : null;
                }
                notifyItemChanged(this.items.indexOf(item));
                return;
            }
        }
    }

    /**
     * Parses type into the first matching topic. When type is not an integer, the old type is
     * kept, but the row is still notified with the "type" payload, which lets a provider refresh
     * only that part.
     */
    public final void setTopicType(String tid, String type) {
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            Object item = it.next();
            BaseMainModel baseMainModel = null;
            if (item instanceof BaseMainModel) {
                baseMainModel = (BaseMainModel) item; }
            if (Intrinsics.areEqual(baseMainModel != null ? baseMainModel.tid : null, tid)) {
                try {
                    baseMainModel.type = Integer.parseInt(type);
                } catch (Exception ignored) {
                }
                notifyItemChanged(this.items.indexOf(item), "type");
                break;
            }        }
    }

    /**
     * Matches only MainTopicModel items. It stores the admire flag and the admires string exactly
     * as given, then notifies the row with the "admire" payload.
     */
    public final void setAdmire(String tid, int isAdmire, String admires) {
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            Object item = it.next();
            MainTopicModel mainTopicModel = null;
            if (item instanceof MainTopicModel) {
                mainTopicModel = (MainTopicModel) item; }
            if (Intrinsics.areEqual(mainTopicModel != null ? mainTopicModel.tid : null, tid)) {
                int indexOf = this.items.indexOf(item);
                try {
                    ((MainTopicModel) item).is_admire = isAdmire;
                    ((MainTopicModel) item).admires = admires;
                } catch (Exception ignored) {
                }
                notifyItemChanged(indexOf, "admire");
                break;
            }        }
    }

    /**
     * Adds one to the reply count, which is kept as a string in posts, on the first MainTopicModel
     * with this tid. For example, "12" becomes "13". The row is then notified with the "reply"
     * payload.
     */
    public final void addReply(String tid) {
        int i = 0;
        for (Object item : this.items) {
            int next = i + 1;
            // i becomes negative only after counting past Integer.MAX_VALUE items; in that case
            // the check throws rather than notifying a wrong position.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            MainTopicModel mainTopicModel = null;
            if (item instanceof MainTopicModel) {
                mainTopicModel = (MainTopicModel) item; }
            if (Intrinsics.areEqual(mainTopicModel != null ? mainTopicModel.tid : null, tid)) {
                mainTopicModel.posts = String.valueOf(NumberUtils.parseIntOrZero(mainTopicModel.posts) + 1);
                notifyItemChanged(i, "reply");
                return;
            }
            i = next;
        }
    }

    /**
     * Uses the same position-counting loop as addReply. It stores goodAnswer on the first matching
     * topic and notifies that row with the "adopt" payload.
     */
    public final void markGoodAnswer(String tid, int goodAnswer) {
        int i = 0;
        for (Object item : this.items) {
            int next = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            MainTopicModel mainTopicModel = null;
            if (item instanceof MainTopicModel) {
                mainTopicModel = (MainTopicModel) item;
            }
            if (Intrinsics.areEqual(mainTopicModel != null ? mainTopicModel.tid : null, (Object) tid)) {
                mainTopicModel.good_answer = goodAnswer;
                notifyItemChanged(i, "adopt");
                return;
            }
            i = next;
        }
    }

    /**
     * Unlike the other updates, this loop does not stop at the first match. Every MainTopicModel
     * whose user has this uid gets the new nick and its own "nick" notification. Topics with a
     * null user are skipped.
     */
    public final void updateNick(String nick, String uid) {
        int i = 0;
        for (Object item : this.items) {
            int next = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            if (item instanceof MainTopicModel) {
                TopicUser topicUser = ((MainTopicModel) item).user;
                if (Intrinsics.areEqual(topicUser != null ? topicUser.uid : null, (Object) uid)) {
                    ((MainTopicModel) item).user.nick = nick;
                    notifyItemChanged(i, "nick");
                }
            }
            i = next;
        }
    }
}
