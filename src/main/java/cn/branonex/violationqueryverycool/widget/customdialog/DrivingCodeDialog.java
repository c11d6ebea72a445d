/*
 * Shows a full-screen, cancelable dialog that pages through remote images in a ViewPager, with an
 * icon page indicator, a caption view and a confirm button. All views are built in the
 * constructors through initViews, so setImages, setPage and setReTakeListener can be called right
 * after construction. setImages fills the ImagePagerAdapter, which inflates one page per URL and
 * loads it with Glide into an ImageTarget that sizes the image to the screen width. Tapping the
 * content area or an image dismisses the dialog, and the confirm button passes the name and the
 * current page index to a ReTakeListener.
 */
package cn.branonex.violationqueryverycool.widget.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.ViewTarget;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.clutils.util.DensityUtils;
import com.viewpagerindicator.InfiniteIconPageIndicator;
import com.viewpagerindicator.InfiniteIconPagerAdapter;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.extra.glide.OkHttpUrlLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DrivingCodeDialog extends Dialog {

    private String name;

    public DrivingCodeDialog(Context context) {
        super(context, R.style.common_dialog);
        initViews();
    }

    public DrivingCodeDialog(Context context, String name) {
        super(context, R.style.common_dialog);
        this.name = name;
        initViews();
    }

    /**
     * mode and name are assigned before initViews because initViews reads both of them.
     */
    public DrivingCodeDialog(Context context, String name, int tag) {
        super(context, R.style.common_dialog);
        this.mode = tag;
        this.name = name;
        initViews();
    }

    private int screenWidth;

    public void setName(String name) {
        this.name = name;
    }

    private Button confirmButton;

    private ViewPager viewPager;
    private InfiniteIconPageIndicator pageIndicator;
    private TextView nameView;
    private ImagePagerAdapter pagerAdapter;
    private int mode;

    private void initViews() {
        // A null or empty name becomes an empty string before the formatting calls below use it.
        if (TextUtils.isEmpty(name)) {
            name = "";
        }

        EventLogger.logEventWithKey(getContext(),
                "", String.format("", name));

        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        setContentView(R.layout.dlg_driving_code);
        confirmButton = (Button) findViewById(R.id.reset_take_btn);
        View containerView = findViewById(R.id.content_view);
        viewPager = (ViewPager) findViewById(R.id.vpBanner);
        pagerAdapter = new ImagePagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        pageIndicator = (InfiniteIconPageIndicator) findViewById(R.id.indicator);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setInterval(15);


        nameView = (TextView) findViewById(R.id.name);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                nameView.setText(String.format("", name,
                        position == 0 ? "" : ""));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Any touch on the content area dismisses the dialog; the handler returns false, so the
        // touch is not consumed.
        containerView.setOnTouchListener(this::dismissOnTouch);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        // Only mode 1 restyles the confirm button with a blue background, white text and new text.
        if (mode == 1) {
            confirmButton.setBackgroundResource(R.color.common_blue);
            confirmButton.setTextColor(getContext().getResources().getColor(R.color.white));
            confirmButton.setText("");
        }
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
    }

    /**
     * A null or empty list returns early and keeps the pages already shown.
     */
    public void setImages(List<String> urls) {
        if (urls == null || urls.size() == 0) {
            return;
        }
        // toArray with a two-slot array pads a shorter list with null. One URL therefore becomes
        // [url, null] and gives two pages, the second drawn black by instantiateItem. Lists of two
        // or more URLs are copied as they are.
        pagerAdapter.setUrls(urls.toArray(new String[2]));
        // The pager and the indicator are notified separately, and getItemPosition returning
        // POSITION_NONE makes the pager rebuild every page with the new URLs.
        pagerAdapter.notifyDataSetChanged();
        pageIndicator.notifyDataSetChanged();
        nameView.setText(String.format("", name,
                viewPager.getCurrentItem() == 0 ? "" : ""));
    }

    private static class ImagePagerAdapter extends PagerAdapter implements
            InfiniteIconPagerAdapter {

        ArrayList<String> urls = new ArrayList<>();
        int screenWidth;
        /**
         * A weak reference lets page click handlers reach the dialog without the adapter holding
         * it alive.
         */
        private WeakReference<DrivingCodeDialog> dialogRef;

        ImagePagerAdapter(DrivingCodeDialog dialog) {
            screenWidth = dialog.getContext().getResources().getDisplayMetrics().widthPixels;
            dialogRef = new WeakReference<>(dialog);
        }

        /**
         * Replaces the whole URL list, and a null entry stays in place as a page.
         */
        void setUrls(String... urls) {
            this.urls.clear();
            Collections.addAll(this.urls, urls);
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated without a parent and then added to the container by hand before
            // it is returned as the page key.
            View layout = View.inflate(container.getContext(), R.layout.dlg_driving_code_item, null);
            ImageView imageView = (ImageView) layout.findViewById(R.id.show_img);
            final ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.progress_bar);
            imageView.setOnClickListener(this::dismissDialog);
            String url = urls.get(position);
            // A null or empty URL skips loading, hides the spinner and shows a plain black image.
            if (!TextUtils.isEmpty(url)) {
                // Glide does not write the image to the disk cache but may use its memory cache. A
                // load error sends the request to ImageTarget.onLoadFailed.
                Glide.with(container.getContext())
                        .asBitmap()
                        .load(new OkHttpUrlLoader().load(container.getContext(), url))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(false)
                        .error(R.drawable.license_vehicle_chief)
                        .into(new ImageTarget(imageView, progressBar, screenWidth));
            } else {
                progressBar.setVisibility(View.GONE);
                imageView.setImageResource(R.color.black);
            }
            container.addView(layout);
            return layout;
        }

        private void dismissDialog(View view) {
            Dialog dialog = dialogRef.get();
            dialog.dismiss();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        /**
         * Reports zero real pages to the indicator unless there are at least two URLs.
         */
        @Override
        public int getRealCount() {
            if (urls.size() > 1) {
                return urls.size();
            }
            return 0;
        }

        @Override
        public int getIconResId(int position) {
            return R.drawable.selector_licsense_indicator;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Glide target that scales the image view's height to fit the screen width minus 20dp, keeping
     * the bitmap's aspect ratio, and hides the page spinner when loading ends.
     */
    private static class ImageTarget extends ViewTarget<ImageView, Bitmap> {
        ImageView imageView;
        ProgressBar progressBar;
        int maxWidth;

        ImageTarget(ImageView imageView, ProgressBar progressBar, int maxWidth) {
            super(imageView);
            this.imageView = imageView;
            this.progressBar = progressBar;
            this.maxWidth = maxWidth;
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
            // A null or recycled bitmap is ignored, which leaves the spinner showing.
            if (resource != null && !resource.isRecycled()) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                // Example: with maxWidth 1080 and 20dp equal to 60px, a 800×600 bitmap gives (1080
                // − 60) × 600 / 800 = 765 pixels of height. Multiplying before dividing keeps
                // integer precision.
                int targetOHeight = (maxWidth - DensityUtils.dpToPx( 20)) * height / width;
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.height = targetOHeight;
                imageView.setLayoutParams(layoutParams);
                imageView.setImageBitmap(resource);
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            progressBar.setVisibility(View.GONE);
            Tips.show(progressBar.getContext(), "");
        }
    }

    private boolean dismissOnTouch(View v, MotionEvent event) {
        dismiss();
        return false;
    }

    /**
     * The current page index is passed as the listener's third argument.
     */
    private void onReTake(ReTakeListener listener, View view) {
        listener.reTake(view, name, viewPager.getCurrentItem());
    }

    /**
     * A null listener leaves any handler already on the confirm button in place.
     */
    public void setReTakeListener(final ReTakeListener taskListener) {
        if (taskListener != null) {
            confirmButton.setOnClickListener(view -> onReTake(taskListener, view));
        }
    }

    public static interface ReTakeListener {
        void reTake(View view, String name, int isFront);
    }

    public void setPage(int item) {
        viewPager.setCurrentItem(item);
    }
}
