/*
 * A wrapping tag container: children sit left to right and start a new row when the width runs
 * out, and onMeasure sizes the layout by the same rule that onLayout uses to place them. Tags come
 * from a ListAdapter, one view per position, and are rebuilt in full on setAdapter and on every
 * data change. checkMode decides whether a tap is forwarded as a click or toggles single or
 * multiple choice. checkedStates holds each position's choice, mirrored by the view's selected
 * flag. Set the mode before setAdapter, because preselection is read only while tags are built.
 */
package com.dratetia.module.usedcartrader.views.tagflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TagFlowLayout extends ViewGroup {
    AdapterDataObserver observer;
    ListAdapter adapter;
    private int checkMode = 0; // 0 为点击 1单选 2多选
    /**
     * Positions double as child indexes, because populateTags adds one child per adapter position
     * in order.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    public TagFlowLayout(Context context) {
        super(context);
    }

    /**
     * Every child is measured and counted, GONE ones included, and each must carry
     * MarginLayoutParams for the cast to hold. Example: at width 300 with tag widths of 120, 120
     * and 100 including margins, the first two share a row of 240 and the third wraps. The result
     * is width 240 and the two row heights added together.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        //测量，宽为大，高为多
        int width = 0;
        int height = 0;
        //记录每一行的宽高
        int lineWidth = 0;
        int lineHeight = 0;

        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            //测量子view的宽高
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            //获取子view宽高
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();

            MarginLayoutParams cParams = (MarginLayoutParams) child.getLayoutParams();

            //获取margin
            int cLeftMargin = cParams.leftMargin;
            int cRightMargin = cParams.rightMargin;
            int cTopMargin = cParams.topMargin;
            int cBottomMargin = cParams.bottomMargin;

            //子view占据的宽高
            int cTotalWidth = cWidth + cLeftMargin + cRightMargin;
            int cTotalHeight = cHeight + cTopMargin + cBottomMargin;

            //换行的话高增大
            if(cTotalWidth + lineWidth > sizeWidth){
                //对比获取最大行宽
                width = Math.max(width, lineWidth);
                height += lineHeight;

                //重置
                lineWidth = cTotalWidth;
                lineHeight = cTotalHeight;
            } else {
                //不换行
                lineWidth += cTotalWidth;
                lineHeight = Math.max(lineHeight, cTotalHeight);
            }

            //判断是否最后一个
            if(i == cCount - 1){
                // The last row is never closed by a wrap, so it is added here. The size set after
                // the last child is the one that stands, and with no children only
                // super.onMeasure's default remains.
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
            //EXACTLY 时使用给定尺寸，否则使用测得的尺寸
            setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY
                    ? sizeWidth
                    : width,
                    modeHeight == MeasureSpec.EXACTLY
                    ? sizeHeight
                    : height);
        }
    }
    /**
     * Positions start at 0,0 with padding ignored, and each margin offsets its child inside the
     * slot.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int bottom) {
        //布局的宽
        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;
        int cCount = getChildCount();

        int left = 0;
        int top = 0;
        //遍历子代
        for (int j = 0; j < cCount; j++) {
            View child = getChildAt(j);

            //记录child的高宽
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();

            // GONE children take no space here, although onMeasure still counted them.
            if(child.getVisibility() == child.GONE){
                continue;
            }

            MarginLayoutParams cParams = (MarginLayoutParams) child.getLayoutParams();

            //获取margin
            int cLeftMargin = cParams.leftMargin;
            int cRightMargin = cParams.rightMargin;
            int cTopMargin = cParams.topMargin;
            int cBottomMargin = cParams.bottomMargin;
            lineWidth = lineWidth + cLeftMargin + cWidth + cRightMargin;
            int cTotalHeight = cHeight + cTopMargin + cBottomMargin;
            // A row wraps when the running width passes getWidth(). The wrapping child starts the
            // new row at left 0, moved down by the previous row's tallest height plus vertical margins.
            if(lineWidth > width){
                //换行,初始重置
                lineWidth = cLeftMargin + cWidth + cRightMargin;
                top += lineHeight;
                lineHeight = 0;
                left = 0;
            }
            lineHeight = Math.max(lineHeight, cTotalHeight);
            //布局
            int cl = left + cLeftMargin;
            int ct = top + cTopMargin;
            int cr = cl + cWidth;
            int cb = ct + cHeight;
            child.layout(cl, ct, cr, cb);
            //下一个布局left
            left += cLeftMargin + cWidth + cRightMargin;
        }
    }
    /**
     * MarginLayoutParams for XML children keeps the casts in onMeasure and onLayout valid.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }
    /**
     * Rebuilds every tag: old views are dropped, each position gets a fresh view with no view to
     * reuse, and its flag is reset to false, so choices made by tapping are lost. If the adapter
     * implements TagSelectPredicate, single choice preselects only the first reported position and
     * multiple choice all of them. Other modes preselect nothing.
     */
    private void populateTags() {
        this.removeAllViews();
        boolean hasSeted = false;
        for (int position = 0; position < this.adapter.getCount(); ++position) {
            this.checkedStates.put(position, false);
            final View view = this.adapter.getView(position, (View) null, this);
            // Zero margins, but the params type the measure and layout casts need.
            this.addView(view, (ViewGroup.LayoutParams) new ViewGroup.MarginLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
            final boolean isSelected = adapter instanceof TagSelectPredicate && ((TagSelectPredicate) adapter).isSelected(position);
            if (this.checkMode == 1) {
                if (isSelected && !hasSeted) {  // 单选只加载一个预选
                    this.checkedStates.put(position, true);
                    view.setSelected(true);
                    hasSeted = true;
                }
            } else if (this.checkMode == 2) {
                if (isSelected) {
                    this.checkedStates.put(position, true);
                    view.setSelected(true);
                }
            }
            final int pos = position;
            view.setOnClickListener(view1 -> handleTagClick(view, pos, view1));
        }
    }
    /**
     * Modes 1 and 2 update checkedStates and the selected flag before notifying listeners, and a
     * mode outside 0 to 2 ignores the tap.
     */
    private void handleTagClick(View tagView,int position, View view) {
        if (this.checkMode == 0) {

            if (this.tagClickListener != null) {
                this.tagClickListener.onTagClick(this, tagView, position);
            }

        } else if (this.checkMode == 1) {
            // Tapping the chosen tag unchecks it, leaving nothing selected: the select listener
            // gets an empty list first, then the check listener gets false.
            boolean isSel = this.checkedStates.get(position);
            if (isSel) {
                this.checkedStates.put(position, false);
                tagView.setSelected(false);

                if (this.tagSelectListener != null) {
                    this.tagSelectListener.onTagSelected(this, new ArrayList<>());
                }
                if (this.checkListener != null) {
                    this.checkListener.onCheckedChanged(position, false);
                }
            } else {
                // Otherwise every tag is cleared before the tapped one is set, so at most one
                // stays checked. Here the check listener hears before the select listener, the
                // reverse of the uncheck order.
                for (int i = 0; i < this.adapter.getCount(); ++i) {
                    this.checkedStates.put(i, false);
                    this.getChildAt(i).setSelected(false);
                }
                this.checkedStates.put(position, true);
                tagView.setSelected(true);

                if (this.checkListener != null) {
                    this.checkListener.onCheckedChanged(position, true);
                }
                if (this.tagSelectListener != null) {
                    this.tagSelectListener.onTagSelected(this, Collections.singletonList(String.valueOf(position)));
                }
            }
        } else if (this.checkMode == 2) {
            // Multiple choice toggles the tapped tag, then reports every checked position in
            // ascending order, such as ["0", "3"]. The check listener is not used in this mode.
            if (this.checkedStates.get(position)) {
                this.checkedStates.put(position, false);
                tagView.setSelected(false);
            } else {
                this.checkedStates.put(position, true);
                tagView.setSelected(true);
            }

            if (this.tagSelectListener != null) {
                final List<String> selectedList = new ArrayList<>();
                for (int i = 0; i < this.adapter.getCount(); ++i) {
                    if (this.checkedStates.get(i)) {
                        selectedList.add(String.valueOf(i));
                    }
                }
                this.tagSelectListener.onTagSelected(this, selectedList);
            }
        }
    }

   /**
    * Registered on the current adapter by setAdapter, so a data change rebuilds all tags;
    * invalidation changes nothing here.
    */
   class AdapterDataObserver extends DataSetObserver {
        AdapterDataObserver() {
        }
        @Override
        public void onChanged() {
            super.onChanged();
            TagFlowLayout.this.populateTags();
        }
        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }
    OnTagClickListener tagClickListener;
    OnTagSelectListener tagSelectListener;
    OnTagCheckListener checkListener;

    public void setOnTagClickListener(OnTagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }
    public void setOnTagSelectListener(OnTagSelectListener tagSelectListener) {
        this.tagSelectListener = tagSelectListener;
    }
    public void setOnCheckListener(OnTagCheckListener listener) {
        checkListener = listener;
    }
    /**
     * Moves the observer from the old adapter to the new one, then rebuilds. Passing null leaves
     * the layout empty with no observer registered.
     */
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            if (this.observer != null) {
                this.adapter.unregisterDataSetObserver(this.observer);
            }
        }
        this.removeAllViews();
        this.adapter = adapter;
        if (this.adapter != null) {
            this.observer = new AdapterDataObserver();
            this.adapter.registerDataSetObserver(this.observer);
            this.populateTags();
        }
    }
    public int getmTagCheckMode() {
        return this.checkMode;
    }

    /**
     * A new mode applies from the next tap, but preselection follows it only after the next
     * rebuild.
     */
    public void setTagCheckedMode(int mode) {
        this.checkMode = mode;
    }


}
