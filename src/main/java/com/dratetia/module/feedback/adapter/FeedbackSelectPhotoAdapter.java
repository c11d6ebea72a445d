/*
 * A RecyclerView adapter that shows four fixed slots for feedback photos, and lets the user view,
 * delete or add photos. A slot with a path shows a rounded thumbnail that opens a full-size dialog
 * when tapped, plus a delete button that reports to the listener. The slot at index photoCount
 * becomes an add tile, which hides the keyboard and opens a bottom popup offering camera, album or
 * cancel. The chosen source is stored in selectMode, so onPhotosSelected can route the returned
 * paths to the matching listener callback. photoCount is shared by all of these: setPhotoPaths
 * sets it, deletes and selections adjust it, and it decides where the add tile goes and how many
 * album picks are allowed. setRecyclerView must be called before the add tile is tapped, and the
 * context must be an Activity for keyboard hiding and permission requests.
 */
package com.dratetia.module.feedback.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.feedback.FillFeedbackActivity;
import com.dratetia.module.feedback.R;
import com.dratetia.module.feedback.ui.FeedbackPhotoActivity;
import com.dratetia.module.feedback.util.PermissionUtils;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import java.util.ArrayList;
import java.util.List;

public class FeedbackSelectPhotoAdapter extends RecyclerView.Adapter {

    /**
     * Used for inflating views and loading images, and cast to Activity or FeedbackPhotoActivity
     * by the popup, permission and keyboard code.
     */
    private Context context;
    /**
     * Stays null until setPhotoPaths is called; binding treats a null or short list as empty
     * slots.
     */
    private ArrayList<String> photoPaths;
    /**
     * Holds "camera" or "pick", set when a popup button is tapped; while it is null or any other
     * value, onPhotosSelected ignores results.
     */
    private String selectMode;

    private FillFeedbackActivity.PhotoSelectListener listener;
    private RecyclerView recyclerView;

    /**
     * Built on the first add-tile tap and reused after that.
     */
    private PopupWindow popupWindow;
    /**
     * Number of filled slots, which is also the position of the add tile.
     */
    private int photoCount;
    /**
     * Created on the first thumbnail tap and shared by all slots; only its image changes per tap.
     */
    private Dialog photoReviewDialog;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhotoViewHolder((PhotoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent, viewType);
    }

    public FeedbackSelectPhotoAdapter(Context context) {
        this.context = context;
    }

    public PhotoViewHolder createPhotoViewHolder(ViewGroup parent, int position) {
        return new PhotoViewHolder(
                LayoutInflater.from(context).inflate(R.layout.clfb_feedback_photos_item, parent, false));
    }

    @Override
    public int getItemCount() {
        // Always four slots, so the grid keeps its shape; unused slots are made invisible rather
        // than removed. With two photos, positions 0 and 1 show photos, 2 shows the add tile and 3
        // is invisible.
        return 4;
    }

