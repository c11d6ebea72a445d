/*
 * Horizontal banner that inflates its own content; clicking its go_notify child opens the
 * notification guide through NotifyGuideDialogFragment. Its visibility changes only when
 * refreshVisibility is called, which hides the banner once NotifyGuideDialogFragment reports that
 * notifications are enabled.
 */
package cn.branonex.violationqueryverycool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.widget.customdialog.NotifyGuideDialogFragment;

public class NotifyTips extends LinearLayout {
    public NotifyTips(Context context) {
        this(context, null);
    }

    public NotifyTips(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NotifyTips(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public NotifyTips(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // Inflating with this as the root makes the layout's views children of this LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.notify_tips_layout, this);
        setBackgroundResource(R.drawable.notify_shape_rectangle);
        setOrientation(LinearLayout.HORIZONTAL);
        findViewById(R.id.go_notify).setOnClickListener(v -> onGoNotifyClick(v));
    }

    private void onGoNotifyClick(View v) {
        NotifyGuideDialogFragment.showGuide(getContext());
    }

    /**
     * No constructor calls this, so a new banner keeps its initial visibility until a caller
     * invokes it.
     */
    public void refreshVisibility() {
        setVisibility(NotifyGuideDialogFragment.isNotifyEnabled(getContext()) ? View.GONE : View.VISIBLE);
    }
}
