/*
 * A tip bubble that starts hidden, appears when setText is called and hides again when the view is
 * clicked. It logs an analytics event on each dismissal.
 */
package com.dratetia.module.carservice.widget.inspection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dratetia.module.carservice.R;
import cn.branonex.analytics.Analytics;

public class TipMsgView extends RelativeLayout {

    private View rootView;
    private TagFrameBgView tipView;
    private ImageView closeButton;

    public TipMsgView(Context context) {
        super(context);
        initView();
    }

    public TipMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TipMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Hidden from construction, so nothing shows until setText supplies a message.
        setVisibility(GONE);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.clcs_widget_tip_msg, this, true);
        tipView = (TagFrameBgView) findViewById(R.id.tv_tip);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        // The listener is on the whole view, not on the close icon. A click that reaches it logs
        // the event and hides the view.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent(v.getContext(), "708_nianjian3.0", "未填写行驶证注册日期_气泡关闭点击");
                setVisibility(GONE);
            }
        });
    }

    public void setText(String text) {
        // The view is made visible before the text is set, and each call shows the bubble again
        // even after the user has closed it.
        setVisibility(VISIBLE);
        tipView.setText(text);
    }
}
