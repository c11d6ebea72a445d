/*
 * Keeps a list of VideoManual sections, each carrying its own list of VideoTopic entries, and
 * renders them through a VideoManualProvider built from the four-argument click callback. The
 * lookup and update methods search the sections and then their nested topic lists. They change
 * topic fields in place but never notify, so the new values appear only when a row is bound again.
 */
package com.dratetia.libries.clvideolist.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libries.clvideolist.model.VideoManual;
import com.dratetia.libries.clvideolist.model.VideoTopic;

import java.util.Iterator;
import java.util.List;

public final class VideoManualAdapter extends BaseMultiAdapter<VideoManual> {

    /**
     * Returns the index of the first section whose tagId equals id, or -1 when none does. A null
     * entry counts as having a null tagId.
     */
    public final int findPositionByTagId(String id) {
        int index = 0;
        Iterator<VideoManual> iterator = items.iterator();

        while (iterator.hasNext()) {
            VideoManual it = iterator.next();
            int i = index++;
            boolean found = Intrinsics.areEqual((Object) (it != null ? it.getTagId() : null), (Object) id);
            if (found) {
                return i;
            }
        }

        return -1;
    }

    public final List<VideoManual> getManuals() {
        // Returns the adapter's own list, so changes made through it bypass any notify call.
        return items;
    }

    /**
     * Unlike the comment methods, this updates every matching topic in every section, not only the
     * first.
     */
    public final void updateAdmire(String tid, String admires, int admire) {
        Iterator<VideoManual> manuals = items.iterator();

        while (manuals.hasNext()) {
            VideoManual manual = manuals.next();
            List<VideoTopic> list = manual.getList();
            if (list != null) {
                Iterator<VideoTopic> topics = list.iterator();

                while (topics.hasNext()) {
                    VideoTopic topic = topics.next();
                    boolean matches = Intrinsics.areEqual((Object) topic.tid, (Object) tid);
                    if (matches) {
                        topic.setAdmires(admires);
                        topic.set_admire(admire);
                    }
                }
            }
        }

    }

    /**
     * The label lets one break leave both loops. Sections without a list are skipped, and the
     * count is kept at "0" or above as in VideoAdapter.
     */
    public final void decreaseCommentCount(String tid) {
        outer:
        for (VideoManual manual : items) {
            List<VideoTopic> list = manual.getList();
            if (list == null) {
                continue;
            }
            for (VideoTopic topic : list) {
                if (Intrinsics.areEqual((Object) topic.tid, (Object) tid)) {
                    int posts = 0;
                    try {
                        posts = Integer.parseInt(topic.posts == null ? "0" : topic.posts);
                    } catch (NumberFormatException e) {
                        // a count that is not a number is taken as 0
                    }
                    int count = posts - 1;
                    topic.posts = count > 0 ? String.valueOf(count) : "0";
                    // only the first matching topic is updated
                    break outer;
                }
            }
        }
    }

    /**
     * Same as decreaseCommentCount but adds one; here a null topic is also tolerated in the tid
     * comparison.
     */
    public final void increaseCommentCount(String tid) {
        outer:
        for (VideoManual manual : items) {
            List<VideoTopic> list = manual.getList();
            if (list == null) {
                continue;
            }
            for (VideoTopic topic : list) {
                if (Intrinsics.areEqual((Object) (topic != null ? topic.tid : null), (Object) tid)) {
                    int posts = 0;
                    try {
                        posts = Integer.parseInt(topic.posts == null ? "0" : topic.posts);
                    } catch (NumberFormatException e) {
                        // a count that is not a number is taken as 0
                    }
                    int count = posts + 1;
                    topic.posts = count > 0 ? String.valueOf(count) : "0";
                    // only the first matching topic is updated
                    break outer;
                }
            }
        }
    }

    public VideoManualAdapter(Function4<? super Integer, ? super Integer, ? super String, ? super VideoTopic, Unit> click) {
        this.register(VideoManual.class, (ItemProvider) (new VideoManualProvider(click)));
    }
}
