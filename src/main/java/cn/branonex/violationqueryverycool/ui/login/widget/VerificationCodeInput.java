/*
 * Builds a row of single-character EditText boxes and keeps focus on the first empty one as the
 * user types. Delete clears backward, and the listener gets the joined code when a non-empty
 * change leaves every box filled. The constructor must set the size, margin and input-type fields
 * before addInputViews reads them. All other methods rely on child i being box i. onMeasure sizes
 * the group from the first box, and onLayout places the boxes left to right by index.
 */
package cn.branonex.violationqueryverycool.ui.login.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dratetia.support.clutils.util.DensityUtils;

/**
 * 验证码输入控件,包含n个输入框
 */
public class VerificationCodeInput extends ViewGroup {

    /**
     * 验证码监听器
     */
    public interface OnCompleteListener {
        /**
         * Receives the characters of all boxes joined in index order, for example "123456" for six
         * filled boxes.
         */
        void onComplete(String content);
    }

    /**
     * These starting values are overwritten in the constructor before any box is built, so the
     * boxes actually use 6, 0, 0 and "number".
     */
    private int codeLength = 4;
    private int itemMargin = 10;
    private int verticalMargin = 10;
    private String inputType = "password";

    /**
     * Pixel sizes from DensityUtils.dpToPx, set in the constructor and used as each box's layout
     * width and height, which measureChild then reads.
     */
    private int itemWidth;
    private int itemHeight;

    /**
     * Neither drawable is assigned here, so while both stay null applyBackground leaves each
     * EditText's default background.
     */
    private Drawable focusedBackground = null;
    private Drawable normalBackground = null;

    private OnCompleteListener onCompleteListener;

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        codeLength = 6;
        itemMargin = 0;
        verticalMargin = 0;
        inputType = "number";

        itemWidth = DensityUtils.dpToPx(42.0F);
        itemHeight = DensityUtils.dpToPx(60.0F);

