package com.dratetia.libraries.clui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.dratetia.support.clutils.util.DensityUtils;

/**
 * Draws one dot a page of a CLPagerAdapter, the selected one solid, centred in its frame.
 */
public class PagerNavigator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CLPagerAdapter adapter;
    private int count;
    private int selected;
    private float radius;
    private float spacing;

    public PagerNavigator(Context context) {
        super(context);
    }

    public void initNavigator() {
        radius = DensityUtils.dpToPxFloat(3f);
        spacing = DensityUtils.dpToPxFloat(6f);
    }

    public void attachToView() {
        notifyDataSetChanged();
    }

    public void setAdapter(CLPagerAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        count = adapter == null ? 0 : adapter.getRealCount();
        if (selected >= count) {
            selected = 0;
        }
        invalidate();
    }

    public int getSelected() {
        return selected;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        // Endless pagers report huge positions: the dot is the position within the real pages.
        selected = count > 0 ? position % count : 0;
        invalidate();
    }

    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 0) {
            return;
        }
        float width = count * radius * 2 + (count - 1) * spacing;
        float x = (getWidth() - width) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + spacing;
        }
    }
}
