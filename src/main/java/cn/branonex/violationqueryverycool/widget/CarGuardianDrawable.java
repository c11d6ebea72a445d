/*
 * Renders a car picture scaled to the drawable's width and anchored to its bottom edge. On top of
 * the car it can add a plate background with fitted plate text, an optional mask and static
 * overlay bitmaps. While animated, it also adds a looping frame sequence, time-synced GIF overlays
 * and a moving hand icon. The constructor sorts the supplied image models by subtype into fields,
 * picks the plate background from the plate type and decides once whether animation is possible.
 * Each draw() pass runs in a fixed order: the car sets the shared scale and opens an offscreen
 * layer, the plate and mask are drawn into it, the layer is restored, then overlays and animated
 * content follow. An integer state that start() arms is advanced by each draw, which invalidates
 * itself until stop() is honoured on the next frame.
 */
package cn.branonex.violationqueryverycool.widget;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.math.MathKt;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.animation.AccelerateDecelerateInterpolator;

import cn.branonex.violationqueryverycool.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pl.droidsonroids.gif.GifDecoder;

/**
 * Implements Animatable by driving its own redraw loop through invalidateSelf(), so the animation
 * advances only while a host keeps calling draw().
 */
public final class CarGuardianDrawable extends Drawable implements Animatable {
    public static final Companion Companion = new Companion(null);
    /**
     * Reference density for intrinsic size: the car bitmap's dimensions are reported as if scaled
     * to this density.
     */
    private static final int BASE_DENSITY = 160;
    /**
     * Its aspect ratio and pixel grid define the coordinate space for every plate and overlay
     * position and size.
     */
    private final Bitmap carBitmap;
    private final CarNumberModel carNumberModel;
    /**
     * Shared paint for all bitmap draws; its xfermode and alpha are changed briefly by single
     * steps and put back, because later steps reuse the same paint.
     */
    private final Paint paint = new Paint(6);
    /**
     * Scratch source rectangle, overwritten by each bitmap draw.
     */
    private final Rect srcRect = new Rect();
    /**
     * Scratch destination rectangle: holds the plate area in drawPlateNumber but is also reused by
     * drawBitmapAt and the hand drawing, so its contents are only meaningful within one step.
     */
    private final RectF plateRect = new RectF();
    /**
     * Destination area of the car, recomputed on each draw; also the bounds of the offscreen
     * layer, the mask and each frame of the image list.
     */
    private final RectF carRect = new RectF();
    /**
     * Drawn car height divided by car bitmap height, set by drawCarImage on each draw and read by
     * every later step that maps car-pixel coordinates into bounds; stays 1 until the first draw.
     */
    private float scale = 1.0f;
    private final TextPaint textPaint = new TextPaint(1);
    /**
     * Amount the candidate text size drops per attempt in fitTextSize, in pixels.
     */
    private final float textSizeStep = 1.0f;
    /**
     * Upper and lower limits of the text size search, converted from 112 sp and 1 sp to pixels
     * using the context's display metrics.
     */
    private final float maxTextSize;
    private final float minTextSize;
    /**
     * Separate paint used only for measuring, so the fitting loop never disturbs textPaint's size
     * or color.
     */
    private final TextPaint measurePaint;
    private final List<NormalImageModel> normalImages;
    private final List<GifImageModel> gifImages;
    /**
     * Only the last mask model in the constructor's list is kept.
     */
    private ImageMaskModel maskModel;
    /**
     * Created on first use without synchronization (LazyThreadSafetyMode.NONE), so it must only be
     * touched from the drawing thread.
     */
    private final Lazy xfermodeLazy;
    /**
     * Save count returned by the layer opened in drawCarImage, which drawMask restores to; -1
     * until the first draw.
     */
    private int saveLayerCount;
    /**
     * Minimum time between frame list advances: 1000 / 24 = 41.67, rounded to 42 ms.
     */
    private final int frameDurationMs;
    private final Bitmap plateBitmap;
    private final Bitmap handBitmap;
    /**
     * Short closed path built in onBoundsChange; the hand's top-left corner travels along it.
     */
    private final Path handPath;
    private final Lazy pathMeasureLazy;
    /**
     * Length of one hand cycle in ms, used both as the loop period and to turn the eased time back
     * into a distance.
     */
    private final int handDurationMs;
    /**
     * Receives the x and y written by PathMeasure.getPosTan on each running frame.
     */
    private final float[] handPosition;
    private final AccelerateDecelerateInterpolator interpolator;
    /**
     * Factor that makes the drawn hand 20% of the bounds width, set in onBoundsChange.
     */
    private float handScale;
    /**
     * Fitted plate text size in pixels; 0 means not yet computed, so a failed fit, which also
     * yields 0, is retried on every draw.
     */
    private float cachedTextSize;
    private final boolean hasReminder;
    /**
     * Fixed at construction; when false, start() does nothing and the drawable stays static.
     */
    private final boolean animatable;
    private boolean showHand;
    /**
     * Uptime at which running began; shared by GIF and hand timing so both stay in step.
     */
    private long startTime;
    /**
     * Index into the image list; resetState does not clear it, so a restart resumes from the last
     * shown frame.
     */
    private int currentFrameIndex;
    private long lastFrameTime;
    /**
     * Set by stop() and honoured at the start of the next drawAnimatedFrame, which resets state
     * without requesting another frame.
     */
    private boolean stopRequested;
    /**
     * Last image list model from the constructor's list, if any.
     */
    private ImageListModel imageListModel;
    /**
     * 0 idle, 1 start requested, 2 running.
     */
    private int animationState;

