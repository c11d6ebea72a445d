/*
 * Shows a one-time hint popup with a share label at the top right of a toolbar while the user
 * reads a detail list. A scroll listener, attached only while the stored preference is unset,
 * watches downward scrolls and opens the popup once a ReplyTitle or PostMarker is the first or
 * last visible item. Tapping the label dismisses the popup and stores the preference, so later
 * helpers skip the listener; popupShown stops this instance from reopening it. The static
 * accessors let the anonymous listeners reach the private fields.
 */
package com.dratetia.libraries.clinfo.ui.detail.helper;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.model.infodetail.post.PostMarker;
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyTitle;
import com.dratetia.libraries.clinfo.ui.detail.adapter.CIInfoDetailAdapter;
import com.dratetia.libraries.clinfo.utils.prefs.ForumOperationPrefs;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.clutils.util.DensityUtils;

public final class SharePopupHelper {

    private final PopupWindow popup;

    private final Context context;

    /**
     * Set once the popup has been shown and never cleared, so the scroll listener opens it at most
     * once per helper.
     */
    private boolean popupShown;

    private final TextView shareView;

    public SharePopupHelper(final RecyclerView recyclerView,
                            final LinearLayoutManager layoutManager,
                            final CIInfoDetailAdapter adapter,
                            final ClToolbar toolbar) {
        super();
        Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
        Intrinsics.checkParameterIsNotNull(layoutManager, "layoutManager");
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        Intrinsics.checkParameterIsNotNull(toolbar, "toolbar");
        Context context = recyclerView.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "recyclerView.context");
        this.context = context;
        View view = View.inflate(this.context, R.layout.clinfo_row_share_pop, null);
        this.popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View shareText = view.findViewById(R.id.tvShare);
        Intrinsics.checkExpressionValueIsNotNull(shareText, "view.findViewById(R.id.tvShare)");
        this.shareView = (TextView) shareText;
        this.shareView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View view) {
                SharePopupHelper.getPopup(SharePopupHelper.this).dismiss();
                // Storing the flag here stops future helpers from attaching the scroll listener
                // and stops this one's listener from reopening the popup.
                ForumOperationPrefs.setSharePop(SharePopupHelper.getContext(SharePopupHelper.this));
            }
        }));
        // The preference is read again inside onScrolled because a tap on the label can set it
        // after this check.
        if (!ForumOperationPrefs.isSharePop(this.context)) {
            recyclerView.addOnScrollListener((new RecyclerView.OnScrollListener() {
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
                    super.onScrolled(recyclerView, dx, dy);
                    // Only downward scrolls (positive dy) count, and both the stored preference
                    // and the in-memory flag must still be unset.
                    if (dy > 0
                            && !ForumOperationPrefs.isSharePop(SharePopupHelper.getContext(SharePopupHelper.this))
                            && !SharePopupHelper.isPopupShown(SharePopupHelper.this)) {
                        // The first and last visible positions are looked up in the adapter;
                        // checkExpressionValueIsNotNull throws if either item is null.
                        Object firstItem = adapter.getItem(layoutManager.findFirstVisibleItemPosition());
                        Intrinsics.checkExpressionValueIsNotNull(firstItem, "adapter.getItem(layoutMa…rstVisibleItemPosition())");
                        Object lastItem = adapter.getItem(layoutManager.findLastVisibleItemPosition());
                        Intrinsics.checkExpressionValueIsNotNull(lastItem, "adapter.getItem(layoutMa…astVisibleItemPosition())");
                        // For example, once the reply header scrolls into view at the bottom of
                        // the screen, lastItem is a ReplyTitle and the popup opens.
                        if (firstItem instanceof ReplyTitle
                                || lastItem instanceof ReplyTitle
                                || lastItem instanceof PostMarker
                                || firstItem instanceof PostMarker) {
                            SharePopupHelper.setPopupShown(SharePopupHelper.this, true);
                            // Made non-focusable and not outside-touchable before showing, since
                            // PopupWindow reads these flags when it is shown; taps outside then do
                            // not close it.
                            SharePopupHelper.getPopup(SharePopupHelper.this).setFocusable(false);
                            SharePopupHelper.getPopup(SharePopupHelper.this).setOutsideTouchable(false);
                            // 53 = Gravity.TOP | Gravity.RIGHT
                            SharePopupHelper.getPopup(SharePopupHelper.this).showAtLocation((View) toolbar, 53, 0, DensityUtils.dpToPx((float) 50));
                        }
                    }

                }
            }));
        }
    }

    public static final PopupWindow getPopup(SharePopupHelper s) {
        return s.popup;
    }

    public static final void setPopupShown(SharePopupHelper s, boolean mark) {
        s.popupShown = mark;
    }

    public static final Context getContext(SharePopupHelper s) {
        return s.context;
    }

    public static final boolean isPopupShown(SharePopupHelper s) {
        return s.popupShown;
    }
}
