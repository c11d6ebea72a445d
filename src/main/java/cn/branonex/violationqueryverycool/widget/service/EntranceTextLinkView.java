package cn.branonex.violationqueryverycool.widget.service;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceEntranceTextLinkContentModel;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import java.util.List;

/** The text links of a service block, one line each; a tap opens the link. The colour given tints the lines' background. */
public final class EntranceTextLinkView extends LinearLayout {
    private String type = "";

    public EntranceTextLinkView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(VERTICAL);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setData(List<HomeServiceEntranceTextLinkContentModel> links, String color) {
        removeAllViews();
        try {
            setBackgroundColor(color == null ? Color.TRANSPARENT : Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            setBackgroundColor(Color.TRANSPARENT);
        }
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (final HomeServiceEntranceTextLinkContentModel link : links) {
            TextView line = new TextView(getContext());
            line.setText(link.getTitle());
            line.setPadding(padding, padding / 2, padding, padding / 2);
            line.setOnClickListener(v -> {
                CommonBrowserActivity.startWithUrl(getContext(), link.getUrl());
                EventLogger.logEventWithKey(getContext(), "", type + link.getTitle());
            });
            addView(line);
        }
    }
}
