/*
 * Drives the image-upload section of the payment fill-data form: each section shows a two-column,
 * non-scrolling grid of image slots built from a FillDataGroup's items. Every slot keeps a
 * two-entry list keyed by item id, holding the chosen image (a path or URL) at index 0 and its
 * error tip at index 1. The first value comes from the cached images, then from the item default
 * when enabled, else empty. Tapping a slot records its id and opens a camera/album picker on the
 * host PhotoActivity. The host then calls setUploadedPaths or showError, which reach every
 * adapter, and later reads the values through collectValues or persists them through saveImages.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.fill_data;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.extra.glide.OkHttpUrlLoader;
import cn.branonex.clbussinesscommon.core.RoundedCornersTransformation;
import cn.branonex.violationqueryverycool.model.main.FillDataItemModel;
import cn.branonex.violationqueryverycool.ui.PhotoActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.ViolationPayFillDataActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model.FillDataGroup;
import cn.branonex.violationqueryverycool.utils.prefs.ViolationPayCache;
import cn.branonex.violationqueryverycool.widget.customdialog.ButtonListDialog;
import cn.branonex.violationqueryverycool.widget.customdialog.DialogItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.photomaster.PhotoException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加图片相关的控件提供者
 */
public class ImageSectionBinder extends ItemProvider {

    /**
     * Host screen, used as context for inflation, image loading and tips. The picker and the
     * message tip only act when it is a PhotoActivity or a ViolationPayFillDataActivity.
     */
    private Activity activity;
    /**
     * One adapter per section, added the first time that section's grid is bound; the public
     * methods below fan out over this list.
     */
    private List<ImageListAdapter> adapters;
    private RequestManager requestManager;
    /**
     * Cached id-to-image map, read once at construction and consulted only when a slot's id has no
     * entry in its adapter yet.
     */
    private Map<String, String> savedImages;
    /**
     * Stays "" until the camera option is picked for the "car_license_img" slot; it is then set to
     * "0" or "1" depending on whether that slot has a frame drawable.
     */
    private String licenseSide = "";
    // 是否使用默认值
    private boolean useDefaultValue = false;

    /**
     * Glide.with(activity) binds the Glide requests below to this activity's lifecycle.
     */
    public ImageSectionBinder(Activity activity) {
        super();
        this.activity = activity;
        this.adapters = new ArrayList<>();
        this.savedImages = loadSavedImages();
        this.requestManager = Glide.with(activity);
    }

