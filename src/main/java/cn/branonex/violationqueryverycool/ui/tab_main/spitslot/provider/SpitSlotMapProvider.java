/*
 * Drives one row that pages through images and ends with a map page. A single map view is inflated
 * once in the constructor and reused as the last page of ImagePagerAdapter, so the view state
 * lives in this provider's fields rather than in a holder. setLocation stores the coordinates and
 * either shows a marked map or leaves the mark-this-place prompt. The host activity forwards its
 * lifecycle through onMapCreate, resumeMap, pauseMap and destroyMap. Both the mark and correct
 * actions call activity.onLocationPicked and record a label that getLastAction returns.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.spitslot.provider;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.ui.tab_forum.ForumShowPhotoActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.ViolationsTuCaoMapActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.spitslot.model.SpitSlotMapModel;
import cn.branonex.violationqueryverycool.ui.tab_main.spitslot.ViolationSpitSlotActivity;
import cn.branonex.violationqueryverycool.utils.ColorDrawables;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clchelunhelper.model.forum.ImageModel;
import com.dratetia.support.map.CustomMapView;
import com.viewpagerindicator.InfiniteIconPageIndicator;
import com.viewpagerindicator.InfiniteIconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SpitSlotMapProvider extends ItemProvider {

    /**
     * These views belong to mapItemView, not to any holder, so every bind and every page sees the
     * same instances.
     */
    private CustomMapView mapView;
    private TextView correctLocationLabel;
    private TextView markLocationLabel;
    private ImageView defaultImage;
    private TextView markLocationTv;
    private ImageButton magnifyButton;
    /**
     * Null until the first bind. setImages checks it before notifying.
     */
    private InfiniteIconPageIndicator pageIndicator;
    private ImagePagerAdapter imagePagerAdapter;

    /**
     * The pair (0, 0) stands for no location, the default before setLocation.
     */
    private double latitude;
    private double longitude;

    private View mapItemView;
    private ViolationSpitSlotActivity activity;
    /**
     * Null until the user taps mark or correct. After that it holds the label of the latest of the
     * two.
     */
    private String lastAction;

    public SpitSlotMapProvider(ViolationSpitSlotActivity activity) {
        this.activity = activity;
        // The adapter is built before initViews. It reads mapItemView only later, in
        // instantiateItem.
        imagePagerAdapter = new ImagePagerAdapter(activity);
        initViews();
    }

    public void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        // Only exactly (0, 0) counts as no map. Both branches log, then refreshMarker decides what
        // to show.
        if (latitude == 0 && longitude == 0) {
            EventLogger.logEventWithKey(activity, "582_tucao", "没有地图");
        } else {
            EventLogger.logEventWithKey(activity, "582_tucao", "有地图");
        }
        refreshMarker();
    }

    public void setImages(List<ImageModel> images) {
        // The adapter ignores a null or empty list and keeps its old images.
        imagePagerAdapter.setImages(images);
        if (pageIndicator != null)
            pageIndicator.notifyDataSetChanged();
    }

    private class ImagePagerAdapter extends PagerAdapter implements InfiniteIconPagerAdapter {

        ArrayList<ImageModel> images = new ArrayList<>();
        Context context;

        ImagePagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The last page is always the map. For example, 2 images give a count of 3: pages 0
            // and 1 are images and page 2 is the map.
            if (position == getCount() - 1) {
                // The same mapItemView is returned every time. A view that still has a parent
                // cannot be added again, so destroyItem must remove it before it is re-added.
                container.addView(mapItemView);
                return mapItemView;
            } else {
                String url = images.get(position).url;
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.load(container.getContext(), new ImageRequest.ImageRequestBuilder().url(url).into(imageView)
                        .placeholder(ColorDrawables.placeholder).build());
                // The lambda captures this page's position, so the viewer opens at the tapped
                // image.
                imageView.setOnClickListener(v -> openPhoto(position, v));
                container.addView(imageView);
                return imageView;
            }
        }

        //启动大图
        private void openPhoto(int position, View v) {
            EventLogger.logEventWithKey(v.getContext(), "612_viopic", "查看图片");
            Intent intent = new Intent(v.getContext(), ForumShowPhotoActivity.class);
            // Sends the whole image list plus the tapped index, so the viewer can page through all
            // images.
            intent.putParcelableArrayListExtra("tag_need_photo_model_list", images);
            intent.putExtra("tag_need_photo_current_index", position);
            intent.putExtra("tag_need_handle_type", 3);
            v.getContext().startActivity(intent);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // One extra page for the map, so the count is never below 1.
            return images.size() + 1;
        }

        public void setImages(List<ImageModel> images1) {
            if (images1 == null || images1.size() == 0) {
                return;
            }

            images.clear();
            images.addAll(images1);
            notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity check matches them.
            return view == object;
        }

        @Override
        public int getRealCount() {
            // Reports 0 when only the map page exists. Otherwise it returns the full count
            // including the map.
            if (getCount() == 1) {
                return 0;
            } else {
                return getCount();
            }
        }

        @Override
        public int getIconResId(int position) {
            // Every page uses the same indicator drawable.
            return R.drawable.indicator_selector_gay_white;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager rebuild all pages on notifyDataSetChanged. This is
            // needed because the map's index moves whenever the image count changes.
            return POSITION_NONE;
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindMapHolder((MapViewHolder) holder, (SpitSlotMapModel) item);
    }

    @Override
    protected void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleMapHolder((MapViewHolder) holder);
    }

    protected MapViewHolder inflateHolder(LayoutInflater inflater, ViewGroup parent) {
        return new MapViewHolder(inflater.inflate(R.layout.row_spit_slot_map_and_picture, parent, false));
    }

    protected void bindMapHolder(MapViewHolder holder, SpitSlotMapModel item) {

        // The first bind sizes the pager and attaches the shared adapter. Later binds of a holder
        // that already has it only resume the map.
        if (holder.viewPager.getAdapter() == null) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            ViewGroup.LayoutParams layoutParams = holder.viewPager.getLayoutParams();
            // Height is 9/16 of the screen width with integer division. For example, 1080 px wide
            // gives 1080 * 9 / 16 = 607 px.
            layoutParams.height = metrics.widthPixels * 9 / 16;
            holder.viewPager.setLayoutParams(layoutParams);
            holder.viewPager.setAdapter(imagePagerAdapter);
            holder.pageIndicator.setViewPager(holder.viewPager);
            // Saved so setImages can refresh the indicator after this bind.
            pageIndicator = holder.pageIndicator;
        } else {
            resumeMap();
        }
    }

    protected void recycleMapHolder(MapViewHolder holder) {
        // Pairs with resumeMap in bindMapHolder, so the map is paused while its row is off screen.
        if (mapView != null)
            pauseMap();
    }

    static class MapViewHolder extends RecyclerView.ViewHolder {
        private ViewPager viewPager;
        private InfiniteIconPageIndicator pageIndicator;

        MapViewHolder(View itemView) {
            super(itemView);
            viewPager = itemView.findViewById(R.id.spit_slot_view_pager);
            pageIndicator = itemView.findViewById(R.id.spit_slot_page_indicator);
        }
    }

    private void initViews() {
        // Inflated once with no parent. The pager adds it to its container later as the last page.
        mapItemView = LayoutInflater.from(activity).inflate(R.layout.row_spit_slot_map_view, null);
        mapView = mapItemView.findViewById(R.id.map_view);
        correctLocationLabel = mapItemView.findViewById(R.id.correct_location_tv);
        magnifyButton = mapItemView.findViewById(R.id.magnify_ib);
        defaultImage = mapItemView.findViewById(R.id.default_image_iv);
        markLocationLabel = mapItemView.findViewById(R.id.mark_location_label_tv);
        markLocationTv = mapItemView.findViewById(R.id.mark_location_tv);
        markLocationLabel.setText(Html.fromHtml("这是一个让人百感交集的地方<br>请第一个把它<font color ='#4f91f3'>标出来</font>"));
        markLocationTv.setOnClickListener(this::onMarkLocationClick);
        // The map and the correct-location label stay hidden until refreshMarker gets a real
        // location.
        mapView.setVisibility(View.GONE);
        correctLocationLabel.setVisibility(View.GONE);
        mapView.getMap().getUiSettings().setZoomControlsEnabled(false);
        AMap map = mapView.getMap();
        // Zoom controls and scrolling are off, so the small map stays still. Taps open the full
        // map activity instead, once refreshMarker has wired them.
        map.getUiSettings().setScrollGesturesEnabled(false);
        map.animateCamera(CameraUpdateFactory.zoomTo(15));
    }

    private void onMarkLocationClick(View view) {
        EventLogger.logEventWithKey(activity, "582_tucao", "我要标");
        // The casts give the null arguments the type Double.
        activity.onLocationPicked((Double) null, (Double) null);
        lastAction = "我要标";
    }

    public void onMapCreate(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
    }

    public void resumeMap() {
        if (mapView != null)
            mapView.onResume();
    }

    public void pauseMap() {
        if (mapView != null)
            mapView.onPause();
    }

    public void destroyMap() {
        if (mapView != null)
            mapView.onDestroy();
    }

    private void refreshMarker() {
        // Runs whenever either coordinate is non-zero. For example, (0, 116.4) is still drawn,
        // while (0, 0) leaves the views as they are.
        if (latitude != 0 || longitude != 0) {
            mapView.setVisibility(View.VISIBLE);
            magnifyButton.setVisibility(View.VISIBLE);
            AMap map = mapView.getMap();
            LatLng latLng = new LatLng(latitude, longitude);
            MarkerOptions markerOption = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.message_location_marker_icon))
                    .position(latLng);

            if (map != null) {
                // Removes any earlier marker before the new one is added, so repeated setLocation
                // calls leave one marker.
                map.clear();
                // Zooms to 17 on the point, closer than the zoom of 15 set in initViews.
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                map.addMarker(markerOption);
                map.setOnMapClickListener(this::onMapClick);
                magnifyButton.setOnClickListener(this::onMagnifyClick);
            }

            correctLocationLabel.setVisibility(View.VISIBLE);

            correctLocationLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.onLocationPicked((Double) null, (Double) null);
                    lastAction = "纠错";
                }
            });

            // Hides the placeholder image and the mark prompt now that the map is shown.
            defaultImage.setVisibility(View.GONE);
            markLocationLabel.setVisibility(View.GONE);
            markLocationTv.setVisibility(View.GONE);
        }
    }

    /**
     * Ignores the tapped point and opens the full map at the stored coordinates, the same as the
     * magnify button.
     */
    private void onMapClick(LatLng latLng) {
        EventLogger.logEventWithKey(activity, "582_tucao", "放大");
        ViolationsTuCaoMapActivity.start(activity, this.latitude, this.longitude);
    }

    private void onMagnifyClick(View view) {
        EventLogger.logEventWithKey(activity, "582_tucao", "放大");
        ViolationsTuCaoMapActivity.start(activity, this.latitude, this.longitude);
    }

    /**
     * Lets the activity tell which of the two actions led to its onLocationPicked call.
     */
    public String getLastAction() {
        return lastAction;
    }
}
