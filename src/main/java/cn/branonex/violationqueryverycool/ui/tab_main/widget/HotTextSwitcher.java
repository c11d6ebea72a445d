/*
 * Text switcher that shows a "大家都在搜：" line of up to three randomly picked hot words and changes it
 * every five seconds. setWords stores the list and posts the rotation task at once. Each run picks
 * words, sets the text with the in and out animations, and re-posts itself five seconds later.
 * Attaching to a window schedules a rotation after five seconds, and detaching removes every
 * pending callback on the handler, which stops the loop.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.widget;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.support.clchelunhelper.util.NullSafeKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class HotTextSwitcher extends TextSwitcher {

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view, so
     * rotations run on that thread.
     */
    private final Handler handler = new Handler();
    private final RotateRunnable rotateRunnable = new RotateRunnable();

    private List<String> words;
    private int currentIndex;


    public HotTextSwitcher(Context context) {
        super(context);
        // Both constructors install the same animations and factory; TextSwitcher uses the factory
        // to create the two TextViews it alternates between.
        setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.clad_default_text_link_ad_in_anim));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.clad_default_text_link_ad_out_anim));
        setFactory(new ViewFactory() {
            @Override
            public View makeView() {
                return createTextView();
            }

            private TextView createTextView() {
                TextView tv = new TextView(getContext());
                tv.setTextSize(14);
                Context ctx = getContext();
                tv.setTextColor(CommunityExtKt.color(ctx, R.color.cl_999_color));
                tv.setGravity(Gravity.CENTER_VERTICAL);
                return tv;
            }
        });
    }

    public HotTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.clad_default_text_link_ad_in_anim));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.clad_default_text_link_ad_out_anim));
        setFactory(new ViewFactory() {
            @Override
            public View makeView() {
                return createTextView();
            }

            private TextView createTextView() {
                TextView tv = new TextView(getContext());
                tv.setTextSize(14);
                Context ctx = getContext();
                tv.setTextColor(CommunityExtKt.color(ctx, R.color.cl_999_color));
                tv.setGravity(Gravity.CENTER_VERTICAL);
                return tv;
            }
        });
    }


    /**
     * 挑选几个词，词的总长度不是很长
     */
    public final List<String> pickRandomWords(List<String> sources, int maxCount) {
        // count is capped by the list size, so an empty source returns an empty list and nextInt
        // is never called.
        int count = Math.min(sources.size(), maxCount);

        // Works on a copy so sources is not modified; each picked index is removed, so the same
        // entry is not picked twice.
        List<String> remain = new ArrayList<>(sources);
        List<String> picked = new ArrayList<>(count);
        Random random = new Random();

        int totalTextLength = 0;
        for (int i = 0; i < count; i++) {
            int index = random.nextInt(remain.size());
            String word = remain.get(index);

            totalTextLength += word.length();
            // Stops once the picked words would exceed 12 characters, but always keeps the first
            // word. For example, lengths 5, 4 and 6 total 15 on the third word, so two words are
            // returned; a single 15-character first word is still returned alone.
            if (totalTextLength > 12 && i != 0) {
                break;
            }

            picked.add(remain.get(index));
            remain.remove(index);
        }

        return picked;
    }

    public final void setWords(List<String> list) {
        this.words = list;
        // Removing the pending rotation first means repeated setWords calls do not stack several
        // loops, and the new words appear right away.
        handler.removeCallbacks(rotateRunnable);
        handler.post(rotateRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null token removes every callback and message on this handler, stopping the rotation
        // loop.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before posting keeps a single pending rotation if the view is attached again.
        handler.removeCallbacks(rotateRunnable);
        handler.postDelayed(rotateRunnable, 5 * 1000);
    }

    public final class RotateRunnable implements Runnable {
        @Override
        public void run() {
            // The re-post happens inside this block, so if the block does not run, rotation stops
            // until setWords or a new attach posts it again.
            NullSafeKt.ifNotEmptyCollection(words, new Function1<List<String>, Unit>() {
                @Override
                public Unit invoke(List<String> words) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("大家都在搜：");
                    // Joins with "/" and no prefix, postfix or limit; for example ["a", "b"] gives
                    // "大家都在搜：a/b".
                    sb.append(CollectionsKt.joinToString(pickRandomWords(words, 3), "/", "", "", -1, "...", null));
                    setText(sb.toString());
                    // This re-post is what keeps the rotation running every five seconds.
                    handler.postDelayed(RotateRunnable.this, 5 * 1000);
                    currentIndex++;
                    return Unit.INSTANCE;
                }
            });
        }
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }
}
