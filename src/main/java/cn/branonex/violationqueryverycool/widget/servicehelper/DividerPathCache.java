/*
 * Builds and holds the animation frames for a divider line that grows a rounded bump in its
 * centre. A build runs on the AsyncTask thread pool under this object's lock. It stores the width
 * in progress, fills a fresh pathBuffer with one Path per step from 0 to 100 (101 frames), then
 * publishes that list as paths. prepareAsync also posts the published list to a main-thread
 * callback, but only starts a build when pathBuffer is empty at call time.
 */
package cn.branonex.violationqueryverycool.widget.servicehelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.graphics.Path;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.dratetia.support.clutils.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理RoundDividerBgView 的动画path
 */
public final class DividerPathCache {
    public static final Companion companion = new Companion();
    /**
     * Shared instance read by RoundDividerBgView. Its monitor serialises builds, so two builds
     * never write the same buffer at once.
     */
    public static final DividerPathCache INSTANCE = new DividerPathCache();

    /**
     * 动画部分
     */
    private final int maxProgress = 100;
    private int progress;
    /**
     * 默认bump的最大高度 标准UI规格下
     */
    private final int baseY;
    /**
     * 中间凸起区域的宽度
     */
    private final int bumpWidth;
    /**
     * Starts as an empty list, so callers can test isEmpty to see that no build has finished yet.
     */
    private volatile List<Path> paths = new ArrayList<>();
    private volatile List<Path> pathBuffer = new ArrayList<>();

    public final static class Companion {
        private Companion() {
        }

    }

    public DividerPathCache() {
        baseY = DensityUtils.dpToPx(30.0f);
        // The int cast truncates. A baseY of 90 px gives a bumpWidth of 216.
        bumpWidth = (int) ((double) baseY * 2.4);
    }

