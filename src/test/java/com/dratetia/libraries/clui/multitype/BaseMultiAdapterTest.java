package com.dratetia.libraries.clui.multitype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.list.item.FootItem;
import com.dratetia.libraries.clui.multitype.list.item.HeadItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaseMultiAdapterTest {

    static class TextProvider extends ItemProvider<String, RecyclerView.ViewHolder> {
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        protected void onBindViewHolder(RecyclerView.ViewHolder holder, String item) {
            ((TextView) holder.itemView).setText(item);
        }
    }

    static class TextAdapter extends BaseMultiAdapter<String> {
        TextAdapter() {
            register(String.class, new TextProvider());
        }
    }

    @Test
    public void rowsAreHeaderDataFooterEachDrawnByItsProvider() {
        TextAdapter adapter = new TextAdapter();
        adapter.setItems(Arrays.asList("a", "b"));
        adapter.addHeader(new View(RuntimeEnvironment.getApplication()));
        adapter.addFooter(new View(RuntimeEnvironment.getApplication()));

        assertEquals(4, adapter.getItemCount());
        assertTrue(adapter.getItem(0) instanceof HeadItem);
        assertEquals("b", adapter.getItem(2));
        assertTrue(adapter.getItem(3) instanceof FootItem);

        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(1));
        adapter.bindViewHolder(holder, 1);
        assertEquals("a", ((TextView) holder.itemView).getText().toString());
    }
}
