/*
 * Adapter for a grid of square image thumbnails, drawn from a list of ImageModel that setUrl
 * replaces as a whole. Each row's side length is the width passed in, capped at 80dp unless the
 * adapter was built with isAll set. getView sizes the view, flags GIFs for the custom image view,
 * and loads a size-specific thumbnail URL, which it also writes back into the model.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_user.profile.UserViewHelper;
import cn.branonex.violationqueryverycool.utils.VersionParser;
import cn.branonex.violationqueryverycool.widget.CustonGifImageView;

import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.image.ImageSource;
import com.dratetia.support.clchelunhelper.model.forum.ImageModel;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class GifImageAdapter extends BaseAdapter {
    private Context context;
    private int mWidth;
    private List<ImageModel> imgList = new ArrayList<>();
    private int tempWidth;

    public GifImageAdapter(Context context, int width, boolean isAll) {
        this.context = context;
        mWidth = width;
        // A value of 0 means no cap; otherwise the cap is 80dp in pixels, for example 240 px on a
        // density-3 screen.
        tempWidth = isAll ? 0 : DensityUtils.dpToPx(80);
    }


    public int getCount() {
        return imgList.size();
    }

    public Object getItem(int position) {
        return imgList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder = null;
        if (convertView == null) {
            holder = new ImageViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.row_gif_image_item, null);
            holder.imgIv = (CustonGifImageView) convertView
                    .findViewById(R.id.img_iv);
            convertView.setTag(holder);
        }
        // The holder is read from the tag in both cases, so new and recycled views are handled the
        // same way.
        holder = (ImageViewHolder) convertView.getTag();
        holder.imgIv.setBackgroundColor(0xFFE9E9E9);

        // 如果大于tempWidth的话 设定宽的大小
        if (mWidth > tempWidth && tempWidth > 0) {
            // Clamps the stored width itself, so later rows reuse the capped value: a width of 300
            // with a 240 px cap becomes 240 for this row and every row after it.
            mWidth = tempWidth;
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mWidth,
                mWidth);
        holder.imgIv.setLayoutParams(lp);
        holder.imgIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String url = imgList.get(position).url;

        if (UserViewHelper.isGifFile(url)) {
            holder.imgIv.setShowGif(true);
        } else {
            holder.imgIv.setShowGif(false);
        }
        // Requests the image sized to the final side length. The resulting URL is kept in the
        // model's thumb field, where any code holding the same ImageModel objects can read it.
        String thumb = VersionParser.formatWithSize(context,url, mWidth);
        ImageLoader.load(context,new ImageRequest.ImageRequestBuilder()
                .url(thumb)
                .into(holder.imgIv)
                .source(ImageSource.ALL)
                .placeholder(new ColorDrawable(0xFFE9E9E9))
                .build());
        imgList.get(position).thumb = thumb;
        return convertView;
    }

    public void setUrl(List<ImageModel> list) {
        imgList.clear();
        // Copies the entries into the adapter's own list, so later changes to the caller's list
        // don't reach the rows until setUrl is called again. The ImageModel objects themselves are
        // shared.
        imgList.addAll(list);
        notifyDataSetChanged();
    }

    public static class ImageViewHolder {
        public CustonGifImageView imgIv;
    }
}
