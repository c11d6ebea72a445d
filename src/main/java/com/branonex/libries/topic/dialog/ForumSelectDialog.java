/*
 * Shows a centered dialog with a three-column grid of forums to post to, a close button and an
 * extra "other forum" entry. The constructor inflates the layout, wires the fixed buttons and
 * works out sizes from the screen width. Nothing is shown until showForums is called: it copies
 * the list into the inner adapter, sizes the grid and window, then calls show(). Tapping a forum
 * passes that item to the select listener and dismisses. Tapping the other entry starts a
 * submission through SendManager's listener and dismisses. Once a dismiss listener is set, every
 * dismissal reaches it.
 */
package com.branonex.libries.topic.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DensityUtils;
import com.branonex.libries.send.R;
import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.model.ForumItem;
import com.branonex.libries.topic.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择投稿版块
 */

public class ForumSelectDialog extends Dialog {

    private Activity activity;

    private View contentView;
    private RecyclerView forumGrid;
    private View closeButton;
    private View otherForumView;
    private View bottomLine;

    private int dialogWidth;
    private int itemSize;
    private ForumAdapter adapter;

    public ForumSelectListener selectListener;
    public ForumCancelListener dismissListener;

    public ForumSelectDialog(Activity activity) {
        super(activity, R.style.CSDialogTipsTheme);
        this.activity = activity;
        initView();
    }

    private void initView() {
        contentView = getLayoutInflater().inflate(R.layout.cs_widget_forum_select_dialog, null);
        closeButton = contentView.findViewById(R.id.cs_close_btn);
        forumGrid = (RecyclerView) contentView.findViewById(R.id.cs_forum_gridview);
        forumGrid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        otherForumView = contentView.findViewById(R.id.cs_other_forum_view);
        bottomLine = contentView.findViewById(R.id.cs_line_bottom);
        setContentView(contentView);

        adapter = new ForumAdapter();
        forumGrid.setAdapter(adapter);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        otherForumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendManager.getInstance().getListener().startSubmitIfIdle(getContext());
                dismiss();
            }
        });
        // Dialog width is the screen width minus 40dp, e.g. 1080px at density 3 gives 1080 - 120 =
        // 960px. itemSize takes another 70dp off, 960 - 210 = 750px, and onBindViewHolder splits
        // that into three square icons of 250px.
        dialogWidth = getContext().getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(40.0F);
        // 图标区域宽度，每行三个
        itemSize = dialogWidth - DensityUtils.dpToPx(70.0F);

        getWindow().setGravity(Gravity.CENTER);
    }

    public void showForums(List<ForumItem> forums) {
        // A null or empty list only hides the bottom divider. The adapter keeps whatever it held
        // from an earlier call, and the dialog is still shown.
        if (forums == null || forums.size() == 0) {
            bottomLine.setVisibility(View.GONE);
        } else {
            adapter.replaceForums(forums);
            bottomLine.setVisibility(View.VISIBLE);
        }
        // With more than nine forums (three full rows), the grid height is fixed at dialogWidth
        // plus 48dp, e.g. 960 + 144 = 1104px. Past that the dialog stops growing and the grid
        // holds the rest. Nine or fewer keep the layout's own height.
        if(forums != null && forums.size() > 9) {
            ViewGroup.LayoutParams layoutParams = forumGrid.getLayoutParams();
            layoutParams.height = dialogWidth + DensityUtils.dpToPx(16.0F) * 3;
            forumGrid.setLayoutParams(layoutParams);
        }
        // The window width is set on every call before show(), and the height wraps the content.
        getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        show();
    }

    /**
     * Keeps its own copy of the forum list. Later changes to the caller's list do not reach the
     * grid until replaceForums is called again.
     */
    public class ForumAdapter extends RecyclerView.Adapter {

        private List<ForumItem> forums = new ArrayList<>();

        public void replaceForums(List<ForumItem> forums) {
            this.forums.clear();
            this.forums.addAll(forums);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ForumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cs_row_forum_select_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ForumViewHolder forumViewHolder = (ForumViewHolder) holder;
            final ForumItem item = forums.get(position);
            ImageLoader.display(holder.itemView.getContext(), new ImageRequest.ImageRequestBuilder()
                    .setTarget(forumViewHolder.icon)
                    .setUrl(item.picture)
                    .setPlaceholder(new ColorDrawable(0xFFE9E9E9))
                    .build()
            );
            // The icon is resized on each bind to a third of itemSize in both directions, which
            // overrides the size set in the row layout.
            ViewGroup.LayoutParams layoutParams = forumViewHolder.icon.getLayoutParams();

            layoutParams.width = itemSize / 3;
            layoutParams.height = itemSize / 3;
            forumViewHolder.icon.setLayoutParams(layoutParams);
            forumViewHolder.name.setText(NumberUtils.nullToEmpty(item.name));


            // The click listener is reset on each bind, so a recycled row reports the item it now
            // shows. The dismiss() after the callback also fires the dismiss listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(selectListener != null) {
                        selectListener.onForumSelected(item);
                    }
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return forums.size();
        }

        private class ForumViewHolder extends RecyclerView.ViewHolder {

            public ImageView icon;
            public TextView name;

            public ForumViewHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.cs_forum_icon);
                name = (TextView) itemView.findViewById(R.id.cs_forum_name);
            }
        }
    }

    public void setSelectListener(ForumSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Stores the listener and hooks it to the Dialog's own dismiss callback. Any dismiss() call
     * then reaches onDismiss, whether from the close button, a forum tap or the other entry.
     */
    public void setDismissListener(ForumCancelListener listener) {
        this.dismissListener = listener;
        setOnDismissListener(dialog -> listener.onDismiss());
    }

    /**
     * A class with an empty default method, so callers override only onForumSelected. If no select
     * listener is set, a tap just dismisses.
     */
    public static class ForumSelectListener {
        public void onForumSelected(ForumItem item){}
    }

    public interface ForumCancelListener {
        void onDismiss();
    }
}
