/*
 * Backs a list that mixes several topic layouts. The constructor binds each item class to a
 * provider built around the host fragment. onFlattenClass picks which of those classes a model is
 * drawn as, based on its video and image fields. The other methods find an item already in the
 * shared items list by topic id or user id, change it in place, and report the changed position to
 * the adapter, sometimes with a short payload tag.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.adapter;

import androidx.fragment.app.Fragment;

import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.chelunhui.AskLongVideoItem;
import com.dratetia.libraries.clcommunity.model.chelunhui.AskMultiImgItem;
import com.dratetia.libraries.clcommunity.model.chelunhui.AskTextItem;
import com.dratetia.libraries.clcommunity.model.chelunhui.AskGifItem;
import com.dratetia.libraries.clcommunity.model.forum.BaseMainModel;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel;
import com.dratetia.libraries.clcommunity.ui.adapter.provider.VoteTopicProvider;
import com.dratetia.libraries.clcommunity.ui.adapter.model.ItemState;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.AskGifProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.AskLongVideoProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.AskMultiImgProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.AskTextProvider;
import com.dratetia.libraries.clcommunity.ui.provider.MixedRecommendAdProvider;
import com.dratetia.libraries.clcommunity.utils.GifChecker;
import com.dratetia.libraries.clcommunity.utils.NumberUtils;
import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;
import cn.branonex.violationqueryverycool.model.dratetia.TopicVideo;
import com.dratetia.support.clchelunhelper.model.forum.ImageModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AskTopicAdapter extends BaseMultiAdapter<Object> {

    /**
     * Every class onFlattenClass can return is registered here. The four Ask*Item classes act as
     * keys that route a BaseMainModel to the matching provider.
     */
    public AskTopicAdapter(Fragment fragment) {
        super();
        register(AskLongVideoItem.class, new AskLongVideoProvider(fragment));
        register(AskTextItem.class, new AskTextProvider(fragment));
        register(AskMultiImgItem.class, new AskMultiImgProvider(fragment));
        register(AskGifItem.class, new AskGifProvider(fragment));
        register(ItemState.class, new MixedRecommendAdProvider(fragment));
        register(VoteTopicModel.class, new VoteTopicProvider());
    }

    @Override
    public Class<?> onFlattenClass(Object item) {
        // Vote models are tested first, so they go to VoteTopicProvider whatever their other
        // fields hold.
        if (item instanceof VoteTopicModel) {
            return VoteTopicModel.class;
        } else if (item instanceof BaseMainModel) {
            BaseMainModel model = (BaseMainModel) item;
            List<TopicVideo> video = model.video;
            // Any non-empty video list wins before the images are looked at.
            if (video != null && !video.isEmpty()) {
                return AskLongVideoItem.class;
            }
            List<String> imgs = model.imgs;
            Class cls = null;
            // Two or more image URLs give the multi-image layout. Exactly one URL that GifChecker
            // accepts gives the GIF layout. A null or empty list leaves cls null, so the topic is
            // shown as plain text.
            if (imgs != null) {
                if (!imgs.isEmpty()) {
                    if (imgs.size() >= 2) {
                        cls = AskMultiImgItem.class;
                    } else if (GifChecker.isGif(imgs.get(0))) {
                        cls = AskGifItem.class;
                    } else {
                        // a single still image uses the same layout as a video
                        cls = AskLongVideoItem.class;
                    }
                }
            }
            if (cls != null) return cls;
            return AskTextItem.class;
        }
        // Anything that is neither a vote nor a BaseMainModel, such as ItemState, is resolved by
        // the base adapter's own rule.
        Class<?> aClass = super.onFlattenClass(item);
        return aClass;
    }

    /**
     * Removes the first BaseMainModel whose tid equals the given one and notifies its old
     * position. Items of other types are skipped.
     */
    public final void removeTopic(String tid) {
        List<Object> all = this.items;
        for (Object item : all) {
            BaseMainModel baseMainModel = (BaseMainModel) (item instanceof BaseMainModel ? item : null);
            if (Intrinsics.areEqual((Object) (baseMainModel != null ? baseMainModel.tid : null), (Object) tid)) {
                int indexOf = all.indexOf(item);
                if ((indexOf >= 0) && all.remove(item)) {
                    notifyItemRemoved(indexOf);
                }
                // Leaving the loop straight after the removal stops the for-each iterator from
                // advancing over a list that was just changed, which throws
                // ConcurrentModificationException for ArrayList-style lists.
                break;
            }
        }
    }

    /**
     * Copies title, content, images, video and type from a freshly loaded ForumTopicModel onto the
     * first list item with the same tid. For a MainTopicModel it also copies tags, then redraws
     * that whole row.
     */
    public final void updateTopic(ForumTopicModel model) {
        List<Object> all = this.items;
        for (Object item : all) {
            BaseMainModel baseMainModel = (BaseMainModel) (item instanceof BaseMainModel ? item : null);
            if (Intrinsics.areEqual((Object) (baseMainModel != null ? baseMainModel.tid : null), (Object) (model != null ? model.tid : null))) {
                if (baseMainModel != null) {
                    baseMainModel.title = model != null ? model.title : null;
                }
                if (baseMainModel != null) {
                    baseMainModel.content = model != null ? model.content : null;
                }
                if (baseMainModel != null) {
                    // The ImageModel list is flattened to its URLs because the list item keeps
                    // plain strings. A null img list yields an empty list, which onFlattenClass
                    // treats as no images.
                    ArrayList<String> imgs = new ArrayList<>();
                    List<ImageModel> images;
                    images = model != null ? model.img : null;
                    if (images != null) {
                        for (ImageModel imageModel : images) {
                            imgs.add(imageModel.url);
                        }
                    }

                    baseMainModel.imgs = imgs;
                }
                if (baseMainModel != null) {
                    // prefer the short videos, fall back to the long ones
                    List<TopicVideo> videos;
                    // `isEmpty() ^ true` is just !isEmpty(), so this test is true when model is
                    // null, short_video is null or short_video is empty.
                    if (model == null || (videos = model.short_video) == null || !(videos.isEmpty() ^ true)) {
                        videos = model != null ? model.long_video : null;
                    } else {
                        videos = model.short_video;
                    }
                    baseMainModel.video = videos;
                }
                if (baseMainModel != null) {
                    baseMainModel.type = model != null ? model.type : 0;
                }
                MainTopicModel mainModel = (MainTopicModel) (baseMainModel instanceof MainTopicModel ? baseMainModel : null);
                if (mainModel != null) {
                    mainModel.tags = model != null ? model.tags : null;
                }
                // This loop keeps no position counter, so the row index comes from indexOf.
                notifyItemChanged(all.indexOf(item));
                break;
            }
        }
    }

    /**
     * Finds the first MainTopicModel with this tid and raises its reply count by one.
     */
    public final void incrementReplyCount(String tid) {
        List<Object> all = this.items;
        int index = 0;
        for (Object item : all) {
            // index2 keeps the item's position before index is advanced; that value is passed to
            // notifyItemChanged.
            int index2 = index;
            index = index + 1;
            MainTopicModel mainModel = (MainTopicModel) (item instanceof MainTopicModel ? item : null);
            if (Intrinsics.areEqual((Object) (mainModel != null ? mainModel.tid : null), (Object) tid)) {
                mainModel = (MainTopicModel) item;
                // posts is stored as text, so it is parsed through NumberUtils, incremented and
                // written back as a string.
                mainModel.posts = String.valueOf(NumberUtils.parseIntOrZero(mainModel.posts) + 1);
                // The "reply" payload marks a partial change, so a binder can refresh only the
                // reply count instead of the whole row.
                notifyItemChanged(index2, "reply");
                break;
            }
        }
    }

    /**
     * Stores good_answer on the first MainTopicModel with this tid and signals the change with the
     * "adopt" payload.
     */
    public final void markAnswerAdopted(String tid, int good_answer) {
        List<Object> all = this.items;
        int index = 0;
        for (Object item : all) {
            int index2 = index;
            index = index + 1;
            MainTopicModel mainModel = (MainTopicModel) (item instanceof MainTopicModel ? item : null);
            if (Intrinsics.areEqual((Object) (mainModel != null ? mainModel.tid : null), (Object) tid)) {
                mainModel = (MainTopicModel) item;
                mainModel.good_answer = good_answer;
                notifyItemChanged(index2, "adopt");
                break;
            }
        }
    }

    /**
     * This method does not stop at the first match. Every MainTopicModel whose author uid matches
     * gets the new nick and its own "nick" notification. Topics with a null user are skipped.
     */
    public final void updateUserNick(String nick, String uid) {
        int index;
        List<Object> all = this.items;
        int index2 = 0;
        for (Object item : all) {
            index = index2;
            index2 = index2 + 1;
            if (item instanceof MainTopicModel) {
                MainTopicModel mainModel = (MainTopicModel) item;
                if (mainModel.user != null && Intrinsics.areEqual((Object) mainModel.user.uid, (Object) uid)) {
                    mainModel.user.nick = nick;
                    notifyItemChanged(index, "nick");
                }
            }
        }
    }
}
