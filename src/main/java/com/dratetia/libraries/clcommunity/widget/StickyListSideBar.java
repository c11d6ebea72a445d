/*
 * Draws a vertical column of index characters and scrolls a bound PinnedSectionListView to the
 * section for the touched character. onDraw splits the measured height evenly among the characters
 * and stores that slot height, and onTouchEvent uses it to turn a touch y into a slot.
 * bindListView must run before any touch, because touch handling calls listView directly.
 * Positions come from the bound provider or, when none is given, from the list's adapter.
 */
package com.dratetia.libraries.clcommunity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dratetia.libraries.clcommunity.R;
import com.hb.views.PinnedSectionListView;

import java.util.List;

/**
 * 列表索引栏
 */
public class StickyListSideBar extends View {

    // 索引字符
    private char[] letters;

    private PinnedSectionListView listView;
    private TextView hintView;
    private LetterPositionProvider indexer = null;

    Paint paint;
    // 每个字母的高度
    private int letterHeight = 20;

    public StickyListSideBar(Context context) {
        super(context);
        initView();
    }

    public StickyListSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StickyListSideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 为侧边筛选栏设置数据
     *
     * @param list 侧边筛选栏显示的数据，每项取首字符
     */
    public void setSideData(List<String> list) {
        // Empty strings in the list throw StringIndexOutOfBoundsException. An empty list makes
        // letters zero length, and both onDraw and onTouchEvent then draw and select nothing.
        letters = new char[list.size()];
        for (int i = 0; i < list.size(); i++) {
            letters[i] = list.get(i).charAt(0);
        }
        invalidate();
    }

    private void initView() {
        // 默认索引字符
        letters = new char[]{'$', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I',
                'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U',
                'V', 'W', 'X', 'Y', 'Z', '#'};
        // Center alignment makes the x passed to drawText the middle of each character, which
        // matches the half width used in onDraw.
        paint = new Paint();
        paint.setColor(0xff555555);
        paint.setTextSize(getContext().getResources().getDimension(R.dimen.clcom_g_text_size_small2));
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 绑定要筛选的listview
     *
     * @param pinnedSectionListView
     */
    public void bindListView(PinnedSectionListView pinnedSectionListView,
            LetterPositionProvider indexer) {
        // A null indexer is allowed. onTouchEvent then casts the list's adapter to
        // LetterPositionProvider on first use and keeps it.
        listView = pinnedSectionListView;
        this.indexer = indexer;
    }

    /**
     * 绑定显示当前字母的textView
     */
    public void setTextView(TextView hintView) {
        this.hintView = hintView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The result of super is ignored and true is always returned, so this view consumes the
        // whole gesture.
        super.onTouchEvent(event);
        if (letters.length == 0) {
            return true;
        }
        // Example: with height 560 and the 28 default characters, onDraw sets a slot height of 20,
        // so y = 45 gives slot 2, which is 'B'. Touches above or below the bar are clamped to the
        // first or last slot. Before the first onDraw, the initial 20 is used.
        int selectPosition = (int) event.getY() / letterHeight;
        if (selectPosition >= letters.length) {
            selectPosition = letters.length - 1;
        } else if (selectPosition < 0) {
            selectPosition = 0;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            setBackgroundResource(R.drawable.clcom_shape_sidebar_bg);
            // Slot 0 jumps to the top of the list without asking the provider or updating the
            // hint.
            if (selectPosition == 0) {
                listView.setSelection(0);
                return true;
            }
            // Looks up letters[selectPosition], the touched letter itself. Slot 1 gives
            // letters[1].
            int position = selectPosition;
            if (null != hintView) {
                hintView.setVisibility(View.VISIBLE);
                hintView.setText("" + letters[position]);
            }
            if (indexer == null)
                indexer = (LetterPositionProvider) listView.getAdapter();
            int positionForSection = indexer.getPositionForLetter(letters[position]);
            // -1 means the character has no section. The list stays where it is, while the hint
            // still shows the character.
            if (positionForSection == -1) {
                return true;
            }
            listView.setSelection(positionForSection);
        } else {
            // Any other action, such as up or cancel, restores the transparent background and
            // hides the hint.
            setBackgroundColor(Color.TRANSPARENT);
            if (null != hintView) {
                hintView.setVisibility(View.INVISIBLE);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no characters, nothing is drawn and letterHeight keeps its previous value.
        if (letters.length == 0) {
            super.onDraw(canvas);
            return;
        }
        // 获取每个字母的高度
        letterHeight = getMeasuredHeight() / letters.length;

        // 字母的水平中心位置
        float letterWitdh = getMeasuredWidth() / 2;

        for (int i = 0; i < letters.length; i++) {
            // Each baseline sits at the bottom of its slot, so with a slot height of 20 the third
            // character's baseline is y = 60.
            canvas.drawText(String.valueOf(letters[i]), letterWitdh, letterHeight * (i + 1), paint);
        }
        super.onDraw(canvas);
    }

    public interface LetterPositionProvider {

        /**
         * 获取字母所在索引
         */
        int getPositionForLetter(char letter);
    }
}
