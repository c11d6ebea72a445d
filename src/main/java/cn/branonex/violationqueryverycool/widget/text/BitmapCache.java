/*
 * Gives the process one shared, access-ordered map of bitmaps by key, capped at 120 entries.
 * clearCache recycles every bitmap in the map that is not yet recycled and then empties the map.
 */
package cn.branonex.violationqueryverycool.widget.text;

import android.graphics.Bitmap;

import com.dratetia.support.clutils.util.AdLog;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BitmapCache {
    private static BitmapCache instance;
    /**
     * With access order set to true, reads move an entry to the end. A put that brings the size to
     * 121 evicts the least recently used entry.
     */
    private static final Map<String, Bitmap> bitmapMap = new LinkedHashMap<String, Bitmap>(180, 0.7F, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            return this.size() > 120;
        }
    };
    private static final Object lock = new Object();

    private BitmapCache() {
    }

    /**
     * The lock is taken only while no instance exists, and the check is repeated inside it so that
     * a caller who waited does not create a second instance.
     */
    public static BitmapCache getInstance() {
        if (instance == null) {
            synchronized(lock) {
                if (instance == null) {
                    instance = new BitmapCache();
                }
            }
        }

        return instance;
    }

    public void clearCache() {
        // Any exception while recycling is logged and swallowed; in that case the clear below is
        // skipped and the map keeps its entries.
        try {
            for (Bitmap bitmap : bitmapMap.values()) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

            bitmapMap.clear();
        } catch (Exception e) {
            AdLog.e(e);
        }

    }
}
