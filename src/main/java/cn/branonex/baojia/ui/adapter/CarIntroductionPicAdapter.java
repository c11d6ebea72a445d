/*
 * Shows one row per picture group, each row a grid of square cells made of a title cell and six
 * thumbnail slots. setData stores the groups together with the series, brand, spec and page
 * context. onBindViewHolder sizes every cell to a third of the screen width, then bindGroup fills
 * the six slots from the group's pictures. The title cell and each filled slot open picture
 * screens, and both screens receive the stored context values.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.CarPicGroupResponse;
import cn.branonex.baojia.model.CarPicModel;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.ui.CarPictureDetailActivity;
import cn.branonex.baojia.ui.CarShowPhotoActivity;

import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class CarIntroductionPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    /**
     * The adapter's own list, refilled by setData; each group is one row.
     */
    private List<CarPicGroupResponse.CarPicGroup> picGroups = new ArrayList<>();
    private String carBrandId;
    private String carSeriesId;
    private String carSpec;
    /**
     * Holds the spec id instead of the series name whenever a spec id is given, as decided in
     * setData.
     */
    private String carSeriesName;
    private String carTypeName;
    private String pageFrom;
    private String pageSource;

    public CarIntroductionPicAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PicHolder holder;
        View view = LayoutInflater.from(context).inflate(R.layout.bj_carinfo_introduce_pic_list_item, parent, false);
        holder = new PicHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PicHolder) {
            final PicHolder picHolder = (PicHolder) holder;
            // Skips binding when there are no groups to read from.
            if (getItemCount() == 0) {
                return;
            }
            final CarPicGroupResponse.CarPicGroup group = picGroups.get(position);
            picHolder.nameView.setText(group.getName());
            picHolder.countView.setText(String.format("%s张 >", group.getCount()));

            // Three cells share the screen width less a 6 dp gap. If 6 dp is 18 px on a 1080-pixel
            // screen, each cell is (1080 - 18) / 3 = 354 px, and integer division drops any
            // remainder.
            int cellWidth = (DeviceInfo.getScreenWidth(context) - DensityUtils.dpToPx(6.0F)) / 3;
            setViewSize(picHolder.cateLayout, cellWidth, cellWidth);
            setViewSize(picHolder.img1, cellWidth, cellWidth);
            setViewSize(picHolder.img2, cellWidth, cellWidth);
            setViewSize(picHolder.img3, cellWidth, cellWidth);
            setViewSize(picHolder.img4, cellWidth, cellWidth);
            setViewSize(picHolder.img5, cellWidth, cellWidth);
            setViewSize(picHolder.img6, cellWidth, cellWidth);
            setViewSize(picHolder.layout1, cellWidth, cellWidth);
            setViewSize(picHolder.layout2, cellWidth, cellWidth);
            setViewSize(picHolder.layout3, cellWidth, cellWidth);
            setViewSize(picHolder.layout4, cellWidth, cellWidth);
            setViewSize(picHolder.layout5, cellWidth, cellWidth);
            setViewSize(picHolder.layout6, cellWidth, cellWidth);


            // Every one of the six slots gets an image and either a new listener or a cleared one,
            // so a recycled row shows nothing from the group it held before.
            bindGroup(group, picHolder);
            picHolder.cateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the title cell opens the group's full picture list, not
                    // a single photo.
                    CarPictureDetailActivity.launch(context, carSeriesId, carBrandId, carSpec, carSeriesName, group.getId(), group.getName(), carTypeName, group.getCount(), pageFrom, pageSource);
                    EventLogger.logEventWithValue(context, "604_photo", group.getName());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return picGroups.size();
    }

    /**
     * Changes the view's existing layout params in place, so the view must already have them, as
     * views inflated inside a parent layout do.
     */
    private void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Copies the groups into the adapter's own list and rebinds every row. The series name becomes
     * the spec id whenever one is given: specId "S1" with seriesName "X" stores "S1", while an
     * empty specId stores "X".
     */
    public void setData(List<CarPicGroupResponse.CarPicGroup> picGroups, String seriesId, String brandId, String specId, String seriesName, String typeName,String pageFrom,String pageSource) {
        this.picGroups.clear();
        this.picGroups.addAll(picGroups);
        this.carSeriesId = seriesId;
        this.carBrandId = brandId;
        this.carSpec = specId;
        this.carSeriesName = TextUtils.isEmpty(specId) ? seriesName : specId;
        this.carTypeName = typeName;
        this.pageFrom = pageFrom;
        this.pageSource = pageSource;
        notifyDataSetChanged();
    }

    /**
     * Holds the title cell, the name and count labels, and six image views, each paired with the
     * layout that wraps it.
     */
    private static class PicHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView countView;

        ImageView img1;
        ImageView img2;
        ImageView img3;
        ImageView img4;
        ImageView img5;
        ImageView img6;

        private View cateLayout;
        View layout1;
        View layout2;
        View layout3;
        View layout4;
        View layout5;
        View layout6;

        PicHolder(View itemView) {
            super(itemView);
            img1 = itemView.findViewById(R.id.bj_carinfo_piccate1);
            img2 = itemView.findViewById(R.id.bj_carinfo_piccate2);
            img3 = itemView.findViewById(R.id.bj_carinfo_piccate3);
            img4 = itemView.findViewById(R.id.bj_carinfo_piccate4);
            img5 = itemView.findViewById(R.id.bj_carinfo_piccate5);
            img6 = itemView.findViewById(R.id.bj_carinfo_piccate6);
            nameView = itemView.findViewById(R.id.bj_carinfo_piccate_name);
            countView = itemView.findViewById(R.id.bj_carinfo_piccate_count);
            cateLayout = itemView.findViewById(R.id.bj_carinfo_piccate_layout);
            layout1 = itemView.findViewById(R.id.bj_carinfo_introduction_img1_layout);
            layout2 = itemView.findViewById(R.id.bj_carinfo_introduction_img2_layout);
            layout3 = itemView.findViewById(R.id.bj_carinfo_introduction_img3_layout);
            layout4 = itemView.findViewById(R.id.bj_carinfo_introduction_img4_layout);
            layout5 = itemView.findViewById(R.id.bj_carinfo_introduction_img5_layout);
            layout6 = itemView.findViewById(R.id.bj_carinfo_introduction_img6_layout);
        }
    }

    /**
     * Each listener captures its slot index and the group's whole picture list, so the viewer
     * opens on the tapped picture. The spec, series, type and page fields are read when the tap
     * happens, so a later setData changes what an existing listener sends.
     */
    private void setPhotoClickListener(View view, final int currentIndex, final ArrayList<CarPicModel> images, final String carName, final String carTypeId) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CarShowPhotoActivity.launchWithSeries(view.getContext(), images, currentIndex, carSpec, carName, 1, carTypeName, carTypeId, carSeriesId, carSeriesName, pageFrom, pageSource);
            }
        });
    }

    private void bindGroup(CarPicGroupResponse.CarPicGroup group, PicHolder holder) {
        // One grey drawable is shared by all empty slots in this row; slots being loaded get a
        // fresh grey placeholder of their own while the request runs.
        ColorDrawable placeHolder = new ColorDrawable(0xFFE9E9E9);
        List<CarPicModel> models = group.getList();
        int size = models.size();
        // Always visits six slots: slot i uses the group's i-th picture when there is one. A slot
        // past the list, or one whose low-size URL is empty, shows grey and has no listener. A
        // group of 4 pictures fills slots 0 to 3 and blanks 4 and 5.
        for (int i = 0; i < 6; i++) {
            String url = null;
            if (i < size) {
                CarPicModel model = models.get(i);
                url = model.getLowSizePic();
            }
            ImageView view;
            View layout;
            // Maps the slot index to its image view and clickable layout; index 5 takes the last
            // branch, and the loop never goes past it.
            if (i == 0) {
                view = holder.img1;
                layout = holder.layout1;
            } else if (i == 1) {
                view = holder.img2;
                layout = holder.layout2;
            } else if (i == 2) {
                view = holder.img3;
                layout = holder.layout3;
            } else if (i == 3) {
                view = holder.img4;
                layout = holder.layout4;
            } else if (i == 4) {
                view = holder.img5;
                layout = holder.layout5;
            } else {
                view = holder.img6;
                layout = holder.layout6;
            }
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.displayImage(context, new ImageRequest.ImageRequestBuilder().url(url)
                        .into(view)
                        .placeholder(new ColorDrawable(0xFFE9E9E9)).build());
                // The click listener goes on the slot's layout, and the else branch clears the
                // layout's listener so a recycled layout does not keep its previous listener.
                setPhotoClickListener(layout, i, (ArrayList<CarPicModel>) models, group.getCount(), group.getId());
            } else {
                view.setImageDrawable(placeHolder);
                layout.setOnClickListener(null);
            }
        }
    }
}