    protected ImageSectionHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ImageSectionHolder(inflater.inflate(R.layout.violation_paydata_add_image, parent, false));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindHolder((ImageSectionHolder) holder, (FillDataGroup) item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    /**
     * The grid and its adapter are created only while the holder has no adapter, so the group's
     * items are captured at that first bind and later binds refresh only the title.
     */
    protected void bindHolder(ImageSectionHolder holder, FillDataGroup fillDataGroup) {
        if (holder.imagesList.getAdapter() == null) {
            // Vertical scrolling is turned off so the nested two-column grid sizes itself inside
            // the outer list instead of scrolling on its own.
            holder.imagesList.setLayoutManager(new GridLayoutManager(activity, 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            ImageListAdapter adapter = new ImageListAdapter();
            holder.imagesList.setAdapter(adapter);
            adapter.setItems(fillDataGroup.getItems());
            adapters.add(adapter);
        }
        if (!TextUtils.isEmpty(fillDataGroup.getTitle())) {
            // Titles may carry HTML markup, so they are rendered through Html.fromHtml; an empty
            // title hides the view.
            holder.titleText.setText(Html.fromHtml(fillDataGroup.getTitle()));
            holder.titleText.setVisibility(View.VISIBLE);
        } else {
            holder.titleText.setVisibility(View.GONE);
        }
    }

    private Map<String, String> loadSavedImages() {
        return ViolationPayCache.getViolationPayImages(activity);
    }

    /**
     * Every adapter receives the result, but only one whose currentModelId is set (from a slot
     * tap) acts on it, and only path.get(0) is used.
     */
    public void setUploadedPaths(List<String> path) {
        for (ImageListAdapter adapter : adapters) {
            adapter.fillUploadedImage(path);
        }
    }

    /**
     * Each adapter turns the picker failure into a tip; see onPhotoError for how the error is
     * classified.
     */
    public void showError(Throwable t) {
        for (ImageListAdapter adapter : adapters) {
            adapter.onPhotoError(t);
        }
    }

    public void reset() {
        for (ImageListAdapter adapter : adapters) {
            adapter.release();
        }
    }

    /**
     * Merges all sections into one id-to-image map. The first adapter with an empty slot shows
     * that slot's tip and makes the whole result null, and any remaining adapters are not checked.
     * Example: sections A {a1, a2} filled and B {b1} empty gives null after B's tip.
     */
    public Map<String, String> collectValues() {
        Map<String, String> values = new HashMap<>();
        for (ImageListAdapter adapter : adapters) {
            Map<String, String> value = adapter.collectItemValues();
            if (value == null) {
                values = null;
                break;
            } else {
                values.putAll(value);
            }
        }

        return values;
    }

    /**
     * Persists index 0 of every slot, including empty strings and defaults; if two sections share
     * an id, the later adapter's value wins in the merged map.
     */
    public void saveImages() {
        Map<String, String> valueMap = new HashMap<>();
        for (ImageListAdapter adapter : adapters) {
            Map<String, String> values = new HashMap<>();
            for (Map.Entry<String, List<String>> o : adapter.getValueMap().entrySet()) {
                values.put(o.getKey(), o.getValue().get(0));
            }
            valueMap.putAll(values);
        }

        ViolationPayCache.saveViolationPayImages(activity, valueMap);
    }

    /**
     * Defaults are chosen only when a slot is bound for the first time, so this flag must be set
     * before the grids bind their items.
     */
    public void setUseDefaultValue(boolean use) {
        this.useDefaultValue = use;
    }

    public String getLicenseSide() {
        return licenseSide;
    }

    /**
     * One grid cell; the container's tag holds the item id so fillUploadedImage can locate the
     * cell after the picker returns.
     */
    static class ImageItemHolder extends RecyclerView.ViewHolder {

        private View addImageContainer;
        private TextView addImageText;
        private TextView imageTextBottom;
        private ImageView addImagePic;
        private ImageView editImage;

        ImageItemHolder(View itemView) {
            super(itemView);
            this.addImageContainer = itemView.findViewById(R.id.violation_fill_data_add_image);
            this.addImageText = (TextView) itemView.findViewById(R.id.violation_fill_data_image_text);
            this.addImagePic = (ImageView) itemView.findViewById(R.id.violation_fill_data_add_image_pic);
            this.imageTextBottom = itemView.findViewById(R.id.violation_fill_data_image_text_bottom);
            this.editImage = itemView.findViewById(R.id.violation_fill_data_edit_image);
        }
    }

    /**
     * Outer row holding a section's title and its nested image grid.
     */
    static class ImageSectionHolder extends RecyclerView.ViewHolder {

        private RecyclerView imagesList;
        private TextView titleText;

        ImageSectionHolder(View itemView) {
            super(itemView);
            this.imagesList = (RecyclerView) itemView.findViewById(R.id.violation_fill_data_images);
            this.titleText = (TextView) itemView.findViewById(R.id.violation_fill_data_image_title);
        }
    }

    /**
     * Adapter for one section's slots; it owns the per-id value lists and tracks which slot the
     * picker was opened for.
     */
    class ImageListAdapter extends RecyclerView.Adapter {

        /**
         * Last parent passed to onCreateViewHolder, searched by tag in fillUploadedImage to find
         * the tapped cell.
         */
        private ViewGroup parent;
        /**
         * Id of the slot awaiting a picked image; it is cleared to "" after the image is filled in
         * or the dialog is cancelled.
         */
        private String currentModelId;
        /**
         * Item id to [current image, error tip]; index 0 is "" while the slot is empty.
         */
        private Map<String, List<String>> valuesById;
        private List<FillDataItemModel> items;

        public ImageListAdapter() {
            super();
            this.valuesById = new HashMap<>();
            this.items = new ArrayList<>();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ImageItemHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public ImageItemHolder createItemHolder(ViewGroup parent, int viewType) {
            this.parent = parent;
            return new ImageItemHolder(LayoutInflater.from(activity).inflate(R.layout.violation_paydata_add_image_item, parent, false));
        }

        public void bindItem(ImageItemHolder holder, final int position) {
            FillDataItemModel item = items.get(position);
            // Values are initialised only once per id, so rebinding a recycled cell keeps what the
            // user already picked.
            if (!valuesById.containsKey(item.id)) {
                List<String> value = new ArrayList<>();
                String path = "";
                if (savedImages.containsKey(item.id) && !TextUtils.isEmpty(savedImages.get(item.id))) {
                    path = savedImages.get(item.id);
                    // A cached entry survives only if it is a valid URL or an existing file; for
                    // example a cached local path whose file was deleted falls back to the default
                    // or to "".
                    if (!URLUtil.isValidUrl(path) && !new File(path).exists()) {
                        path = "";
                    }
                }
                if (!TextUtils.isEmpty(path)) {
                    value.add(savedImages.get(item.id));
                } else if (!TextUtils.isEmpty(item.defaultValue) && useDefaultValue) {
                    if (activity instanceof ViolationPayFillDataActivity) {
                        ((ViolationPayFillDataActivity) activity).showMessageTips();
                    }
                    value.add(item.defaultValue);
                } else {
                    value.add("");
                }
                // The error tip at index 1 is what collectItemValues shows when this slot is still
                // empty.
                value.add(item.error);

                valuesById.put(item.id, value);
            }
            holder.addImagePic.setOnClickListener((view) -> onItemClick(item, view));
            holder.addImageText.setText(item.label);
            holder.imageTextBottom.setText(item.label);
            String imgStr = valuesById.get(item.id).get(0);
            if (!TextUtils.isEmpty(imgStr)) {
                // A default image is fetched through Glide with OkHttpUrlLoader and no disk cache,
                // while any other image goes through ImageLoader with full caching; both use a
                // center crop and a corner radius of 10.
                if (TextUtils.equals(imgStr, item.defaultValue)) {
                    requestManager.asBitmap()
                            .load(new OkHttpUrlLoader().load(activity, imgStr))
                            .transform(new CenterCrop(), new RoundedCornersTransformation(activity, 10))
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(false)
                            .into(holder.addImagePic);
                } else {
                    ImageRequest request = new ImageRequest.ImageRequestBuilder()
                            .url(imgStr)
                            .into(holder.addImagePic)
                            .cornerRadius(10)
                            .cacheStrategy(ImageRequest.CacheStrategy.ALL)
                            .centerCrop()
                            .build();

                    ImageLoader.load((Context) activity, request);
                }
                // Filled state: the label moves to the bottom and the edit marker shows; the else
                // branch restores the add-image placeholder.
                holder.imageTextBottom.setVisibility(View.VISIBLE);
                holder.addImageText.setVisibility(View.GONE);
                holder.editImage.setVisibility(View.VISIBLE);
            } else {
                holder.addImagePic.setImageResource(R.drawable.violation_fill_data_add_img);
                holder.imageTextBottom.setVisibility(View.GONE);
                holder.addImageText.setVisibility(View.VISIBLE);
                holder.editImage.setVisibility(View.GONE);
            }
            // Tagging the container with the id makes parent.findViewWithTag(currentModelId)
            // resolve this cell later.
            holder.addImageContainer.setTag(item.id);
        }

        /**
         * Records which slot was tapped before the dialog opens, because the picker result arrives
         * later through fillUploadedImage without an id.
         */
        private void onItemClick(FillDataItemModel item, View view) {
            currentModelId = item.id;
            showPickDialog(item.help, item.id);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Copies the list rather than keeping the caller's list, then redraws every cell.
         */
        void setItems(List<FillDataItemModel> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        /**
         * Runs only while a slot is pending. It updates the found cell directly instead of
         * rebinding it, stores path.get(0) as that slot's value, then clears the pending id so
         * later broadcasts skip this adapter.
         */
        void fillUploadedImage(List<String> path) {
            if (!TextUtils.isEmpty(currentModelId)) {
                View itemView = parent.findViewWithTag(currentModelId);
                ImageView image = (ImageView) itemView.findViewById(R.id.violation_fill_data_add_image_pic);
                if (image != null) {
                    image.setVisibility(View.VISIBLE);
                    ImageRequest request = new ImageRequest.ImageRequestBuilder()
                            .url(path.get(0))
                            .into(image)
                            .centerCrop()
                            .cornerRadius(10)
                            .cacheStrategy(ImageRequest.CacheStrategy.ALL)
                            .build();

                    ImageLoader.load((Context) activity, request);
                }
                itemView.findViewById(R.id.violation_fill_data_edit_image).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.violation_fill_data_image_text).setVisibility(View.GONE);
                itemView.findViewById(R.id.violation_fill_data_image_text_bottom).setVisibility(View.VISIBLE);
                valuesById.get(currentModelId).set(0, path.get(0));
                currentModelId = "";
            }
        }

        /**
         * A permission failure naming the camera or a storage permission gets a specific tip. Any
         * other permission failure returns without a tip, and all other errors fall through to the
         * generic retry tip.
         */
        public void onPhotoError(Throwable t) {
            if (t instanceof PhotoException) {
                PhotoException exception = (PhotoException) t;
                // 3: missing permission
                if (exception.getErrorCode() == 3) {
                    if (TextUtils.equals(exception.getMessage(), Manifest.permission.CAMERA)) {
                        Tips.show(activity, "无法打开相机，请检查是否授予了相机权限");
                    } else if (TextUtils.equals(exception.getMessage(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                            TextUtils.equals(exception.getMessage(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        Tips.show(activity, "无法打开存储设备，请检查是否授予了存储权限");
                    }
                    return;
                }
            }
            Tips.show(activity, "获取照片失败，请重试");
        }

        /**
         * Returns null at the first empty slot after showing its error tip; because HashMap
         * iteration order is unspecified, which empty slot is reported first is not fixed.
         */
        Map<String, String> collectItemValues() {
            Map<String, String> values = new HashMap<>();
            for (Map.Entry<String, List<String>> o : valuesById.entrySet()) {
                if (TextUtils.isEmpty(o.getValue().get(0))) {
                    Tips.show(activity, o.getValue().get(1));
                    return null;
                }
                values.put(o.getKey(), o.getValue().get(0));
            }
            return values;
        }

        /**
         * Hands out the live map, so saveImages reads the same lists that bindItem and
         * fillUploadedImage change.
         */
        Map<String, List<String>> getValueMap() {
            return valuesById;
        }

        public void release() {

        }

        /**
         * Builds a two-button dialog (camera at position 0, album at 1), using the item's help
         * text as the dialog's text argument. Both choices request one image compressed with
         * maxSize 300, and the dialog is dismissed after either one.
         */
        private void showPickDialog(String values, final String id) {
            ArrayList<DialogItem> dialogItem = new ArrayList<>();
            DialogItem item = new DialogItem();
            item.setText("立即拍照");
            DialogItem item1 = new DialogItem();
            item1.setText("相册导入");
            dialogItem.add(item);
            dialogItem.add(item1);
            ButtonListDialog dialog = new ButtonListDialog(activity, dialogItem, true, values);
            dialog.setButtonListener(new ButtonListDialog.ButtonClickListener() {

                @Override
                public void onItemClick(int position) {
                    switch (position) {
                        case 0: // 拍照
                            if (activity instanceof PhotoActivity) {
                                // A slot with a frame drawable gets a framed camera view with the
                                // HTML hint; any other slot gets a plain capture cropped to 3:2.
                                int placeholder = getImagePlaceholder();
                                if (placeholder != 0) {
                                    if (TextUtils.equals(id, "car_license_img")) {
                                        licenseSide = "0";
                                    }
                                    ((PhotoActivity) activity).getTakePhoto().camera().count(1)
                                            .frames(new int[]{placeholder}).tips("避免反光影响，确保图像清晰，可以提高识别正确率")
                                            .mode(1).title(getHintText()).done()
                                            .compress()
                                            .maxSize(300)
                                            .start();
                                } else {
                                    if (TextUtils.equals(id, "car_license_img")) {
                                        licenseSide = "1";
                                    }
                                    ((PhotoActivity) activity).getTakePhoto().camera().count(1)
                                            .done().crop()
                                            .aspectRatio(3.0F, 2.0F)
                                            .done().compress()
                                            .maxSize(300)
                                            .start();
                                }
                            }
                            break;
                        case 1: // 相册
                            if (activity instanceof PhotoActivity) {
                                int placeholder = getImagePlaceholder();
                                // For the album, a frame drawable becomes the crop frame;
                                // otherwise the crop uses the same 3:2 ratio as the camera.
                                if (placeholder != 0) {
                                    ((PhotoActivity) activity).getTakePhoto().album().count(1)
                                            .done().crop()
                                            .frame(placeholder)
                                            .done().compress()
                                            .maxSize(300)
                                            .start();
                                } else {
                                    ((PhotoActivity) activity).getTakePhoto().album().count(1)
                                            .done().crop()
                                            .aspectRatio(3.0F, 2.0F)
                                            .done().compress()
                                            .maxSize(300)
                                            .start();
                                }
                            }
                            break;
                    }
                    dialog.dismiss();
                }

                // Cancelling clears the pending id so a later picker result is not applied to this
                // slot.
                @Override
                public void onCancel() {
                    currentModelId = "";
                }
            });
            dialog.show();
        }


        /**
         * Maps six known slot ids to camera frame drawables; any other id returns 0, which the
         * picker treats as "no frame, crop 3:2".
         */
        private int getImagePlaceholder() {
            switch (currentModelId) {
                case "driver_license_front_image":
                    return R.drawable.camera_driving_license_bg;
                case "driver_license_back_image":
                    return R.drawable.camera_driving_license_inverse_bg;
                case "idcard_front_image":
                    return R.drawable.camera_id_card_bg;
                case "idcard_back_image":
                    return R.drawable.camera_id_card_inverse_bg;
                case "car_license_img":
                    return R.drawable.camera_frame_bg;
                case "car_license_img_b":
                    return R.drawable.camera_frame_inverse_bg;
            }
            return 0;
        }

        /**
         * Returns the HTML hint shown above the framed camera for the same six ids, or "" for any
         * other id.
         */
        private String getHintText() {
            switch (currentModelId) {
                case "driver_license_front_image":
                    return "将驾驶证<font color='#4f91f3'>主页</font>置于此区域，并对齐左下角<font color='#4f91f3'>发证机关印章</font>";
                case "driver_license_back_image":
                    return "将驾驶证<font color='#4f91f3'>副页</font>置于此区域，并对齐右下角<font color='#4f91f3'>条形码</font>";
                case "idcard_front_image":
                    return "将身份证<font color='#4f91f3'>正面</font>置于此区域，并对齐扫描边缘";
                case "idcard_back_image":
                    return "将身份证<font color='#4f91f3'>背面</font>置于此区域，并对齐扫描边缘";
                case "car_license_img":
                    return "将行驶证<font color='#4f91f3'>主页</font>置于此区域，并对齐左下角<font color='#4f91f3'>发证机关印章</font>";
                case "car_license_img_b":
                    return "将驾驶证<font color='#4f91f3'>副页</font>置于此区域，并对齐右下角<font color='#4f91f3'>条形码</font>";
            }
            return "";
        }

    }
}
