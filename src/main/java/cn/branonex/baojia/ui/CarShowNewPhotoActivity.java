/*
 * Full-screen, swipeable, zoomable viewer for a list of PicModel images handed over through intent
 * extras, with a page counter and a row of bottom service buttons. start packs the list, the
 * services and the starting index. onCreate builds the pager with an empty adapter first, then
 * loadData swaps in the extras and jumps to the index. Each page loads its high-size image through
 * Glide; tapping a photo closes the screen, and long-pressing saves the current picture into the
 * cache directory and registers it with the media store. isSaving is shared by the page-change
 * listener and the long-press handler and blocks a second save until the page changes or a save
 * fails.
 */
package cn.branonex.baojia.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.baojia.BaseActionBarActivity;
import cn.branonex.baojia.R;
import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.event.CarPicList;
import cn.branonex.baojia.model.PicCommonModel;
import cn.branonex.baojia.model.PicModel;
import cn.branonex.baojia.ui.pic.widget.BottomServiceView;
import cn.branonex.baojia.utils.BitmapRecycler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dratetia.support.clutils.util.StorageUtils;
import com.dratetia.support.http.ApiClient;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CarShowNewPhotoActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * Both lists travel as parcelable array extras and the index as an int extra; loadData reads
     * them back under the same keys.
     */
    public static void start(Context activityContext, ArrayList<PicModel> bigUrl,
                             int currentIndex, ArrayList<PicCommonModel> bottomService) {
        Intent intent = new Intent(activityContext, CarShowNewPhotoActivity.class);
        intent.putParcelableArrayListExtra("extra_need_photo_model_list", bigUrl);
        intent.putParcelableArrayListExtra("extra_botton_service", bottomService);
        intent.putExtra("extra_need_photo_current_index", currentIndex);
        activityContext.startActivity(intent);
    }

    private RequestManager imageLoader;
    private TextView countText;
    private ViewPager photoPager;
    private View loadingView;
    private ArrayList<PicModel> picModels = new ArrayList<PicModel>();
    private ArrayList<PicCommonModel> bottomServices = new ArrayList<>();
    private BottomServiceView bottomService;
    /**
     * Set when a save starts and cleared when it fails or the page changes; while true, long
     * presses do nothing.
     */
    private boolean isSaving;

    CarApi carApi = ApiClient.createService(CarApi.class);

    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bj_activity_car_show_photo_new);

        imageLoader = Glide.with(this);

        // initViews must run first because loadData uses the pager and the bottom service view
        // that it looks up.
        initViews();
        loadData();
    }

    private void initViews() {
        countText = (TextView) findViewById(R.id.text_count);
        loadingView = findViewById(R.id.bj_loading_view);

        //底部按钮
        bottomService = (BottomServiceView) findViewById(R.id.bs_view);

        photoPager = (ViewPager) findViewById(R.id.photo_view_pager);
        photoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // Moving to another page allows a new save, even after a successful one.
                isSaving = false;
                updateIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        photoPager.setAdapter(new PhotoViewAdapter());
        pageHelper.setCancelable(false);
    }

    public void loadData() {
        // These replace the empty default lists; the adapter created earlier is then told its data
        // changed before the pager jumps to the start index.
        picModels = this.getIntent().getParcelableArrayListExtra("extra_need_photo_model_list");
        bottomServices = this.getIntent().getParcelableArrayListExtra("extra_botton_service");
        currentIndex = getIntent().getIntExtra("extra_need_photo_current_index", 0);
        photoPager.getAdapter().notifyDataSetChanged();
        photoPager.setCurrentItem(currentIndex);
        updateIndicator();
        bottomService.setDataToView(bottomServices);
    }

    private void updateIndicator() {
        // Shows a one-based position; for example, index 4 of 12 pictures reads "5/12".
        countText.setText((currentIndex + 1) + "/" + picModels.size());

        if (picModels.size() < picModels.size()) {
            // 加载历史图片
            if (picModels.size() - currentIndex - 1 < 30) {
                // Posting a CarPicList with count 1 makes a registered CarPictureDetailActivity
                // fetch another page in onEventCarPhote.
                CarPicList picList = new CarPicList();
                picList.count = 1;
                EventBus.getDefault().post(picList);
            }
        }
    }

    private void scanFile(File file) {
        // Adds the saved file to the media store and broadcasts a scan request for its URI. A
        // missing file is only printed here, and the caller still shows its success toast.
        try {
            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            scanIntent.setData(uri);
            sendBroadcast(scanIntent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private File getSaveDir() {
        return StorageUtils.getPreferredCacheDir(this);
    }

    /**
     * Copies in 1024-byte chunks until read returns no more data. The nested finally blocks close
     * the output and then the input even when a read or write throws, and the IOException reaches
     * the caller.
     */
    public void copyFile(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    public class PhotoViewAdapter extends PagerAdapter {
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero pages.
            if (picModels == null || picModels.size() == 0) {
                return 0;
            }
            return picModels.size();
        }

        public View createPage(final ViewGroup container, final int position) {
            final PhotoView photoView = new PhotoView(container.getContext());
            // Allows zooming up to ten times.
            photoView.setMaximumScale(10);
            // A single tap on the photo closes the viewer.
            photoView.setOnPhotoTapListener(this::onPhotoTap);
            photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Requests the URL built by fillPlaceholder and caches the fetched data on disk. The
            // shared loading view shows from the start of the request until it succeeds or fails.
            imageLoader.load(fillPlaceholder(picModels.get(position).getUrl(), picModels.get(position).getHigh_size()))
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            loadingView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            loadingView.setVisibility(View.GONE);
                            photoView.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            loadingView.setVisibility(View.GONE);
                        }
                    });

            container.addView(photoView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Ignores long presses while a save is running or after one finished on this
                    // page; returning false leaves the event unconsumed.
                    if (isSaving) {
                        return false;
                    }
                    isSaving = true;
                    // Saves the pager's current item, which is the page on screen.
                    PicModel model = picModels.get(photoPager.getCurrentItem());
                    // downloadOnly hands back the cached file rather than a decoded image, so its
                    // bytes are copied as they are.
                    imageLoader.load(fillPlaceholder(model.getUrl(), model.getHigh_size())).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, Transition<? super File> transition) {
                            final File path = getSaveDir();
                            try {
                                // Names the copy after the current time in milliseconds with a
                                // .jpg suffix, inside the preferred cache directory from
                                // getSaveDir.
                                File imageFile = new File(path, System.currentTimeMillis() + ".jpg");
                                copyFile(resource, imageFile);
                                scanFile(imageFile);
                                Toast.makeText(CarShowNewPhotoActivity.this, "图片已成功保存至:" + imageFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                            } catch (IOException e) {
                                // A failed copy clears isSaving so the user can retry on the same
                                // page.
                                isSaving = false;
                                Toast.makeText(CarShowNewPhotoActivity.this, "这个图片暂时不能保存", Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            isSaving = false;
                            Toast.makeText(CarShowNewPhotoActivity.this, "这个图片暂时不能保存", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return false;
                }
            });
            return photoView;
        }

        private void onPhotoTap(ImageView view, float x, float y) {
            finish();
        }

        /**
         * Each page is the PhotoView itself, so removal and isViewFromObject work on the view
         * directly.
         */
        public void destroyItem(ViewGroup container, int position, Object obj) {
            View view = (View) obj;
            container.removeView(view);
        }

        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }
    }

    @Override
    protected void onDestroy() {
        // Hides the loading indicator and passes the pager to BitmapRecycler before the activity
        // is torn down.
        loadingView.setVisibility(View.GONE);
        BitmapRecycler.recycleBitmaps(photoPager);
        super.onDestroy();
    }

    /**
     * Puts the high-size value into the "{0}" slot; for example, "pic_{0}.jpg" with "800" becomes
     * "pic_800.jpg". A URL without the slot, or a null or empty high-size value, is returned
     * unchanged.
     */
    private String fillPlaceholder(String url, String highUrl) {
        if (url == null || !url.contains("{0}")) {
            return url;
        }
        if (highUrl == null || TextUtils.isEmpty(highUrl)) {
            return url;
        }
        return url.replace("{0}", highUrl);
    }

    @Override
    public void onClick(View v) {
        // Do nothing
    }
}
