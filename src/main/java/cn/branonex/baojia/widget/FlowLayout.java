/*
 * Arranges child views left to right and wraps them onto a new row whenever the next child's width
 * plus horizontal margins would pass the content width. onMeasure runs this wrapping to total the
 * widest row and the summed row heights. onLayout repeats the same wrapping and stores each row's
 * views, height and starting x in the three list fields. It then places children row by row,
 * shifting whole rows by the container gravity and single children by their own vertical gravity.
 * Children must carry FlowLayoutParams, because both passes cast to it.
 */
package cn.branonex.baojia.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

class FlowLayout extends ViewGroup {
    /**
     * Margin params plus a per-child gravity, where -1 means none. In onLayout, Gravity.isVertical
     * rejects -1. Only the exact values CENTER_VERTICAL, CENTER and BOTTOM move a child within its
     * row, so combined flags such as BOTTOM|LEFT leave it at the row top.
     */
    public static class FlowLayoutParams extends ViewGroup.MarginLayoutParams {
        public int gravity = -1;

        public FlowLayoutParams(int width, int height) {
            super(width, height);
        }

        public FlowLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public FlowLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * Default is top-left, using START on API 14 and up. In onLayout the horizontal mask drops the
     * relative bit, so START and END act as LEFT and RIGHT there.
     */
    private int gravity = Gravity.TOP | (supportsGravityStart() ? Gravity.START : Gravity.LEFT);

    /**
     * Per-row results rebuilt on each onLayout; index i of lines, lineHeights and lineOffsets
     * describes the same row. A row height is its tallest child plus vertical margins, and an
     * offset is the row's starting x including left padding.
     */
    private final List<List<View>> lines = new ArrayList<>();
    private final List<Integer> lineHeights = new ArrayList<>();
    private final List<Integer> lineOffsets = new ArrayList<>();

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Default params are MATCH_PARENT in both directions.
        return createDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return createLayoutParams(lp);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Sets a provisional size only; the setMeasuredDimension call at the end replaces it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int givenSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        final int givenHeight = MeasureSpec.getSize(heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Height starts at the vertical padding and grows by each row's height when the row
        // closes.
        int width = 0, height = getPaddingTop() + getPaddingBottom();
        int xPos = 0;
        int lineHeight = 0;

        final int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            final View child = getChildAt(i);
            final boolean lastChild = (i == (count - 1));

            // A GONE child takes no space. If it is the last child, the open row must be closed
            // here, because the close at the loop's end is skipped.
            if (child.getVisibility() == View.GONE) {
                if (lastChild) {
                    width = Math.max(width, xPos);
                    height += lineHeight;
                }
                continue;
            }

            // The child is measured again just below with specs built from its own params, so that
            // later measurement sets the size used for wrapping.
            measureChildWithMargins(child, widthMeasureSpec, xPos, heightMeasureSpec, height);
            final FlowLayoutParams flowLp = (FlowLayoutParams) child.getLayoutParams();
            int childWidthMeasureSpec;
            // MATCH_PARENT gets exactly the content width minus its margins, WRAP_CONTENT gets at
            // most the content width, and a fixed width is used exactly.
            if (flowLp.width == LayoutParams.MATCH_PARENT) {
                int width1 = givenSize - (flowLp.leftMargin + flowLp.rightMargin);
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width1, MeasureSpec.EXACTLY);
            } else if (flowLp.width < 0) {
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(givenSize, MeasureSpec.AT_MOST);
            } else {
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(flowLp.width, MeasureSpec.EXACTLY);
            }
            // Spec 0 means UNSPECIFIED. It is kept when the parent height is unspecified and the
            // child height is not fixed. A MATCH_PARENT height is only bounded here; onLayout
            // stretches it to its row.
            int childHeightMeasureSpec = 0;
            if (flowLp.height >= 0) {
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(flowLp.height, MeasureSpec.EXACTLY);
            } else if (heightMode != MeasureSpec.UNSPECIFIED) {
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(givenHeight, MeasureSpec.AT_MOST);
            }

            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            int childWidth = child.getMeasuredWidth() + flowLp.leftMargin + flowLp.rightMargin;

