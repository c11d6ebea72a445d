/*
 * Feeds a RecyclerView of activity topics, choosing one of five row layouts per item and reacting
 * to user operations. onFlattenClass maps each ActivityItem to a marker class based on its videos
 * and image count. The constructor registers one provider per marker class, so the two must stay
 * in step. The constructor also observes the activity-scoped UserViewModel result, reports it
 * through the shared TipDialog, and refreshes all rows on success. updateUserNick edits nicknames
 * in place and refreshes the matching rows with a "nick" payload.
 */
package com.dratetia.libraries.clcommunity.ui.activity.adapter;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.model.chelunhui.MultiImgTopicType;
import com.dratetia.libraries.clcommunity.model.chelunhui.SingleImgTopicType;
import com.dratetia.libraries.clcommunity.model.chelunhui.TextTopicType;
import com.dratetia.libraries.clcommunity.model.chelunhui.TwoImgTopicType;
import com.dratetia.libraries.clcommunity.model.chelunhui.VideoTopicType;
import com.dratetia.libraries.clcommunity.model.forum.TopicUser;
import com.dratetia.libraries.clcommunity.ui.activity.adapter.provider.ActivityImgProvider;
import com.dratetia.libraries.clcommunity.ui.activity.adapter.provider.ActivityMultiImgProvider;
import com.dratetia.libraries.clcommunity.ui.activity.adapter.provider.ActivityTextProvider;
import com.dratetia.libraries.clcommunity.ui.activity.adapter.provider.ActivityTwoImgProvider;
import com.dratetia.libraries.clcommunity.ui.activity.adapter.provider.ActivityVideoProvider;
import com.dratetia.libraries.clcommunity.ui.activity.vm.ActivityItem;
import com.dratetia.libraries.clcommunity.ui.detail.vm.UserViewModel;
import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import cn.branonex.violationqueryverycool.model.dratetia.TopicVideo;
import com.dratetia.support.clchelunhelper.model.forum.ImageModel;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class ActivityTopicAdapter extends BaseMultiAdapter<ActivityItem> {

    /**
     * One dialog instance, built from the fragment's activity, used by the observer's loading,
     * success and failure branches alike.
     */
    private final TipDialog tipsManager;

    public final TipDialog getTipsManager() {
        return this.tipsManager;
    }

    /**
     * Video wins over images, because both video lists are checked first; after that, the image
     * count picks the layout. For example, no videos and three images give MultiImgTopicType, two
     * give TwoImgTopicType, one gives SingleImgTopicType, and a null or empty img list falls
     * through to TextTopicType. Items that are not ActivityItem use the base adapter's mapping.
     */
    @Override
    public Class<?> onFlattenClass(Object item) {
        if (item instanceof ActivityItem) {
            ActivityItem activityItem = (ActivityItem) item;
            boolean hasVideo;
            List<ImageModel> images;
            // A topic counts as video when either short_video or long_video is non-null and
            // non-empty.
            List<TopicVideo> shortVideo = activityItem.getTopic().short_video;
            if (shortVideo != null && !shortVideo.isEmpty()) {
                hasVideo = true;
            } else {
                List<TopicVideo> longVideo = activityItem.getTopic().long_video;
                if (longVideo != null && !longVideo.isEmpty()) {
                    hasVideo = true;
                } else {
                    hasVideo = false;
                }
            }

            if (hasVideo) {
                return VideoTopicType.class;
            }

            images = activityItem.getTopic().img;
            if (images != null) {
                // An empty list is treated like null so it reaches the text layout; as a result
                // SingleImgTopicType is returned only for exactly one image.
                if (images.isEmpty()) {
                    images = null;
                }

                if (images != null) {
                    if (images.size() > 2) {
                        return MultiImgTopicType.class;
                    }

                    if (images.size() == 2) {
                        return TwoImgTopicType.class;
                    }

                    return SingleImgTopicType.class;
                }
            }

            return TextTopicType.class;
        }

        Class<?> flattenClass = super.onFlattenClass(item);
        return flattenClass;
    }

    /**
     * With no activity attached, TipDialog receives a null activity and no result observer is
     * registered, so construct this only while the fragment is attached.
     */
    public ActivityTopicAdapter(Fragment fragment) {
        super();
        this.tipsManager = new TipDialog(fragment.getActivity());
        // Each key must match a class returned by onFlattenClass so that every item finds a
        // provider.
        this.register(VideoTopicType.class, (ItemProvider)(new ActivityVideoProvider()));
        this.register(TextTopicType.class, (ItemProvider)(new ActivityTextProvider()));
        this.register(SingleImgTopicType.class, (ItemProvider)(new ActivityImgProvider()));
        this.register(TwoImgTopicType.class, (ItemProvider)(new ActivityTwoImgProvider()));
        this.register(MultiImgTopicType.class, (ItemProvider)(new ActivityMultiImgProvider()));
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            // Scoped to the activity, so this UserViewModel and its result are shared with other
            // fragments of the same activity.
            ViewModel model = ViewModelProviders.of(activity).get(UserViewModel.class);
            // Uses the view lifecycle when the view already exists, otherwise the fragment's own
            // lifecycle.
            LifecycleOwner owner = fragment.getView() != null ? fragment.getViewLifecycleOwner() : fragment;
            ((UserViewModel) model).getResult().observe(owner, (Observer)(new Observer() {
                @Override
                public void onChanged(Object value) {
                    this.handleResult((Resource<Pair<String, Integer>>) value);
                }

                public final void handleResult(Resource<Pair<String, Integer>> resource) {
                    if (resource != null) {
                        // A null resource, or any status other than the three below, is ignored.
                        switch (resource.getStatus()) {
                            case SUCCESS:
                                ActivityTopicAdapter.this.getTipsManager().showSuccess("操作成功");
                                Pair<String, Integer> pair = resource.getData();
                                // The pair is passed as the change payload to every row, not only
                                // the affected one; with no data or no items, nothing is
                                // refreshed.
                                if (pair != null) {
                                    List<ActivityItem> list = ActivityTopicAdapter.this.items;
                                    if (list != null) {
                                        // refresh every row with the changed pair as payload
                                        for (int index = 0; index < list.size(); index++) {
                                            ActivityTopicAdapter.this.notifyItemChanged(index, pair);
                                        }
                                    }
                                }

                                return;
                            case FAILED:
                                TipDialog tipDialog = ActivityTopicAdapter.this.getTipsManager();

                                String message = resource.getMessage();
                                // showFail always receives a non-null string, because a missing
                                // message becomes empty.
                                if (message == null) {
                                    message = "";
                                }

                                tipDialog.showFail(message);
                                return;
                            case LOADING:
                                ActivityTopicAdapter.this.getTipsManager().showLoading("");
                                return;
                            default:
                                break;
                        }
                    }

                }
            }));
        }

    }

    /**
     * Sets nick on every item whose user uid equals uid, not only the first match, and notifies
     * each such position with the "nick" payload. The index advances with the iterator, so it
     * matches adapter positions. Expects items to be non-null. A null uid also matches items that
     * have no user; those rows are notified even though no nick is set.
     */
    public final void updateUserNick(String nick, String uid) {
        List<ActivityItem> all = this.items;
        int index = 0;

        for (Iterator<ActivityItem> iterator = all.iterator(); iterator.hasNext(); ++index) {
            ActivityItem item = iterator.next();
            if (Objects.equals(item.getUser() != null ? item.getUser().uid : null, uid)) {
                TopicUser user = item.getUser();
                if (user != null) {
                    user.nick = nick;
                }

                this.notifyItemChanged(index, (Object) "nick");
            }
        }

    }
}
