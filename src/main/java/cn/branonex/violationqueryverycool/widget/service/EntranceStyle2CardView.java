/*
 * A card view for one home service entrance: it inflates a layout with a title, a subtitle and a
 * background image, then fills them from the entrance in bindData. Null or blank text hides its
 * view, and any HTML markup in the title and subtitle is rendered. A non-blank URL makes a tap
 * open the built-in browser and log an event whose key is the type prefix followed by the title.
 * The type must be set before the tap for the prefix to appear in that key.
 */
package cn.branonex.violationqueryverycool.widget.service;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.extra.drawee.RightAlignScaleType;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceBlockEntrance;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public final class EntranceStyle2CardView extends EntranceCardView {
    private final TextView titleView;
    private final TextView subtitleView;
    private final SimpleDraweeView backgroundImageView;
    /**
     * Prefix for the logged event key; left empty, the key is just the title.
     */
    private String type = "";

    public final String getType() {
        return type;
    }

    public final void setType(String str) {
        type = str;
    }

    /**
     * Calls the parent first, then shows or hides each part on its own. The click listener reads
     * the entrance's URL and title when tapped, not when bound.
     */
    @Override
    public void bindData(final HomeServiceBlockEntrance homeServiceBlockEntrance, List<String> url2RecordId) {
        super.bindData(homeServiceBlockEntrance, url2RecordId);
        String title = homeServiceBlockEntrance.getTitle();

        if ((title == null || StringsKt.isBlank(title)) ? false : true) {
            TextView textView = titleView;
            Spanned fromHtml = HtmlCompat.fromHtml(title, 0, null, null);
            textView.setText(fromHtml);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        String subtitle = homeServiceBlockEntrance.getSubtitle();

        if ((subtitle == null || StringsKt.isBlank(subtitle)) ? false : true) {
            TextView textView2 = subtitleView;
            Spanned fromHtml2 = HtmlCompat.fromHtml(subtitle, 0, null, null);
            textView2.setText(fromHtml2);
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the subtitle's space, so the card keeps the same
            // layout with or without a subtitle.
            subtitleView.setVisibility(View.INVISIBLE);
        }

        CharSequence backgroundImage = homeServiceBlockEntrance.getBackgroundImage();

        if ((backgroundImage == null || StringsKt.isBlank(backgroundImage)) ? false : true) {
            GenericDraweeHierarchy hierarchy = backgroundImageView.getHierarchy();
            hierarchy.setActualImageScaleType(new RightAlignScaleType());
            backgroundImageView.setImageURI(homeServiceBlockEntrance.getBackgroundImage());
            backgroundImageView.setVisibility(View.VISIBLE);
        } else {
            backgroundImageView.setVisibility(View.GONE);
        }

        CharSequence url = homeServiceBlockEntrance.getUrl();
        if ((url == null || StringsKt.isBlank(url)) ? false : true) {
            setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CommonBrowserActivity.startWithUrl(getContext(), homeServiceBlockEntrance.getUrl());
                    // For example, type "car" and title "Wash" give the key "carWash"; a null
                    // title gives "carnull".
                    EventLogger.logEventWithKey(
                            getContext(),
                            "",
                            getType() + "" + homeServiceBlockEntrance.getTitle() + ""
                    );
                }
            });
        } else {
            // Turns clickability off so that taps on a card without a URL do nothing.
            setClickable(false);
        }
    }

    public EntranceStyle2CardView(Context context) {
        // Mask 6 sets bits 2 and 4, so the bridge constructor replaces both the attribute set and
        // the style argument, with null and 0.
        this(context, null, 0, 6, null);
    }

    public EntranceStyle2CardView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public EntranceStyle2CardView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);

        LayoutInflater.from(context).inflate(R.layout.widget_home_service_entrance_card2, this);
        View findViewById = findViewById(R.id.title);
        titleView = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.subtitle);
        subtitleView = (TextView) findViewById2;
        View findViewById3 = findViewById(R.id.background_image);
        backgroundImageView = (SimpleDraweeView) findViewById3;

        // In the layout editor the card gets a solid background from the main color resource, so
        // it is visible without data.
        if (isInEditMode()) {
            setBackgroundResource(R.color.cl_main_color);
        }
    }

    public EntranceStyle2CardView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of the mask defaults the attribute set to null and bit 4 defaults the style to 0;
        // the marker argument is ignored.
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }
}
