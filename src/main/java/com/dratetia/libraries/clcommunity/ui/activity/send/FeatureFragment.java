/*
 * A post editor for a feature, set up from fragment arguments. After the base draft loads,
 * loadDraft reads a feature id, an activity id and an optional preset tag list. It shows those
 * tags in the tag view and closes the host activity when there is no feature id. When the draft is
 * saved, fillDraftExtra stores both ids in the draft's extra data, which ties the post to that
 * feature and activity.
 */
package com.dratetia.libraries.clcommunity.ui.activity.send;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.dratetia.libraries.clcommunity.model.chelunhui.TagWrapper;
import com.dratetia.libraries.clui.tips.Tips;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.topic.fragment.NormalFragment;
import com.branonex.libries.topic.model.TagModel;
import com.branonex.libries.topic.widget.SendTagView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class FeatureFragment extends NormalFragment {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private String activityId;
    private String featureId;
    private List<TagWrapper> tags;

    @Override
    protected void loadDraft() {
        super.loadDraft();
        Bundle args = getArguments();
        // Without arguments all three fields stay null, and the empty-id check below then closes
        // the screen.
        if (args != null) {
            this.featureId = args.getString("tag_feature_id", "");
            this.tags = args.getParcelableArrayList("tag_feature_tags");
            this.activityId = args.getString("tag_activity_id", "");
            List list = this.tags;
            if (list != null) {
                // An empty tag list is treated like a missing one, so setTags is not called for
                // it.
                if (((Collection) list).isEmpty()) {
                    list = null;
                }
                List<TagWrapper> list2 = (List) list;
                if (list2 != null) {
                    ArrayList<TagModel> arrayList = new ArrayList<>();
                    // Each wrapper's first and second components become one TagModel, kept in list
                    // order.
                    for (TagWrapper tagWrapper : list2) {
                        String component1 = tagWrapper.component1();
                        String component2 = tagWrapper.component2();
                        arrayList.add(new TagModel(component1, component2));
                    }
                    SendTagView sendTagView = this.tagView;
                    if (sendTagView != null) {
                        sendTagView.setTags(arrayList);
                    }
                }
            }
        }
        // Both null and an empty id fail here, so the tip is shown and the activity finished. The
        // method still returns normally afterwards.
        if (TextUtils.isEmpty(this.featureId)) {
            Tips.show((Context) getActivity(), "专辑id为空");
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    protected void fillDraftExtra(ForumDraftModel draft, ForumDraftModel.DraftExtra extra) {
        Intrinsics.checkNotNullParameter(draft, "draft");
        Intrinsics.checkNotNullParameter(extra, "extra");
        super.fillDraftExtra(draft, extra);
        // Runs after super.fillDraftExtra, so these values win over anything it wrote to the same
        // fields.
        extra.setFeatureId(this.featureId);
        extra.activityId = this.activityId;
    }

    /**
     * Holds no members; the marker constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
