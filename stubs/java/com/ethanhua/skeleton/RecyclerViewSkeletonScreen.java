package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the Skeleton library's RecyclerViewSkeletonScreen (com.ethanhua:skeleton, not
 * served by Maven Central): show() puts an adapter of count placeholder rows of the loaded layout
 * in place of the list's adapter, hide() puts the list's adapter back. No shimmer is drawn.
 */
public class RecyclerViewSkeletonScreen {
    private final RecyclerView recyclerView;
    private final int count;
    private final int layoutRes;
    private RecyclerView.Adapter actualAdapter;
    private boolean shown;

    private RecyclerViewSkeletonScreen(Builder builder) {
        this.recyclerView = builder.recyclerView;
        this.count = builder.count;
        this.layoutRes = builder.layoutRes;
    }

    public void show() {
        if (shown) {
            return;
        }
        actualAdapter = recyclerView.getAdapter();
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = layoutRes == 0 ? new View(parent.getContext())
                        : LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        });
        shown = true;
    }

    public void hide() {
        if (shown) {
            recyclerView.setAdapter(actualAdapter);
            shown = false;
        }
    }

    public static class Builder {
        private final RecyclerView recyclerView;
        private int count = 10;
        private int layoutRes;
        private boolean shimmer = true;
        private boolean frozen = true;
        private int angle = 20;
        private int duration = 1000;

        public Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public Builder shimmer(boolean shimmer) {
            this.shimmer = shimmer;
            return this;
        }

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        public Builder angle(int angle) {
            this.angle = angle;
            return this;
        }

        public Builder frozen(boolean frozen) {
            this.frozen = frozen;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder load(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public RecyclerViewSkeletonScreen show() {
            RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
