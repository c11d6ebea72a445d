/*
 * Shows a bottom-anchored, full-width dialog that lists tappable DialogItem rows, with an optional
 * title, an optional remotely loaded image and a cancel button. The constructors only store
 * settings. onCreate, which Dialog runs on first show, inflates the layout, starts the image load
 * and calls setupContent, which picks the column count, styles the title and attaches a
 * ButtonAdapter. The adapter builds one view per item: a small white icon-over-text cell in
 * three-column mode, or a centred ButtonTextView inside a FrameLayout in one-column mode. Every
 * item view and the cancel button report to the single ButtonClickListener set through
 * setButtonListener, and item clicks pass their adapter position.
 */
package cn.branonex.violationqueryverycool.widget.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DensityUtils;

import cn.branonex.violationqueryverycool.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共展示类
 */
public class ButtonListDialog extends Dialog {

    public final int maxColumns = 3;

    private TextView titleView;
    private GridView buttonGrid;
    private ButtonAdapter buttonAdapter;
    private TextView cancelButton;
    private String title;
    private int layoutMode; // 0表示3列，否则1列
    private List<DialogItem> items;
    private ButtonClickListener buttonListener;
    private Resources resources;
    /**
     * Zero means no custom colour, and setupContent then falls back to R.color.common_blue.
     */
    private int  titleColorRes;
    private ImageView licenseImage;
    /**
     * showImage and imageUrl are read only in onCreate, so they must be set before the dialog is
     * first shown; the constructors that take them set them right after chaining.
     */
    private boolean showImage;
    private String imageUrl;

    public ButtonListDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Chains with layoutMode 1, which gives one column and no title, then records the image
     * settings.
     */
    public ButtonListDialog(Context context, List<DialogItem> items, boolean showImage, String imageUrl) {
        this(context, 1, items);
        this.showImage = showImage;
        this.imageUrl = imageUrl;
    }

    public ButtonListDialog(Context context, List<DialogItem> items, boolean showImage) {
        this(context, 1, items);
        this.showImage = showImage;
    }
    public ButtonListDialog(Context context,List<DialogItem> items){
        this(context, 1, items);
    }
    /**
     * A layoutMode of 0 gives three columns and any other value gives one; the title stays null,
     * so setupContent hides the title view.
     */
    public ButtonListDialog(Context context, int layoutMode, List<DialogItem> items) {
        this(context, R.style.dialogUpdateTheme, layoutMode, null, items);
    }

