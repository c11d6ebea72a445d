/*
 * Shows a car's photos full-screen in a swipeable pager, with a caption, an "n/total" counter and
 * up to two action buttons. Launcher packs the car model, the list of image items and a starting
 * index into the Intent. setupContent reads them back, fills the caption and counter, and keeps
 * both in step as pages change. PhotoViewAdapter builds a zoomable page per item and reports taps
 * to the activity, which closes. The buttons either open an inquiry URL or dial a number; when the
 * number is empty, one is fetched through the ViewModel and the observed reply dials it or shows a
 * message.
 */
package com.dratetia.module.usedcartrader.ui.activity;

import kotlin.Pair;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.ApiResponse;
import com.dratetia.module.usedcartrader.model.ImagesBean;
import com.dratetia.module.usedcartrader.model.PageBottomBean;
import com.dratetia.module.usedcartrader.model.ReportImagesBean;
import com.dratetia.module.usedcartrader.model.UsedCarDetailModel;
import com.dratetia.module.usedcartrader.ui.base.BaseActivity;
import com.dratetia.module.usedcartrader.utils.CourierHelper;
import com.dratetia.module.usedcartrader.utils.EventTracker;
import com.dratetia.module.usedcartrader.utils.ViewExtKt;
import com.dratetia.module.usedcartrader.viewmodel.UsedCarDetailViewModel;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.image.ImageSource;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own OnPhotoTapListener, so it can be handed to the adapter and a tap on any
 * page reaches onPhotoTap.
 */
public final class ImageShowActivity extends BaseActivity implements OnPhotoTapListener {
    /**
     * Launcher's constructor is private, so this static field is the only way callers build the
     * Intent.
     */
    public static final Launcher launcher = new Launcher();
    
    private ViewPager imageShow;
    private TextView textIndicator;
    private LinearLayout goTelBase;
    private ImageView goTelImg;
    private TextView goTel;
    private LinearLayout inquiryBase;
    private ImageView inquiryImg;
    private TextView inquiryPrice;
    private TextView messageText;
    
    /**
     * The three fields below are filled once from the Intent in setupContent and read by the click
     * and call helpers afterwards.
     */
    private UsedCarDetailModel imgData;
    private ArrayList<? extends Parcelable> imgList;
    private int imgIndex;
    private UsedCarDetailViewModel usedCarDetailViewModel;
    
    @Override
    protected int getLayoutId() {
        return R.layout.cluct_activity_image_show;
    }
    
    @Override
    protected void initView() {
        bindViews();
        setupContent();
    }
    
    private void bindViews() {
        View imageShowFind = findViewById(R.id.image_show);
        imageShow = (ViewPager) imageShowFind;
        View goTelBaseFind = findViewById(R.id.goTelBase);
        goTelBase = (LinearLayout) goTelBaseFind;
        View goTelImgFind = findViewById(R.id.goTelImg);
        goTelImg = (ImageView) goTelImgFind;
        View goTelFind = findViewById(R.id.goTel);
        goTel = (TextView) goTelFind;
        View inquiryBaseFind = findViewById(R.id.inquiryBase);
        inquiryBase = (LinearLayout) inquiryBaseFind;
        View inquiryImgFind = findViewById(R.id.inquiryImg);
        inquiryImg = (ImageView) inquiryImgFind;
        View inquiryPriceFind = findViewById(R.id.inquiryPrice);
        inquiryPrice = (TextView) inquiryPriceFind;
        View messageTextFind = findViewById(R.id.message_text);
        messageText = (TextView) messageTextFind;
        View textIndicatorFind = findViewById(R.id.indicator_text);
        textIndicator = (TextView) textIndicatorFind;
        // ViewModelProviders.of(this) scopes the ViewModel to this activity, so the LiveData
        // observed in setupContent belongs to the same instance that callHotline asks for a
        // number.
        ViewModel carDetailViewModel = ViewModelProviders.of(this).get(UsedCarDetailViewModel.class);
        usedCarDetailViewModel = (UsedCarDetailViewModel) carDetailViewModel;
    }
    
