/*
 * Shows the images passed in the Intent in a swipeable full-screen pager, with a page counter, a
 * per-image description and a share button. Each page is a FrameLayout holding an image view and a
 * centered spinner. Still images show their thumbnail first and then the full image through
 * ImageLoader. GIFs are read from a file the DownloadManager already has; otherwise the thumbnail
 * is shown and a download starts, and GifDownloadListener later finds the page by its tags and
 * swaps in the decoded GIF. The listener is registered in init and unregistered in onDestroy, and
 * page changes keep currentIndex, the counter and the description in step.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.common.share.ShareAction;
import cn.branonex.violationqueryverycool.common.share.ShareConstants;
import cn.branonex.violationqueryverycool.common.share.ShareHelper;
import cn.branonex.violationqueryverycool.common.share.ShareType;
import cn.branonex.violationqueryverycool.share.content.ShareChannel;
import cn.branonex.violationqueryverycool.extra.glide.ThrowingStreamLoader;
import cn.branonex.violationqueryverycool.ui.ShareActivity;
import cn.branonex.violationqueryverycool.widget.progress.LoadingDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.image.ImageSource;
import com.dratetia.support.clchelunhelper.model.forum.ImageModel;
import com.dratetia.support.clutils.util.AdLog;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.download.DownloadManager;
import com.dratetia.support.download.entity.DownloadInfo;
import com.dratetia.support.download.listener.DownloadListener;
import com.dratetia.support.download.listener.EmptyDownloadListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 显示帖子中包含的图片
 * 通过Intent的tag_need_photo_current_index指定初始显示的位置
 */