    public ButtonListDialog(Context context, String title, List<DialogItem> items) {
        this(context, R.style.dialogUpdateTheme, 1, title, items);
    }
    /**
     * The colour is assigned after the chained constructor returns, which is still early enough
     * because it is first read in setupContent during onCreate.
     */
    public ButtonListDialog(Context context, String title,int titleColorRes, List<DialogItem> items) {
        this(context, R.style.dialogUpdateTheme, 1, title, items);
        this.titleColorRes = titleColorRes;
    }
    public ButtonListDialog(Context context, int theme, int layoutMode, String title,
            List<DialogItem> items) {
        super(context, theme);
        this.layoutMode = layoutMode;
        this.items = items;
        // A null title leaves the field null, which setupContent treats as a signal to hide the
        // title view.
        if (title != null) {
            this.title = title;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_personal_dialog);
        titleView = (TextView) findViewById(R.id.dialog_title_tv);
        buttonGrid = (GridView) findViewById(R.id.dialog_btn_box);
        // A transparent cache colour hint and drawing-cache background stop the grid from painting
        // an opaque fill behind its rows.
        buttonGrid.setCacheColorHint(0x00000000);
        buttonGrid.setDrawingCacheBackgroundColor(0x00000000);
        cancelButton = (TextView) findViewById(R.id.dialog_cance_btn);
        licenseImage = (ImageView)findViewById(R.id.license_img);
        // The image view is made visible before loading starts and is hidden again only from
        // onLoadFailed, so it stays visible but empty while the load is in progress.
        if (showImage) {
            licenseImage.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(getContext(), new ImageRequest.ImageRequestBuilder()
                    .url(imageUrl)
                    .target(new ImageViewTarget<Drawable>(licenseImage) {
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            licenseImage.setVisibility(View.GONE);
                            super.onLoadFailed(errorDrawable);
                        }

                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                            licenseImage.setVisibility(View.VISIBLE);
                            super.onResourceReady(resource, glideAnimation);
                        }

                        // Puts the loaded drawable straight into the captured licenseImage.
                        @Override
                        protected void setResource(Drawable resource) {
                            licenseImage.setImageDrawable(resource);
                        }
                    })
                    .build());
        }
        // Resources are cached before setupContent because both item view builders read this field
        // when the adapter asks for views.
        resources = getContext().getResources();
        setupContent();

        // Pins the dialog window to the bottom edge and stretches it to the full screen width.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    private void setupContent() {
        if (layoutMode == 0) {
            buttonGrid.setNumColumns(3);
        } else {
            buttonGrid.setNumColumns(1);
        }

        if (title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        if (titleColorRes!=0){
            titleView.setTextColor(getContext().getResources().getColor(titleColorRes));
        }else {
            titleView.setTextColor(getContext().getResources().getColor(R.color.common_blue));
        }
        // The listener's onCancel runs before dismiss, while the dialog is still showing; with no
        // listener the button only dismisses.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    buttonListener.onCancel();
                }
                dismiss();
            }
        });

        buttonAdapter = new ButtonAdapter(items);
        buttonGrid.setAdapter(buttonAdapter);
        // The grid itself is disabled, and taps are handled by the click listener that each item
        // view carries, which is why both view builders attach one.
        buttonGrid.setEnabled(false);
    }

    /**
     * Builds a three-column cell: 12sp white text with the icon drawn above it and 3dp of spacing
     * between them. A null item yields a null view. The view is also stored on the item.
     */
    private View createItemView(final DialogItem item, final int position) {
        if (item != null) {
            TextView view = new TextView(getContext());
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            view.setCompoundDrawablePadding(DensityUtils.dpToPx(3));
            // Only a positive resource id is treated as an icon, so 0 leaves the cell text-only.
            if (item.getIconRes() > 0) {
                view.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconRes(), 0, 0);
            }
            view.setTextColor(resources.getColor(R.color.white));
            view.setShadowLayer(0,0,0, 0);
            view.setText(item.getText());
            view.setGravity(Gravity.CENTER);
            // The listener captures the position passed in, so onItemClick receives the item's
            // adapter index.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buttonListener != null) {
                        buttonListener.onItemClick(position);
                    }
                }
            });
            item.setView(view);
            return view;
        }
        return null;
    }

    /**
     * Prepares an item for one-column mode by creating a ButtonTextView. A positive icon id goes
     * to the right of the text. A non-zero textColorRes overrides the ButtonTextView default
     * colour. The new view is stored on the item, and a null item returns null.
     */
    private DialogItem bindItem(DialogItem item) {
        if (item == null) {
            return null;
        }
        TextView view;
        if (item.getIconRes() > 0) {
            view = new ButtonTextView(getContext(), item.getIconRes());
        } else {
            view = new ButtonTextView(getContext());
        }
        if (item.getTextColorRes() != 0) {
            view.setTextColor(resources.getColor(item.getTextColorRes()));
        }
        view.setText(item.getText());
        view.setFocusable(false);
        item.setView(view);
        return item;
    }

    public void setButtonListener(ButtonClickListener listener) {
        buttonListener = listener;
    }

    class ButtonAdapter extends BaseAdapter {

        /**
         * Starts as an empty list, so a null argument gives zero rows instead of failing in
         * getCount.
         */
        private List<DialogItem> items = new ArrayList<DialogItem>();

        public ButtonAdapter(List<DialogItem> items) {
            if (items != null) {
                this.items = items;
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getDialogItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public DialogItem getDialogItem(int position) {
            return items.get(position);
        }

        /**
         * Creates a view only when convertView is null, and a supplied convertView is returned
         * unchanged.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View btnView = convertView;
            if (convertView == null) {

                // Three-column mode returns the bare text cell from createItemView, with no
                // FrameLayout wrapper or selector background.
                if (layoutMode == 0) {
                    return createItemView(getDialogItem(position), position);
                }

                btnView = new FrameLayout(getContext());
                btnView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT,
                        GridView.LayoutParams.WRAP_CONTENT));

                // The pressed-state selector sits on the FrameLayout, which is also the view that
                // receives the click listener.
                btnView.setBackgroundResource(R.drawable.selector_personal_btn_bg);

                final DialogItem item = bindItem(getDialogItem(position));

                // A hidden item only hides its inner text view, so its FrameLayout and background
                // stay in the grid at that position.
                if (item.isVisible()) {
                    item.getView().setVisibility(View.VISIBLE);
                } else {
                    item.getView().setVisibility(View.GONE);
                }

                ((FrameLayout) btnView).addView(item.getView());

                btnView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (buttonListener != null) {
                            buttonListener.onItemClick(position);
                        }
                    }
                });

            }

            return btnView;
        }
    }

    /**
     * Text view for one-column rows. Its FrameLayout layout params centre it inside the row frame.
     * It uses 18sp forum_dan_blue text on a transparent background, with an optional drawable on
     * the right and 8dp of vertical padding. A drawableRes of 0 means no drawable.
     */
    private class ButtonTextView extends AppCompatTextView {

        public ButtonTextView(Context context) {
            this(context, 0);
        }

        public ButtonTextView(Context context, int drawableRes) {
            super(context);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            this.setLayoutParams(lp);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            setTextColor(getResources().getColor(R.color.forum_dan_blue));
            setBackgroundColor(0x00000000);
            setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
            setCompoundDrawablePadding(DensityUtils.dpToPx(3));
            setPadding(0, DensityUtils.dpToPx(8), 0, DensityUtils.dpToPx(8));
        }

    }

    /**
     * onItemClick receives the adapter position of the tapped row or cell, and onCancel is called
     * only from the cancel button.
     */
    public static interface ButtonClickListener {
        void onItemClick(int item);
        void onCancel();
    }

}
