/*
 * Builds a share dialog from a ShareContent and turns the target the user picks into a configured
 * ShareCallbacks action. setDataSource must run first with non-null items, because bindContent
 * creates the dialog and the content view that show() then uses. A tap on a target goes to
 * onItemSelected, which lets an optional interceptor consume the tap, otherwise calls
 * createAction, and then closes the dialog. showFor skips both the dialog and the interceptor. The
 * listener and the data source are read when an action is created, so they must be set before a
 * target is chosen.
 */
package com.dratetia.libraries.clinfo.ui.detail.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dratetia.clshare.impl.ShareCallbacks;
import com.dratetia.clshare.impl.ShareCallbacks.ShareListener;
import com.dratetia.clshare.impl.ShareContent;
import com.dratetia.clshare.impl.ShareDialog;
import com.dratetia.clshare.impl.ShareFactory;
import com.dratetia.clshare.impl.ShareType;
import com.dratetia.clshare.impl.ShareTarget;
import com.dratetia.clshare.impl.view.ShareContentView;
import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.share.favorite.FavoriteShareAction;

public class ShareDialogHelper {

    private Activity activity;

    private ShareDialog dialog;

    private LinearLayout contentLayout;

    private TextView titleView;

    /**
     * Passed to createContentView along with the items; only the two-argument constructor sets it,
     * so it is null otherwise.
     */
    private ShareType shareInfo;

    /**
     * Holds the action for the most recently chosen target; each selection replaces it, and
     * clearListener releases it.
     */
    private ShareCallbacks action;

    private ShareContentView contentBuilder;

    private ShareContent dataSource;

    private ShareListener listener;

    private ShareInterceptor interceptor;

    /**
     * The listener is copied onto an action only when that action is created, so a later call does
     * not reach an action that already exists.
     */
    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    /**
     * Releases the current action and drops the listener, but the action field still refers to the
     * released action.
     */
    public void clearListener() {
        if (action != null) {
            action.release();
        }
        this.listener = null;
    }

    /**
     * The dialog is built only when the content has items; with null items, show has no dialog or
     * content view from this call. A null argument throws NullPointerException.
     */
    public void setDataSource(ShareContent dataSource) {
        this.dataSource = dataSource;
        if (dataSource.getItems() != null) {
            bindContent(dataSource);
        }
    }

    public ShareDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public ShareDialogHelper(Activity activity, ShareType share) {
        this.activity = activity;
        this.shareInfo = share;
    }

    /**
     * Creates a new dialog on every call and re-reads the layout views, so a second setDataSource
     * replaces the previous dialog.
     */
    private void initDialog(Activity activity) {
        dialog = new ShareDialog(activity);
        dialog.setContentView(R.layout.clshare_widget_dialog_share);

        contentLayout = dialog.findViewById(R.id.dialog_content);
        titleView = dialog.findViewById(R.id.share_title);
        dialog.findViewById(R.id.share_cancel).setOnClickListener(this::onCancelClicked);

    }

    private void onCancelClicked(View view) {
        dialog.dismiss();
    }

    /**
     * The parameter hides the field of the same name: the title and items come from the content,
     * while createContentView receives the ShareType field.
     */
    private void bindContent(@NonNull ShareContent shareInfo) {
        if (activity == null) {
            return;
        }

        initDialog(activity);
        titleView.setText(shareInfo.getTitle());

        contentBuilder = new ShareContentView(activity);
        if (contentLayout != null) {
            contentLayout.removeAllViews();
            View build = contentBuilder.createContentView(this.shareInfo, shareInfo.getItems());
            contentLayout.addView(build);
        }
    }

    /**
     * Attaching the item listener here is what routes taps to onItemSelected; contentBuilder and
     * dialog must already exist from bindContent.
     */
    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        contentBuilder.setListener(this::onItemSelected);
        dialog.show();
    }

    private void onItemSelected(Context context, ShareTarget shareType2, ShareType shareType) {
        // The interceptor runs before the action is created; when it returns true no action is
        // created. The dialog is always dismissed.
        boolean intercepted = interceptor != null
                && interceptor.onIntercept(context, shareType2, shareType);
        if (!intercepted) {
            createAction(shareType2);
        }
        dialog.dismiss();
    }

    public void setInterceptor(ShareInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * Creates the action for the given target at once, with no dialog and no interceptor.
     */
    public void showFor(ShareTarget shareType2) {
        if (activity == null) {
            return;
        }
        createAction(shareType2);
    }

    private void createAction(ShareTarget shareType2) {
        if (activity == null) {
            return;
        }

        // Favorites use a local action; every other target comes from ShareFactory. If the factory
        // returns null, the action field becomes null and nothing is configured.
        if (shareType2 == ShareTarget.TYPE_FAVORITE) {
            action = new FavoriteShareAction();
        } else {
            action = ShareFactory.create(activity, shareType2);
        }

        if (action != null) {
            action.setListener(listener);
            // Each target gets its own content from the data source, so dataSource must not be
            // null here.
            action.setContent(dataSource.getContentFor(shareType2));
        }
    }

    /**
     * Returning true consumes the tap, so no action is created; the dialog closes either way.
     */
    public interface ShareInterceptor {
        boolean onIntercept(Context context, ShareTarget shareType2, ShareType shareType);
    }
}
