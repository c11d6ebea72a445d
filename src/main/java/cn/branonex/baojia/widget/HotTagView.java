package cn.branonex.baojia.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.baojia.utils.UrlRouter;

import com.dratetia.support.clutils.util.DensityUtils;

/**
 * One line of hot news on a car head: a short coloured tag, then the text; a tap opens its link.
 */
public class HotTagView extends LinearLayout {
    private final TextView tagView;
    private final TextView contentView;
    private String jumpUrl;

    public HotTagView(Context context) {
        this(context, null);
    }

    public HotTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dpToPx(4f);
        tagView = new TextView(context);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tagView.setPadding(padding, 0, padding, 0);
        addView(tagView);
        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        contentView.setTextColor(Color.parseColor("#333333"));
        contentView.setSingleLine(true);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        contentView.setPadding(padding, 0, 0, 0);
        addView(contentView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(jumpUrl)) {
                    UrlRouter.openUrl(v.getContext(), jumpUrl, null);
                }
            }
        });
    }

    /** The tag's text, its text colour and its background colour ("#rrggbb"). */
    public void setHotTagStyle(String text, String textColor, String bgColor) {
        tagView.setText(text);
        tagView.setTextColor(Color.parseColor(textColor));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor(bgColor));
        background.setCornerRadius(DensityUtils.dpToPx(2f));
        tagView.setBackground(background);
        tagView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /** The tag in white on the given colour ("#rrggbb"; red when none is given). */
    public void setHotTag(String text, String color) {
        setHotTagStyle(text, "#ffffff", TextUtils.isEmpty(color) ? "#ff6868" : color);
    }

    public void setHotContentText(String text) {
        contentView.setText(text);
    }

    public void setJumpUrl(String url) {
        this.jumpUrl = url;
    }
}
