/*
 * Horizontal row showing a user's avatar, nickname and authentication badge; all four constructors
 * inflate the layout and look up its children the same way. bind fills all three from a UserInfo
 * and makes the avatar clickable, while bindNick only refreshes the name. A click on the avatar
 * opens the user's head link in the news browser when that link has text. Otherwise it opens the
 * user path of the main module through CourierManager, passing the uid.
 */
package com.dratetia.libries.clvideolist.widget;

import kotlin.text.StringsKt;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clui.image.user.PersonHeadImageView;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.libries.clvideolist.R;
import com.dratetia.libries.clvideolist.model.UserInfo;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

public final class ReplyUserHeadView extends LinearLayout {

    /**
     * Children of the inflated layout, looked up once in the constructor so that bind does not
     * search the view tree each time.
     */
    private PersonHeadImageView avatarView;
    private RichTextView nameView;
    private View authIcon;

    public ReplyUserHeadView(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.cl_video_reply_user_head_layout, this);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);

        View view = findViewById(R.id.uImg);
        avatarView = (PersonHeadImageView) view;

        view = findViewById(R.id.uName);
        nameView = (RichTextView) view;

        view = findViewById(R.id.is_auth_icon);
        authIcon = view;
    }

    public ReplyUserHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.cl_video_reply_user_head_layout, this);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);

        View view = findViewById(R.id.uImg);
        avatarView = (PersonHeadImageView) view;

        view = findViewById(R.id.uName);
        nameView = (RichTextView) view;

        view = findViewById(R.id.is_auth_icon);
        authIcon = view;
    }

    public ReplyUserHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(getContext(), R.layout.cl_video_reply_user_head_layout, this);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);

        View view = findViewById(R.id.uImg);
        avatarView = (PersonHeadImageView) view;

        view = findViewById(R.id.uName);
        nameView = (RichTextView) view;

        view = findViewById(R.id.is_auth_icon);
        authIcon = view;
    }

    public ReplyUserHeadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        View.inflate(getContext(), R.layout.cl_video_reply_user_head_layout, this);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);

        View view = findViewById(R.id.uImg);
        avatarView = (PersonHeadImageView) view;

        view = findViewById(R.id.uName);
        nameView = (RichTextView) view;

        view = findViewById(R.id.is_auth_icon);
        authIcon = view;
    }

    /**
     * A null info changes nothing, so a reused view keeps the avatar, name, badge and listener
     * from its last bind. isAuth shows the badge or removes it from the layout with GONE.
     */
    public final void bind(UserInfo info, ReplyToMeModel reply, boolean isAuth) {
        if (info != null) {
            avatarView.setAvatar(info.getAvatar(), false);
            // A new listener per bind captures this info and replaces the one from any earlier
            // bind.
            avatarView.setOnClickListener(new ReplyUserHeadView.HeadClickListener(info));
            authIcon.setVisibility(isAuth ? View.VISIBLE : View.GONE);
            nameView.setText(info.getNick());
        }

    }

    /**
     * Updates only the text; the avatar, badge and click target stay as the last bind left them.
     */
    public final void bindNick(UserInfo info) {
        if (info != null) {
            nameView.setText(info.getNick());
        }
    }

    /**
     * Reads headUrl and uid when the click happens, from the UserInfo captured at bind time, not
     * when the listener is created.
     */
    private final class HeadClickListener implements OnClickListener {

        HeadClickListener(UserInfo info) {
            this.info = info;
        }

        public final void onClick(View v) {
            // Open the user's own head link when there is one, otherwise the user page.
            String headUrl = info.getHeadUrl();
            // The browser branch runs only for a non-null headUrl that the StringsKt.isBlank check
            // rejects.
            if (headUrl != null && !StringsKt.isBlank(headUrl)) {
                Context context = v.getContext();
                CommunityExtKt.openNewsBrowser(context, headUrl, null);
            } else {
                Bundle bundle = new Bundle();
                // Passed under extra_uid to the user path. A null uid is put into the bundle as it
                // is, since Bundle accepts null strings.
                bundle.putString("extra_uid", info.getUid());
                CourierManager courierManager = CourierManager.getInstance();
                courierManager.startActivity(v.getContext(), (new CourierRequest.CourierRequestBuilder()).setModule("main").setPath("user").setExtras(bundle).build());
            }

        }

        private final UserInfo info;
    }
}
