/*
 * Frame layout holding one inflated tip view that shows an image loaded from a URL and can be
 * shown or hidden. initView inflates the layout, sets the background and derives the padding from
 * the background's intrinsic width, then adds the tip hidden. loadImage records the URL and starts
 * a Glide load into the child with id iv. show reveals the tip only after a non-empty URL has been
 * recorded.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.extra.glide.OkHttpUrlLoader;
import cn.branonex.violationqueryverycool.extra.glide.RoundedCornersTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dratetia.support.clutils.util.DensityUtils;

public class DrivingCodeTipView extends FrameLayout {
    View tipView;
    boolean shown;
    /**
     * Intrinsic pixel size of the background drawable, read in initView.
     */
    int bgWidth, bgHeight;
    String imageUrl;

    public DrivingCodeTipView(@NonNull Context context) {
        super(context);
        initView();
    }

    public DrivingCodeTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    void initView() {
        // Inflated without a parent; its layout params come from the addView call below.
        tipView = LayoutInflater.from(getContext()).inflate(R.layout.widget_driving_code_tip, null);
        Drawable d = getResources().getDrawable(R.drawable.driving_code_tip_bg);
        tipView.setBackgroundDrawable(d);
        bgWidth = d.getIntrinsicWidth();
        bgHeight = d.getIntrinsicHeight();

        // Left padding is a fixed fraction of the background width plus 8dp, and the other sides
        // get 8dp. For example, a 400-pixel background at 3x density gives 36 + 24 = 60 pixels on
        // the left.
        int iv = (int) (bgWidth * 0.09223301f);
        int v = DensityUtils.dpToPx(8.0F);
        iv += v;
        tipView.setPadding(iv, v, v, v);

        addView(tipView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Starts hidden; show makes it visible once an image is loaded, hide sets it back to gone.
        tipView.setVisibility(View.GONE);
    }

    public void loadImage(String url) {
        // A null or empty url returns early, leaving the previous imageUrl and image in place.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        imageUrl = url;
        ImageView iv = findViewById(R.id.iv);
        // The bitmap skips the disk cache but may use the memory cache; the placeholder shows
        // while loading, and the result is center-cropped and then given rounded corners.
        Glide.with(getContext()).asBitmap().load(new OkHttpUrlLoader().load(getContext(), url)).
                diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false).placeholder(R.drawable.license_vehicle_chief).transform(new CenterCrop(), new RoundedCornersTransform(getContext())).into(iv);
    }

    public void setTipClickListener(OnClickListener listener) {
        if(tipView != null){
            tipView.setOnClickListener(listener);
        }
    }

    public void show(){
        // show does nothing until loadImage has stored a non-empty url; shown records the current
        // visibility.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        shown = true;
        tipView.setVisibility(View.VISIBLE);
    }

    public void hide(){
        shown = false;
        tipView.setVisibility(View.GONE);
    }
}
