/*
 * Vertical letter index beside a RecyclerView: a touch picks one of 28 slots, shows that character
 * in an optional overlay TextView and scrolls the list to the position the adapter reports for it.
 * The adapter must implement SectionAdapter, because it is cast to that type either in setListView
 * or on the first touch. Slot height comes from onDraw, which splits the measured height evenly
 * across the characters.
 */
package cn.branonex.baojia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;

import com.dratetia.support.clutils.util.DensityUtils;

public class RecyclerViewSlideBar extends View {
    // 声明相关成员变量
    private char[] letters;
    Paint paint;
    /**
     * Slot height in px; 20 until onDraw recomputes it from the measured height.
     */
    private int itemHeight = 20;
    private RecyclerView recyclerView;
    private TextView overlayText;
    private SectionAdapter adapter = null;

    public interface SectionAdapter {
        /**
         * Returns a list position for the character, or -1 when there is none, in which case no
         * scroll happens.
         */
        int getPositionForSection(char sectionIndex);
    }

    public RecyclerViewSlideBar(Context context) {
        super(context);
        init(context);
    }


    public RecyclerViewSlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecyclerViewSlideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        letters = new char[]{'$', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
                'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
                'U', 'V', 'W', 'X', 'Y', 'Z', '#'};
        paint = new Paint();
        paint.setColor(0xff555555);
        paint.setTextSize(DensityUtils.dpToPx(11.0F));
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setListView(RecyclerView view) {
        recyclerView = view;
        // A null adapter passes the cast and is looked up again on the first touch.
        adapter = (SectionAdapter) view.getAdapter();
    }

    public void setTextView(TextView view) {
        this.overlayText = view;
    }

    // 自定义触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (recyclerView == null) {
            // Without a list, the gesture is declined.
            return false;
        }
        // Maps y to a slot and clamps it. With 20 px slots, y = 95 gives slot 4, which is 'D';
        // touches above or below the bar pick the first or last character.
        int i = (int) event.getY() / itemHeight;
        if (i >= letters.length) {
            i = letters.length - 1;
        } else if (i < 0) {
            i = 0;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // Highlights the bar while the finger is down or moving; any other action, such as up
            // or cancel, restores transparency and hides the overlay.
            setBackgroundResource(R.drawable.bj_shape_sidebar);

            if (overlayText != null) {
                overlayText.setVisibility(View.VISIBLE);
                overlayText.setText(String.valueOf(letters[i]));
            }

            // '$' jumps to the top without asking the adapter.
            if ('$' == letters[i]) {
                recyclerView.scrollToPosition(0);
                return true;
            }

            if (adapter == null)
                adapter = (SectionAdapter) recyclerView.getAdapter();

            int position = adapter.getPositionForSection(letters[i]);
            if (position == -1) {
                return true;
            }
            recyclerView.scrollToPosition(position);
        } else {
            setBackgroundResource(android.R.color.transparent);
            if (overlayText != null) {
                overlayText.setVisibility(View.INVISIBLE);
            }
        }
        return true;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        float centerX;
        // Integer division spreads the height evenly, and each letter's baseline sits at the
        // bottom of its slot, so the drawn letters line up with the touch slots used above.
        itemHeight = getMeasuredHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            centerX = getMeasuredWidth() / 2;
            canvas.drawText(String.valueOf(letters[i]), centerX, itemHeight * (i + 1),
                    paint);
        }
        super.onDraw(canvas);
    }

}
