/*
 * Shows a centred dialog with title, content and description text above a text-and-image ad,
 * closed by its close icon. The constructor inflates the layout, looks up the views, wires the
 * close button and sizes the window; bindContent must then be called to fill the texts and pass
 * the fragment and ad id to the ad view.
 */
package cn.branonex.violationqueryverycool.widget.oiladdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.branonex.violationqueryverycool.R;

public final class OilAdDialog extends Dialog {

    private String adId;
    private String content;
    private String title;
    private String description;
    private TextImgAdView adView;
    private ImageView closeButton;
    private TextView contentText;
    private TextView descText;
    private TextView titleText;

    public OilAdDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.widget_custom_oilad_dialog);
        Window window = getWindow();
        if (window != null) {
            // Replaces the default dialog background, so only what the layout itself draws is
            // visible around the content.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        View contentView = findViewById(R.id.tv_content);
        this.contentText = ((TextView) contentView);

        View descView = findViewById(R.id.tv_des);
        this.descText = ((TextView) descView);

        View titleView = findViewById(R.id.top_img_oil_title);
        this.titleText = ((TextView) titleView);

        View adContainerView = findViewById(R.id.text_img_ad);
        // The layout's text_img_ad view must be a TextImgAdView, or this cast fails while the
        // dialog is being built.
        this.adView = ((TextImgAdView) adContainerView);

        View closeView = findViewById(R.id.iv_close);
        this.closeButton = ((ImageView) closeView);

        this.closeButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                OilAdDialog.this.dismiss();
            }
        });
        Window w = this.getWindow();
        if (w != null) {
            w.setGravity(Gravity.CENTER);
            WindowManager wm = w.getWindowManager();
            if (wm != null) {
                // Width comes from the default display, e.g. a 1080 px wide display gives a 756 px
                // wide dialog; the height is left unchanged.
                Display d = wm.getDefaultDisplay();
                WindowManager.LayoutParams p = w.getAttributes();
                // dialog takes 70% of the screen width
                p.width = (int) (d.getWidth() * 0.7d);
                w.setAttributes(p);
            }
        }
    }

    /**
     * The fragment ties the ad view to its lifecycle. A null id leaves the ad ids unchanged, so no
     * ad is requested for this call.
     */
    public final void bindContent(Fragment fragment, String id, String content, String title, String description) {
        this.adView.bindLifecycle(fragment);
        this.content = content;
        this.title = title;
        this.adId = id;
        this.description = description;
        // TextView shows null text as empty, so null strings here clear the fields.
        this.titleText.setText(title);
        this.contentText.setText(content);
        this.descText.setText(description);
        if (id != null) {
            // The single id is wrapped in a one-element array for the ad view.
            this.adView.setIds(new String[]{id});
        }
    }
}
