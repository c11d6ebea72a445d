package cn.branonex.baojia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import cn.branonex.baojia.BaseActionBarActivity;
import cn.branonex.baojia.R;
import cn.branonex.baojia.model.CarPicModel;
import cn.branonex.baojia.ui.fragment.askprice.AskFloorPriceNewActivity;

/**
 * A series' pictures full screen, one a page from the one tapped, with its place in the title and
 * the ask-price bar when a car model is given.
 */
public class CarShowPhotoActivity extends BaseActionBarActivity {

    public static void launch(Context context, ArrayList<CarPicModel> images, int position, String carId,
                              String pictureCount, int type, String askPriceCarId, String bottomButton, String guidePrice) {
        context.startActivity(intent(context, images, position, askPriceCarId, null));
    }

    public static void launchWithSeries(Context context, ArrayList<CarPicModel> images, int position, String carSpec,
                                        String carName, int type, String carTypeName, String carTypeId, String seriesId,
                                        String seriesName, String pageFrom, String pageSource) {
        context.startActivity(intent(context, images, position, carTypeId, seriesName));
    }

    private static Intent intent(Context context, ArrayList<CarPicModel> images, int position, String askPriceCarId, String title) {
        Intent intent = new Intent(context, CarShowPhotoActivity.class);
        intent.putParcelableArrayListExtra("images", images);
        intent.putExtra("position", position);
        intent.putExtra("extra_ask_price_car_id", askPriceCarId);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_car_show_photo);
        final ArrayList<CarPicModel> images = getIntent().getParcelableArrayListExtra("images");
        final String title = getIntent().getStringExtra("title");
        final String askPriceCarId = getIntent().getStringExtra("extra_ask_price_car_id");
        final ViewPager pager = findViewById(R.id.bj_photo_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images == null ? 0 : images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(container.getContext()).load(images.get(position).getUrl()).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTitle((TextUtils.isEmpty(title) ? "" : title + " ") + (position + 1) + "/" + images.size());
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        pager.setCurrentItem(position);
        if (images != null && !images.isEmpty()) {
            setTitle((TextUtils.isEmpty(title) ? "" : title + " ") + (position + 1) + "/" + images.size());
        }
        TextView askPrice = findViewById(R.id.tv_ask_price);
        askPrice.setVisibility(TextUtils.isEmpty(askPriceCarId) ? View.GONE : View.VISIBLE);
        askPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AskFloorPriceNewActivity.start(v.getContext(), askPriceCarId, 1000, 1, "photo", pager.getCurrentItem(), null);
            }
        });
    }
}
