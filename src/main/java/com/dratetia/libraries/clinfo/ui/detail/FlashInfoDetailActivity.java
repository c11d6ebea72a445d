/*
 * Shows a full-screen pager of flash news items for one topic. It opens with an animation that
 * expands an image and closes with the reverse animation. The Companion puts the topic id, top
 * image URL and schema flag into the launch intent. initViews sets up the window and calls
 * bindViews, which reads those extras, loads the header image and starts the opening animation.
 * Items come from the shared InfoFlashManager, which this screen both reads and prompts through
 * notifyInfoChanged; an items listener refreshes the adapter until onDestroy clears it. One lazily
 * built ImageCloseAnimator runs both the opening animation and the closing one on back press.
 */
package com.dratetia.libraries.clinfo.ui.detail;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.analytics.EventTracker;
import com.dratetia.libraries.clinfo.base.ClInfoShareActivity;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clinfo.ui.detail.adapter.FlashInfoVpAdapter;
import com.dratetia.libraries.clinfo.ui.detail.widget.touchcloseview.ImageCloseAnimator;
import com.dratetia.libraries.clinfo.ui.detail.widget.touchcloseview.TouchCloseRelativeLayout;
import com.dratetia.libraries.clinfo.ui.info.InfoFlashManager;
import com.dratetia.libraries.clinfo.utils.prefs.MainPrefs;
import com.dratetia.libraries.clinfo.widget.FlashGuideDialog;
import com.dratetia.support.clutils.util.StatusBarUtils;
import com.branonex.libries.topic.util.ImageUrls;
import android.graphics.Point;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Title: 快讯详情
 */
public final class FlashInfoDetailActivity extends ClInfoShareActivity {

    /**
     * Intent extra keys, written by start and read back by bindViews.
     */
    private static String topicIdKey = "topic_id";
    private static String topImgKey = "top_img";
    private static String fromSchemaKey = "from_schema";
    public static final Companion Companion = new Companion();

    public static final class Companion {

        public static String getTopicIdKey() {
            return FlashInfoDetailActivity.topicIdKey;
        }

        public static String getTopImgKey() {
            return FlashInfoDetailActivity.topImgKey;
        }

        public final String getFromSchemaKey() {
            return FlashInfoDetailActivity.fromSchemaKey;
        }

        /**
         * A non-null options Bundle routes the launch through ActivityCompat so those options
         * apply; otherwise plain startActivity is used. A null or empty topImg leaves the screen
         * with an empty image URL.
         */
        public final void start(Context context, String topicId,
                                String topImg, boolean fromSchema, Bundle flag) {
            Intent intent = new Intent(context, FlashInfoDetailActivity.class);
            intent.putExtra(getTopicIdKey(), topicId);
            intent.putExtra(getTopImgKey(), topImg);
            intent.putExtra(getFromSchemaKey(), fromSchema);
            if (flag != null) {
                ActivityCompat.startActivity(context, intent, flag);
                return;
            }
            context.startActivity(intent);
        }

        private Companion() {
        }
    }

    /**
     * URL of the image in the big image view. loadBigImage updates it on each page change, and the
     * back-press animation uses the latest value.
     */
    private String currentImgUrl = "";
    /**
     * The animator is built on the first getTouchCloseHelper call without synchronization (mode
     * NONE), so it belongs on the main thread. That one instance serves both the opening and the
     * closing animation.
     */
    private final Lazy touchCloseLazy;
    private ViewPager viewPager;
    private SimpleDraweeView bigImageView;
    private TouchCloseRelativeLayout touchCloseLayout;
    private FlashInfoVpAdapter adapter;
    /**
     * The items listener replaces this list as a whole. The page listener reads the field at
     * selection time, so it always sees the newest list.
     */
    private List<? extends InfoItem> infoList;
    private String topicId = "";

    static {
        topicIdKey = "topic_id";
        topImgKey = "top_img";
        fromSchemaKey = "from_schema";
    }

    public FlashInfoDetailActivity() {
        this.touchCloseLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, TouchCloseHelperFactory.INSTANCE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.clinfo_fragment_flash_detail;
    }

    @Override
    protected void initViews() {
        // The guide flag is cleared before the dialog shows, so the guide appears only on the
        // first visit.
        if (MainPrefs.getShowForFlashGuide()) {
            MainPrefs.setShowForFlashGuide(false);
            new FlashGuideDialog((Context) this).show();
        }
        // Turns off the default window transition so that only the custom image animation is
        // visible.
        overridePendingTransition(0, 0);
        // Portrait is locked on every version except API 26 (Android 8.0).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        this.bindViews();
        Activity activity = (Activity) this;
        StatusBarUtils.setTranslucentStatusBar(activity, true);
        StatusBarUtils.setStatusBarColor(activity, Color.parseColor("#00ffffff"));
        StatusBarUtils.setFullScreen(activity, false);
    }

