package com.dratetia.support.photomaster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dratetia.support.photomaster.camera.PhotoFiles;
import com.dratetia.support.photomaster.pickPhoto.CLPMAlbumsActivity;
import com.dratetia.support.photomaster.takephoto.CLPMCameraActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One photo request: from the camera (count shots, each over its frame with its tip) or the album
 * (up to count photos), then cropped and compressed as asked. The screens answer the host's
 * onActivityResult, and onResult hands the saved files' paths to its Callback.
 */
public class CLPMTakePhotoOptions implements Serializable {

    public static final int REQUEST_CODE = 0x1f00;
    /** The result code of a request that failed; the extra "exception" holds why. */
    public static final int RESULT_FAILED = 4444;
    public static final String EXTRA_OPTIONS = "clpm_options";
    public static final String EXTRA_PHOTOS = "clpm_photos";
    public static final String EXTRA_EXCEPTION = "exception";

    public interface Callback {
        void onPhotoCompleted(List<String> photos);

        void onPhotoFailed(Throwable e);

        void onPhotoCanceled();
    }

    private boolean fromCamera = true;
    private int count = 1;
    private int[] frames;
    private String[] tips;
    private String title;
    private int mode;
    private boolean crop;
    private float aspectX;
    private float aspectY;
    private int cropWidth;
    private int cropHeight;
    private int cropFrame;
    private boolean compress;
    private int maxSizeKb;
    private boolean enableCamera;

    public int getCount() {
        return count;
    }

    /** The frame drawn over the camera for the shot at index, or null for none. */
    public Integer getFrame(int index) {
        return frames != null && index < frames.length ? frames[index] : null;
    }

    /** The tip shown under the camera for the shot at index (HTML), or null. */
    public String getTip(int index) {
        return tips == null || tips.length == 0 ? null : tips[Math.min(index, tips.length - 1)];
    }

    public String getTitle() {
        return title;
    }

    public int getMode() {
        return mode;
    }

    public boolean isCameraEnabled() {
        return enableCamera;
    }