    private void setupContent() {
        // imgData is used without a null check (getTitle below), so the Intent must carry
        // "img_data"; a missing "img_index" falls back to 0 and must lie inside imgList.
        imgData = getIntent().getParcelableExtra("img_data");
        imgList = getIntent().getParcelableArrayListExtra("img_list");
        imgIndex = getIntent().getIntExtra("img_index", 0);
        setTitle(imgData.getTitle());
        // Only ReportImagesBean and ImagesBean items get a caption; any other item type leaves
        // messageText as the layout set it.
        Parcelable currentItem = imgList.get(imgIndex);
        if (currentItem instanceof ReportImagesBean) {
            String part = ((ReportImagesBean) currentItem).getPart();
            String desc = ((ReportImagesBean) currentItem).getDesc();
            // Null part or desc becomes an empty string, so part "Front" with no desc shows "Front
            // " with the two-space separator kept.
            messageText.setText(String.format("%s  %s", new Object[]{part == null ? "" : part, desc == null ? "" : desc}));
        } else if (currentItem instanceof ImagesBean) {
            String part = ((ImagesBean) currentItem).getPart();
            String desc = ((ImagesBean) currentItem).getDesc();
            messageText.setText(String.format("%s  %s", new Object[]{part == null ? "" : part, desc == null ? "" : desc}));
        }
        // The counter is one-based: index 0 of a 5-item list reads "1/5".
        textIndicator.setText(String.format("%s/%s", new Object[]{imgIndex + 1, Integer.valueOf(imgList.size())}));
        // Passing this as the listener sends photo taps to onPhotoTap, which finishes the
        // activity.
        imageShow.setAdapter(new PhotoViewAdapter(imgList, this));
        // Caption and counter are also set above because setCurrentItem(0) does not change the
        // page, so onPageSelected would not run for a start at the first item.
        imageShow.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            
            @Override
            public void onPageSelected(int position) {
                // Same one-based counter as the initial text, recomputed from the newly selected
                // position.
                textIndicator.setText(String.format("%s/%s", new Object[]{Integer.valueOf(position + 1), Integer.valueOf(imgList.size())}));
                Parcelable item = (Parcelable) imgList.get(position);
                if (item instanceof ReportImagesBean) {
                    String part = ((ReportImagesBean) item).getPart();
                    String desc = ((ReportImagesBean) item).getDesc();
                    messageText.setText(String.format("%s  %s", new Object[]{part == null ? "" : part, desc == null ? "" : desc}));
                } else if (item instanceof ImagesBean) {
                    String part = ((ImagesBean) item).getPart();
                    String desc = ((ImagesBean) item).getDesc();
                    messageText.setText(String.format("%s  %s", new Object[]{part == null ? "" : part, desc == null ? "" : desc}));
                }
            }
        });
        // Called after the listener is attached, so jumping to a later start index refreshes
        // caption and counter through onPageSelected.
        imageShow.setCurrentItem(imgIndex);
        List<PageBottomBean> pageBottomButtonList = imgData.getDetailPageBottomButton();
        // Bottom buttons fill two fixed slots: element 0 goes to the inquiry slot, element 1 to
        // the phone slot, and anything past index 1 is ignored.
        if (!(pageBottomButtonList == null || pageBottomButtonList.isEmpty())) {
            ViewExtKt.visible(inquiryBase);
            PageBottomBean inquiryButton = (PageBottomBean) pageBottomButtonList.get(0);
            inquiryPrice.setText(inquiryButton.getText());
            String inquiryIcon = inquiryButton.getImg();
            if (inquiryIcon != null) {
                ViewExtKt.show(inquiryImg, inquiryIcon, true, 0);
            }
            // The action comes from the button's own type when clicked, not from which slot holds
            // it, so either slot can open the inquiry or call.
            inquiryBase.setOnClickListener(v -> handleAction(inquiryButton.getType()));
            // With a single button, goTelBase is never made visible here.
            if (pageBottomButtonList.size() > 1) {
                ViewExtKt.visible(goTelBase);
                PageBottomBean goTelButton = (PageBottomBean) pageBottomButtonList.get(1);
                goTel.setText(goTelButton.getText());
                String goTelIcon = goTelButton.getImg();
                if (goTelIcon != null) {
                    ViewExtKt.show(goTelImg, goTelIcon, true, 0);
                }
                goTelBase.setOnClickListener(v -> handleAction(goTelButton.getType()));
            }
        }
        // Observing with this as lifecycle owner delivers replies to requestList while the
        // activity is active; the Integer half of the Pair is not used here.
        usedCarDetailViewModel.getListItems().observe(this, new Observer<Pair<? extends ApiResponse<String>, ? extends Integer>>() {
            @Override
            public void onChanged(Pair<? extends ApiResponse<String>, ? extends Integer> t) {
                handleResult(t);
            }
            
            public final void handleResult(Pair<? extends ApiResponse<String>, ? extends Integer> result) {
                if (result != null) {
                    ApiResponse<String> apiResponse = result.getFirst();
                    if (apiResponse == null) {
                        return;
                    }
                    // A non-empty result is the phone number to dial
                    if (apiResponse.data.length() > 0) {
                        dialPhone(apiResponse.data);
                    } else {
                        showTips(apiResponse.getMsg());
                    }
                }
            }
        });
    }
    
    // 1: open the inquiry page, 2: call the hotline
    private void handleAction(int type) {
        // Types other than 1 and 2 are ignored, so an unknown button does nothing when clicked.
        switch (type) {
            case 1:
                openInquiry();
                return;
            case 2:
                callHotline();
                return;
            default:
                return;
        }
    }
    
    /**
     * A null hotline number does nothing; an empty one triggers a server request, and the reply
     * comes back through the observer in setupContent, which dials it.
     */
    private void callHotline() {
        String phone = imgData.getPhone400();
        if (phone != null) {
            if (phone.length() > 0) {
                dialPhone(phone);
            } else {
                // No hotline number: request one from the server
                String partnerId = imgData.getPartner_id();
                String partnerCarId = imgData.getPartner_car_id();
                // Both ids must be non-null and non-empty, otherwise no request is made and the
                // click has no visible effect.
                if (partnerId != null && partnerId.length() != 0
                        && partnerCarId != null && partnerCarId.length() != 0) {
                    usedCarDetailViewModel.requestList(partnerId, partnerCarId,
                            UsedCarDetailActivity.Companion.sourceChannel(), 0);
                }
            }
        }
    }
    
    private void dialPhone(String phone) {
        // ACTION_VIEW with a tel: URI opens the dialer with the number filled in instead of
        // placing the call directly.
        Uri phoneUri = Uri.parse("tel:" + phone);
        startActivity(new Intent("android.intent.action.VIEW", phoneUri));
        String partnerId = imgData.getPartner_id();
        String partnerCarId = imgData.getPartner_car_id();
        // The event label joins channel and ids with underscores, e.g. channel "app", ids "12" and
        // "34" give "app_12_34"; a null id appears as "null" through string concatenation.
        EventTracker.trackEvent(this, "728_carC2C_carinfopic_phone",
                UsedCarDetailActivity.Companion.sourceChannel() + "_" + partnerId + "_" + partnerCarId);
    }
    
    private void openInquiry() {
        Context context = this;
        // "&orderFrom=" is appended directly, so the floor price URL is expected to already
        // contain a query string.
        CourierHelper.INSTANCE.openUrl(context, imgData.getFloor_price_url() + "&orderFrom=" + UsedCarDetailActivity.Companion.sourceChannel());
        String partnerId = imgData.getPartner_id();
        String partnerCarId = imgData.getPartner_car_id();
        EventTracker.trackEvent(context, "728_carC2C_carinfopic_xunjia",
                UsedCarDetailActivity.Companion.sourceChannel() + "_" + partnerId + "_" + partnerCarId);
    }
    
    @Override
    public void onPhotoTap(ImageView view, float x, float y) {
        // Tapping anywhere on a photo closes the viewer and returns to the previous screen.
        finish();
    }
    
    public static final class Launcher {
        private Launcher() {
        }
        
        public final void start(Context context, ArrayList<? extends Parcelable> list, UsedCarDetailModel data, int index) {
            Intent intent = new Intent(context, ImageShowActivity.class);
            // The cast picks the Parcelable overload of putExtra so setupContent can read it back
            // with getParcelableExtra.
            intent.putExtra("img_data", (Parcelable) data);
            // The list travels as a Parcelable array list, so every element must be Parcelable.
            intent.putParcelableArrayListExtra("img_list", list);
            intent.putExtra("img_index", index);
            context.startActivity(intent);
        }
    }
    
    /**
     * Pages are built on demand: each is a FrameLayout wrapping a PhotoView, and the wrapper is
     * the key object that the pager tracks.
     */
    public static final class PhotoViewAdapter extends PagerAdapter {
        private final ArrayList<? extends Parcelable> images;
        private final OnPhotoTapListener tapListener;
        
        public PhotoViewAdapter(ArrayList<? extends Parcelable> imgs, OnPhotoTapListener listener) {
            super();
            images = imgs;
            tapListener = listener;
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPhotoView(container, position);
        }
        
        @Override
        public int getCount() {
            return images.size();
        }
        
        public View createPhotoView(ViewGroup container, int position) {
            FrameLayout layout = new FrameLayout(container.getContext());
            // The item's toString() result is used as the image URL, so each element type must
            // return its URL from toString().
            String url = images.get(position).toString();
            PhotoView photoView = new PhotoView(container.getContext());
            // Pinch zoom is allowed up to eight times the fitted size.
            photoView.setMaximumScale(8.0f);
            ImageLoader.display(container.getContext(), new ImageRequest.ImageRequestBuilder().dontAnimate().url(url).source(ImageSource.SOURCE).into((ImageView) photoView).build());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // The photo fills and centres in its page.
            params.gravity = Gravity.CENTER;
            photoView.setLayoutParams(params);
            photoView.setOnPhotoTapListener(tapListener);
            layout.addView(photoView);
            // PagerAdapter requires instantiateItem to add the page to the container itself; the
            // returned layout is the key later given to isViewFromObject and destroyItem.
            container.addView(layout);
            return layout;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the FrameLayout returned by createPhotoView, so removing it also drops its
            // PhotoView.
            container.removeView((View) object);
        }
        
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Plain reference equality is enough because the key returned from instantiateItem is
            // the page view itself.
            return view == object;
        }
    }
}
