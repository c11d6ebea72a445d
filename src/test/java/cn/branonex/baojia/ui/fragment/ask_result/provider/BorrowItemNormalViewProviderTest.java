package cn.branonex.baojia.ui.fragment.ask_result.provider;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import cn.branonex.baojia.model.PlatformGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BorrowItemNormalViewProviderTest {

    /** A loan platform's row, reused for a platform without tags, shows none of the earlier platform's tags. */
    @Test
    public void reusedRowDropsEarlierTags() {
        Context context = RuntimeEnvironment.getApplication();
        BorrowItemNormalViewProvider provider = new BorrowItemNormalViewProvider();
        BorrowItemNormalViewProvider.ViewHolder holder = provider.inflateViewHolder(LayoutInflater.from(context), new FrameLayout(context));
        PlatformGroup.PlatformItem tagged = new PlatformGroup.PlatformItem();
        tagged.name = "车贷宝";
        tagged.tags = new String[]{"放款快"};
        provider.bindItem(holder, tagged);
        PlatformGroup.PlatformItem plain = new PlatformGroup.PlatformItem();
        plain.name = "易借";
        provider.bindItem(holder, plain);

        assertEquals(0, holder.tagLayout.getChildCount());
    }
}