            // Example: givenSize 300, xPos 220, childWidth 100 gives 320 > 300. Row 1 then closes
            // at width 220, and the child starts row 2 with xPos 100. A child wider than 300
            // arriving at xPos 0 closes an empty row that adds 0 and sits alone on the next row.
            if (xPos + childWidth > givenSize) {
                width = Math.max(width, xPos);
                height += lineHeight;
                lineHeight = child.getMeasuredHeight() + (flowLp.topMargin + flowLp.bottomMargin);
                xPos = childWidth;
            } else {
                xPos
                        += childWidth;
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + (flowLp.topMargin + flowLp.bottomMargin));
            }
            // The last child closes the final row, since no later child will trigger the wrap
            // branch.
            if (lastChild) {
                width = Math.max(width, xPos);
                height += lineHeight;
            }
        }

        // Height already includes padding from its start value. Exact specs use the given size; in
        // any other mode the computed size is used as is.
        width += getPaddingLeft() + getPaddingRight();

        //noinspection ResourceType
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : width, heightMode == MeasureSpec.EXACTLY ? givenHeight : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are rebuilt from scratch on each pass, so stale data from an earlier layout must
        // go.
        lines.clear();
        lineHeights.clear();
        lineOffsets.clear();

        // Width is the content width, the same width onMeasure wraps against. Height is the full
        // view height including padding, used by the vertical gravity below.
        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        final int height = getHeight();
        final int paddingTop = getPaddingTop();

        int lineHeight = 0;

        int xPos = 0;
        int yPos = paddingTop;
        int lineCount = 0;

        List<View> lineViews = new ArrayList<>();
        float horizontalGravityFactor;
        // Factor is the share of a row's leftover width placed before it. Example: width 300 and a
        // row using 240 leave 60, so centering starts the row 30 px in, plus left padding.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
            default:
                horizontalGravityFactor = 0;
                break;

            case Gravity.CENTER_HORIZONTAL:
                horizontalGravityFactor = 0.5f;
                break;

            case Gravity.RIGHT:
                horizontalGravityFactor = 1;
                break;
        }

        final

        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);

            if (child.getVisibility() != View.GONE) {
                FlowLayoutParams flowLayoutParams = (FlowLayoutParams) child.getLayoutParams();

                int childWidth = child.getMeasuredWidth() + flowLayoutParams.leftMargin + flowLayoutParams.rightMargin;
                int childHeight = child.getMeasuredHeight() + flowLayoutParams.topMargin + flowLayoutParams.bottomMargin;

                // Wrapping here is checked against the width without horizontal padding, the same
                // width onMeasure uses, so both passes break lines in the same places.
                if ((xPos + childWidth) > width) {
                    // The offset is computed from the finished row's xPos before it resets to 0.
                    lineHeights.add(lineHeight);
                    lines.add(lineViews);
                    lineOffsets.add((int) ((width - xPos) * horizontalGravityFactor) + getPaddingLeft());

                    yPos += lineHeight;

                    xPos = 0;
                    lineHeight = 0;
                    lineViews = new ArrayList<>();
                }

                lineHeight = Math.max(lineHeight, childHeight);

                xPos += childWidth;

                lineViews.add(child);
            }
        }

        // The final row is always recorded, even with no visible children, so lines holds at least
        // one entry.
        lineHeights.add(lineHeight);
        lines.add(lineViews);
        lineOffsets.add((int) ((width - xPos) * horizontalGravityFactor) + getPaddingLeft());

        // yPos is now paddingTop plus all row heights, the bottom edge of the content.
        yPos += lineHeight;
        lineCount = lines.size();

        // Shifts every row together by the free height. Example: height 500 and yPos 300 move rows
        // down 200 for BOTTOM and 100 for CENTER_VERTICAL.
        int verticalGravityMoveFactor;
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
            default:
                verticalGravityMoveFactor = 0;
                break;

            case Gravity.CENTER_VERTICAL:
                verticalGravityMoveFactor = (height - yPos) / 2;
                break;

            case Gravity.BOTTOM:
                verticalGravityMoveFactor = height - yPos;
                break;
        }

        int left, top = getPaddingTop();

        for (int i = 0; i < lineCount; ++i) {

            lineHeight = lineHeights.get(i);

            lineViews = lines.get(i);
            left = lineOffsets.get(i);

            int childCount = lineViews.size();

            for (int j = 0; j < childCount; ++j) {
                View child = lineViews.get(j);

                if (child.getVisibility() != GONE) {
                    FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();

                    // MATCH_PARENT height children are measured again to fill their line height
                    // exactly. The child's own measured width is kept.
                    if (lp.height == LayoutParams.MATCH_PARENT) {
                        // Width mode for the second measure: MATCH_PARENT and fixed widths are
                        // exact, while WRAP_CONTENT may shrink below its measured width under
                        // AT_MOST.
                        int width1;
                        int height1;
                        if (lp.width == LayoutParams.MATCH_PARENT) {
                            width1 = child.getMeasuredWidth();
                            height1 = MeasureSpec.EXACTLY;
                        } else if (lp.width < 0) {
                            width1 = child.getMeasuredWidth();
                            height1 = MeasureSpec.AT_MOST;
                        } else {
                            width1 = lp.width;
                            height1 = MeasureSpec.EXACTLY;
                        }
                        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width1, height1);
                        // Stretches the child to the row height minus its own vertical margins.
                        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lineHeight - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY);

                        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                    }

                    int childWidth = child.getMeasuredWidth();
                    int childHeight = child.getMeasuredHeight();

                    // Offset inside the row. Example: a row height of 80 and a child height of 40
                    // with no margins give 20 for CENTER and 40 for BOTTOM.
                    int topVerticalMargin = 0;

                    if (Gravity.isVertical(lp.gravity)) {
                        switch (lp.gravity) {
                            case Gravity.CENTER_VERTICAL:
                            case Gravity.CENTER:
                                topVerticalMargin = (lineHeight - childHeight - lp.topMargin - lp.bottomMargin) / 2;
                                break;
                            case Gravity.BOTTOM:
                                topVerticalMargin = lineHeight - childHeight - lp.topMargin - lp.bottomMargin;
                                break;
                        }
                    }

                    child.layout(lp.leftMargin + left,
                            lp.topMargin + top + topVerticalMargin + verticalGravityMoveFactor,
                            left + childWidth + lp.leftMargin,
                            childHeight + top + lp.topMargin + topVerticalMargin + verticalGravityMoveFactor);

                    // Moves to the next child's slot by the full margin box, matching the widths
                    // summed while grouping.
                    left += (childWidth + lp.leftMargin + lp.rightMargin);
                }
            }
            // Each row starts directly below the previous one; no spacing is added between rows.
            top += lineHeight;
        }
    }


    protected FlowLayoutParams createLayoutParams(ViewGroup.LayoutParams lp) {
        return new FlowLayoutParams(lp);
    }

    public FlowLayoutParams createLayoutParams(AttributeSet attrs) {
        return new FlowLayoutParams(getContext(), attrs);
    }

    protected FlowLayoutParams createDefaultLayoutParams() {
        return new FlowLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejecting other param types makes ViewGroup convert them through
        // generateLayoutParams(LayoutParams), so the casts in measure and layout succeed.
        return super.checkLayoutParams(p) && p instanceof FlowLayoutParams;
    }


    /**
     * A missing horizontal part is filled with START or LEFT, and a missing vertical part with
     * TOP. requestLayout then triggers a new measure and layout.
     */
    public void setGravity(int gravity) {
        if (this.gravity != gravity) {
            // The relative mask also covers the START and END bit, so either of those counts as a
            // horizontal gravity.
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                gravity |= (supportsGravityStart() ? Gravity.START : Gravity.LEFT);
            }

            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }

            this.gravity = gravity;
            requestLayout();
        }
    }

    /**
     * Gravity.START exists only from API 14, so older versions fall back to LEFT.
     */
    private static boolean supportsGravityStart() {
        return Build.VERSION.SDK_INT >= 14;
    }
}