public class ForumShowPhotoActivity extends ShareActivity implements
        View.OnClickListener {
    /**
     * Shows "position/total"; for handle type 3 it is hidden when the list has zero or one image.
     */
    private TextView countView;
    private TextView describeView;
    private ImageView shareIcon;
    private View loadingView;
    private View functionView;
    private ViewPager viewPager;

    /**
     * Read from the Intent and possibly null; when null or empty, no pager is set up and counter
     * updates and sharing return early.
     */
    private ArrayList<ImageModel> imageList;
    /**
     * Pager position; reset to 0 when it is past the end of the list, and updated by the
     * page-change listener.
     */
    private int currentIndex;
    /**
     * Reassigned by updateCounter on every page change.
     */
    private ImageModel currentModel;
    /**
     * Glide request manager tied to this activity, used by loadThumbnail for every page.
     */
    private RequestManager glideManager;
    /**
     * Created lazily on the first tap of the share icon and reused afterwards.
     */
    private ShareHelper shareHelper;

    /**
     * The same instance must be passed to register and unregister, so it is kept in a field.
     */
    private DownloadListener downloadListener = new GifDownloadListener();

    @Override
    protected void init() {
        countView = (TextView) findViewById(R.id.text_count);
        shareIcon = (ImageView) findViewById(R.id.share_icon);
        loadingView = findViewById(R.id.loading_view);
        functionView = findViewById(R.id.function_view);
        shareIcon.setOnClickListener(shareClickListener);

        describeView = (TextView) findViewById(R.id.img_describe_tv);
        describeView.setMovementMethod(ScrollingMovementMethod.getInstance());

        // A non-cancelable dialog cannot be dismissed with back or an outside touch while share
        // progress is shown.
        tipDialog.setCancelable(false);
        // loadIntentData changes shareIcon and countView visibility, so it must run after those
        // views are looked up.
        loadIntentData();
        // Must be assigned before the adapter is installed, because building a page calls
        // loadThumbnail, which uses it.
        glideManager = Glide.with(this);
        Glide.get(this).clearMemory();
        setupViewPager();
        updateCounter();

        describeView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // From here on, every completed download reaches GifDownloadListener, including ones
        // started by other screens.
        DownloadManager.getInstance().registerGlobalListener(downloadListener);
    }

    private void loadIntentData() {
        imageList = getIntent().getParcelableArrayListExtra(
                "tag_need_photo_model_list");
        currentIndex = getIntent().getIntExtra("tag_need_photo_current_index", 0);
        int type = getIntent().getIntExtra("tag_need_handle_type", 0);

        // Example: three images with index 5 gives index 0; a null list also forces 0.
        if (imageList == null || currentIndex >= imageList.size()) {
            currentIndex = 0;
        }

        // Only type 3 hides the share icon and adjusts the counter; other types keep the layout's
        // visibility.
        if (type == 3) {
            shareIcon.setVisibility(View.GONE);
            if (imageList != null && imageList.size() != 0) {
                countView.setVisibility(imageList.size() == 1 ? View.GONE
                        : View.VISIBLE);
            } else {
                countView.setVisibility(View.GONE);
            }
        }
    }

    private void setupViewPager() {
        // With no images, viewPager stays null. The download listener cannot then reach it,
        // because indexOfUrl returns -1 for a null or empty list.
        if (imageList != null && imageList.size() != 0) {
            viewPager = (ViewPager) findViewById(R.id.photo_view_pager);
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    currentIndex = position;
                    updateCounter();
                }
            });

            PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            // Set after the adapter so that the page taken from the Intent is shown first.
            viewPager.setCurrentItem(currentIndex);
        }
    }

    private void updateCounter() {
        if (imageList == null || imageList.size() == 0) {
            return;
        }
        // Example: currentIndex 2 with 5 images shows "3/5".
        int index = currentIndex % imageList.size();
        countView.setText(String.format("%d/%d", index + 1, imageList.size()));

        currentModel = imageList.get(index);
        String description = imageList.get(currentIndex).description;
        if (TextUtils.isEmpty(description)) {
            describeView.setVisibility(View.GONE);
        } else {
            describeView.setVisibility(View.VISIBLE);
            describeView.setText(description);
            // Resets the scroll left by a previous, longer description so the new text starts at
            // the top.
            describeView.scrollTo(0, 0);
        }
    }

    /**
     * One page per ImageModel; each page and its children carry position-based tags that
     * GifDownloadListener uses to find them.
     */
    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPageView(container, position);
        }

        /**
         * GIFs are detected only by a case-insensitive ".gif" suffix on the URL; every other URL
         * goes to the zoomable PhotoView branch.
         */
        public View createPageView(ViewGroup container, final int position) {
            FrameLayout frameLayout = new FrameLayout(container.getContext());

            ImageModel imageModel = imageList.get(position);

            String imageUrl = imageModel.url;
            AdLog.d(imageUrl);
            ImageView imageView;
            final ProgressBar progressBar = new ProgressBar(container.getContext());
            //定制图标
            progressBar.setIndeterminateDrawable(new LoadingDrawable.Builder(container.getContext())
                    .build());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    DensityUtils.dpToPx(55.0F), DensityUtils.dpToPx(55.0F));
            params.gravity = Gravity.CENTER;
            progressBar.setLayoutParams(
                    params);
            if (imageUrl.toLowerCase().endsWith(".gif")) {
                imageView = new GifImageView(container.getContext());
                File downloadedFile = DownloadManager.getInstance().getDownloadedFile(imageUrl);
                // A cached file is used only if it exists and is a regular file; the spinner is
                // then hidden at once.
                if (downloadedFile != null && downloadedFile.exists() && downloadedFile.isFile()) {
                    try {
                        AdLog.d("local gif");
                        ((GifImageView) imageView).setImageDrawable(new GifDrawable(downloadedFile));
                        progressBar.setVisibility(View.GONE);
                    } catch (IOException e) {
                        AdLog.e(e);
                        downloadedFile.delete();
                        loadThumbnail(container.getContext(), imageModel, imageView);
                        DownloadManager.getInstance().download(imageUrl);
                    }
                } else {
                    loadThumbnail(container.getContext(), imageModel, imageView);
                    DownloadManager.getInstance().download(imageUrl);
                }

                // Tapping a GIF page closes the activity, as does tapping a photo.
                imageView.setOnClickListener(view -> onImageClick(view));
            } else {
                imageView = new PhotoView(container.getContext());
                ((PhotoView) imageView).setMaximumScale(8);
                ((PhotoView) imageView).setOnPhotoTapListener((photoView, x, y) -> onPhotoTap(photoView, x, y));
                // The thumbnail goes into the same PhotoView the full-size request targets, so it
                // fills the page while that request is pending.
                loadThumbnail(container.getContext(), imageModel, imageView);

                ImageLoader.display(container.getContext(),
                        new ImageRequest.ImageRequestBuilder()
                                .enableCache()
                                .url(imageUrl)
                                .source(ImageSource.SOURCE)
                                .target(new ThumbnailTarget(progressBar, imageView))
                                .build());
            }

            FrameLayout.LayoutParams activeParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            activeParams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(activeParams);
            // Tags include the position so findViewWithTag picks the right page among those the
            // ViewPager keeps alive.
            imageView.setTag("tag_iv" + position);
            progressBar.setTag("tag_pb" + position);
            frameLayout.addView(imageView);
            frameLayout.addView(progressBar);
            frameLayout.setTag("tag_fl" + position);
            // The frame is both added to the container and returned, which isViewFromObject relies
            // on when it compares by identity.
            container.addView(frameLayout);
            return frameLayout;

        }
