package com.dratetia.support.photomaster.pickPhoto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dratetia.support.photomaster.CLPMPickPhotoOptions;
import com.dratetia.support.photomaster.CLPMTakePhotoOptions;
import com.dratetia.support.photomaster.R;
import com.dratetia.support.photomaster.pickPhoto.adapter.CLPMPhotoViewSelectedPhotosAdapter;
import com.dratetia.support.photomaster.pickPhoto.model.PhotoItem;
import com.dratetia.support.photomaster.ui.CLPMBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The picked photos one at a time, with the strip of all of them below; "完成" hands them back.
 */
public class CLPMPhotoViewActivity extends CLPMBaseActivity {

    private static final String EXTRA_POSITION = "clpm_position";

    private ArrayList<Uri> uris;
    private CLPMPhotoViewSelectedPhotosAdapter stripAdapter;

    public static void start(Activity activity, ArrayList<Uri> uris, int position, CLPMPickPhotoOptions options, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CLPMPhotoViewActivity.class)
                .putParcelableArrayListExtra(CLPMTakePhotoOptions.EXTRA_PHOTOS, uris).putExtra(EXTRA_POSITION, position), requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.clpm_activity_photo_view;
    }

    @Override
    protected void initView() {
        uris = getIntent().getParcelableArrayListExtra(CLPMTakePhotoOptions.EXTRA_PHOTOS);
        ViewPager pager = findViewById(R.id.clpm_view_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return uris.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                Glide.with(imageView).load(uris.get(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        RecyclerView stripView = findViewById(R.id.clpm_selected_rv);
        stripView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stripAdapter = new CLPMPhotoViewSelectedPhotosAdapter(this, pager);
        stripView.setAdapter(stripAdapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCurrent(position);
            }
        });
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        pager.setCurrentItem(position);
        showCurrent(position);
        findViewById(R.id.clpm_done_tv).setOnClickListener(this);
    }

    private void showCurrent(int position) {
        setTitle((position + 1) + "/" + uris.size());
        List<PhotoItem> items = new ArrayList<>();
        for (int i = 0; i < uris.size(); i++) {
            PhotoItem item = new PhotoItem();
            item.setUri(uris.get(i));
            item.setSelected(i == position);
            items.add(item);
        }
        stripAdapter.setItems(items);
    }

    @Override
    public void onClick(View view) {
        setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(CLPMTakePhotoOptions.EXTRA_PHOTOS, uris));
        finish();
    }
}
