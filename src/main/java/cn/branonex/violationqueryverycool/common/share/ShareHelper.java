/*
 * Drives sharing for one Activity: setContent builds a dialog listing the content's channels, and
 * show opens it. Picking a channel creates the matching ShareAction, binds the stored listener and
 * shares the content's parameters for that channel, while share(type) runs that same step without
 * the dialog. Order matters: call setListener before sharing, and setContent before show or share,
 * because show does nothing without a rendered menu and startAction reads menuBuilder.
 */
package cn.branonex.violationqueryverycool.common.share;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.share.ui.ShareDialogView;
import cn.branonex.violationqueryverycool.widget.customdialog.ShareDialog;

public class ShareHelper {

    private ShareCallback callback;

    private ShareDialog dialog;
    private TextView titleView;
    private LinearLayout contentLayout;

    private ShareAction action;
    private ShareAction.ShareListener listener;

    private ShareContent menuBuilder;

    private ShareDialogView menuView;

    private Activity activity;

    private ShareConstants contentType;

    /**
     * Builds a new dialog on each call, so each rendering setContent replaces the earlier dialog;
     * the cancel button only dismisses it.
     */
    private void createDialog(Activity context) {
        dialog = new ShareDialog(context);
        dialog.setContentView(R.layout.widget_dialog_share);
        contentLayout = (LinearLayout) dialog.findViewById(R.id.dialog_content);
        titleView = (TextView) dialog.findViewById(R.id.share_title);

        dialog.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void setContentType(ShareConstants contentType) {
        this.contentType = contentType;
    }

    /**
     * buildItems runs here a second time after setContent's null check, which rebuilds the item
     * list before it is laid out.
     */
    private void renderMenu(ShareContent content) {
        Activity context = activity;
        if (null == context) {
            return;
        }

        createDialog(context);
        titleView.setText(content.getTitle());

        menuView = new ShareDialogView(context);

        if (contentLayout != null) {
            contentLayout.removeAllViews();
            View view = menuView.createView(contentType, content.buildItems());
            contentLayout.addView(view);
        }
    }

    public ShareHelper(Activity context) {
        activity = context;
    }

    public void setContent(ShareContent content) {
        this.menuBuilder = content;

        // On null targets nothing is rendered, so any earlier dialog and menu stay, and show would
        // still open them.
        if (content.buildItems() != null) {
            renderMenu(content);
        }
    }

    public ShareHelper(Activity context, ShareConstants type) {
        activity = context;
        contentType = type;
    }

    public void show() {
        // Nothing is shown without a live Activity and a rendered menu; the selection listener is
        // attached here rather than at render time.
        if (null != activity && !activity.isFinishing() && null != menuView && null != dialog) {
            menuView.setOnShareSelectedListener(new ShareDialogView.OnShareSelectedListener() {
                @Override
                public void onShareSelected(Context showing, ShareType type, ShareConstants content) {
                    // The share starts before the callback runs and before the dialog closes.
                    startAction(type);

                    if (null != callback) {
                        callback.onShared(showing, type, content);
                    }

                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    public void share(ShareType type) {
        Activity context = activity;
        if (null == context) {
            return;
        }

        startAction(type);
    }

    private void startAction(ShareType type) {
        Activity context = activity;
        if (null == context) {
            return;
        }

        action = ShareActionFactory.create(context, type);
        if (null != action) {
            // Binds the listener set at this moment, possibly null; a later setListener does not
            // reach this action.
            action.bind(listener);
            action.share(menuBuilder.createAction(type));
        }
    }

    public void setListener(ShareAction.ShareListener listener) {
        this.listener = listener;
    }

    /**
     * Detaches the listener from the most recently created action only; earlier actions keep
     * theirs.
     */
    public void reset(){
        if(action != null) {
            action.clearListener();
        }
        this.listener = null;
    }

    public interface ShareCallback {
        void onShared(Context context, ShareType type, ShareConstants actionType);
    }
}