    /**
     * maxWidth is stored in progress and used as the full path width, not as an animation step.
     * Each build starts pathBuffer from empty, so repeated calls replace the frames.
     */
    public final void prepare(int maxWidth) {
        // Returns at once without any callback, so callers learn of the result only through
        // getPaths.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            public final void run() {
                synchronized (DividerPathCache.this) {
                    DividerPathCache.this.progress = maxWidth;
                    pathBuffer = new ArrayList<>();
                    int max = DividerPathCache.this.maxProgress;
                    if (0 <= max) {
                        int step = 0;

                        while (true) {
                            DividerPathCache.this.computeBezierPaths(step);
                            if (step == max) {
                                break;
                            }
                            ++step;
                        }
                    }

                    // Publishes the same list object as the buffer, so paths and pathBuffer stay
                    // aliased until the next build starts a new buffer.
                    paths = pathBuffer;
                }
            }
        });
    }

    /**
     * If pathBuffer already holds frames, nothing runs and result is never invoked. Callers then
     * need to read getPaths themselves.
     */
    public final void prepareAsync(int maxWidth, Function1<? super List<? extends Path>, Unit> result) {
        if (this.pathBuffer.isEmpty()) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                public final void run() {
                    synchronized (DividerPathCache.this) {
                        DividerPathCache.this.progress = maxWidth;
                        pathBuffer = new ArrayList<>();
                        int max = DividerPathCache.this.maxProgress;
                        if (0 <= max) {
                            int step = 0;
                            while (true) {
                                DividerPathCache.this.computeBezierPaths(step);
                                if (step == max) {
                                    break;
                                }
                                ++step;
                            }
                        }

                        paths = pathBuffer;
                    }
                    (new Handler(Looper.getMainLooper())).post(new Runnable() {
                        public final void run() {
                            result.invoke(paths);
                        }
                    });
                }
            });
        }

    }

    /**
     * value runs from 0 to 100, so fioGradient runs from 0 for a flat frame to 1 for the full
     * bump. The lock is re-entrant, so taking it again inside a build does not block.
     */
    private final void computeBezierPaths(int value) {
        synchronized (this) {
            float fioGradient = (float) value / this.maxProgress;
            ArrayList<PointF> mBezierPointListDown = new ArrayList<>();
            // Eight control points are set symmetrically around the centre progress/2. The outer
            // pair spread to ±bumpWidth/2 as fioGradient grows, and the inner pairs rise above
            // baseY by 45% and 90% of baseY. With baseY 90, width 1080 and fioGradient 1, the bump
            // spans x 432 to 648 and its highest control points sit at y 9.
            mBezierPointListDown.add(new PointF(((float) (this.progress - this.bumpWidth) / 2 + (float) this.bumpWidth / (float) 2 * (1 - fioGradient)), (float) baseY));
            mBezierPointListDown.add(new PointF(((float) (this.progress - this.bumpWidth) / 2 + (float) this.bumpWidth / (float) 2 * (1 - fioGradient) + (float) 30 * (float) baseY * fioGradient / (float) 100), (float) baseY));
            mBezierPointListDown.add(new PointF(((float) (this.progress - this.bumpWidth) / 2 + (float) this.bumpWidth / (float) 2 * (1 - fioGradient) + (float) 40 * (float) baseY * fioGradient / (float) 100), (float) this.baseY - (float) 45 * (float) baseY * fioGradient / (float) 100));
            mBezierPointListDown.add(new PointF(((float) (this.progress - this.bumpWidth) / 2 + (float) this.bumpWidth / (float) 2 * (1 - fioGradient) + (float) 75 * (float) baseY * fioGradient / (float) 100), (float) this.baseY - (float) 90 * (float) baseY * fioGradient / (float) 100));
            mBezierPointListDown.add(new PointF(((float) (this.progress - this.bumpWidth) / 2 + (float) this.bumpWidth / (float) 2 * (1 + fioGradient) - (float) 75 * (float) baseY * fioGradient / (float) 100), (float) this.baseY - (float) 90 * (float) baseY * fioGradient / (float) 100));
            mBezierPointListDown.add(new PointF(((float) (this.progress - this.bumpWidth) / 2 + (float) this.bumpWidth / (float) 2 * (1 + fioGradient) - (float) 40 * (float) baseY * fioGradient / (float) 100), (float) this.baseY - (float) 45 * (float) baseY * fioGradient / (float) 100));
            mBezierPointListDown.add(new PointF(((float) (this.progress - this.bumpWidth) / 2 + (float) this.bumpWidth / (float) 2 * (1 + fioGradient) - (float) 30 * (float) baseY * fioGradient / (float) 100), (float) baseY));
            mBezierPointListDown.add(new PointF(((float) (this.progress - this.bumpWidth) / 2 + (float) this.bumpWidth / (float) 2 * (1 + fioGradient)), (float) baseY));
            Path path = new Path();
            path.moveTo(0.0F, (float) baseY);
            // Flat segment from the left edge to the bump's first control point, where the curve
            // starts.
            path.lineTo(((float) (this.progress - this.bumpWidth) / 2 + (float) this.bumpWidth / (float) 2 * (1 - fioGradient)), (float) baseY);
            List<PointF> bezierPoints = BezierCurve.sampleCurve(mBezierPointListDown, 500);
            int index = 0;
            int size = bezierPoints.size();

            while (index < size) {
                PointF point = bezierPoints.get(index);
                if (index == 0) {
                    // moveTo opens a new contour at the curve's first sample, which equals the end
                    // of the flat line.
                    path.moveTo(point.x, point.y);
                } else {
                    path.lineTo(point.x, point.y);
                }

                ++index;
            }

            path.moveTo(((float) (this.progress - this.bumpWidth) / 2 + (float) this.bumpWidth / (float) 2 * (1 + fioGradient)), (float) baseY);
            // Right flat segment, from the bump's last control point to the full width.
            path.lineTo((float) this.progress, (float) baseY);
            pathBuffer.add(path);
        }
    }

    /**
     * Returns the last published list, or the initial empty one. A new build fills a fresh buffer,
     * so a list already returned gets no new frames.
     */
    public final List<Path> getPaths() {
        return this.paths;
    }

}
