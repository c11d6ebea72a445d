/*
 * Builds a row of single-character EditText boxes for entering a verification code and reports the
 * code once every box is filled. The constructor sets six numeric boxes sized 42 by 60 dp with no
 * margins and creates them immediately. Typing a character moves focus to the first empty box and
 * checks for completion, while the delete key clears backwards from the focused box. onMeasure
 * sizes the row from the first box, and onLayout places the boxes side by side from the left edge.
 */
package cn.branonex.violationqueryverycool.ui.setting.widget;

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

public class CaptchaInputView extends ViewGroup {
    /**
     * The constructor replaces these defaults before createBoxes reads them.
     */
    private int codeLength = 4;
    private int horizontalMargin = 10;
    private int verticalMargin = 10;
    private String inputType = "password";
    private Drawable normalBackground = null;
    private Drawable focusBackground = null;
    private int boxWidth = 0;
    private int boxHeight = 0;
    /**
     * Null until setOnCompleteListener is called, and notifyIfComplete does nothing while it is
     * null.
     */
    private OnCompleteListener completeListener;

    /**
     * createBoxes must run after the fields are set, since it reads codeLength, the margins, the
     * box size and inputType.
     */
    public CaptchaInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        codeLength = 6;
        horizontalMargin = 0;
        verticalMargin = 0;
        inputType = "number";
        boxWidth = DensityUtils.dpToPx(42);
        boxHeight = DensityUtils.dpToPx(60);
        createBoxes();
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
     * dynamically creates and configures each digit box
     */
    private void createBoxes() {

        // One watcher and one key listener are shared by all boxes; they act on the whole view,
        // not on the box that fired.
        TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty edits are ignored, so clearing a box from clearAll or onBackspace does not
                // pull focus forward or fire the listener.
                if (editable.length() != 0) {
                    focusFirstEmpty();
                    notifyIfComplete();
                }
            }
        };

        View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
            @Override
            public synchronized boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consuming the delete key-down lets onBackspace choose which box to clear,
                // instead of leaving it to the focused EditText.
                if (keyCode == KeyEvent.KEYCODE_DEL
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    CaptchaInputView.this.onBackspace();
                    return true;
                }
                return false;
            }
        };

        // Boxes are added in index order, which the index-based loops in the other methods depend
        // on.
        for (int i = 0; i < codeLength; i++) {
            EditText txt = new EditText(getContext());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.boxWidth, this.boxHeight);

            params.bottomMargin = verticalMargin;
            params.topMargin = verticalMargin;
            params.leftMargin = horizontalMargin;
            params.rightMargin = horizontalMargin;
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

            txt.setOnKeyListener(mOnKeyListener);
            applyBackground(txt, false);

            txt.setTextColor(Color.BLACK);

            txt.setLayoutParams(params);
            txt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

            // Each box holds at most one character, so a full row has exactly codeLength
            // characters.
            txt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            if ("number".equals(inputType)) {
                txt.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if ("password".equals(inputType)) {
                // Password mode only masks the text; the input type stays the EditText default.
                txt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else if ("text".equals(inputType)) {
                txt.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if ("phone".equals(inputType)) {
                txt.setInputType(InputType.TYPE_CLASS_PHONE);
            }
            // Box ids run from 0 to codeLength - 1, matching their child index.
            txt.setId(i);
            txt.setEms(1);
            txt.addTextChangedListener(mTextWatcher);
            addView(txt, i);
        }
    }

    /**
     * Return inputted code from component. When (@length(code) < @codeLength)
     * means that some input boxes are empty
     *
     * @return String
     */
    public String getCaptchaCode() {
        String tmp;
        StringBuilder str = new StringBuilder();
        // Empty boxes are skipped rather than marked, so gaps collapse: a filled box 1, an empty
        // box 2 and a filled box 3 give two characters.
        for (int i = 0; i < codeLength; i++) {
            EditText txt = (EditText) getChildAt(i);
            tmp = txt.getText().toString();
            if (tmp.length() > 0) {
                str.append(tmp);
            }
        }
        return str.toString();
    }

    /**
     * Clears all digits and moves the focus to the first box
     */
    public void clearAll() {
        // Afterwards every box is empty, so focusFirstEmpty lands on box 0.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            EditText tmp = (EditText) getChildAt(i);
            tmp.setText("");
        }
        focusFirstEmpty();
    }

    /**
     * Clears one digit on a press of the back key
     */
    private void onBackspace() {
        //Traversing in reverse order, starting from the box
        //that has focus
        boolean found = false;
        // Example with six boxes, focus on empty box 3 and box 2 filled: boxes 5 and 4 are passed
        // over, box 3 sets found but is empty, and box 2 is cleared and focused. With nothing
        // filled at or before the focus, the loop ends on box 0 and clears it.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            EditText tmp = (EditText) getChildAt(i);
            if (tmp.isFocused()) {
                found = true;
            }

            if ((found && tmp.getText().length() == 1) || (i == 0)) {
                //Either a non empty box at or before the focused one, or the first box:
                //clear it and request focus on it, then return
                tmp.setText("");
                tmp.requestFocus();
                break;
            }
        }
    }

    /**
     * Move the focus to the first empty digit box
     */
    public void focusFirstEmpty() {
        // When every box is filled, focus is left where it is.
        EditText tmp;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            tmp = (EditText) getChildAt(i);
            if (tmp.getText().length() < 1) {
                tmp.requestFocus();
                return;
            }
        }
    }

    /**
     * helper method to set the box's background
     *
     * @param box     edittext (digit textbox)
     * @param hasFocus whether component is focused
     */
    private void applyBackground(EditText box, boolean hasFocus) {
        if (focusBackground != null && !hasFocus) {
            box.setBackground(focusBackground);
        } else if (normalBackground != null && hasFocus) {
            box.setBackground(normalBackground);
        }
    }

    /**
     * Notifies the listener once every box holds a digit
     */
    private void notifyIfComplete() {
        boolean complete = true;
        StringBuilder str = new StringBuilder();
        String tmp;

        // The loop stops at the first empty box, so the listener receives the code only when all
        // codeLength boxes hold a character.
        for (int i = 0; i < codeLength; i++) {
            EditText txt = (EditText) getChildAt(i);
            tmp = txt.getText().toString();
            if (tmp.length() == 0) {
                complete = false;
                break;
            } else {
                str.append(tmp);
            }
        }

        if (complete && completeListener != null) {
            completeListener.onComplete(str.toString());
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Forwards the state to each box so that none of them accepts input while disabled.
        int n = getChildCount();
        for (int i = 0; i < n; i++) {
            View v = getChildAt(i);
            v.setEnabled(enabled);
        }
    }

    /**
     * Register an callback to be invoked when the codeLength is complete.
     *
     * @param completeListener onCompleteListener which implements public method onComplete
     */
    public void setOnCompleteListener(OnCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    /**
     * Interface definition for a callback to be invoked when the
     * codeLength is complete.
     */
    public interface OnCompleteListener {
        void onComplete(String code);
    }


    @Override
    public android.view.ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Matches the LinearLayout.LayoutParams that createBoxes assigns to each box.
        return new LinearLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure first sets a default size, which stays in place when there are no
        // children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int i;
        int count = getChildCount();
        View child;
        //Measure each numberbox
        for (i = 0; i < count; i++) {
            child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
        //Now we want to measure our component
        if (count > 0) {
            // Every box gets the same size from createBoxes, so the first one stands for all.
            // Example: boxes 126 px wide, margin 10 and six boxes give (126 + 10) * 6 + 10 = 826
            // px; the height is the box height plus twice the vertical margin.
            child = getChildAt(0);

            int childHeight = child.getMeasuredHeight();
            int childWidth = child.getMeasuredWidth();

            int width = ((childWidth + horizontalMargin) * codeLength)
                    + horizontalMargin;
            int height = childHeight + (verticalMargin * 2);

            setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                    resolveSize(height, heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();

        int curLeft;
        int curTop;
        int curRight;
        int curBottom;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Layout makes every box visible on each pass.
            child.setVisibility(VISIBLE);
            // Boxes start at the left edge with no leading margin; with 126 px boxes and margin 0,
            // box 2 spans 252 to 378.
            curLeft = ((child.getMeasuredWidth() + horizontalMargin) * i);
            curTop = verticalMargin;
            curRight = curLeft + child.getMeasuredWidth();
            curBottom = curTop + child.getMeasuredHeight();

            child.layout(curLeft, curTop, curRight, curBottom);

        }
    }
}
