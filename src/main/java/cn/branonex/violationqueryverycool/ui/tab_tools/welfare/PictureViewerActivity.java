/*
 * Full-screen image viewer that pages through a list of image URLs passed in the "data" extra,
 * starting at the "index" extra. The pager adapter creates one ImageView per URL and loads it
 * through ImageLoader with a placeholder. PageChangeListener keeps currentIndex and the page
 * counter label in step with swipes. Tapping any image returns currentIndex as the "index" result
 * and closes the viewer.
 */
package cn.branonex.violationqueryverycool.ui.tab_tools.welfare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;

import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import java.util.ArrayList;
import java.util.List;

public class PictureViewerActivity extends BaseActivity {
    /**
     * Zero-based index of the visible page. It is updated on every swipe and returned when an
     * image is tapped.
     */
    private int currentIndex;
    private int pageCount;
    private TextView pageIndexView;

    @Override
    protected int getLayoutId() {
        // onCreate calls setContentView itself, after reading the extras.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> photos = getIntent().getStringArrayListExtra("data");
        // The size of the list passed in becomes the total shown in the counter.
        pageCount = photos.size();
        // Defaults to 1 when no index is passed. With the +1 below, that default shows "2/N".
        currentIndex = getIntent().getIntExtra("index", 1);

        setContentView(R.layout.activity_picture_viewer);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new ImagePagerAdapter(photos));
        viewPager.setOnPageChangeListener(new PageChangeListener());
        pageIndexView = (TextView) findViewById(R.id.pageIndexView);
        // The label is 1-based: index 0 of 5 images shows "1/5".
        pageIndexView.setText((currentIndex + 1) + "/" + pageCount);
        // Called after the listener is attached, so moving to a page other than 0 fires
        // onPageSelected, which rewrites the label.
        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void init() {
    }

    private class ImagePagerAdapter extends PagerAdapter {

        private List<String> paths;

        private ImagePagerAdapter(List<String> paths) {
            // A null list is replaced by an empty one, so getCount returns 0.
            this.paths = paths == null ? new ArrayList<String>() : paths;
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so comparing identity
            // matches each view to its page.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            ImageLoader.display(
                    container.getContext(),
                    new ImageRequest.Builder()
                            .url(paths.get(position))
                            .into(imageView)
                            .placeholder(R.drawable.icon_goods_default)
                            .build());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns the index of the page on screen when the tap happens, read from the
                    // shared field rather than this item's position.
                    setResult(RESULT_OK, new Intent().putExtra("index", currentIndex));
                    finish();
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view added in instantiateItem when ViewPager drops a page outside its
            // offscreen limit.
            container.removeView((View) object);
        }
    }

    private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            PictureViewerActivity.this.currentIndex = position;
            // Refreshes the counter with the 1-based position and the total page count.
            pageIndexView.setText(String.format(
                    "",
                    PictureViewerActivity.this.currentIndex + 1,
                    PictureViewerActivity.this.pageCount));
        }
    }
}
