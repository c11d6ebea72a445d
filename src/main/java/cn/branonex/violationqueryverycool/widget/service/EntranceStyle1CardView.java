package cn.branonex.violationqueryverycool.widget.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceBlockEntrance;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/** The first, large entrance of a service block: title, subtitle and icon; a tap opens its link. */
public final class EntranceStyle1CardView extends EntranceCardView {
    private final TextView titleView;
    private final TextView subtitleView;
    private final SimpleDraweeView imageView;
    private String type = "";

    public EntranceStyle1CardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        LayoutInflater.from(context).inflate(R.layout.widget_home_service_entrance_card1, this);
        titleView = findViewById(R.id.title);
        subtitleView = findViewById(R.id.subtitle);
        imageView = findViewById(R.id.image);
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void bindData(final HomeServiceBlockEntrance entrance, List<String> backgroundColor) {
        super.bindData(entrance, backgroundColor);
        titleView.setText(entrance.getTitle() == null ? null : HtmlCompat.fromHtml(entrance.getTitle(), 0));
        subtitleView.setText(entrance.getSubtitle() == null ? null : HtmlCompat.fromHtml(entrance.getSubtitle(), 0));
        imageView.setVisibility(TextUtils.isEmpty(entrance.getImage()) ? View.GONE : View.VISIBLE);
        imageView.setImageURI(entrance.getImage());
        if (TextUtils.isEmpty(entrance.getUrl())) {
            setClickable(false);
            return;
        }
        setOnClickListener(v -> {
            CommonBrowserActivity.startWithUrl(getContext(), entrance.getUrl());
            EventLogger.logEventWithKey(getContext(), "", type + entrance.getTitle());
        });
    }
}
