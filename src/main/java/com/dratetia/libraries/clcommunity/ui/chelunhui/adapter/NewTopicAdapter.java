/*
 * Adapter for a mixed list of topics that picks a row layout for each item and patches items in
 * place when events arrive. The constructor registers one provider per row class, and
 * onFlattenClass maps each item to one of those classes: vote models first, then by video, image
 * count and GIF. The public update methods walk the shared items list, find entries by tid
 * (updateNick by author uid), change their fields and notify the adapter. Most of them pass a
 * string payload so providers can rebind only the part that changed. All stop at the first match
 * except updateNick, which updates every entry by that author.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.adapter;

import androidx.fragment.app.Fragment;

import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.chelunhui.ClassifyGifItem;
import com.dratetia.libraries.clcommunity.model.chelunhui.ClassifyLongVideoItem;
import com.dratetia.libraries.clcommunity.model.chelunhui.ClassifyMultiImgItem;
import com.dratetia.libraries.clcommunity.model.chelunhui.ClassifyTextItem;
import com.dratetia.libraries.clcommunity.model.forum.BaseMainModel;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.model.forum.TopicUser;
import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel;
import com.dratetia.libraries.clcommunity.ui.adapter.model.ItemState;
import com.dratetia.libraries.clcommunity.ui.adapter.provider.VoteTopicProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.ClassifyGifProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.ClassifyLongVideoProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.ClassifyMultiImgProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.ClassifyTextProvider;
import com.dratetia.libraries.clcommunity.ui.provider.MixedRecommendAdProvider;
import com.dratetia.libraries.clcommunity.utils.GifChecker;
import com.dratetia.libraries.clcommunity.utils.NumberUtils;
import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;
import cn.branonex.violationqueryverycool.model.dratetia.TopicVideo;
import com.dratetia.support.clchelunhelper.model.forum.ImageModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class NewTopicAdapter extends BaseMultiAdapter<Object> {
    public NewTopicAdapter(Fragment fragment) {
        super();
        register(ClassifyLongVideoItem.class, new ClassifyLongVideoProvider(fragment));
        register(ClassifyTextItem.class, new ClassifyTextProvider(fragment));
        register(ClassifyMultiImgItem.class, new ClassifyMultiImgProvider(fragment));
        register(ClassifyGifItem.class, new ClassifyGifProvider(fragment));
        register(ItemState.class, new MixedRecommendAdProvider(fragment));
        register(VoteTopicModel.class, new VoteTopicProvider());
    }

    @Override
    public Class<?> onFlattenClass(Object item) {
        // Vote models are tested first, so they never reach the media rules below.
        if (item instanceof VoteTopicModel) {
            return VoteTopicModel.class;
        } else if (item instanceof BaseMainModel) {
            // Worked cases: non-empty video gives the long-video row; no video and imgs of two
            // URLs gives the multi-image row; one GIF URL gives the GIF row; one still URL gives
            // the long-video row; no video and no images gives the text row. Items that are not
            // BaseMainModel fall through to the superclass mapping.
            BaseMainModel m = (BaseMainModel) item;
            Class<? extends Object> cls = null;
            List<TopicVideo> video = m.video;
            // Video takes priority over images, so a topic with both is laid out as a video.
            if (video != null && !video.isEmpty()) {
                cls = ClassifyLongVideoItem.class;
            } else {
                List<String> imgs = m.imgs;
                if (imgs != null && !imgs.isEmpty()) {
                    if (imgs.size() >= 2) {
                        cls = ClassifyMultiImgItem.class;
                    } else if (GifChecker.isGif(imgs.get(0))) {
                        cls = ClassifyGifItem.class;
                    } else {
                        // a single still image uses the same layout as a video
                        cls = ClassifyLongVideoItem.class;
                    }
                }
            }
            if (cls != null) {
                return cls;
            } else {
                return ClassifyTextItem.class;
            }
        }
        Class<?> onFlattenClass = super.onFlattenClass(item);
        return onFlattenClass;
    }

    public final void removeTopic(String tid) {
        List<Object> all = items;
        // The method returns right after removing, so the for-each loop never goes on over a list
        // it has changed. A null tid matches the first entry that is not a BaseMainModel or has a
        // null tid.
        for (Object t : all) {
            String itemTid = null;
            BaseMainModel ti = t instanceof BaseMainModel ? (BaseMainModel) t : null;
            if (ti != null) {
                itemTid = ti.tid;
            }
            if (Objects.equals(itemTid, tid)) {
                int it = items.indexOf(t);
                // Only the first match is removed. The loop then returns, so later entries with
                // the same tid stay in the list.
                if (it >= 0 && items.remove(t)) {
                    notifyItemRemoved(it);
                }
                return;
            }
        }
    }

    /**
     * Copies title, content, image URLs, video, type and tags from the edited topic onto the first
     * entry with the same tid. It notifies with no payload, so the whole row is rebound.
     */
    public final void updateTopic(ForumTopicModel topic) {
        List<Object> all = items;
        for (Object t : all) {
            BaseMainModel ti = t instanceof BaseMainModel ? (BaseMainModel) t : null;
            String itemTid = ti != null ? ti.tid : null;
            if (Objects.equals(itemTid, topic != null ? topic.tid : null)) {
                if (ti != null) {
                    ti.title = topic != null ? topic.title : null;
                }

                if (ti != null) {
                    ti.content = topic != null ? topic.content : null;
                }

                if (ti != null) {
                    // The image list is always replaced with a new list, which is empty when the
                    // topic has no images.
                    List<String> imgs = new ArrayList<>();
                    if (topic != null) {
                        List<ImageModel> imgModel = topic.img;
                        if (imgModel != null) {
                            for (ImageModel it1 : imgModel) {
                                imgs.add(it1.url);
                            }
                        }
                    }
                    ti.imgs = imgs;
                }

                if (ti != null) {
                    List<TopicVideo> video = null;
                    if (topic != null) {
                        List<TopicVideo> shortVideo = topic.short_video;
                        // Short video wins when it has entries. For example, empty short_video and
                        // one long_video entry stores the long video, while null topic clears the
                        // video.
                        if (shortVideo != null && !shortVideo.isEmpty()) {
                            video = topic.short_video;
                        } else {
                            video = topic.long_video;
                        }
                    }
                    ti.video = video;
                }

                if (ti != null) {
                    ti.type = topic != null ? topic.type : 0;
                }
                MainTopicModel mi = ti instanceof MainTopicModel ? (MainTopicModel) ti : null;
                if (mi != null) {
                    mi.tags = topic != null ? topic.tags : null;
                }
                notifyItemChanged(items.indexOf(t));

                return;
            }
        }
    }

    public final void updateType(String tid, String type) {
        List<Object> all = items;
        for (Object t : all) {
            String itemTid = null;
            BaseMainModel ti = t instanceof BaseMainModel ? (BaseMainModel) t : null;
            if (ti != null) {
                itemTid = ti.tid;
            }
            if (Objects.equals(itemTid, tid)) {
                int it = items.indexOf(t);
                // A type that does not parse as an integer keeps the old type, but the row is
                // still notified with "type".
                try {
                    ti.type = Integer.parseInt(type);
                } catch (Exception e) {
                }
                notifyItemChanged(it, "type");
                return;
            }
        }
    }

    public final void updateAdmire(String tid, int isAdmire, String admires) {
        List<Object> all = items;
        for (Object t : all) {
            String itemTid = null;
            MainTopicModel ti = t instanceof MainTopicModel ? (MainTopicModel) t : null;
            if (ti != null) {
                itemTid = ti.tid;
            }
            if (Objects.equals(itemTid, tid)) {
                int it = items.indexOf(t);
                // Only admire state and count change, and the "admire" payload asks for a partial
                // rebind.
                try {
                    ((MainTopicModel) t).is_admire = isAdmire;
                    ((MainTopicModel) t).admires = admires;
                } catch (Exception e) {
                }
                notifyItemChanged(it, "admire");
                return;
            }
        }
    }

    public final void addReply(String tid) {
        List<Object> all = items;
        int index = 0;
        for (Object t : all) {
            // The position is counted alongside the loop instead of using indexOf, and it is the
            // position of the matched entry.
            int indexOfFirst = index++;
            String itemTid = null;
            MainTopicModel ti = t instanceof MainTopicModel ? (MainTopicModel) t : null;
            if (ti != null) {
                itemTid = ti.tid;
            }
            if (Objects.equals(itemTid, tid)) {
                int ii = indexOfFirst;
                MainTopicModel mi = (MainTopicModel) t;
                // The reply count is stored as a string, so for example "12" becomes "13". The
                // "reply" payload makes BaseTopicProvider.bindPayloads show the formatted count.
                mi.posts = String.valueOf(NumberUtils.parseIntOrZero(mi.posts) + 1);
                notifyItemChanged(ii, "reply");
                return;
            }
        }
    }

    public final void markAdopted(String tid, int good_answer) {
        List<Object> all = items;
        int index = 0;
        for (Object t : all) {
            int indexOfFirst = index++;
            String itemTid = null;
            MainTopicModel ti = t instanceof MainTopicModel ? (MainTopicModel) t : null;
            if (ti != null) {
                itemTid = ti.tid;
            }
            if (Objects.equals(itemTid, tid)) {
                int ii = indexOfFirst;
                ((MainTopicModel) t).good_answer = good_answer;
                notifyItemChanged(ii, "adopt");
                return;
            }
        }
    }

    public final void updateNick(String nick, String uid) {
        List<Object> all = items;
        int index = 0;
        // Unlike the other updates, this loop does not return, so every topic by the same author
        // gets the new nick and its own "nick" notification, which bindPayloads uses to rewrite
        // the name text.
        for (Object t : all) {
            int indexOfFirst = index++;
            if (t instanceof MainTopicModel) {
                MainTopicModel ti = (MainTopicModel) t;
                TopicUser topicUser = ti.user;
                String itemUid = topicUser != null ? topicUser.uid : null;
                if (Objects.equals(itemUid, uid)) {
                    int it = indexOfFirst;
                    MainTopicModel mi = ti;
                    mi.user.nick = nick;
                    notifyItemChanged(it, "nick");
                }
            }
        }
    }

    public final void insertTopic(BaseMainModel model) {
        // New topics go to the top of the list. Note that removeTopic can remove an entry at
        // position 0.
        items.add(0, model);
        // The model was just put at position 0, so indexOf finds it there unless an equal element
        // comes before it.
        notifyItemInserted(items.indexOf(model));
    }
}