    /**
     * Requires non-null context, car bitmap and image list; carNumberModel may be null, in which
     * case no plate is drawn and textPaint keeps its defaults.
     */
    public CarGuardianDrawable(Context context, Bitmap carImageBitmap, List<? extends ImageModel> list, CarNumberModel carNumberModel) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(carImageBitmap, "carImageBitmap");
        Intrinsics.checkParameterIsNotNull(list, "images");
        this.carBitmap = carImageBitmap;
        this.carNumberModel = carNumberModel;
        Resources resources = context.getResources();
        Intrinsics.checkExpressionValueIsNotNull((Object) resources, "context.resources");
        this.maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 112.0f, resources.getDisplayMetrics());
        Resources resources2 = context.getResources();
        Intrinsics.checkExpressionValueIsNotNull((Object) resources2, "context.resources");
        this.minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1.0f, resources2.getDisplayMetrics());
        this.measurePaint = new TextPaint();
        this.normalImages = new ArrayList();
        this.gifImages = new ArrayList();
        this.xfermodeLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, XfermodeProvider.INSTANCE);
        this.saveLayerCount = -1;
        this.frameDurationMs = MathKt.roundToInt(1000.0f / 24.0f);
        this.handBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.car_guardian_remind_hand);
        this.handPath = new Path();
        this.pathMeasureLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, PathMeasureProvider.INSTANCE);
        this.handDurationMs = 1000;
        this.handPosition = new float[2];
        this.interpolator = new AccelerateDecelerateInterpolator();
        this.handScale = 1.0f;
        this.showHand = true;
        // Plate font and centered alignment, so the x passed to drawText is the plate's horizontal
        // center.
        CarNumberModel plateModel = this.carNumberModel;
        if (plateModel != null) {
            this.textPaint.setTypeface(plateModel.getTextFont());
            this.textPaint.setTextAlign(Paint.Align.CENTER);
        }
        CarNumberModel plateTypeModel = this.carNumberModel;
        // Plate type picks the background: 2 gives the yellow plate, 3 the green plate, and any
        // other value or a null model the blue plate; yellow and green share one text color, blue
        // has its own.
        Integer plateType = plateTypeModel != null ? Integer.valueOf(plateTypeModel.getPlateNumberType()) : null;
        if (plateType == null || plateType.intValue() != 2) {
            if (plateType != null && plateType.intValue() == 3) {
                Bitmap greenPlate = BitmapFactory.decodeResource(context.getResources(), R.drawable.plate_number_green);
                Intrinsics.checkExpressionValueIsNotNull((Object) greenPlate, "BitmapFactory.decodeReso…wable.plate_number_green)");
                this.plateBitmap = greenPlate;
                this.textPaint.setColor(-14411004);
            } else {
                Bitmap bluePlate = BitmapFactory.decodeResource(context.getResources(), R.drawable.plate_number_blue);
                Intrinsics.checkExpressionValueIsNotNull((Object) bluePlate, "BitmapFactory.decodeReso…awable.plate_number_blue)");
                this.plateBitmap = bluePlate;
                this.textPaint.setColor(-1);
            }
        } else {
            Bitmap yellowPlate = BitmapFactory.decodeResource(context.getResources(), R.drawable.plate_number_yellow);
            Intrinsics.checkExpressionValueIsNotNull((Object) yellowPlate, "BitmapFactory.decodeReso…able.plate_number_yellow)");
            this.plateBitmap = yellowPlate;
            this.textPaint.setColor(-14411004);
        }
        // Sorts models by runtime type. Overlays keep list order, which becomes their drawing
        // order, while a later mask or image list replaces an earlier one; models of any other
        // subtype are ignored.
        for (ImageModel imageModel : list) {
            if (imageModel instanceof ImageMaskModel) {
                this.maskModel = (ImageMaskModel) imageModel;
            } else if (imageModel instanceof ImageListModel) {
                this.imageListModel = (ImageListModel) imageModel;
            } else if (imageModel instanceof NormalImageModel) {
                this.normalImages.add((NormalImageModel) imageModel);
            } else if (imageModel instanceof GifImageModel) {
                this.gifImages.add((GifImageModel) imageModel);
            }
        }
        // hasReminder is true if any static or GIF overlay asks for a reminder; static overlays
        // are checked first and the GIF scan runs only when none of them does.
        List<NormalImageModel> normalImages = this.normalImages;
        Object reminderImage = null;
        for (Object image : normalImages) {
            if (((NormalImageModel) image).getShowReminder()) {
                reminderImage = image;
                break;
            }
        }
        if (reminderImage != null) {
            this.hasReminder = true;
        } else {
            List<GifImageModel> gifImages = this.gifImages;
            GifImageModel next = null;
            for (GifImageModel gifImageModel : gifImages) {
                if (gifImageModel.getShowReminder()) {
                    next = gifImageModel;
                    break;
                }
            }
            this.hasReminder = next != null;
        }
        // Animation is possible with a non-empty frame list, at least one GIF, or a reminder hand
        // to move; for example, only static overlays and no reminder gives false.
        List<Bitmap> bitmaps = null;
        ImageListModel imageListModel = this.imageListModel;
        if (imageListModel != null) {
            bitmaps = imageListModel.getBitmaps();
        }
        this.animatable = !(bitmaps == null || bitmaps.isEmpty()) || !this.gifImages.isEmpty() || this.hasReminder;
    }

    /**
     * Takes effect on the next running frame; it does not invalidate, so a stopped drawable is not
     * redrawn by this call.
     */
    public final void setShowHand(boolean showHand) {
        this.showHand = showHand;
    }

    /**
     * Order matters: drawCarImage sets scale and opens the layer that drawMask closes, so the
     * plate drawn between them is masked along with the car, while static overlays and animated
     * content come after the restore and are not masked.
     */
    @Override
    public void draw(Canvas canvas) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        drawCarImage(canvas);
        drawPlateNumber(canvas);
        drawMask(canvas);
        Iterator<NormalImageModel> it2 = this.normalImages.iterator();
        while (it2.hasNext()) {
            drawNormalImage(it2.next(), canvas);
        }
        drawAnimatedFrame(canvas);
    }

    private final void drawPlateNumber(Canvas canvas) {
        CarNumberModel carNumberModel = this.carNumberModel;
        if (carNumberModel != null) {
            this.plateRect.setEmpty();
            // Plate top is measured from the top of the drawn car, which sits at bounds height
            // minus scaled car height. Example: bounds height 500 and a car 200 px high at scale 2
            // give a car top of 100, so a plate y of 150 lands at 400.
            float height = (getBounds().height() - (this.carBitmap.getHeight() * this.scale)) + (carNumberModel.getPosition().get(1).intValue() * this.scale);
            // No x offset is added because the car always starts at the left edge of the bounds.
            float height2 = (carNumberModel.getPosition().get(0).intValue() * this.scale) + 0.0f;
            float width2 = carNumberModel.getWidth() * this.scale;
            float height3 = carNumberModel.getHeight() * this.scale;
            this.plateRect.set(height2, height, height2 + width2, height + height3);
            // A result of 0 means no size fits, and then neither the plate background nor the text
            // is drawn.
            float fitSize = fitTextSize(this.plateRect, carNumberModel);
            if (fitSize <= 0) {
                return;
            }
            Rect srcRect = this.srcRect;
            srcRect.set(0, 0, this.plateBitmap.getWidth(), this.plateBitmap.getHeight());
            canvas.drawBitmap(this.plateBitmap, srcRect, this.plateRect, this.paint);
            this.textPaint.setTextSize(fitSize);
            Paint.FontMetricsInt fontMetricsInt = this.textPaint.getFontMetricsInt();
            // Baseline that centers the font box vertically: with top -40 and bottom 10, (50 / 2)
            // - 10 = 15, so the baseline sits 15 px below the center and the box spans center - 25
            // to center + 25.
            canvas.drawText(carNumberModel.getCarNumber(), this.plateRect.centerX(), ((fontMetricsInt.bottom - fontMetricsInt.top) / 2.0f) - fontMetricsInt.bottom + this.plateRect.centerY(), this.textPaint);
        }
    }

    /**
     * Scales the car to the full bounds width, keeping its aspect ratio, and anchors it to the
     * bottom. Example: a 400x200 bitmap in 800x500 bounds gives ratio 0.5, drawn height 400, scale
     * 2 and a carRect top of 100.
     */
    private final void drawCarImage(Canvas canvas) {
        this.srcRect.setEmpty();
        this.carRect.setEmpty();
        float height = (float) this.carBitmap.getHeight() / this.carBitmap.getWidth();
        float width = getBounds().width() * height;
        this.scale = width / this.carBitmap.getHeight();
        this.carRect.set(0.0f, getBounds().height() - width, getBounds().right, getBounds().bottom);
        this.srcRect.set(0, 0, this.carBitmap.getWidth(), this.carBitmap.getHeight());
        // Opens an offscreen layer over the car so the mask's SRC_ATOP pass only touches pixels
        // drawn into it; the save count is kept for drawMask, and older releases use the overload
        // that takes save flags.
        int layerCount = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? canvas.saveLayer(this.carRect, this.paint) : canvas.saveLayer(this.carRect, this.paint, Canvas.ALL_SAVE_FLAG);
        this.saveLayerCount = layerCount;
        canvas.drawBitmap(this.carBitmap, this.srcRect, this.carRect, this.paint);
    }

    /**
     * Draws the mask over carRect with SRC_ATOP, which keeps the layer's existing alpha and paints
     * mask color only where car or plate pixels exist, then clears the xfermode so later draws
     * with the shared paint compose normally.
     */
    private final void drawMask(Canvas canvas) {
        ImageMaskModel imageMaskModel = this.maskModel;
        if (imageMaskModel != null) {
            this.srcRect.set(0, 0, imageMaskModel.getMask().getWidth(), imageMaskModel.getMask().getHeight());
            this.paint.setXfermode(getXfermode());
            canvas.drawBitmap(imageMaskModel.getMask(), this.srcRect, this.carRect, this.paint);
            this.paint.setXfermode(null);
        }
        // Restores even without a mask, because drawCarImage always opened the layer; skipping
        // this would leave every later draw inside it.
        canvas.restoreToCount(this.saveLayerCount);
    }

    private final void drawNormalImage(NormalImageModel normalImageModel, Canvas canvas) {
        drawBitmapAt(canvas, normalImageModel.getBitmap(), normalImageModel.getPosition().get(0).intValue(), normalImageModel.getPosition().get(1).intValue(), normalImageModel.getAlpha());
    }

    /**
     * Maps a bitmap at car-pixel position (x, y) into bounds by scale, sizes it from its own
     * pixels scaled the same way, and restores full alpha after drawing. Example: position (10,
     * 20), scale 2 and car top 100 give a destination starting at (20, 140); a negative y places
     * it above the car.
     */
    private final void drawBitmapAt(Canvas canvas, Bitmap bitmap, int x, int y, int alpha) {
        this.srcRect.setEmpty();
        this.plateRect.setEmpty();
        float carTop = getBounds().height() - (this.carBitmap.getHeight() * this.scale);
        float left = x;
        float scale = this.scale;
        float drawLeft = (left * scale) + 0.0f;
        float drawTop = (y * scale) + carTop;
        this.plateRect.set(drawLeft, drawTop, (bitmap.getWidth() * this.scale) + drawLeft, (bitmap.getHeight() * this.scale) + drawTop);
        Rect rect = this.srcRect;
        rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        this.paint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, rect, this.plateRect, this.paint);
        this.paint.setAlpha(255);
    }

    /**
     * Advances the state machine once per draw. State 1 only records the start time and moves to
     * 2, so animated content first appears on the following frame. State 2 draws the frame list,
     * GIFs and hand and then invalidates. State 0 falls through to resetState without
     * invalidating, ending the loop.
     */
    private final void drawAnimatedFrame(Canvas canvas) {
        // A pending stop is handled before anything is drawn and skips invalidateSelf, so no
        // further frames are requested.
        if (this.stopRequested) {
            resetState();
            return;
        }
        boolean finished = false;
        int state = this.animationState;
        if (state == 1) {
            this.startTime = SystemClock.uptimeMillis();
            this.lastFrameTime = this.startTime;
            this.animationState = 2;
        } else if (state == 2) {
            long now = SystemClock.uptimeMillis();
            ImageListModel imageListModel = this.imageListModel;
            if (imageListModel != null) {
                List<Bitmap> bitmaps = imageListModel.getBitmaps();
                // An empty list is treated like no list, so bitmaps.get is never reached when
                // there is nothing to show.
                if (!(bitmaps == null || !bitmaps.isEmpty())) {
                    bitmaps = null;
                }
                if (bitmaps != null) {
                    long sinceLastFrame = now - this.lastFrameTime;
                    int frameDurationMs = this.frameDurationMs;
                    // Advances at most one frame per draw and only after more than 42 ms, so a
                    // slow draw rate slows the sequence instead of skipping frames; for example,
                    // draws 50 ms apart advance one frame each time.
                    if (sinceLastFrame > frameDurationMs) {
                        this.lastFrameTime = now;
                        int nextFrameIndex = this.currentFrameIndex + 1;
                        this.currentFrameIndex = nextFrameIndex;
                        // Wraps to the first frame after the last one.
                        if (nextFrameIndex >= bitmaps.size()) {
                            this.currentFrameIndex = 0;
                        }
                    }
                    Bitmap bitmap = bitmaps.get(this.currentFrameIndex);
                    this.srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    // Each frame fills carRect, stretched exactly like the car.
                    canvas.drawBitmap(bitmap, this.srcRect, this.carRect, this.paint);
                }
            }
            for (GifImageModel gifImageModel : this.gifImages) {
                // Elapsed time is wrapped modulo the GIF's duration, so each GIF loops
                // from the shared start time.
                int frameIndex = findFrameIndex(gifImageModel.getGifDecoder(), (now - this.startTime) % gifImageModel.getGifDecoder().getDuration());
                // Seeks only when the frame changes; the decoder renders into the model's buffer,
                // and the initial frameIndex of -1 forces a seek on the first running frame.
                if (gifImageModel.getFrameIndex() != frameIndex) {
                    gifImageModel.setFrameIndex(frameIndex);
                    gifImageModel.getGifDecoder().seekToFrame(frameIndex, gifImageModel.getBuffer());
                }
                // The buffer is drawn on every running frame, even when no seek happened, using
                // the same car-pixel mapping as static overlays.
                drawBitmapAt(canvas, gifImageModel.getBuffer(), gifImageModel.getPosition().get(0).intValue(), gifImageModel.getPosition().get(1).intValue(), gifImageModel.getAlpha());
            }
            if (this.hasReminder && this.showHand) {
                PathMeasure pathMeasure = getPathMeasure();
                // Re-attached on each frame, so a path rebuilt by onBoundsChange is picked up.
                pathMeasure.setPath(this.handPath, false);
                // Eases the position within a 1000 ms cycle; the multiply by duration here and the
                // divide below cancel, giving distance = path length × eased fraction. Example:
                // 500 ms into a cycle the eased fraction is 0.5, so the hand is halfway along the
                // path.
                float interpolation = this.interpolator.getInterpolation(((float) ((now - this.startTime) % this.handDurationMs)) / this.handDurationMs) * this.handDurationMs;
                // The path is closed, so its length includes the return segment; halfway is the
                // far end of the diagonal and the hand goes out and back in each cycle.
                pathMeasure.getPosTan((pathMeasure.getLength() / this.handDurationMs) * interpolation, this.handPosition, null);
                this.srcRect.setEmpty();
                this.plateRect.setEmpty();
                // The hand's top-left follows the path point in bounds coordinates rather than car
                // coordinates, and its size comes from handScale, not scale.
                RectF rectF = this.plateRect;
                float handLeft = this.handPosition[0];
                float handTop = this.handPosition[1];
                float handX = this.handPosition[0];
                Bitmap handBitmap = this.handBitmap;
                Intrinsics.checkExpressionValueIsNotNull((Object) handBitmap, "handBitmap");
                float width = handX + (handBitmap.getWidth() * this.handScale);
                float handY = this.handPosition[1];
                Bitmap handBitmap2 = this.handBitmap;
                Intrinsics.checkExpressionValueIsNotNull((Object) handBitmap2, "handBitmap");
                rectF.set(handLeft, handTop, width, handY + (handBitmap2.getHeight() * this.handScale));
                Rect rect = this.srcRect;
                Bitmap handBitmap3 = this.handBitmap;
                Intrinsics.checkExpressionValueIsNotNull((Object) handBitmap3, "handBitmap");
                int width2 = handBitmap3.getWidth();
                Bitmap handBitmap4 = this.handBitmap;
                Intrinsics.checkExpressionValueIsNotNull((Object) handBitmap4, "handBitmap");
                rect.set(0, 0, width2, handBitmap4.getHeight());
                canvas.drawBitmap(this.handBitmap, this.srcRect, this.plateRect, this.paint);
            }
        } else {
            finished = true;
        }
        // Only state 0 reaches resetState here; states 1 and 2 request another draw.
        if (finished) {
            resetState();
        } else {
            invalidateSelf();
        }
    }

    // Returns the index of the frame shown at the given time within one loop of the GIF.
    private final int findFrameIndex(GifDecoder gifDecoder, long timeMs) {
        // Walks cumulative frame durations and returns the frame whose span [start, start +
        // duration) contains timeMs. Example: durations 100, 100 and 200 with timeMs 150 give 1; a
        // time beyond the total falls back to the last frame.
        int frameCount = gifDecoder.getNumberOfFrames();
        int frameStart = 0;
        for (int index = 0; index < frameCount; index++) {
            int frameDuration = gifDecoder.getFrameDuration(index);
            if (frameStart <= timeMs && frameStart + frameDuration > timeMs) {
                return index;
            }
            frameStart += frameDuration;
        }
        return gifDecoder.getNumberOfFrames() - 1;
    }

    /**
     * Returns to idle; the frame list index, last frame time and per-GIF frame indices are kept.
     */
    private final void resetState() {
        this.stopRequested = false;
        this.animationState = 0;
        this.startTime = 0L;
    }

    /**
     * Searches downward from maxTextSize one pixel at a time and returns, and caches, the first
     * size at which the plate number lays out as a single line within the rectangle's width and
     * height. Wrapping happens at the rectangle width, so text that is too wide spills to a second
     * line and is rejected; the first size tried is maxTextSize minus one step.
     */
    private final float fitTextSize(RectF rectF, CarNumberModel carNumberModel) {
        float cachedTextSize = this.cachedTextSize;
        // The cached size is reused until onBoundsChange clears it, so the layout loop runs once
        // per bounds size.
        if (cachedTextSize != 0.0f) {
            return cachedTextSize;
        }
        // Cleared before each search so no earlier size or style carries over into the
        // measurement.
        this.measurePaint.reset();
        float f2 = this.maxTextSize;
        while (f2 >= this.minTextSize) {
            f2 -= this.textSizeStep;
            this.measurePaint.setTextSize(f2);
            StaticLayout staticLayout = new StaticLayout(carNumberModel.getCarNumber(), this.measurePaint, (int) rectF.width(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            if (staticLayout.getLineCount() == 1 && staticLayout.getWidth() <= rectF.width() && staticLayout.getHeight() <= rectF.height()) {
                this.cachedTextSize = f2;
                return f2;
            }
        }
        // No size fits: stores and returns 0, which makes drawPlateNumber skip the plate.
        this.cachedTextSize = 0.0f;
        return 0.0f;
    }

    @Override
    protected void onBoundsChange(Rect rect) {
        Intrinsics.checkParameterIsNotNull(rect, "bounds");
        super.onBoundsChange(rect);
        // Clears the cached size so the next draw refits the text to the new plate rectangle.
        this.cachedTextSize = 0.0f;
        // Example: 1000 px wide bounds and a 100 px wide hand give 2, so the hand is drawn 200 px
        // wide.
        this.handScale = (rect.width() * 0.2f) / this.handBitmap.getWidth();
        this.handPath.reset();
        // The hand starts at the bounds center and travels 5% of the bounds width on both axes, so
        // its movement is a 45-degree diagonal.
        float startX = rect.centerX();
        float startY = rect.centerY();
        float width = rect.width() * 0.05f;
        float width2 = rect.width() * 0.05f;
        Bitmap handBitmap = this.handBitmap;
        Intrinsics.checkExpressionValueIsNotNull((Object) handBitmap, "handBitmap");
        // Pulls the start left so the hand plus its travel fits the width, but not past 0.
        // Example: width 1000, hand drawn 200 wide, travel 50: 500 + 200 + 50 = 750 fits, so
        // startX stays 500.
        if (startX + (handBitmap.getWidth() * this.handScale) + width > rect.width()) {
            Bitmap handBitmap2 = this.handBitmap;
            Intrinsics.checkExpressionValueIsNotNull((Object) handBitmap2, "handBitmap");
            startX = Math.max(0.0f, startX - (((startX + (handBitmap2.getWidth() * this.handScale)) + width) - rect.width()));
        }
        Bitmap handBitmap3 = this.handBitmap;
        Intrinsics.checkExpressionValueIsNotNull((Object) handBitmap3, "handBitmap");
        // Same clamp vertically: with height 600, hand drawn 300 high and travel 50, 300 + 300 +
        // 50 = 650 exceeds 600 by 50, so startY becomes 250.
        if (startY + (handBitmap3.getHeight() * this.handScale) + width2 > rect.height()) {
            Bitmap handBitmap4 = this.handBitmap;
            Intrinsics.checkExpressionValueIsNotNull((Object) handBitmap4, "handBitmap");
            startY = Math.max(0.0f, startY - (((startY + (handBitmap4.getHeight() * this.handScale)) + width2) - rect.height()));
        }
        // A single diagonal segment, closed back to its start.
        this.handPath.moveTo(startX, startY);
        this.handPath.lineTo(startX + width, startY + width2);
        this.handPath.close();
    }

    @Override
    public void start() {
        // Ignored when nothing can animate. It clears any pending stop, so start() right after
        // stop() keeps running, and state 1 makes the next draw restart GIF and hand timing.
        if (this.animatable) {
            this.stopRequested = false;
            this.animationState = 1;
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        // Only flags the stop; the state stays running until the next draw resets it, so
        // isRunning() still returns true in between.
        if (isRunning()) {
            this.stopRequested = true;
        }
    }

    @Override
    public boolean isRunning() {
        int i = this.animationState;
        return i == 1 || i == 2;
    }

    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Applies to every bitmap drawn with the shared paint; plate text uses textPaint and is
        // unaffected.
        this.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return -3;
    }

    @Override
    public int getIntrinsicHeight() {
        // Adds room for overlays placed above the car: the largest negative y among static and GIF
        // overlays, in car pixels, converted from the car bitmap's density to BASE_DENSITY and
        // added to the car height at that density. Example: car density 320 and an overlay at y
        // -30 add (30 × 160 + 160) / 320 = 15.
        int overhang = 0;
        for (NormalImageModel normalImageModel : this.normalImages) {
            if (normalImageModel.getPosition().get(1).intValue() < 0) {
                overhang = Math.max(overhang, -normalImageModel.getPosition().get(1).intValue());
            }
        }
        for (GifImageModel gifImageModel : this.gifImages) {
            if (gifImageModel.getPosition().get(1).intValue() < 0) {
                overhang = Math.max(overhang, -gifImageModel.getPosition().get(1).intValue());
            }
        }
        return this.carBitmap.getScaledHeight(BASE_DENSITY) + scaleByDensity(overhang, this.carBitmap.getDensity(), BASE_DENSITY);
    }

    @Override
    public int getIntrinsicWidth() {
        // Car width at BASE_DENSITY; overlays never widen it.
        return this.carBitmap.getScaledWidth(BASE_DENSITY);
    }

    private final int scaleByDensity(int size, int sourceDensity, int targetDensity) {
        // Rounds to nearest by adding half the source density before dividing; returns size
        // unchanged when either density is 0 or both match.
        return (sourceDensity == 0 || targetDensity == 0 || sourceDensity == targetDensity) ? size : (((size * targetDensity) + (sourceDensity >> 1)) / sourceDensity) + 0;
    }

    private final PorterDuffXfermode getXfermode() {
        return (PorterDuffXfermode) this.xfermodeLazy.getValue();
    }

    private final PathMeasure getPathMeasure() {
        return (PathMeasure) this.pathMeasureLazy.getValue();
    }

    /**
     * Plate description: position is the plate's top-left in car-bitmap pixels (index 0 x, index 1
     * y), and width and height are its size in those pixels, all multiplied by the car scale at
     * draw time.
     */
    public static final class CarNumberModel {
        private final String carNumber;
        private final List<Integer> position;
        private final int width;
        private final int height;
        private final Typeface textFont;
        private final int plateNumberType;

        public final String getCarNumber() {
            return this.carNumber;
        }

        public final List<Integer> getPosition() {
            return this.position;
        }

        public final int getWidth() {
            return this.width;
        }

        public final int getHeight() {
            return this.height;
        }

        public final Typeface getTextFont() {
            return this.textFont;
        }

        public final int getPlateNumberType() {
            return this.plateNumberType;
        }

        public CarNumberModel(String carNumber, List<Integer> position, int width, int height, Typeface textFont, int plateNumberType) {
            Intrinsics.checkParameterIsNotNull(carNumber, "carNumber");
            Intrinsics.checkParameterIsNotNull(position, "position");
            Intrinsics.checkParameterIsNotNull(textFont, "textFont");
            this.carNumber = carNumber;
            this.position = position;
            this.width = width;
            this.height = height;
            this.textFont = textFont;
            this.plateNumberType = plateNumberType;
        }

        /**
         * Value equality over all six fields; hashCode below combines the same fields, so equal
         * models hash alike.
         */
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof CarNumberModel) {
                    CarNumberModel model = (CarNumberModel) other;
                    if (Intrinsics.areEqual((Object) this.carNumber, (Object) model.carNumber) && Intrinsics.areEqual(this.position, model.position)) {
                        if (this.width == model.width) {
                            if ((this.height == model.height) && Intrinsics.areEqual(this.textFont, model.textFont)) {
                                if (this.plateNumberType == model.plateNumberType) {
                                    return true;
                                }
                            }
                        }
                    }
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            String carNumber = this.carNumber;
            int iHashCode = (carNumber != null ? carNumber.hashCode() : 0) * 31;
            List<Integer> position = this.position;
            int iHashCode2 = (((((iHashCode + (position != null ? position.hashCode() : 0)) * 31) + this.width) * 31) + this.height) * 31;
            Typeface typeface = this.textFont;
            return ((iHashCode2 + (typeface != null ? typeface.hashCode() : 0)) * 31) + this.plateNumberType;
        }

        public String toString() {
            return "CarGuardianCarNumberModel(carNumber=" + this.carNumber + ", position=" + this.position + ", width=" + this.width + ", height=" + this.height + ", textFont=" + this.textFont + ", plateNumberType=" + this.plateNumberType + ")";
        }
    }

    /**
     * Mask bitmap stretched over the car's area and composited into the car layer.
     */
    public static final class ImageMaskModel extends ImageModel {
        private final Bitmap mask;

        public final Bitmap getMask() {
            return this.mask;
        }

        public ImageMaskModel(Bitmap mask) {
            Intrinsics.checkParameterIsNotNull(mask, "mask");
            this.mask = mask;
        }

        public boolean equals(Object other) {
            if (this != other) {
                return (other instanceof ImageMaskModel) && Intrinsics.areEqual(this.mask, ((ImageMaskModel) other).mask);
            }
            return true;
        }

        public int hashCode() {
            Bitmap bitmap = this.mask;
            if (bitmap != null) {
                return bitmap.hashCode();
            }
            return 0;
        }

        public String toString() {
            return "CarGuardianImageMaskModel(mask=" + this.mask + ")";
        }
    }

    /**
     * Frame sequence shown over the whole car area while running, one bitmap per frame.
     */
    public static final class ImageListModel extends ImageModel {
        private final List<Bitmap> bitmaps;

        public final List<Bitmap> getBitmaps() {
            return this.bitmaps;
        }

        public ImageListModel(List<Bitmap> bitmaps) {
            Intrinsics.checkParameterIsNotNull(bitmaps, "bitmaps");
            this.bitmaps = bitmaps;
        }

        public boolean equals(Object other) {
            if (this != other) {
                return (other instanceof ImageListModel) && Intrinsics.areEqual(this.bitmaps, ((ImageListModel) other).bitmaps);
            }
            return true;
        }

        public int hashCode() {
            List<Bitmap> bitmaps = this.bitmaps;
            if (bitmaps != null) {
                return bitmaps.hashCode();
            }
            return 0;
        }

        public String toString() {
            return "CarGuardianImageListModel(bitmaps=" + this.bitmaps + ")";
        }
    }

    /**
     * Static overlay at a car-pixel position; width and height take part in equality, but drawing
     * uses the bitmap's own size, and showReminder enables the moving hand.
     */
    public static final class NormalImageModel extends ImageModel {
        private final Bitmap bitmap;
        private final List<Integer> position;
        private final int width;
        private final int height;
        private final int alpha;
        private final boolean showReminder;

        public final Bitmap getBitmap() {
            return this.bitmap;
        }

        public final List<Integer> getPosition() {
            return this.position;
        }

        public final int getAlpha() {
            return this.alpha;
        }

        public final boolean getShowReminder() {
            return this.showReminder;
        }

        public NormalImageModel(Bitmap bitmap, List<Integer> position, int width, int height, int alpha, boolean showReminder) {
            Intrinsics.checkParameterIsNotNull(bitmap, "bitmap");
            Intrinsics.checkParameterIsNotNull(position, "position");
            this.bitmap = bitmap;
            this.position = position;
            this.width = width;
            this.height = height;
            // Passed to Paint.setAlpha for this overlay's draw only.
            this.alpha = alpha;
            this.showReminder = showReminder;
        }

        public boolean equals(Object other) {
            if (this != other) {
                if (!(other instanceof NormalImageModel)) {
                    return false;
                }
                NormalImageModel model = (NormalImageModel) other;
                return Intrinsics.areEqual(this.bitmap, model.bitmap) && Intrinsics.areEqual(this.position, model.position) && this.width == model.width && this.height == model.height && this.alpha == model.alpha && this.showReminder == model.showReminder;
            }
            return true;
        }

        public int hashCode() {
            Bitmap bitmap = this.bitmap;
            int iHashCode = (bitmap != null ? bitmap.hashCode() : 0) * 31;
            List<Integer> position = this.position;
            int iHashCode2 = (((((((iHashCode + (position != null ? position.hashCode() : 0)) * 31) + this.width) * 31) + this.height) * 31) + this.alpha) * 31;
            boolean showReminder = this.showReminder;
            int i = showReminder ? 1 : 0;
            return iHashCode2 + i;
        }

        public String toString() {
            return "CarGuardianImageNormalModel(bitmap=" + this.bitmap + ", position=" + this.position + ", width=" + this.width + ", height=" + this.height + ", alpha=" + this.alpha + ", showReminder=" + this.showReminder + ")";
        }
    }

    /**
     * Animated overlay whose decoder renders the current frame into buffer; frameIndex is playback
     * state and is left out of equals and hashCode.
     */
    public static final class GifImageModel extends ImageModel {
        private final GifDecoder gifDecoder;
        private final Bitmap buffer;
        private final List<Integer> position;
        private final int width;
        private final int height;
        private final int alpha;
        private final boolean showReminder;
        private int frameIndex;

        public final GifDecoder getGifDecoder() {
            return this.gifDecoder;
        }

        public final Bitmap getBuffer() {
            return this.buffer;
        }

        public final List<Integer> getPosition() {
            return this.position;
        }

        public final int getAlpha() {
            return this.alpha;
        }

        public final boolean getShowReminder() {
            return this.showReminder;
        }

        public final int getFrameIndex() {
            return this.frameIndex;
        }

        public final void setFrameIndex(int frameIndex) {
            this.frameIndex = frameIndex;
        }

        public GifImageModel(GifDecoder gifDecoder, Bitmap buffer, List<Integer> position, int width, int height, int alpha, boolean showReminder) {
            Intrinsics.checkParameterIsNotNull(gifDecoder, "gifDecoder");
            Intrinsics.checkParameterIsNotNull(buffer, "buffer");
            Intrinsics.checkParameterIsNotNull(position, "position");
            this.gifDecoder = gifDecoder;
            this.buffer = buffer;
            this.position = position;
            this.width = width;
            this.height = height;
            this.alpha = alpha;
            this.showReminder = showReminder;
            // Matches no real frame, so the first running draw always seeks.
            this.frameIndex = -1;
        }

        public boolean equals(Object other) {
            if (this != other) {
                if (!(other instanceof GifImageModel)) {
                    return false;
                }
                GifImageModel model = (GifImageModel) other;
                return Intrinsics.areEqual(this.gifDecoder, model.gifDecoder) && Intrinsics.areEqual(this.buffer, model.buffer) && Intrinsics.areEqual(this.position, model.position) && this.width == model.width && this.height == model.height && this.alpha == model.alpha && this.showReminder == model.showReminder;
            }
            return true;
        }

        public int hashCode() {
            GifDecoder gifDecoder = this.gifDecoder;
            int iHashCode = (gifDecoder != null ? gifDecoder.hashCode() : 0) * 31;
            Bitmap bitmap = this.buffer;
            int iHashCode2 = (iHashCode + (bitmap != null ? bitmap.hashCode() : 0)) * 31;
            List<Integer> position = this.position;
            int iHashCode3 = (((((((iHashCode2 + (position != null ? position.hashCode() : 0)) * 31) + this.width) * 31) + this.height) * 31) + this.alpha) * 31;
            boolean showReminder = this.showReminder;
            int i = showReminder ? 1 : 0;
            return iHashCode3 + i;
        }

        public String toString() {
            return "CarGuardianGifImageModel(gifDecoder=" + this.gifDecoder + ", buffer=" + this.buffer + ", position=" + this.position + ", width=" + this.width + ", height=" + this.height + ", alpha=" + this.alpha + ", showReminder=" + this.showReminder + ")";
        }
    }

    /**
     * Common base type for the constructor's list; it has no members and serves only for type
     * dispatch.
     */
    public static class ImageModel {
    }

    /**
     * Factory for the lazy holder: one PathMeasure is created on the first hand frame and reused
     * afterwards.
     */
    static final class PathMeasureProvider extends Lambda<PathMeasure> implements Function0<PathMeasure> {
        public static final PathMeasureProvider INSTANCE = new PathMeasureProvider();

        PathMeasureProvider() {
            super(0);
        }

        @Override
        public final PathMeasure invoke() {
            return new PathMeasure();
        }
    }

    /**
     * Creates, on first use, the SRC_ATOP mode that drawMask applies.
     */
    static final class XfermodeProvider extends Lambda<PorterDuffXfermode> implements Function0<PorterDuffXfermode> {
        public static final XfermodeProvider INSTANCE = new XfermodeProvider();

        XfermodeProvider() {
            super(0);
        }

        @Override
        public final PorterDuffXfermode invoke() {
            return new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Holds no members; BASE_DENSITY is a static field of the outer class.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