//调用点击事件的参数不一致时，自备转换
        private void onImageClick(View view) {
            finish();
        }

        private void onPhotoTap(ImageView phtoView, float x, float y) {
            finish();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Once removed, the page's tags are no longer found, so a later download for that
            // position is ignored by the listener.
            container.removeView((View) object);
        }

        private void loadThumbnail(Context context, ImageModel imageModel,
                                   ImageView imageView) {
            // Without a thumbnail URL nothing is drawn until the full image or the GIF arrives.
            if (imageModel == null || TextUtils.isEmpty(imageModel.thumb)) {
                return;
            }
            String thumbUrl = imageModel.thumb;
            // 首先显示缩略图
            glideManager
                    .load(new ThrowingStreamLoader().load(context, thumbUrl))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);

        }

    }

    @Override
    protected void onDestroy() {
        // Also unregisters the global download listener before the activity is torn down, so
        // completions no longer touch these views.
        loadingView.setVisibility(View.GONE);
        DownloadManager.getInstance().unregisterGlobalListener(downloadListener);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forum_photo_view;
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Builds the ShareHelper once with the image share type. The CHEYOU channel gets only an
     * image-style success dialog, while other channels get loading, success, failure and cancel
     * feedback through tipDialog.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (shareHelper == null) {
                shareHelper = new ShareHelper(ForumShowPhotoActivity.this, ShareConstants.SHARE_TYPE_IMAGE);
                shareHelper.setListener(new ShareAction.ShareListener() {
                    @Override
                    public void onSuccess(ShareType type) {
                        if (type == ShareType.TYPE_CHEYOU) {
                            tipDialog.showImage("分享成功", R.drawable.widget_tips_dialog_success_icon);
                        } else {
                            tipDialog.showSuccess("分享成功");
                        }
                    }

                    @Override
                    public void onFailure(ShareType type) {
                        if (type != ShareType.TYPE_CHEYOU) {
                            tipDialog.showFail("分享失败");
                        }
                    }

                    @Override
                    public void onCancel(ShareType type) {
                        if (type != ShareType.TYPE_CHEYOU) {
                            tipDialog.cancel();
                        }
                    }

                    @Override
                    public void onStart(ShareType type) {
                        if (type != ShareType.TYPE_CHEYOU) {
                            tipDialog.showLoading("准备分享..");
                        }
                    }
                });
            }
            // Checked after the helper is built, so an empty list still creates it but shares
            // nothing.
            if (imageList == null || imageList.isEmpty()) {
                return;
            }
            // Shares the URL of the page currently shown, as tracked by the page-change listener.
            String img = imageList.get(currentIndex).url;
            shareHelper.setContent(new ShareChannel(img));
            shareHelper.show();
        }
    };

    /**
     * Receives the full-size image from ImageLoader and hides its page's spinner when the load
     * ends, on success or on failure.
     */
    private class ThumbnailTarget extends DrawableImageViewTarget {
        private ProgressBar progressBar;

        public ThumbnailTarget(ProgressBar progressBar, ImageView imageView) {
            super(imageView);
            this.progressBar = progressBar;
        }

        @Override
        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
            super.onResourceReady(drawable, transition);
            if (progressBar != null && progressBar != null)
                progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadFailed(Drawable drawable) {
            super.onLoadFailed(drawable);
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    private class GifDownloadListener extends EmptyDownloadListener {
        @Override
        public void onComplete(DownloadInfo info, File file) {
            // Maps the finished URL to the first matching index. Example: with URLs [a.gif, b.gif,
            // a.gif], a finished a.gif updates only page 0.
            int indexOf = indexOfUrl(info.getUrl());
            if (indexOf == -1) {
                return;
            }
            // Returns when the page for that index is not currently attached to the pager.
            FrameLayout frameLayout = (FrameLayout) viewPager.findViewWithTag("tag_fl" + indexOf);
            if (frameLayout == null) {
                return;
            }
            ImageView imageView = (ImageView) frameLayout.findViewWithTag("tag_iv" + indexOf);
            ProgressBar progressBar = (ProgressBar) frameLayout.findViewWithTag("tag_pb" + indexOf);
            try {
                AdLog.d("net gif");
                if (progressBar != null) {
                    // The spinner is hidden before decoding, so after a decode failure the page
                    // keeps its thumbnail with no spinner.
                    progressBar.setVisibility(View.GONE);
                }
                if (file != null && imageView != null) {
                    imageView.setImageDrawable(new GifDrawable(file));
                }
            } catch (IOException e) {
                AdLog.e(e);
            }
        }

        /**
         * Linear search by URL equality that returns -1 when the list is null or has no match.
         */
        private int indexOfUrl(String url) {
            if (imageList == null) {
                return -1;
            }
            for (int i = 0; i < imageList.size(); i++) {
                if (TextUtils.equals(imageList.get(i).url, url)) {
                    return i;
                }
            }
            return -1;
        }
    }
}
