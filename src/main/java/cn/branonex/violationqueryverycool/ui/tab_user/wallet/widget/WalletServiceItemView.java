/*
 * Builds a vertical, clickable tile that shows an icon above a name, with touch feedback taken
 * from the theme. setImgAndText sets the tile to a quarter of the screen width, scales the icon to
 * that screen, and loads the image through ImageLoader with a gray placeholder. Sizing happens
 * when setImgAndText is called, not at construction, and it needs an Activity context.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.wallet.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DensityUtils;

public class WalletServiceItemView extends LinearLayout {

    private int mScreenWidth = 0;
    private ImageView mIconImageView;
    private TextView mNameTextView;

    public WalletServiceItemView(Context context) {
        super(context);
        initView();
    }

    public WalletServiceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    public WalletServiceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }

    private void initView() {
        TypedValue outvalues = new TypedValue();
        // The attribute is resolved to a drawable resource id so the tile shows the theme's
        // standard pressed feedback.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outvalues, true);
        setBackgroundResource(outvalues.resourceId);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        setPadding(0, DensityUtils.dpToPx(10.0F), 0, DensityUtils.dpToPx(10.0F));
        setClickable(true);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated into this view, so the icon and name lookups below search its
        // children.
        inflater.inflate(R.layout.widget_wallet_service_item, this);
        mIconImageView = findViewById(R.id.iv_icon);
        mNameTextView = findViewById(R.id.tv_name);

    }

    /**
     * With a screen 1080 px wide, the icon becomes (int)(1080*0.107) = 115 px square and the tile
     * becomes 270 px wide, so four tiles fill one row. Any existing params are changed in place,
     * which keeps the type the parent gave them.
     */
    private void resetLayoutParams() {
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        mScreenWidth = mDisplayMetrics.widthPixels;
        int iconSize = (int) (mScreenWidth * 0.107);
        int rootSize = mScreenWidth / 4;
        ViewGroup.LayoutParams layoutParams1=mIconImageView.getLayoutParams();
        if(layoutParams1==null){
            layoutParams1=new LayoutParams(iconSize,iconSize);
        }else {
            layoutParams1.width=iconSize;
            layoutParams1.height=iconSize;
        }
        mIconImageView.setLayoutParams(layoutParams1);
        ViewGroup.LayoutParams layoutParams=getLayoutParams();
        // The params are null before the view is added to a parent; then new LinearLayout params
        // are made here.
        if(layoutParams==null){
            layoutParams=new LayoutParams(rootSize,LayoutParams.WRAP_CONTENT);
        }else {
            layoutParams.width=rootSize;
            layoutParams.height=LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }

    public void setImgAndText(String imgUrl, String name) {
        resetLayoutParams();
        // An empty URL skips the load, so the icon keeps whatever it showed before; an empty name
        // likewise leaves the old text in place.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageRequest request = new ImageRequest.ImageRequestBuilder()
                    .setUrl(imgUrl)
                    .setPlaceholder(R.drawable.shape_gray_circle)
                    .into(mIconImageView)
                    .build();
            ImageLoader.load(getContext(), request);
        }
        if (!TextUtils.isEmpty(name)) {
            mNameTextView.setText(name);
        }
    }
}
