/*
 * Builds a FrameLayout holding one image view and a three-column grid, both created and added at
 * construction and both placed at the top-left. The code shown only sets up the two views' layout
 * and styling; it sets no image, adapter or visibility.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.dratetia.libraries.clui.image.roundimg.CustomGifImageView;
import com.dratetia.support.clutils.util.DensityUtils;

/**
 * Description: 显示单张图片和三列图片网格。
 */
public class ShowGridImgView extends FrameLayout {

    private GridView grid;
    private CustomGifImageView image;

    public ShowGridImgView(Context context) {
        super(context);
        init();
    }

    public ShowGridImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        image = createImage();
        grid = createGrid();
        // The grid is added last, so it draws above the image wherever the two overlap.
        addView(image);
        addView(grid);
    }

    private CustomGifImageView createImage() {
        CustomGifImageView image = new CustomGifImageView(getContext());
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 5dp right margin matches the grid's 5dp spacing.
        params.rightMargin = DensityUtils.dpToPx(5);
        image.setLayoutParams(params);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setAdjustViewBounds(true);
        return image;
    }

    private GridView createGrid() {
        GridView grid = new GridView(getContext());
        grid.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A transparent selector hides the pressed and selected highlight on grid cells.
        grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        grid.setNumColumns(3);
        // Rows and columns get equal 5dp gaps.
        grid.setVerticalSpacing(DensityUtils.dpToPx(5));
        grid.setHorizontalSpacing(DensityUtils.dpToPx(5));
        return grid;
    }

}