    public void bindPhotoViewHolder(PhotoViewHolder holder, int position) {
        final String photoPath;
        // Guards get against a null list and against positions past its end.
        if (photoPaths != null && !photoPaths.isEmpty() && photoPaths.size() > position) {
            photoPath = getPhotoPath(position);
        } else {
            photoPath = null;
        }

        if (!TextUtils.isEmpty(photoPath)) {
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.photoViewLayout.setVisibility(View.VISIBLE);
            holder.addLayout.setVisibility(View.GONE);
            ImageRequest request = new ImageRequest.ImageRequestBuilder()
                    .url(photoPath)
                    .radius(8)
                    .cornerType(ImageRequest.CornerType.ALL)
                    .target(holder.photoView)
                    .build();
            ImageLoader.displayImage(context, request);

            // 显示图片原图
            holder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog's close handler is attached only once, when the dialog is built;
                    // each tap reloads the image with this slot's path.
                    if (photoReviewDialog == null) {
                        photoReviewDialog = new Dialog(context, R.style.clfb_NoBackDialog);
                        photoReviewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        photoReviewDialog.setContentView(R.layout.clfb_dialog_show_photo);
                        LinearLayout reviewLl = (LinearLayout) photoReviewDialog
                                .findViewById(R.id.fb_feedback_photo_review_ll);
                        reviewLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                photoReviewDialog.dismiss();
                            }
                        });
                    }
                    ImageView photoIv = (ImageView) photoReviewDialog.findViewById(R.id.fb_feedback_photo_review_iv);
                    ImageLoader.displayImage(context, new ImageRequest.ImageRequestBuilder()
                            .url(photoPath)
                            .target(photoIv)
                            .build());
                    photoReviewDialog.show();
                }
            });

            // 删除已选择照片
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the count changes here; the list is replaced through setPhotoPaths,
                    // which also resets photoCount to the new list's size.
                    --photoCount;
                    if (listener != null) {
                        listener.onPhotoDeleted(photoPath);
                    }
                }
            });
        } else if (position == photoCount) {
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.addLayout.setVisibility(View.VISIBLE);
            holder.photoViewLayout.setVisibility(View.GONE);
            // 添加图片
            holder.addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSoftInput();
                    showPopupWindow();
                }
            });
        } else {
            holder.itemLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 选择照片回调
     *
     * @param photoPaths 图片路径
     */
    public void onPhotosSelected(List<String> photoPaths) {
        // A camera result counts only its first path, and only while fewer than four slots are
        // filled. An album result adds its whole size; with photoCount 1 the album was limited to
        // 3, so three picks bring it to 4.
        if (TextUtils.equals(selectMode, "camera")) {
            if (photoCount < 4) {
                ++photoCount;
                if (listener != null) {
                    listener.onPhotoTaken(photoPaths.get(0));
                }
            }
        } else if (TextUtils.equals(selectMode, "pick")) {
            photoCount += photoPaths.size();
            if (listener != null) {
                listener.onPhotosSelected(photoPaths);
            }
        }
    }

    public void onSelectionReset() {
    }

    public void onError(Throwable thr) {
    }

    public String getPhotoPath(int index) {
        return photoPaths.get(index);
    }

    /**
     * Requires a non-null list because size is read; all slots are redrawn.
     */
    public void setPhotoPaths(ArrayList<String> photoPaths) {
        this.photoPaths = photoPaths;
        this.photoCount = photoPaths.size();
        notifyDataSetChanged();
    }

    public void setListener(FillFeedbackActivity.PhotoSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Used as the anchor for the bottom popup, so it must be set before showPopupWindow runs.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * 设置下方弹出层
     */
    private void showPopupWindow() {
        // The click handlers read selectMode and photoCount when they are clicked, so a popup
        // reused later still sees the current count.
        if (popupWindow == null) {
            View contentView = View.inflate(context, R.layout.clfb_select_picture_dialog, null);
            TextView takePhotoTv = (TextView) contentView.findViewById(R.id.take_photo_tv);
            TextView selectPictureTv = (TextView) contentView.findViewById(R.id.select_picture_tv);
            TextView cancelTv = (TextView) contentView.findViewById(R.id.cancel_tv);

            // 设置拍照按钮事件监听
            takePhotoTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a FeedbackPhotoActivity context starts the camera; any other context
                    // just closes the popup.
                    if (context instanceof FeedbackPhotoActivity) {
                        selectMode = "camera";
                        ((FeedbackPhotoActivity) context).getTakePhotoOptions().camera().count(1).start();
                    }
                    popupWindow.dismiss();
                }
            });

            // 设置从相册选择按钮事件监听
            selectPictureTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 需要检查权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // If permission is missing, the popup closes and permission is requested
                        // instead of opening the album; nothing here reopens the album after a
                        // grant.
                        if (!hasStoragePermission()) {
                            popupWindow.dismiss();
                            requestStoragePermission();
                            return;
                        }
                    }

                    if (context instanceof FeedbackPhotoActivity) {
                        selectMode = "pick";
                        ((FeedbackPhotoActivity) context).getTakePhotoOptions().album()
                                .count(4 - photoCount)
                                .start();
                    }
                    popupWindow.dismiss();
                }
            });

            // 设置取消按钮事件监听
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setAnimationStyle(R.style.clfb_SelectPhotoMenu);
            // A background drawable is set, with the default color value, alongside
            // outside-touchable so that touches outside the popup can dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // Shown across the bottom of the window that holds recyclerView.
        popupWindow.showAtLocation(recyclerView, Gravity.BOTTOM, 0, 0);
    }

    private boolean hasStoragePermission() {
        return PermissionUtils.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void requestStoragePermission() {
        // The context is cast to Activity, and the result goes to that activity's permission
        // callback with request code 201.
        PermissionUtils.requestPermissions((Activity) context, 201, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        });
    }

    /**
     * 关闭键盘
     */
    private void hideSoftInput() {
        View view = ((Activity) context).getCurrentFocus();
        // When no view has focus there is no window token to use, so the keyboard is left as it
        // is.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)
                    context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Caches the slot views once per holder; bindPhotoViewHolder toggles which of them are
     * visible.
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemLayout;
        private RelativeLayout addLayout;
        private ImageView photoView;
        private ImageView deleteButton;
        private RelativeLayout photoViewLayout;

        PhotoViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.fb_feedback_photo_item_rl);
            addLayout = (RelativeLayout) itemView.findViewById(R.id.fb_feedback_photo_item_add_rl);
            photoView = (ImageView) itemView.findViewById(R.id.fb_feedback_photo_view_iv);
            deleteButton = (ImageView) itemView.findViewById(R.id.fb_feedback_photo_item_delete);
            photoViewLayout = (RelativeLayout) itemView.findViewById(R.id.fb_feedback_photo_view_rl);
        }
    }
}
