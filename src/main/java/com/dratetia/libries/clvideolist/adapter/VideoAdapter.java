/*
 * Holds a mixed list of feed items and renders VideoTopic entries through a VideoProvider built
 * from the activity, tag and source. The public methods edit the shared items list in place after
 * comment, follow, delete or insert events elsewhere. Each one then tells RecyclerView which
 * position changed, optionally with a payload naming what changed. Items that are not VideoTopic
 * are skipped by the searches but still counted in the positions.
 */
package com.dratetia.libries.clvideolist.adapter;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.FragmentActivity;

import com.dratetia.libraries.clcommunity.event.FollowEvent;
import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libries.clvideolist.model.FollowUserResult;
import com.dratetia.libries.clvideolist.model.UserInfo;
import com.dratetia.libries.clvideolist.model.VideoTopic;

import java.util.Iterator;

public final class VideoAdapter extends BaseMultiAdapter<Object> {

    private final FragmentActivity activity;

    private final String tag;

    private final String source;

    public final FragmentActivity getActivity() {
        return activity;
    }

    public final String getTag() {
        return tag;
    }

    public final String getSource() {
        return source;
    }

    /**
     * Only the first topic with this tid is changed. The stored count is a string: "3" becomes
     * "2", while "1", "0" or text that does not parse all end as "0", never a negative value.
     */
    public final void decreaseCommentCount(String tid) {
        int index = 0;
        for (Object item : items) {
            VideoTopic it = (VideoTopic) (item instanceof VideoTopic ? item : null);
            if (it != null && Intrinsics.areEqual((Object) it.tid, (Object) tid)) {
                int posts = 0;
                try {
                    posts = Integer.parseInt(it.posts == null ? "0" : it.posts);
                } catch (NumberFormatException e) {
                    // a count that is not a number is taken as 0
                }
                int count = posts - 1;
                it.posts = count > 0 ? String.valueOf(count) : "0";
                // The "comment" payload lets the provider refresh just the count instead of
                // rebinding the whole row.
                notifyItemChanged(index, "comment");
                return;
            }
            index++;
        }
    }

    /**
     * Mirrors decreaseCommentCount, so a count that is not a number restarts at "1".
     */
    public final void increaseCommentCount(String tid) {
        int index = 0;
        for (Object item : items) {
            VideoTopic it = (VideoTopic) (item instanceof VideoTopic ? item : null);
            if (it != null && Intrinsics.areEqual((Object) it.tid, (Object) tid)) {
                int posts = 0;
                try {
                    posts = Integer.parseInt(it.posts == null ? "0" : it.posts);
                } catch (NumberFormatException e) {
                    // a count that is not a number is taken as 0
                }
                int count = posts + 1;
                it.posts = count > 0 ? String.valueOf(count) : "0";
                notifyItemChanged(index, "comment");
                return;
            }
            index++;
        }
    }

    /**
     * Unlike the comment methods, this does not stop at the first match: every topic by the same
     * author is updated and notified with the "follow" payload.
     */
    public final void updateFollowState(FollowEvent event) {
        if (items == null) {
            return;
        }
        int size = items.size();

        for (int i = 0; i < size; ++i) {
            Object item = items.get(i);
            VideoTopic it = item instanceof VideoTopic ? (VideoTopic) item : null;
            String uid = null;
            if (it != null) {
                UserInfo user = it.getUser();
                if (user != null) {
                    uid = user.getUid();
                }
            }

            boolean otherUser = !Intrinsics.areEqual((Object) uid, (Object) event.getUid());
            if (!otherUser) {
                VideoTopic nt = item instanceof VideoTopic ? (VideoTopic) item : null;
                if (nt != null) {
                    UserInfo userX = nt.getUser();
                    if (userX != null) {
                        userX.set_following(event.getIsFollow());
                    }
                }

                notifyItemChanged(i, "follow");
            }
        }

    }

    /**
     * Only rows whose stored is_following differs from the result are touched. They are rebound in
     * full with no payload, so repeating the same result triggers no redraw.
     */
    public final void updateFollowResult(FollowUserResult result) {
        int index = 0;
        Iterator<Object> iterator = items.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            int i = index++;
            if (item instanceof VideoTopic) {
                String following = null;
                VideoTopic it = (VideoTopic) item;
                String uid = it.getUser() != null ? it.getUser().getUid() : null;
                if (Intrinsics.areEqual((Object) uid, (Object) result.getUid())) {
                    if (it.getUser() != null) {
                        following = it.getUser().is_following();
                    }

                    boolean changed = !Intrinsics.areEqual((Object) following, (Object) result.isFollowed());
                    if (changed) {
                        if (it.getUser() != null) {
                            it.getUser().set_following(result.isFollowed());
                        }

                        this.notifyItemChanged(i);
                    }
                }
            }
        }

    }

    /**
     * Only the first topic with this tid is removed. The list change comes before
     * notifyItemRemoved so the adapter's count already matches when RecyclerView asks.
     */
    public final void removeTopic(String tid) {
        int index = 0;
        Iterator<Object> iterator = items.iterator();
        int i = -1;

        while (iterator.hasNext()) {
            Object item = iterator.next();
            VideoTopic it = item instanceof VideoTopic ? (VideoTopic) item : null;
            String re;
            if (it != null) {
                re = it.tid;
            } else {
                re = null;
            }

            if (Intrinsics.areEqual((Object) re, (Object) tid)) {
                i = index;
                break;
            }

            ++index;
        }

        if (i >= 0) {
            items.remove(i);
            this.notifyItemRemoved(i);
        }
    }

    /**
     * Finds the object with equals, so only the first equal entry is removed; an absent object is
     * ignored.
     */
    public final void removeItem(Object any) {
        int index = items.indexOf(any);
        if (index >= 0) {
            items.remove(index);
            this.notifyItemRemoved(index);
        }

    }

    public final void insertItem(int index, Object any) {
        // Inserting at exactly the data count appends; positions beyond it are refused.
        if (index <= this.getDataCount()) {
            items.add(index, any);
            this.notifyItemInserted(index);
        }

    }

    public VideoAdapter(FragmentActivity activity, String tag, String source) {
        this.activity = activity;
        this.tag = tag;
        this.source = source;
        // VideoTopic is the only type registered here, so any other object in items depends on the
        // base adapter's handling of unregistered types.
        this.register(VideoTopic.class, (ItemProvider) (new VideoProvider(this.activity, this.tag, this.source)));
    }
}
