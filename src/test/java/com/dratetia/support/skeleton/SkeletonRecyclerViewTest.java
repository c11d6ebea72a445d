package com.dratetia.support.skeleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class SkeletonRecyclerViewTest {

    @Test
    public void skeletonRowsStandInForTheListUntilHidden() {
        SkeletonRecyclerView view = new SkeletonRecyclerView(RuntimeEnvironment.getApplication());
        RecyclerView.Adapter<RecyclerView.ViewHolder> data = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return null; }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            public int getItemCount() { return 0; }
        };
        view.getRecyclerView().setAdapter(data);

        view.setCount(3).showSkeletonResource(android.R.layout.simple_list_item_1);
        assertEquals(3, view.getRecyclerView().getAdapter().getItemCount());

        view.showMessage("暂无数据");
        assertSame(data, view.getRecyclerView().getAdapter());
        assertEquals(View.VISIBLE, view.findViewById(R.id.loading).getVisibility());
    }
}