    /** Hands a screen's result to the callback: the paths of the photos, once cropped and compressed. */
    public static void onResult(final Context context, int resultCode, Intent data, final Callback callback) {
        if (resultCode == RESULT_FAILED && data != null) {
            callback.onPhotoFailed((Throwable) data.getSerializableExtra(EXTRA_EXCEPTION));
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.onPhotoCanceled();
            return;
        }
        final CLPMTakePhotoOptions options = (CLPMTakePhotoOptions) data.getSerializableExtra(EXTRA_OPTIONS);
        final ArrayList<Uri> photos = data.getParcelableArrayListExtra(EXTRA_PHOTOS);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                List<String> paths = options.save(context.getApplicationContext(), photos);
                main.post(() -> callback.onPhotoCompleted(paths));
            } catch (Exception e) {
                main.post(() -> callback.onPhotoFailed(e));
            }
        }).start();
    }

    List<String> save(Context context, List<Uri> photos) throws IOException {
        List<String> paths = new ArrayList<>();
        for (Uri uri : photos) {
            if (!crop && !compress && "file".equals(uri.getScheme())) {
                paths.add(uri.getPath());
                continue;
            }
            File file = PhotoFiles.createImageFile(context);
            file.getParentFile().mkdirs();
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                if (!crop && !compress) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } else {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) {
                        throw new IOException("not a picture: " + uri);
                    }
                    out.write(compress(crop ? crop(context, bitmap) : bitmap));
                }
            }
            paths.add(file.getPath());
        }
        return paths;
    }

    /** The middle of the picture in the asked shape (a frame's, a ratio, or a size it is scaled to; else a square). */
    Bitmap crop(Context context, Bitmap bitmap) {
        float ratio = 1f;
        if (cropWidth > 0 && cropHeight > 0) {
            ratio = (float) cropWidth / cropHeight;
        } else if (aspectX > 0 && aspectY > 0) {
            ratio = aspectX / aspectY;
        } else if (cropFrame != 0) {
            Drawable frame = ContextCompat.getDrawable(context, cropFrame);
            if (frame != null && frame.getIntrinsicWidth() > 0 && frame.getIntrinsicHeight() > 0) {
                ratio = (float) frame.getIntrinsicWidth() / frame.getIntrinsicHeight();
            }
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width > height * ratio) {
            width = Math.round(height * ratio);
        } else {
            height = Math.round(width / ratio);
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        return cropWidth > 0 && cropHeight > 0 ? Bitmap.createScaledBitmap(cropped, cropWidth, cropHeight, true) : cropped;
    }

    /** JPEG at the best quality that stays within maxSizeKb (no limit when 0 or not compressing). */
    byte[] compress(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int quality = 100; ; quality -= 10) {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            if (!compress || maxSizeKb <= 0 || out.size() <= maxSizeKb * 1024 || quality <= 10) {
                return out.toByteArray();
            }
        }
    }

    /**
     * Builds a request: camera() or album() with their options, then crop() and compress(); each
     * part's done() leads back, and start() opens the screen.
     */
    public static class Builder {
        private final Activity activity;
        private final Fragment fragment;
        private final CLPMTakePhotoOptions options = new CLPMTakePhotoOptions();

        public Builder(Activity activity) {
            this.activity = activity;
            this.fragment = null;
        }

        public Builder(Fragment fragment) {
            this.activity = null;
            this.fragment = fragment;
        }

        public Source camera() {
            options.fromCamera = true;
            return new Source();
        }

        public Source album() {
            options.fromCamera = false;
            return new Source();
        }

        public Crop crop() {
            options.crop = true;
            return new Crop();
        }

        public Compress compress() {
            options.compress = true;
            return new Compress();
        }

        /** The output's options (its largest size), as compress(). */
        public Compress options() {
            return compress();
        }

        public void start() {
            Context context = activity != null ? activity : fragment.requireContext();
            Intent intent = new Intent(context, options.fromCamera ? CLPMCameraActivity.class : CLPMAlbumsActivity.class)
                    .putExtra(EXTRA_OPTIONS, options);
            if (activity != null) {
                activity.startActivityForResult(intent, REQUEST_CODE);
            } else {
                fragment.startActivityForResult(intent, REQUEST_CODE);
            }
        }

        public abstract class Part {
            public Builder done() {
                return Builder.this;
            }

            public void start() {
                Builder.this.start();
            }

            public Compress options() {
                return Builder.this.options();
            }
        }

        public class Source extends Part {
            public Source count(int count) {
                options.count = count;
                return this;
            }

            public Source frames(int... frames) {
                options.frames = frames;
                return this;
            }

            public Source tips(String... tips) {
                options.tips = tips;
                return this;
            }

            public Source title(String title) {
                options.title = title;
                return this;
            }

            public Source frameBackgrounds(int[] frames) {
                return frames(frames);
            }

            public Source bottomDesc(String tip) {
                return tips(tip);
            }

            /** The album offers the camera too, with this source's frames and tips. */
            public Source enableCamera() {
                options.enableCamera = true;
                return this;
            }

            public Source cameraOptions() {
                return this;
            }

            public Source back() {
                return this;
            }

            /** Where the camera's frame stands: 0 in the middle, 1 near the top. */
            public Source mode(int mode) {
                options.mode = mode;
                return this;
            }
        }

        public class Crop extends Part {
            public Crop aspectRatio(float x, float y) {
                options.aspectX = x;
                options.aspectY = y;
                return this;
            }

            public Crop size(int width, int height) {
                options.cropWidth = width;
                options.cropHeight = height;
                return this;
            }

            /** Crops to the shape of this frame drawable. */
            public Crop frame(int frame) {
                options.cropFrame = frame;
                return this;
            }
        }

        public class Compress extends Part {
            public Compress maxSize(int kb) {
                options.maxSizeKb = kb;
                return this;
            }
        }
    }
}
