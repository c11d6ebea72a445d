package com.dratetia.module.usedcartrader.views.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.views.banner.holder.Holder;
import com.dratetia.module.usedcartrader.views.banner.holder.HolderCreator;
import com.dratetia.module.usedcartrader.views.banner.view.CBLoopViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: pages made by a HolderCreator in a horizontal CBLoopViewPager, one page a swipe,
 * turning on its own every given interval (the last page goes back to the first), with a row of
 * indicator dots when indicator images are set.
 */
public class ConvenientBanner<T> extends RelativeLayout {
    private final CBLoopViewPager viewPager;
    private final LinearLayout indicatorView;
    private final LinearLayoutManager layoutManager;
    private final List<T> pages = new ArrayList<>();
    private HolderCreator<T> creator;
    private int[] indicatorRes;
    private long turningTime;
    private int current;

    private final Runnable turningTask = new Runnable() {
        @Override
        public void run() {
            if (turningTime > 0 && pages.size() > 1) {
                viewPager.smoothScrollToPosition((current + 1) % pages.size());
                postDelayed(this, turningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new CBLoopViewPager(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        viewPager.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(viewPager);
        viewPager.setAdapter(new PageAdapter());
        viewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && position != RecyclerView.NO_POSITION) {
                    current = position;
                    updateIndicator();
                }
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorView = new LinearLayout(context);
        indicatorView.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(indicatorView, params);
    }

    public ConvenientBanner<T> setPages(List<T> data, HolderCreator<T> holderCreator) {
        pages.clear();
        if (data != null) {
            pages.addAll(data);
        }
        creator = holderCreator;
        current = 0;
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.scrollToPosition(0);
        updateIndicator();
        return this;
    }

    /** The unselected dot's image first, the selected one's second. */
    public ConvenientBanner<T> setIndicatorRes(int[] res) {
        indicatorRes = res;
        updateIndicator();
        return this;
    }

    public ConvenientBanner<T> startTurning(long time) {
        removeCallbacks(turningTask);
        turningTime = time;
        postDelayed(turningTask, time);
        return this;
    }

    public ConvenientBanner<T> setAutoTurningTime(long time) {
        return startTurning(time);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turningTask);
        super.onDetachedFromWindow();
    }

    private void updateIndicator() {
        indicatorView.removeAllViews();
        if (indicatorRes == null || indicatorRes.length < 2 || pages.size() < 2) {
            return;
        }
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pages.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(i == current ? indicatorRes[1] : indicatorRes[0]);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            indicatorView.addView(dot, params);
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<Holder<T>> {
        @NonNull
        @Override
        public Holder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(creator.getLayoutId(), parent, false);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return creator.createHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder<T> holder, int position) {
            holder.bind(pages.get(position));
        }

        @Override
        public int getItemCount() {
            return creator == null ? 0 : pages.size();
        }
    }
}
