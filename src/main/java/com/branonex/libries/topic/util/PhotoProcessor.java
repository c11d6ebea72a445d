/*
 * Applies a GPUImage filter to a batch of photos on a new background thread and saves each
 * filtered image as a full-quality JPEG in the given folder. processPhotos sets the state to
 * loading. The worker then builds one output path per input photo, in order, and posts the path
 * list followed by success. Photos that are skipped or fail keep their original path.
 */
package com.branonex.libries.topic.util;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.branonex.libries.topic.api.Resource;
import com.branonex.libries.topic.model.PhotoModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public final class PhotoProcessor {

    private final Context appContext;
    private final GPUImage gpuImage;
    private final MutableLiveData<ArrayList<String>> resultPaths = new MutableLiveData<>();
    private MutableLiveData<Resource> stateLiveData = new MutableLiveData<>();

    public PhotoProcessor(Context context) {
        this.appContext = context;
        this.gpuImage = new GPUImage(this.appContext);
    }

    public final void processPhotos(final String folderName, final ArrayList<PhotoModel> photos, final GPUImageFilter filter) {
        // setValue must run on the main thread, so processPhotos is called there; the worker
        // thread uses postValue instead.
        stateLiveData.setValue(Resource.Companion.loading());
        // Wraps the work as a Kotlin Function0 so the kotlin.concurrent thread helper can run it;
        // it captures folderName, photos and filter.
        final class ProcessPhotosTask extends Lambda implements Function0 {
            public Object invoke() {
                process();
                return Unit.INSTANCE;
            }

            public final void process() {
                ArrayList<String> paths = new ArrayList<>();
                // A null filter, or one whose class simple name equals GPUImageFilter's, also
                // keeps the original path.
                for (PhotoModel photoModel : photos) {
                    // GIFs and the plain base filter keep the original file
                    paths.add((filter == null || Intrinsics.areEqual((Object) filter.getClass().getSimpleName(), (Object) GPUImageFilter.class.getSimpleName()) || photoModel.isGif()) ? photoModel.getPath() : PhotoProcessor.this.compressPhoto(photoModel, filter, folderName));
                }
                // Paths are posted before the success state, so observers reacting to success find
                // the list already queued.
                resultPaths.postValue(paths);
                stateLiveData.postValue(Resource.Companion.success());
            }

            ProcessPhotosTask() {
                super(0);
            }
        }

        // Filtering runs on a new background thread
        ThreadsKt.thread(true, false, null, null, -1, new ProcessPhotosTask());
    }

    private final String compressPhoto(PhotoModel photoModel, GPUImageFilter filter, String folderName) {
        // The output file is named by the current millisecond time, with no extension.
        String fileName = String.valueOf(System.currentTimeMillis());
        Bitmap bitmap = BitmapFactory.decodeFile(photoModel.getPath());
        String absolutePath = null;
        // A file that cannot be decoded is passed through untouched.
        if (bitmap == null) {
            return photoModel.getPath();
        }

        gpuImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        gpuImage.setImage(bitmap);
        gpuImage.setFilter(filter);
        Bitmap filtered = gpuImage.getBitmapWithFilterApplied();

        File file = new File(folderName, fileName);
        // The source bitmap is recycled once the filtered copy exists.
        bitmap.recycle();
        try {
            file.getParentFile().mkdirs();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            Throwable cause = (Throwable) null;
            try {
                FileOutputStream stream = fileOutputStream;
                filtered.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                filtered.recycle();
                Unit unit = Unit.INSTANCE;
            } catch (Throwable error) {
                try {
                    throw error;
                } catch (Throwable rethrown) {
                    CloseableKt.closeFinally(fileOutputStream, error);
                    throw rethrown;
                }
            }
            CloseableKt.closeFinally(fileOutputStream, cause);
            // This is set only after the JPEG is written and the stream closed, so any earlier
            // failure returns the original path.
            absolutePath = file.getAbsolutePath();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        String result = absolutePath;
        return result != null ? result : photoModel.getPath();
    }

    public final LiveData<Resource> getState() {
        return this.stateLiveData;
    }

    public final LiveData<ArrayList<String>> getResultPaths() {
        return this.resultPaths;
    }
}
