/*
 * Builds and shows a share panel for one activity, turns the share content's buttons into channel
 * items, and sends a click to the matching share action. Call order matters: the constructor ties
 * cleanup to the activity's destroy event, setModelProvider builds the dialog, setShareListener
 * supplies the listener that each share action receives, and show then wires clicks and displays
 * the dialog. A click first goes to the optional interceptor, then to shareByType, which picks a
 * share action, may fetch server text and cover before sharing, or falls back to a delete
 * confirmation. The current share action and listener are kept so that release can cancel and drop
 * them.
 */
package com.dratetia.libries.clvideolist.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.dratetia.clshare.impl.ShareCallbacks;
import com.dratetia.clshare.impl.ShareContent;
import com.dratetia.clshare.impl.ShareDialog;
import com.dratetia.clshare.impl.ShareFactory;
import com.dratetia.clshare.impl.ShareType;
import com.dratetia.clshare.impl.ShareTarget;
import com.dratetia.clshare.impl.model.ShareButton;
import com.dratetia.clshare.impl.model.ShareItem;
import com.dratetia.clshare.impl.model.ShareParams;
import com.dratetia.clshare.impl.view.ShareContentView;
import com.dratetia.libraries.clcommunity.share.handler.FavoriteShare;
import com.dratetia.libries.clvideolist.R;
import com.dratetia.libries.clvideolist.VideoListActivity;
import com.dratetia.libries.clvideolist.api.VideoApi;
import com.dratetia.support.http.ApiClient;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ShareDialogHelper {

    /**
     * Registered in the constructor; on ON_DESTROY it calls release and unregisters itself.
     */
    private final LifecycleObserver lifecycleObserver;
    private FragmentActivity activity;
    /**
     * Stays null until fillDialog runs, and getDialog and show throw if they are reached first.
     */
    private ShareDialog shareDialog;
    private ShareType shareType;
    private LinearLayout contentLayout;
    private TextView titleView;
    /**
     * Rebuilt by each fillDialog call; show only attaches click handling when this exists.
     */
    private ShareContentView channelListView;
    /**
     * Supplies the title, the buttons and the per-target ShareParams; shareByType throws if this
     * was never set.
     */
    private ShareContent modelProvider;
    /**
     * Optional; when its interceptShare returns true, the built-in sharing for that click is
     * skipped.
     */
    private OnShareChannelClickListener shareInterceptor;

    public final OnShareChannelClickListener getShareInterceptor() {
        return this.shareInterceptor;
    }

    public final void setShareInterceptor(OnShareChannelClickListener listener) {
        this.shareInterceptor = listener;
    }

    public final ShareDialog getDialog() {
        ShareDialog shareDialog = this.shareDialog;
        if (shareDialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDialog");
        }

        return shareDialog;
    }

    public final void setModelProvider(ShareContent modelProvider) {
        Intrinsics.checkParameterIsNotNull(modelProvider, "modelProvider");
        this.modelProvider = modelProvider;
        // Without button models no dialog is built, so a later show throws on the uninitialized
        // dialog.
        if (modelProvider.getButtonModels() != null) {
            this.fillDialog(modelProvider);
        }

    }

    /**
     * Holds the share action created by the most recent channel click; release cancels it.
     */
    private ShareCallbacks shareAction;
    private com.dratetia.clshare.impl.ShareCallbacks.ShareListener shareListener;

    public final void setShareListener(com.dratetia.clshare.impl.ShareCallbacks.ShareListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "mListenter");
        this.shareListener = listener;
    }

    /**
     * Runs from the destroy observer: it cancels any share action still held and drops the
     * listener so it gets no more callbacks from this helper.
     */
    public final void release() {
        if (this.shareAction != null) {
            ShareCallbacks action = this.shareAction;
            if (action == null) {
                Intrinsics.throwNpe();
            }

            action.cancel();
        }

        this.shareListener = (com.dratetia.clshare.impl.ShareCallbacks.ShareListener) null;
    }

    /**
     * Creates a new ShareDialog on every call, replacing any earlier one, and caches its content
     * container and title view. The cancel button dismisses through getDialog, so it acts on
     * whichever dialog is current.
     */
    private final void initDialog(FragmentActivity activity) {
        ShareDialog dialog = new ShareDialog((Context) activity);
        shareDialog = dialog;
        if (shareDialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDialog");
        }
        dialog.setContentView(R.layout.cl_video_dialog_share);

        if (shareDialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDialog");
        }
        contentLayout = ((LinearLayout) shareDialog.findViewById(R.id.dialog_content));
        if (shareDialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDialog");
        }
        titleView = ((TextView) shareDialog.findViewById(R.id.share_title));
        if (shareDialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDialog");
        }
        shareDialog.findViewById(R.id.share_cancel).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ShareDialogHelper.this.getDialog().dismiss();
            }
        }));
    }

    /**
     * Rebuilds the whole dialog from the content: it sets the title, then replaces the container's
     * views with a fresh channel list laid out for this helper's ShareType. Each list item copies
     * one button's share type, icon and label.
     */
    private final void fillDialog(ShareContent content) {
        this.initDialog(this.activity);
        TextView title = this.titleView;
        if (title != null) {
            title.setText(content.getTitle());
        }

        this.channelListView = new ShareContentView((Context) this.activity);
        if (this.contentLayout != null) {
            LinearLayout layout = this.contentLayout;
            if (layout == null) {
                Intrinsics.throwNpe();
            }

            // Clears views left by any earlier fill before the new list is added.
            layout.removeAllViews();
            ShareContentView contentView = this.channelListView;
            if (contentView == null) {
                Intrinsics.throwNpe();
            }

            ShareType type = this.shareType;
            List<ShareItem> channels = new ArrayList<>();
            for (ShareButton button : content.getButtonModels()) {
                channels.add(new ShareItem(button.getShareType(), button.getIconRes(), button.getLabel()));
            }
            View view = contentView.createContentView(type, channels);
            layout = this.contentLayout;
            if (layout == null) {
                Intrinsics.throwNpe();
            }

            layout.addView(view);
        }

    }

    /**
     * Does nothing once the activity is finishing, so no dialog is shown over a window that is
     * closing.
     */
    public final void show() {
        if (!this.activity.isFinishing()) {
            if (this.channelListView != null) {
                ShareContentView contentView = this.channelListView;
                if (contentView == null) {
                    Intrinsics.throwNpe();
                }

                // Attached again on every show; it reads the interceptor at click time, so an
                // interceptor set after show still applies.
                contentView.setListener((ShareContentView.OnShareItemClickListener)(new ShareContentView.OnShareItemClickListener() {
                    @Override
                    public void onClick(Context context, ShareTarget viewType, ShareType shareType) {
                        Intrinsics.checkParameterIsNotNull(context, "context");
                        Intrinsics.checkParameterIsNotNull(viewType, "viewType");
                        if(ShareDialogHelper.this.getShareInterceptor() != null){
                            ShareDialogHelper.OnShareChannelClickListener onShareChannelClickListener = ShareDialogHelper.this.getShareInterceptor();
                            if (onShareChannelClickListener == null) {
                                Intrinsics.throwNpe();
                            }
                            if (!onShareChannelClickListener.interceptShare(context, viewType, shareType)) {
                                ShareDialogHelper.this.shareByType(viewType);
                            }
                        } else {
                            ShareDialogHelper.this.shareByType(viewType);
                        }
                        // The panel is dismissed whether the share ran or was intercepted; a
                        // delete confirmation opened by shareByType is a separate dialog and stays
                        // open.
                        ShareDialogHelper.this.getDialog().dismiss();
                    }
                }));
            }

            ShareDialog dialog = this.shareDialog;
            if (dialog == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mDialog");
            }

            dialog.show();
        }
    }

    /**
     * Favorite uses its own handler, and every other target goes through ShareFactory; if the
     * factory returns null, only the delete branch below can still act.
     */
    private final void shareByType(ShareTarget type) {
        if (type == ShareTarget.TYPE_FAVORITE) {
            this.shareAction = (ShareCallbacks) (new FavoriteShare());
        } else {
            this.shareAction = ShareFactory.create((Activity) this.activity, type);
        }

        if (this.shareAction != null) {
            ShareCallbacks share = this.shareAction;
            if (share == null) {
                Intrinsics.throwNpe();
            }

            // The listener must be set through setShareListener before a click reaches this point,
            // otherwise this throws.
            com.dratetia.clshare.impl.ShareCallbacks.ShareListener listener = this.shareListener;
            if(listener == null){
                Intrinsics.throwNpe();
            }
            share.setListener(listener);
            ShareContent provider = this.modelProvider;
            if (provider == null) {
                Intrinsics.throwUninitializedPropertyAccessException("modelProvider");
            }

            final ShareParams shareInfo = provider.getShareInfo(type);
            // WeChat shares with a topic load their text and cover from the server first
            if (type == ShareTarget.TYPE_WEIXIN && !TextUtils.isEmpty(shareInfo.getTopicId()) && shareInfo.getShareType() > 0) {
                com.dratetia.clshare.impl.ShareCallbacks.ShareListener selectedListener = this.shareListener;
                if (selectedListener != null) {
                    // Start is reported before the request, and the actual share happens later in
                    // ShareInfoCallback, on either response or failure.
                    selectedListener.onStart(ShareTarget.TYPE_WEIXIN);
                }

                VideoApi api = ApiClient.createService(VideoApi.class);
                int infoShareType = shareInfo.getShareType();
                String topicId = shareInfo.getTopicId();
                if (topicId == null) {
                    Intrinsics.throwNpe();
                }

                // This call is asynchronous: ShareInfoCallback writes the fetched text and cover
                // into the same params, then shares through the same action.
                api.getShareConfig(infoShareType, topicId).enqueue(new ShareInfoCallback(shareInfo, share));
            } else {
                share.share(shareInfo);
            }
        } else if (type == ShareTarget.TYPE_DELETE && this.shareListener instanceof VideoListActivity.ShareCallback) {
            this.showDeleteConfirm((Context) this.activity, (VideoListActivity.ShareCallback) this.shareListener);
        }

    }

    /**
     * The positive button only cancels, while the negative button cancels and forwards the delete
     * to the callback.
     */
    private final void showDeleteConfirm(final Context context, final VideoListActivity.ShareCallback callback) {
        new AlertDialog.Builder(context)
                .setMessage("删除小视频后不可恢复!")
                .setCancelable(true)
                .setPositiveButton("考虑一下",
                        (DialogInterface.OnClickListener) CancelClickListener.INSTANCE)
                .setNegativeButton("删除",
                        (DialogInterface.OnClickListener) new DeleteClickListener(callback))
                .create().show();
    }

    /**
     * Registers the destroy observer on the activity's lifecycle at once, so release runs on
     * destroy even if the dialog was never shown.
     */
    public ShareDialogHelper(FragmentActivity context, ShareType type) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(type, "type");
        this.activity = context;
        this.shareType = type;

        this.lifecycleObserver = (LifecycleObserver) (new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public final void destroy(LifecycleOwner owner) {
                ShareDialogHelper.this.release();
                if (owner != null) {
                    Lifecycle lifecycle = owner.getLifecycle();
                    if(lifecycle != null){
                        lifecycle.removeObserver((LifecycleObserver) this);
                    }
                }
            }
        });

        context.getLifecycle().addObserver((LifecycleObserver)this.lifecycleObserver);
    }

    /**
     * Return true to take over a channel click and skip the default share; the panel is dismissed
     * either way.
     */
    public interface OnShareChannelClickListener {
        boolean interceptShare(Context context, ShareTarget viewType, ShareType shareType);
    }
}
