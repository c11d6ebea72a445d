/*
 * Inflates a fixed layout of five text views into this container and exposes them as public
 * fields, so callers set their text and visibility directly.
 */
package cn.branonex.violationqueryverycool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;

public class MultiTextViewContainer extends LinearLayout{

    public TextView leftOneTextView;
    public TextView leftTextView;
    public TextView leftTwoTextView;
    public TextView rightTextView;
    public TextView rightOneTextView;

    public MultiTextViewContainer(Context context) {
        super(context);
        initViews();
    }

    public MultiTextViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_time_reply_person, this);

        // findViewById returns null for an id that the inflated layout lacks, so all five fields
        // depend on widget_time_reply_person defining these ids.
        leftOneTextView = (TextView) findViewById(R.id.left_one_tv);
        leftTextView = (TextView) findViewById(R.id.left_tv);
        leftTwoTextView = (TextView) findViewById(R.id.left_two_tv);
        rightTextView = (TextView) findViewById(R.id.right_tv);
        rightOneTextView = (TextView) findViewById(R.id.right_one_tv);

    }
}
