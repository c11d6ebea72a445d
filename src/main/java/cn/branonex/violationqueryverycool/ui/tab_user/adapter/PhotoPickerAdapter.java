/*
 * Lists picked photos for a post editor, with one extra trailing slot that acts as the add button.
 * getCount, getItem and getItemId treat the last position as that slot, returning null and 0 for
 * it, while getRealCount gives the number of photos. Each photo row can be deleted, which updates
 * the list and notifies the TakePhotoView's change listener. A row can also open
 * CommonEditActivity to edit its description. The tapped position is kept in mDescribeClickPos so
 * that updateImgDescribe can write the returned text back into that photo.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branonex.common.adapter.AnnotatedListAdapter;
import cn.branonex.common.annotation.LayoutId;
import cn.branonex.common.annotation.ViewId;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_forum.CommonEditActivity;
import cn.branonex.violationqueryverycool.utils.UrlUtils;
import cn.branonex.violationqueryverycool.widget.sendMsg.TakePhotoView;

import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.EmptyChecks;
import com.dratetia.support.clutils.util.DensityUtils;
import com.branonex.libries.send.model.TopicImageModel;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickerAdapter extends AnnotatedListAdapter<TopicImageModel, PhotoPickerAdapter.PhotoViewHolder> {
    private int maxWidth, maxHeight;
    private AddImageCallback mCallback;
    private TakePhotoView view;
    private List<Bitmap> bitmaps;
    public interface AddImageCallback {
        void addImage();
    }

    private Context mCtx;
    //是否显示描述
    private boolean mIsDescribeVisiable;
    //当前需要更新描述的图片position
    private int mDescribeClickPos;

    /**
     * The context must be an Activity, because description taps cast it to start an activity for a
     * result.
     */
    public PhotoPickerAdapter(Context ctx, TakePhotoView view, boolean isDescribeVisiable, AddImageCallback callback) {
        super(ctx, PhotoViewHolder.class);
        maxWidth = DensityUtils.dpToPx(120);
        maxHeight = DensityUtils.dpToPx(77);
        bitmaps = new ArrayList<>();
        this.view = view;
        this.mCtx = ctx;
        this.mIsDescribeVisiable = isDescribeVisiable;
        mCallback = callback;
    }

    public PhotoPickerAdapter(Context context, Class<PhotoViewHolder> tPhotoViewHolderClass) {
        super(context, tPhotoViewHolderClass);
    }

    @Override
    public void populateHolder(final int position, View convertView, ViewGroup parent, final TopicImageModel model, PhotoViewHolder contentView) {
        // With no photos, the only position is the add slot. In that case rlRoot is hidden and
        // nothing else in the row is set up.
        if (getCount() - 1 ==0) {
            contentView.rlRoot.setVisibility(View.GONE);
            return;
        } else {
            contentView.rlRoot.setVisibility(View.VISIBLE);
        }
        // The trailing position has no model, since getItem gives null there. It shows only the
        // add area and returns before any model field is read.
        if (position == getCount() - 1) {
            // 最后一张为空
            contentView.rlAdd.setVisibility(View.VISIBLE);
            contentView.deleteBtn.setVisibility(View.GONE);
            contentView.rlImage.setVisibility(View.GONE);
            contentView.rlAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.addImage();
                }
            });
            return;

        } else {
            contentView.deleteBtn.setVisibility(View.VISIBLE);
            contentView.rlImage.setVisibility(View.VISIBLE);
            contentView.rlAdd.setVisibility(View.GONE);
            String url = model.getUrl();
            contentView.deleteBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // position was fixed when the row was bound. This check skips the removal if
                    // the list has since shrunk below that index.
                    if (position < getItems().size()) {
                        getItems().remove(position);
                        notifyDataSetChanged();
                    }
                    // bitmaps is matched to the items by index, and an entry is only removed when
                    // the list actually holds that index.
                    if (position >= 0 && position <= bitmaps.size() - 1) {
                        bitmaps.remove(position);
                    }
                    if (view.getChangeListener() != null) {
                        // Reports the new photo count and the removed index; deleting index 1 of 3
                        // photos reports (2, 1).
                        view.getChangeListener().onImageRemoved(getItems().size(), position);
                    }
                }
            });

            // Photo URLs go through UrlUtils.toLocalUrl before loading. Only the top corners are
            // rounded, with radius 12, and the image is center-cropped.
            ImageLoader.load(mCtx,new ImageRequest.ImageRequestBuilder()
                    .url(UrlUtils.toLocalUrl(url))
                    .into(contentView.photo)
                    .cornerRadius(12)
                    .cornerType(ImageRequest.CornerType.TOP)
                    .centerCrop()
                    .build());

        }

        if (EmptyChecks.isNotEmpty(model.getDescribe())) {
            contentView.tvDescrive.setText(model.getDescribe());
        } else {
            contentView.tvDescrive.setText("");
        }
        contentView.tvDescrive.setVisibility(mIsDescribeVisiable ? View.VISIBLE : View.GONE);
        contentView.tvDescrive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembered so that updateImgDescribe can apply the edit screen's result to this
                // photo.
                mDescribeClickPos = position;
                Intent intent = new Intent(mCtx, CommonEditActivity.class);
                intent.putExtra("extra_title", "输入描述");
                if (EmptyChecks.isNotEmpty(model.getDescribe())) {
                    intent.putExtra("extra_content", model.getDescribe());
                }
                // The edit screen is limited to 20 lines and 1 to 300 characters. The hosting
                // Activity receives its result under request code 103.
                intent.putExtra("extra_hint", "输入描述最多300个字");
                intent.putExtra("extra_max_line", 20);
                intent.putExtra("extra_min_size", 1);
                intent.putExtra("extra_max_size", 300);
                ((Activity) mCtx).startActivityForResult(intent, 103);
            }
        });
    }

    /**
     * Applies the text to the photo at the last tapped position. Nothing changes if that position
     * is now the add slot, where getItem returns null.
     */
    public void updateImgDescribe(String describe) {
        TopicImageModel model = getItem(mDescribeClickPos);
        if (getItems().size() > mDescribeClickPos && EmptyChecks.isNotNull(model)) {
            model.setDescribe(describe);
            getItems().set(mDescribeClickPos, model);
            notifyDataSetChanged();
        }
    }

    public void destroy() {
        // Only drops the adapter's bitmap references; the photo items stay in the list.
        bitmaps.clear();
    }

    @LayoutId(R.layout.row_forum_camera_view_item)
    public static class PhotoViewHolder {

        @ViewId(R.id.photo_view)
        public ImageView photo;

        @ViewId(R.id.delete_view)
        public View deleteBtn;

        @ViewId(R.id.rlRoot)
        public RelativeLayout rlRoot;

        @ViewId(R.id.rlAdd)
        public RelativeLayout rlAdd;

        @ViewId(R.id.rlImage)
        public RelativeLayout rlImage;

        @ViewId(R.id.tvDescribe)
        public TextView tvDescrive;
    }

    @Override
    public int getCount() {
        // Adds the trailing add slot: 2 photos give a count of 3, with position 2 as the slot.
        return super.getCount() + 1;
    }

    public int getRealCount() {
        return getCount() - 1;
    }

    @Override
    public TopicImageModel getItem(int position) {
        if (position == getCount() - 1) {
            // 最后一个是+号
            return null;
        }
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        if (position == getCount() - 1) {
            // 最后一个是+号
            return 0;
        }
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return 3;
    }

}