    private final void bindViews() {
        View viewTopicLayout = findViewById(R.id.tc_Layout);
        touchCloseLayout = (TouchCloseRelativeLayout) viewTopicLayout;
        View viewPagerView = findViewById(R.id.vp_view);
        viewPager = (ViewPager) viewPagerView;
        this.topicId = getIntent().getStringExtra(topicIdKey);
        EventTracker.trackEvent((Context) this, "804_flashnews_list", this.topicId);
        // A null or empty top image extra leaves currentImgUrl at its "" default; any other value
        // replaces it.
        CharSequence charSequence = getIntent().getStringExtra(topImgKey);
        boolean b;
        if (charSequence == null) {
            b = true;
        } else if (charSequence.length() == 0) {
            b = true;
        } else b = false;
        if (!b) {
            this.currentImgUrl = getIntent().getStringExtra(topImgKey);
        }
        getIntent().getBooleanExtra(fromSchemaKey, true);
        // loadBigImage has to run first because it is what looks up and assigns bigImageView,
        // which the next lines dereference.
        this.loadBigImage(this.currentImgUrl);
        // pager and image stay hidden until the opening animation has run
        viewPager.setVisibility(View.GONE);
        bigImageView.setVisibility(View.INVISIBLE);
        // The animator expands from the source view held by InfoFlashManager into bigImageView
        // inside the ll_root frame. ShowContentAction is passed as the callback that makes the
        // pager and image visible.
        ImageCloseAnimator imageCloseAnimator = this.getTouchCloseHelper();
        View view = InfoFlashManager.companion.getInstance().getView();
        View bImageViewLayout = (View) bigImageView;
        View tvView = findViewById(R.id.ll_root);

        final class ShowContentAction extends Lambda implements Function0 {
            ShowContentAction() {
                super(0);
            }

            @Override
            public Object invoke() {
                viewPager.setVisibility(View.VISIBLE);
                bigImageView.setVisibility(View.VISIBLE);
                return Unit.INSTANCE;
            }
        }

        imageCloseAnimator.showAnimated(view, bImageViewLayout, (FrameLayout) tvView, this.currentImgUrl, new ShowContentAction());
        View bView = (View) bigImageView;
        touchCloseLayout.setupClose(bView, (View) viewPager);
        FragmentManager fragmentInfo = getSupportFragmentManager();
        adapter = new FlashInfoVpAdapter(fragmentInfo);
        viewPager.setAdapter(this.adapter);
        this.infoList = (List) InfoFlashManager.companion.getInstance().getInfoListFrom(this.topicId);
        adapter.setItems(this.infoList);
        List<? extends InfoItem> list = this.infoList;
        // With one or two items, notifyInfoChanged is called at once. With a single item, the
        // second-to-last check in onPageSelected would need index -1 and could never match.
        if (list != null && (list.size() == 1 || list.size() == 2)) {
            InfoFlashManager.companion.getInstance().notifyInfoChanged();
        }
        // On every manager change, this topic's list is fetched again and handed whole to the
        // adapter.
        InfoFlashManager.companion.getInstance().setItemsListener(new InfoFlashManager.ItemsChangedListener() {
            @Override
            public void onItemsChanged() {
                infoList = (List) InfoFlashManager.companion.getInstance().getInfoListFrom(topicId);
                adapter.setItems(infoList);
            }
        });

        final class OnPageSelected implements ViewPager.OnPageChangeListener {
            @Override
            public void onPageSelected(int position) {
                List<? extends InfoItem> items = infoList;
                if (items != null) {
                    // Marks the selected item as current in the shared manager, then shows its
                    // first image. An item with no images, or a null first image, keeps the
                    // previous picture.
                    InfoFlashManager.companion.getInstance().setCurrentItem(items.get(position));
                    List<String> imgs = items.get(position).getImgs();
                    if (imgs != null && !imgs.isEmpty()) {
                        String firstImg = imgs.get(0);
                        if (firstImg != null) {
                            loadBigImage(firstImg);
                        }
                    }
                    EventTracker.trackEvent((Context) FlashInfoDetailActivity.this,
                            "804_flashnews_list", items.get(position).getInfo_tid());
                    // reaching the second-to-last page triggers the manager again
                    if (position == items.size() - 2) {
                        InfoFlashManager.companion.getInstance().notifyInfoChanged();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        }

        viewPager.addOnPageChangeListener((ViewPager.OnPageChangeListener) (new OnPageSelected()));
    }

    /**
     * Looks up and stores bigImageView on every call, then sizes it from the dimensions
     * ImageUrls.parseSize reads from the URL. For example, a 1080 px screen and a parsed 540x300
     * give a ratio of 2.0, so the view becomes 1080x600. If either parsed side is not positive,
     * the layout params stay as they were.
     */
    public final void loadBigImage(String imgUrl) {
        currentImgUrl = imgUrl;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        View bigView = findViewById(R.id.ivBig);
        bigImageView = (SimpleDraweeView) bigView;
        Point imgSize = ImageUrls.parseSize(imgUrl);
        // scale the image to the screen width, keeping its aspect ratio
        if (imgSize.x > 0 && imgSize.y > 0) {
            float radio = (float) screenWidth * 1.0F / (float) imgSize.x;
            ViewGroup.LayoutParams layoutParams = bigImageView.getLayoutParams();
            int height = (int) (radio * (float) imgSize.y);
            layoutParams.width = screenWidth;
            layoutParams.height = height;
            bigImageView.setLayoutParams(layoutParams);
        }
        bigImageView.setImageURI(imgUrl);
    }

    private final ImageCloseAnimator getTouchCloseHelper() {
        return (ImageCloseAnimator) this.touchCloseLazy.getValue();
    }

    @Override
    public void onBackPressed() {
        // super is not called. The touch-close layout is hidden, and the animator runs from
        // bigImageView back to the manager's source view using the current image URL.
        touchCloseLayout.setVisibility(View.GONE);
        ImageCloseAnimator imageCloseAnimator = getTouchCloseHelper();
        View bigView = (View) bigImageView;
        View sourceView = InfoFlashManager.companion.getInstance().getView();
        View rootView = findViewById(R.id.ll_root);
        imageCloseAnimator.show(bigView, sourceView, (FrameLayout) rootView, currentImgUrl);
    }

    public final TouchCloseRelativeLayout getTouchCloseLayout() {
        return touchCloseLayout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in bindViews so manager changes stop reaching this
        // activity's adapter.
        InfoFlashManager.companion.getInstance().clearItemsListener();
    }

    @Override
    public void onClick(View v) {
    }
}
