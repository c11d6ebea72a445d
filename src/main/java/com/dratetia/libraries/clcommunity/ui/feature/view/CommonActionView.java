/*
 * Builds the data for a feature detail screen as three LiveData pipelines, driven by setFeatureId
 * and setForumId. A feature id loads the detail and records it in featureData and its live room id
 * in liveIdData. It then loads the first list page and maps it into one mixed list of forums, a
 * header and feature items; the room id in turn drives the comment stream. A forum id loads a
 * feature list directly. Both list mappers write the shared pos cursor that loadFeatureList reads,
 * and these transformation side effects run only while listData or featureListData has an active
 * observer.
 */
package com.dratetia.libraries.clcommunity.ui.feature.view;

import kotlin.Unit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.libraries.clcommunity.model.feature.CommonModel;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clcommunity.utils.NumberFormatter;
import com.facebook.drawee.view.SimpleDraweeView;

public final class CommonActionView extends ConstraintLayout {
    private final SimpleDraweeView avatarView;
    private final TextView nameView;
    private final TextView commentView;
    private final TextView admireView;

    public CommonActionView(@NonNull Context context) {
        this(context, null);
    }

    public CommonActionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here with null attrs and style 0, so inflation and lookup
     * happen exactly once per instance.
     */
    public CommonActionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation must come before findViewById, since the lookups search this view's children,
        // which exist only after the layout is attached.
        inflate(context, R.layout.cc_common_action, this);
        avatarView = findViewById(R.id.ivAvatar);
        nameView = findViewById(R.id.tvName);
        commentView = findViewById(R.id.tvComment);
        admireView = findViewById(R.id.tvAdmire);
    }

    /**
     * Each counter goes through NumberFormatter when ifNotEmptyOrElse takes the first branch and
     * is set to GONE otherwise; both branches set visibility, so a reused view never keeps the
     * previous feature's state.
     */
    public final void bindFeature(@NonNull CommonModel feature) {
        // admire
        CommunityExtKt.ifNotEmptyOrElse(feature.getAdmireNum(),
                it -> {
                    admireView.setText(NumberFormatter.instance.formatCount(feature.getAdmireNum()));
                    admireView.setVisibility(View.VISIBLE);
                    return Unit.INSTANCE;
                },
                () -> {
                    admireView.setVisibility(View.GONE);
                    return Unit.INSTANCE;
                });
        // comment
        CommunityExtKt.ifNotEmptyOrElse(feature.getCommentNum(),
                it -> {
                    commentView.setText(NumberFormatter.instance.formatCount(feature.getCommentNum()));
                    commentView.setVisibility(View.VISIBLE);
                    return Unit.INSTANCE;
                },
                () -> {
                    commentView.setVisibility(View.GONE);
                    return Unit.INSTANCE;
                });
    }

    public final void bindUser(@Nullable UserInfo user) {
        if (user != null) {
            avatarView.setImageURI(user.avatar);
            nameView.setText(user.nick);
        } else {
            // A null user clears both views rather than leaving the previous user's avatar and
            // nick on a reused row.
            avatarView.setImageURI("");
            nameView.setText("");
        }
    }
}
