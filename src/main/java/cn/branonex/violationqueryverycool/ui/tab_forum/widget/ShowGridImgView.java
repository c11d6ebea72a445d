package cn.branonex.violationqueryverycool.ui.tab_forum.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.branonex.violationqueryverycool.ui.tab_forum.ForumShowPhotoActivity;
import cn.branonex.violationqueryverycool.ui.tab_user.profile.UserViewHelper;
import cn.branonex.violationqueryverycool.widget.CustonGifImageView;
import cn.branonex.violationqueryverycool.widget.ImageGridHelper;

import com.dratetia.support.clchelunhelper.model.forum.ImageModel;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowGridImgView extends FrameLayout {
    
    private CustonGifImageView gifImageView;
    private ImageGridHelper gridView;

    public ShowGridImgView(Context context) {
        super(context);
        initViews();
    }

    public ShowGridImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        gifImageView = createImageView();
        gridView = createGridView();
        addView(gifImageView);
        addView(gridView);
    }

    public void showImages(List<ImageModel> imgs, int itemW, ImageGridHelper.ClickListener onItemClickListener) {
        showImages(imgs, itemW, false);
    }

    public void showImages(List<ImageModel> imgs, int itemWidth, boolean hideMask) {

        // at most nine images are shown
        if (imgs != null && imgs.size() > 9) {
            imgs = imgs.subList(0, 9);
        }

        if (imgs == null || imgs.size() == 0) {
            this.setVisibility(GONE);
            return;
        }else{
            this.setVisibility(VISIBLE);
        }
        UserViewHelper.handleGridView(gifImageView, gridView, imgs, itemWidth, hideMask);
        final List<ImageModel> shownImgs = imgs;
        gifImageView.setOnClickListener(view -> openPhotoActivity(shownImgs, view));
        gridView.setOnItemClickListener((adapterView, view, i, l) -> openPhotoActivityAt(shownImgs, adapterView, view, i, l));
    }

    private static void openPhotoActivityAt(List<ImageModel> imgs, AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(view.getContext(), ForumShowPhotoActivity.class);
        intent.putParcelableArrayListExtra("tag_need_photo_model_list", new ArrayList<>(imgs));
        intent.putExtra("tag_need_photo_current_index", i);
        view.getContext().startActivity(intent);
    }

    private static void openPhotoActivity(List<ImageModel> imgs, View view) {
        Intent intent = new Intent(view.getContext(), ForumShowPhotoActivity.class);
        intent.putParcelableArrayListExtra("tag_need_photo_model_list", new ArrayList<>(imgs));
        view.getContext().startActivity(intent);
    }

    private CustonGifImageView createImageView(){
        CustonGifImageView imageView = new CustonGifImageView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DensityUtils.dpToPx(5.0F);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setAdjustViewBounds(true);
        return imageView;
    }
    private ImageGridHelper createGridView(){
        ImageGridHelper gridHelper = new ImageGridHelper(getContext());
        gridHelper.setFocusable(false);
        gridHelper.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        gridHelper.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridHelper.setNumColumns(3);
        gridHelper.setVerticalSpacing(DensityUtils.dpToPx(5.0F));
        gridHelper.setHorizontalSpacing(DensityUtils.dpToPx(5.0F));
        return gridHelper;
    }
    
}
