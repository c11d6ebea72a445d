/*
 * Lays out tag views supplied by an adapter from left to right, starting a new row whenever the
 * next child plus its margins would pass the available width. Setting an adapter registers an
 * observer, and every data change removes all children and creates one view per adapter position.
 * When the adapter implements FlowTagSelectable, the checked state is read back from it at that
 * point. Taps then go through a mode switch: mode 0 forwards to the click listener, mode 1 keeps
 * at most one tag checked, and mode 2 toggles any number; both selection modes report checked
 * positions as strings. Initial selection depends on the check mode current when tags are rebuilt,
 * so set the mode before the adapter.
 */
package cn.branonex.violationqueryverycool.widget.flowtag;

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

/**
 * @Description:android标签流式布局
 */
public class FlowTagLayout extends ViewGroup {
    /**
     * Matches the value that rebuildTags and onItemClick treat as multi-select; 1 is single-select
     * and 0, the default, is plain click.
     */
    public static final int FLOW_TAG_CHECKED_MULTI = 2;
    private int checkMode = 0;
    /**
     * Holds a checked flag per adapter position; rebuildTags resets each flag to false for every
     * current position.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();
    /**
     * Rebuilds every tag view on any data change; invalidation leaves the current views in place.
     */
    class AdapterObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            rebuildTags();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }
    public FlowTagLayout(Context context) {
        super(context);
    }
    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
    }
    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs first so a measured size exists even with no children, because the loop below is
        // the only other place that sets it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);//宽度
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);//高度
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);//宽度测量模式
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);//高度测量模式

        int width = 0;//内容总宽度
        int height = 0;//内容总高度
        int lineWidth = 0;//一行内容总宽度
        int lineHeight = 0;//一行内容高度
        int cCount = this.getChildCount();
        for (int m = 0; m < cCount; m++) {//遍历所有子元素
            View child = this.getChildAt(m);
            // Measured against this layout's own specs without subtracting margins; the margins
            // are added to the child's size afterwards.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);//该方法会调用子View的OnMeasure方法
            int childWidth = child.getMeasuredWidth();// 测量得到子元素的宽度
            int childHeight = child.getMeasuredHeight();// 测量得到子元素的高度
            //先获得子元素LayoutParams，如果是marginLayoutParams，说明有设置 Margin，获取marginLayoutParams对象
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int childW = childWidth + params.leftMargin + params.rightMargin;// 子元素宽度+margin
            int childH = childHeight + params.topMargin + params.bottomMargin;// 子元素高度+margin
            // 因为item的宽度是不同的，so不能用通过child.getWidth()获取一排总宽度
            if (lineWidth + childW > widthSize) {// 换行
                // Wrap example with widthSize 300 and children 120, 120 and 100 wide: the first
                // two fill 240 and the third would reach 340, so 240 is kept as a row width, the
                // first row's height is added, and the new row starts at 100. A first child wider
                // than the row wraps at once and adds a row of height 0.
                width = Math.max(width, lineWidth);
                lineWidth = childW;
                height += lineHeight;
                lineHeight = childH;
            } else {
                lineWidth += childW;
                lineHeight = Math.max(lineHeight, childH);
            }
            // The last row is never closed by a wrap, so its height and width are added here.
            if (m == cCount - 1) {//最后一个border
                height += lineHeight;
                width = Math.max(lineWidth, width);
            }
            // Set on every pass, so only the call after the last child keeps the final totals.
            int measureWidth = (widthMode == MeasureSpec.EXACTLY) ? widthSize : width;
            //最终总宽度，如果解析模式设置为EXACTLY（match_parent,具体值）宽度就取父类给的宽度，如果是wrap_content就取上面计算的总宽度，高度同理
            int measureHeight = (heightMode == MeasureSpec.EXACTLY) ? heightSize : height;
            this.setMeasuredDimension(measureWidth, measureHeight);//最终设置该ViewGroup的宽度和高度
        }
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows break at the view's final width, with padding not taken into account, using the
        // same wrap test as onMeasure.
        int containerWidth = this.getWidth();//容器实际宽度
        int cCount = this.getChildCount();//子元素个数
        int cTop = 0;
        int cLeft = 0;
        int lineHeight = 0;
        for (int j = 0; j < cCount; j++) {
            View childView = this.getChildAt(j);
            // GONE children get no position and do not advance the row.
            if (childView.getVisibility() != View.GONE) {
                int cWidth = childView.getMeasuredWidth();
                int cHeight = childView.getMeasuredHeight();
                // 要处理margin值
                ViewGroup.MarginLayoutParams childParams = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
               //右边位置超出父容器则换行
                if (cLeft + childParams.leftMargin + cWidth + childParams.rightMargin > containerWidth) {
                    // The row offset grows by the tallest child of the finished row, margins
                    // included.
                    cTop += lineHeight;
                    cLeft = 0;
                    lineHeight = 0;
                }
                //给元素布局，子元素实际宽度 = getMeasuredWidth()+childParams.leftMargin+childParams.rightMargin
                childView.layout(childParams.leftMargin + cLeft,
                        childParams.topMargin + cTop,
                        childParams.leftMargin + cLeft + cWidth,
                        childParams.topMargin + cTop + cHeight);
                //更新右边坐标值
                cLeft += childParams.leftMargin + cWidth + childParams.rightMargin;
                // Row height includes vertical margins, so the next row starts below the tallest
                // margin box.
                lineHeight = Math.max(lineHeight, childParams.topMargin + cHeight + childParams.bottomMargin);
            }
        }
    }
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
    ListAdapter adapter;
    public ListAdapter getAdapter() {
        return adapter;
    }
    AdapterObserver dataObserver;
    /**
     * Discards all children and asks the adapter for a new view per position with no convertView,
     * so no view is reused.
     */
    private void rebuildTags() {
        this.removeAllViews();
        boolean hasSetSelection = false;
        for (int p = 0; p < adapter.getCount(); p++) {
            // Cleared first so that only positions the adapter reports as checked end up true.
            checkedStates.put(p, false);
            final View childView = adapter.getView(p, null, this);
            final int itemIndex = p;
            this.addView(childView, new MarginLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
            if (adapter instanceof FlowTagSelectable) {
                boolean isChecked = ((FlowTagSelectable) adapter).isItemChecked(p);
                if (checkMode == 1) {//单选模式
                    // In single mode only the first checked position is applied; later ones stay
                    // unselected.
                    if (isChecked && !hasSetSelection) {
                        checkedStates.put(p, true);
                        hasSetSelection = true;
                        childView.setSelected(true);
                    }
                } else if (checkMode == 2) {//多选模式
                    if (isChecked) {
                        checkedStates.put(p, true);
                        childView.setSelected(true);
                    }
                }
            }
            // The final copy of p lets the lambda keep this tag's own position.
            childView.setOnClickListener((view) -> onItemClick(childView, itemIndex, view));
        }
    }
    /**
     * item点击事件，分类情况
     */
    private void onItemClick(View container, int position, View view) {
        // Tapping the checked tag clears it and reports an empty list; tapping another tag clears
        // all tags, checks this one and reports its position, e.g. ["2"].
        if (checkMode == 1) {//单选模式
            if (checkedStates.get(position)) {//如果已选中 则设置未选中，点击后本次请求无筛选项
                checkedStates.put(position, false);
                container.setSelected(false);
                if (tagSelectListener != null) {
                    tagSelectListener.onTagSelect(this, new ArrayList<String>());
                }
            } else {//设置选中
                // Looks up child views by adapter index, which relies on rebuildTags keeping
                // exactly one child per position.
                for (int i = 0; i < adapter.getCount(); i++) {
                    checkedStates.put(i, false);
                    this.getChildAt(i).setSelected(false);
                }
                checkedStates.put(position, true);
                container.setSelected(true);
                if (tagSelectListener != null) {
                    tagSelectListener.onTagSelect(this, Collections.singletonList(String.valueOf(position)));
                }
            }
        } else if (checkMode == 2) {//多选模式
            if (checkedStates.get(position)) {
                checkedStates.put(position, false);
                container.setSelected(false);
            } else {
                checkedStates.put(position, true);
                container.setSelected(true);
            }
            if (tagSelectListener != null) {
                List<String> checkedList = new ArrayList<>();
                // Reports checked positions in ascending order; e.g. with tags 0 and 3 checked the
                // list is ["0", "3"].
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (checkedStates.get(i)) {
                        checkedList.add(String.valueOf(i));
                    }
                }
                tagSelectListener.onTagSelect(this, checkedList);
            }
        } else if(checkMode == 0){//普通点击模式
            if (tagClickListener != null) {
                tagClickListener.onTagClick(this, container, position);
            }
        }
    }
    OnTagClickListener tagClickListener;
    public void setOnTagClickListener(OnTagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }
    OnTagSelectListener tagSelectListener;
    public void setOnTagSelectListener(OnTagSelectListener tagSelectListener) {
        this.tagSelectListener = tagSelectListener;
    }
    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the previous adapter so its later changes stop rebuilding this layout.
        if (this.adapter != null && dataObserver != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.removeAllViews();
        this.adapter = adapter;
        // A null adapter leaves the layout empty with no observer registered.
        if (this.adapter != null) {
            dataObserver = new AdapterObserver();
            this.adapter.registerDataSetObserver(dataObserver);
            rebuildTags();
        }
    }
    public int getmTagCheckMode() {
        return checkMode;
    }
    /**
     * Changing the mode neither rebuilds tags nor clears existing checked flags; it only affects
     * later taps and rebuilds.
     */
    public void setTagCheckedMode(int tagCheckMode) {
        this.checkMode = tagCheckMode;
    }
}
