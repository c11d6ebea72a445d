/*
 * Builds a row of single-character EditText boxes inside a custom ViewGroup and reports the joined
 * text once every box is filled. The constructor sets the count, margins and input type, sizes
 * each box from the screen width, then builds the children. One shared TextWatcher moves focus to
 * the first empty box and checks for completion after each entry. One shared key listener turns
 * delete into a step back through the boxes. onMeasure and onLayout place the boxes side by side,
 * using the first box's measured size.
 */
package com.dratetia.libraries.login.widget;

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

public class VerificationCodeInput extends ViewGroup {

    public interface OnCompleteListener {
        void onComplete(String content);
    }

    private OnCompleteListener onCompleteListener;

    /**
     * These starting values are all replaced in the constructor before setupInputs reads them.
     */
    private int length = 4;
    private int horizontalMargin = 10;
    private int verticalMargin = 10;
    private String inputType = "password";
    /**
     * Both backgrounds stay null, so applyBackground leaves each box with its default EditText
     * background.
     */
    private Drawable focusedBackground = null;
    private Drawable normalBackground = null;

    private int itemWidth;
    private int itemHeight;

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);

        length = 6;
        horizontalMargin = 0;
        verticalMargin = 0;
        inputType = "number";

        // Integer pixel math; for example, a 1080px-wide screen where 100dp is 300px gives (1080 -
        // 300 - 6 * 20) / 6 = 110px per box.
        itemWidth = (getContext().getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(100) - length * 20) / length;
        itemHeight = DensityUtils.dpToPx(60);


        // Must come after length, margins, inputType and item size are set, because every box is
        // built from them.
        setupInputs();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();


    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void setupInputs() {
        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing a box calls setText(""), which also lands here; the length check keeps
                // a clear from moving focus or re-checking completion.
                if (s.length() != 0) {
                    focusFirstEmpty();
                    notifyIfComplete();
                }
            }
        };

        final OnKeyListener keyListener = new OnKeyListener() {
            @Override
            public synchronized boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down of delete is handled; returning true consumes it so the
                // EditText does not also delete on its own.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    handleBackspace();
                    return true;
                } else {
                    return false;
                }
            }
        };

        for (int n = 0; n < length; n++) {
            EditText editText = new EditText(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);

            lp.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);

            lp.gravity = Gravity.CENTER;

            // 指定焦点框样式和非焦点框样式
            editText.setOnKeyListener(keyListener);
            applyBackground(editText, false);

            // 设置文字颜色
            editText.setTextColor(Color.BLACK);

            // 应用样式
            editText.setLayoutParams(lp);

            editText.setGravity(Gravity.CENTER);

            // 设置此项后只能输入一个字符
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});

            // "password" only masks the text and keeps the default input type; any other value
            // leaves the box unchanged.
            if ("number".equals(inputType)) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if ("password".equals(inputType)) {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else if ("text".equals(inputType)) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if ("phone".equals(inputType)) {
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
            }

            // Each id matches the box's child index, 0 to length - 1.
            editText.setId(n);
            editText.setEms(1);

            editText.addTextChangedListener(textWatcher);


            if (n == 0) {
                editText.requestFocus();
            }

            // Later methods cast getChildAt(i) to EditText and read the boxes in index order, so
            // children must stay exactly these boxes in this order.
            addView(editText, n);
        }
    }

    /**
     * Joins the non-empty boxes left to right, closing gaps: boxes "1", "", "3" give "13"; all
     * empty gives "".
     */
    public String getCaptchaCode() {
        StringBuilder stringBuilder = new StringBuilder();

        for (int n = 0; n < length; n++) {
            EditText box = (EditText) getChildAt(n);
            String text = box.getText().toString();

            if (text.length() > 0) {
                stringBuilder.append(text);
            }
        }

        return stringBuilder.toString();
    }

    public void clear() {
        for (int n = getChildCount() - 1; n >= 0; n--) {
            EditText box = (EditText) getChildAt(n);
            box.setText("");
        }

        // With every box empty, this always lands focus on box 0.
        focusFirstEmpty();
    }

    private void handleBackspace() {

        boolean found = false;

        for (int i = getChildCount() - 1; i >= 0; i--) {
            EditText box = (EditText) getChildAt(i);

            if (box.isFocused()) {
                found = true;
            }

            // Reads as (found && filled) || i == 0. Example: boxes "1", "2", "" with focus on box
            // 2; box 2 is found but empty, so box 1 is cleared and focused. If no filled box lies
            // at or before the focused one, the loop reaches box 0 and clears and focuses it.
            if (found && box.getText().length() == 1 || i == 0) {
                box.setText("");
                box.requestFocus();
                return;
            }
        }
    }


    /**
     * Leaves focus where it is when every box is filled.
     */
    public void focusFirstEmpty() {
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            EditText box = (EditText) getChildAt(i);

            if (box.getText().length() < 1) {
                box.requestFocus();
                return;
            }
        }

    }

    private void applyBackground(EditText editText, boolean hasFocus) {

        if (normalBackground != null && !hasFocus) {
            editText.setBackground(normalBackground);
        } else if (focusedBackground != null && hasFocus) {
            editText.setBackground(focusedBackground);
        }
    }

    private void notifyIfComplete() {
        boolean complete = true;

        StringBuilder stringBuilder = new StringBuilder();

        // Stops at the first empty box, so the listener fires only when all length boxes have
        // text, and again on any later non-empty edit that keeps them all full.
        for (int n = 0; n < length; n++) {
            EditText box = (EditText) getChildAt(n);

            String text = box.getText().toString();

            if (text.length() == 0) {
                complete = false;
                break;
            }

            stringBuilder.append(text);
        }

        if (complete && onCompleteListener != null) {
            onCompleteListener.onComplete(stringBuilder.toString());
        }

    }

    @Override
    public void setEnabled(boolean enabled) {
        // Does not call super, so only the boxes change state and the group's own enabled flag
        // stays as it was.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet paramAttributeSet) {
        // Layout params parsed from XML come back as LinearLayout params, matching the type
        // setupInputs gives each box.
        return new LinearLayout.LayoutParams(getContext(), paramAttributeSet);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure gives a default size, which stays only when there are no children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            measureChild(getChildAt(i), widthMeasureSpec,
                    heightMeasureSpec);
        }

        if (count > 0) {
            View child = getChildAt(0);
            int childH = child.getMeasuredHeight();
            int childW = child.getMeasuredWidth();
            int h = childH + verticalMargin * 2;
            // Width follows length, not the child count; with 110px boxes and no margin, 6 boxes
            // give 660px.
            int w = (childW + horizontalMargin) * length + horizontalMargin;
            setMeasuredDimension(
                    resolveSize(w, widthMeasureSpec), // width
                    resolveSize(h, heightMeasureSpec) // height
            );
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Forces each box visible on every layout pass.
            child.setVisibility(View.VISIBLE);
            int childWidth = child.getMeasuredWidth();

            int childHeight = child.getMeasuredHeight();
            // Boxes start at x = 0 with no leading margin; with 110px boxes and no margin, box 3
            // starts at 330px.
            int left = (childWidth + horizontalMargin) * i;
            child.layout(left, verticalMargin, left + childWidth,
                    verticalMargin + childHeight);
        }
    }
}
