/*
 * Builds a fixed list of eight GPU image filters, each wrapped in a PhotoFilter with a label and
 * preview drawable, and tracks the one the user picked. The list is built once in the constructor,
 * and only its first entry is created with the selected flag set. selectFilter publishes a choice
 * through LiveData that getSelectedFilter exposes. releaseAll destroys every wrapped filter, so
 * the entries shouldn't render afterwards.
 */
package com.branonex.libries.topic.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.filter.HudsonFilter;
import cn.branonex.filter.InkwellFilter;
import cn.branonex.filter.LomoFilter;
import cn.branonex.filter.SierraFilter;

import com.branonex.libries.send.R;
import com.branonex.libries.topic.model.PhotoFilter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

public final class PhotoFilterFactory extends AndroidViewModel {
    /**
     * getFilters returns entries in the order the constructor adds them.
     */
    private ArrayList<PhotoFilter> filters;
    private MutableLiveData<PhotoFilter> selectedFilter;

    public PhotoFilterFactory(Application context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");

        this.filters = new ArrayList<>();
        this.selectedFilter = new MutableLiveData<>();

        this.filters.add(new PhotoFilter("原图",new GPUImageFilter(),true, R.drawable.cs_filter_normal,0L));
        this.filters.add(new PhotoFilter("静止",new GPUImageBrightnessFilter(.1f),false,R.drawable.cs_filter_bright,0L));
        this.filters.add(new PhotoFilter("启动",new GPUImageSaturationFilter(1.4f),false,R.drawable.cs_filter_saturation,0L,16,null));
        this.filters.add(new PhotoFilter("弹射",new HudsonFilter(context),false,R.drawable.cs_filter_hudson,0L,16,null));
        this.filters.add(new PhotoFilter("停车",new LomoFilter(context),false,R.drawable.cs_filter_lomo,0L,16,null));
        GPUImageLookupFilter missLip = new GPUImageLookupFilter();
        // loadAssetBitmap yields null when the asset can't be opened, and that null is passed to
        // setBitmap as is.
        missLip.setBitmap(loadAssetBitmap(context, "filter/lookup_miss_etikate.png"));
        this.filters.add(new PhotoFilter("散热",missLip,false,R.drawable.cs_filter_miss,0L,16,null));
        this.filters.add(new PhotoFilter("车手",new InkwellFilter(context),false,R.drawable.cs_filter_inkwell,0L,16,null));
        this.filters.add(new PhotoFilter("怠速",new SierraFilter(context),false,R.drawable.cs_filter_sierra,0L,16,null));
    }

    /** The picture in the app's assets at path, or null where it can't be read. */
    private static Bitmap loadAssetBitmap(Context context, String path) {
        // Try-with-resources closes the stream after decoding, also when decodeStream returns null
        // for data it can't decode.
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Returns the filters
     *
     * @return the filters
     */
    public final ArrayList<PhotoFilter> getFilters() {
        return this.filters;
    }

    /**
     * Sets the selected filter
     *
     * @param filter the selected filter
     */
    public final void selectFilter(PhotoFilter filter) {
        // setValue delivers at once to active observers and must run on the main thread.
        Intrinsics.checkParameterIsNotNull(filter,"filter");
        selectedFilter.setValue(filter);
    }

    /**
     * Returns the selectedFilter
     *
     * @return the selectedFilter
     */
    public final LiveData<PhotoFilter> getSelectedFilter() {
        // Exposed as read-only LiveData, so a selection can only be posted through selectFilter.
        return this.selectedFilter;
    }

    /**
     * Calls destroy on each wrapped filter; the list itself is kept, so getFilters still returns
     * the same entries.
     */
    public final void releaseAll() {
        for (PhotoFilter photoFilter : filters) {
            photoFilter.getFilter().destroy();
        }
    }

}
