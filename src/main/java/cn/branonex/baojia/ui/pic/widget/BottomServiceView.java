/*
 * Horizontal bar with two service buttons, inflated from a layout into the view itself. Every
 * constructor calls initViews, so both text views are resolved before any data arrives.
 * setDataToView maps an entry with id "1" to the left button and id "2" to the right one. It shows
 * that button, sets its label to the entry's name and attaches a listener that logs the click and
 * opens the entry's URL. Entries with other ids are ignored.
 */
package cn.branonex.baojia.ui.pic.widget;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.PicCommonModel;

import java.util.List;

public final class BottomServiceView extends LinearLayout {
    private TextView textLeft;
    private TextView textRight;

    public BottomServiceView(Context context) {
        super(context);
        initViews();
    }

    public BottomServiceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public BottomServiceView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initViews();
    }

    private final void initViews() {
        setOrientation(LinearLayout.HORIZONTAL);
        // With attachToRoot true, the children are added to this view and this view is returned,
        // so the lookups below search its own children.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.bj_widget_pic_bottom_cview, this, true);
        View findViewById = inflate.findViewById(R.id.tv_left);
        Intrinsics.checkExpressionValueIsNotNull((Object) findViewById, "inflate.findViewById(R.id.tv_left)");
        this.textLeft = (TextView) findViewById;
        View findViewById2 = inflate.findViewById(R.id.tv_right);
        Intrinsics.checkExpressionValueIsNotNull((Object) findViewById2, "inflate.findViewById(R.id.tv_right)");
        this.textRight = (TextView) findViewById2;
    }

    /**
     * Buttons are only ever shown, never hidden: a null list or a missing id leaves that button as
     * it was. If two entries share an id, the later entry's name and listener win.
     */
    public final void setDataToView(List<PicCommonModel> list) {
        if (list != null) {
            for (PicCommonModel next : list) {
                // TextUtils.equals handles null, so an entry with a null id matches neither
                // button.
                if (TextUtils.equals(next.getId(), "1")) {
                    TextView textView = this.textLeft;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("textLeft");
                    }
                    // The layout is expected to start with the button hidden.
                    textView.setVisibility(View.VISIBLE);
                    TextView textView2 = this.textLeft;
                    if (textView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("textLeft");
                    }
                    textView2.setText(next.getName());
                    TextView textView3 = this.textLeft;
                    if (textView3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("textLeft");
                    }
                    // Each call binds a new listener to this entry and replaces any earlier
                    // listener on the button.
                    textView3.setOnClickListener(new LeftClickListener(next));
                }
                if (TextUtils.equals(next.getId(), "2")) {
                    TextView textView4 = this.textRight;
                    if (textView4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("textRight");
                    }
                    textView4.setVisibility(View.VISIBLE);
                    TextView textView5 = this.textRight;
                    if (textView5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("textRight");
                    }
                    textView5.setText(next.getName());
                    TextView textView6 = this.textRight;
                    if (textView6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("textRight");
                    }
                    // RightClickListener does the same as the left one: it logs the entry name and
                    // opens its URL.
                    textView6.setOnClickListener(new RightClickListener(next));
                }
            }
        }
    }
}
