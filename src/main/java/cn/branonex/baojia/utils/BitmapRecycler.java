/*
 * Walks a view tree depth first, recursing into each ViewGroup child by child. It recycles the
 * bitmap behind every ImageView whose drawable is a BitmapDrawable, and after this those bitmaps
 * can no longer be drawn.
 */
package cn.branonex.baojia.utils;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class BitmapRecycler {

    public static void recycleBitmaps(View v){
        if (v instanceof ImageView) {
            Drawable drawable = ((ImageView) v).getDrawable();
            if (drawable instanceof BitmapDrawable) {
                ((BitmapDrawable) drawable).getBitmap().recycle();
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                recycleBitmaps(((ViewGroup) v).getChildAt(i));
            }
        }

    }
}