        // Must run after the field assignments above, because the loop reads codeLength, the
        // margins, inputType and the item sizes.
        addInputViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * One watcher and one key listener are shared by every box, so their callbacks work on the
     * whole group rather than on the box that fired.
     */
    private void addInputViews() {
        //监听
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Changes that leave a box empty, such as setText("") from clearCode or
                // deleteLastChar, skip the focus move and the completion check.
                if (s.length() != 0) {
                    // 让下一个文本框获取焦点(若有)
                    requestFocusOnEmpty();
                    // Runs after the focus move; once all boxes are full, requestFocusOnEmpty
                    // finds nothing and focus stays on the box just typed into.
                    notifyIfComplete();
                }
            }
        };
        View.OnKeyListener keyListener = new View.OnKeyListener() {
            @Override
            public synchronized boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the DEL key-down is consumed; returning true stops the EditText's own
                // deletion, and ignoring ACTION_UP keeps one press from clearing two boxes.
                if (keyCode == KeyEvent.KEYCODE_DEL
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    deleteLastChar();
                    return true;
                }
                return false;
            }
        };

        for (int i = 0; i < codeLength; i++) {
            EditText view = new EditText(getContext());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            params.bottomMargin = verticalMargin;
            params.topMargin = verticalMargin;
            params.leftMargin = itemMargin;
            params.rightMargin = itemMargin;
            params.gravity = Gravity.CENTER;
            view.setOnKeyListener(keyListener);

            applyBackground(view, false);

            view.setTextColor(Color.BLACK);
            view.setLayoutParams(params);
            view.setGravity(Gravity.CENTER);
            // With one character per box, a filled box has length exactly 1, which is what
            // deleteLastChar tests, and the joined code never exceeds codeLength characters.
            view.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});

            // "password" only masks the text and keeps the default input type; any other unmatched
            // string leaves the box unchanged.
            if ("number".equals(inputType)) {
                view.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if ("password".equals(inputType)) {
                view.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else if ("text".equals(inputType)) {
                view.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if ("phone".equals(inputType)) {
                view.setInputType(InputType.TYPE_CLASS_PHONE);
            }

            // The id and the insertion index both equal i, so getChildAt(i) returns box i.
            view.setId(i);
            view.setEms(1);
            view.addTextChangedListener(watcher);
            addView(view, i);
        }
    }

    /**
     * 获取当前输入的内容
     */
    public String getCaptchaCode() {
        // Empty boxes are skipped rather than kept as gaps, so boxes "1", "", "3" give "13".
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < codeLength; i++) {
            String text = ((EditText) getChildAt(i)).getText().toString();
            if (text.length() > 0) {
                code.append(text);
            }
        }
        return code.toString();
    }

    /**
     * 清空所有输入的内容
     */
    public void clearCode() {
        // After every box is cleared, requestFocusOnEmpty lands on box 0.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            EditText widget = (EditText) getChildAt(i);
            widget.setText("");
        }
        requestFocusOnEmpty();
    }

    /**
     * 删除最后一个内容
     */
    private void deleteLastChar() {
        // Scans from the last box backward and sets find on reaching the focused box. It then
        // clears the first filled box at or before it, falling back to box 0. Example: six boxes
        // with "1","2","3" filled and focus on empty box 3, so box 2 is cleared and focused.
        boolean find = false;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            EditText edit = (EditText) getChildAt(i);
            if (edit.isFocused()) {
                find = true;
            }
            // Parsed as (find && length == 1) || i == 0, so box 0 is cleared and focused even when
            // no box has focus.
            if (find && edit.getText().length() == 1 || i == 0) {
                edit.setText("");
                edit.requestFocus();
                break;
            }
        }
    }

    /**
     * 查找哪个空格为空, 焦点移动到此处
     */
    public void requestFocusOnEmpty() {
        // Picks the first empty box by index, not the one after the current focus; does nothing
        // when all boxes are filled.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            EditText view = (EditText) getChildAt(i);
            if (view.getText().length() < 1) {
                view.requestFocus();
                return;
            }
        }
    }

    /**
     * 设置当前背景
     *
     * @param view 对应的输入框
     * @param focus 是否获取焦点的背景
     */
    private void applyBackground(EditText view, boolean focus) {
        if (normalBackground != null && !focus) {
            view.setBackground(normalBackground);
        } else if (focusedBackground != null && focus) {
            view.setBackground(focusedBackground);
        }
    }

    /**
     * 如果所有空格都存在则触发完成
     */
    private void notifyIfComplete() {
        // Stops at the first empty box; with no listener set, nothing is reported.
        boolean allFull = true;
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < codeLength; i++) {
            String content = ((EditText) getChildAt(i)).getText().toString();
            if (content.length() == 0) {
                allFull = false;
                break;
            } else {
                sb.append(content);
            }
        }
        if (allFull && onCompleteListener != null) {
            onCompleteListener.onComplete(sb.toString());
        }
    }

    /**
     * 禁用&启用
     */
    @Override
    public void setEnabled(boolean enable) {
        // Does not call super, so only the boxes change their enabled state and this group's own
        // isEnabled value stays as it was.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).setEnabled(enable);
        }
    }

    /**
     * 设置验证码监听器，当完成验证码输入的时候会被调用
     */
    public void setOnCompleteListener(OnCompleteListener listener) {
        onCompleteListener = listener;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attr) {
        // Children inflated from XML get the same LinearLayout.LayoutParams type that
        // addInputViews builds.
        return new LinearLayout.LayoutParams(getContext(), attr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set by super is kept only when there are no children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();

        // Measurement will ultimately be computing these values.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }

        if (childCount > 0) {
            View child = getChildAt(0);
            int childHeight = child.getMeasuredHeight();
            int childWidth = child.getMeasuredWidth();
            int height = childHeight + verticalMargin * 2;
            // The first box stands for all of them. With boxes 120 px wide, itemMargin 10 and six
            // boxes, width is 120*6 + 10*7 = 790 before resolveSize fits it to the parent's spec.
            int width = childWidth * codeLength + itemMargin * (codeLength + 1);
            width = resolveSize(width, widthMeasureSpec);
            height = resolveSize(height, heightMeasureSpec);

            /*
             * Setting the measured values to resolved sizes take into account
             * the range constraints passed in by our parent.
             */
            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        // Layout each View handled by this layout.
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // Every layout pass makes each box VISIBLE again, replacing any visibility set on a
            // box elsewhere.
            childView.setVisibility(VISIBLE);

            final int childWidth = childView.getMeasuredWidth();
            final int childHeight = childView.getMeasuredHeight();
            // Positions are relative to this group and the left/top arguments are not used; with
            // 120 px boxes and margin 0, the boxes start at 0, 120, 240 and so on.
            final int childLeftPos = (childWidth + itemMargin) * i;
            final int childTopPos = verticalMargin;

            childView.layout(childLeftPos, childTopPos, childLeftPos + childWidth,
                    childTopPos + childHeight);
        }
    }
}
