package com.dratetia.libraries.clinfo.ui.detail.provider.recommend;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.dratetia.libraries.clinfo.model.infodetail.CIDetailSecondMoreModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CIDetailSecondCarMoreProviderTest {

    /** The news detail's "more used cars" cell shows its title two characters a line. */
    @Test
    public void moreCellShowsTitleTwoCharactersALine() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        CIDetailSecondCarMoreProvider provider = new CIDetailSecondCarMoreProvider();
        RecyclerView.ViewHolder holder = provider.onCreateViewHolder(LayoutInflater.from(context), new FrameLayout(context));
        provider.onBindViewHolder(holder, new CIDetailSecondMoreModel("查看更多", "https://example.com/more"));

        assertEquals("查看\n更多", ((CIDetailSecondCarMoreProvider.Holder) holder).getTvTitle().getText().toString());
    }
}
