/*
 * Inflates a colored hint banner that holds a message and an optional arrow, configured from XML
 * attributes and later through setType and setMessage. Each constructor calls initAttrs, which
 * inflates the layout into this view, reads type, showArrow and message, looks up the child views
 * and then calls updateView. updateView reapplies every setting from those three fields, so each
 * setter changes one field and redraws the whole bar.
 */
package cn.branonex.violationqueryverycool.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;

public class HintBar extends LinearLayout {

    private static final String TAG = HintBar.class.getSimpleName();

    private RelativeLayout rootLayout;
    private TextView messageView;
    private ImageView arrowView;

    /**
     * Style selector: 2, 3 and 4 pick green, yellow and red; any other value, including the
     * default 1, falls to the blue branch.
     */
    private int type;
    private String message;
    /**
     * Set only from XML; no setter changes it after construction.
     */
    private boolean showArrow;

    public HintBar(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public HintBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public HintBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public HintBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_hint_bar, this);
        // attrs is null when the one-argument constructor is used, and then every value read below
        // falls back to its default.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HintBar);
        // Values are read by raw index into the HintBar styleable array, so these indices must
        // follow the order of its attributes; index 2 is read as type, with a default of 1.
        type = ta.getInt(2, 1);
        showArrow = ta.getBoolean(0, false);
        message = ta.getString(1);
        // Recycled as soon as the three values are copied out, since nothing reads from the
        // TypedArray after this.
        ta.recycle();

        rootLayout = findViewById(R.id.hint_bar_rl);
        messageView = findViewById(R.id.hint_bar_message_tv);
        arrowView = findViewById(R.id.hint_bar_arrow_iv);

        updateView();
    }

    private void updateView() {
        switch (type) {
            case 2:
                rootLayout.setBackgroundColor(getResources().getColor(R.color.button_normal_green));
                messageView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_success, 0, 0, 0);
                break;
            case 3:
                rootLayout.setBackgroundColor(getResources().getColor(R.color.button_normal_yellow));
                messageView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_hint, 0, 0, 0);
                break;
            case 4:
                rootLayout.setBackgroundColor(getResources().getColor(R.color.button_normal_red));
                messageView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_error, 0, 0, 0);
                break;
            default:
                rootLayout.setBackgroundColor(getResources().getColor(R.color.button_normal_blue));
                messageView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_hint, 0, 0, 0);
                break;
        }

        // The bar is clickable only when the arrow is shown.
        setClickable(showArrow);
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) messageView.getLayoutParams();
        if (showArrow) {
            // -1 turns the rule on and 0 turns it off, so the message aligns to the parent's left
            // only while the arrow is visible.
            rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            arrowView.setVisibility(VISIBLE);
        } else {
            rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            arrowView.setVisibility(GONE);
        }

        messageView.setText(message);
    }

    public void setType(int type) {
        // Values outside 1 to 4 are logged and ignored, and the previous type is kept.
        if (type >= 1 && type <= 4) {
            this.type = type;
            updateView();
        } else {
            Log.d(TAG, "type must between 1 and 4, set as default 1!");
        }
    }

    public void setMessage(String message) {
        // A null message shows as empty text.
        this.message = message;
        updateView();
    }

}
