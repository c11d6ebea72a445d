package cn.branonex.violationqueryverycool.widget;

import android.content.Context;
import android.widget.GridView;

/**
 * The picture grid of a forum row (ShowGridImgView): it sits inside a scrolling list, so it measures
 * all its rows at full height instead of scrolling on its own.
 */
public class ImageGridHelper extends GridView {

    public ImageGridHelper(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    /** The item click callback that a caller of ShowGridImgView.showImages may pass. */
    public interface ClickListener {
        void onClick();
    }
}
