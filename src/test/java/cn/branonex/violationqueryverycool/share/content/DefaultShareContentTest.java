package cn.branonex.violationqueryverycool.share.content;

import static org.junit.Assert.assertEquals;

import cn.branonex.violationqueryverycool.common.share.ShareType;
import cn.branonex.violationqueryverycool.share.model.ShareChannelItem;
import cn.branonex.violationqueryverycool.share.model.ShareParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultShareContentTest {

    /**
     * A page's share menu lists its channels in order (QQ and Sina have no menu entry); WeChat gets
     * the title, the link as its line and the description as the address.
     */
    @Test
    public void pageShareMenuAndChannelParams() {
        DefaultShareContent content = new DefaultShareContent(null, "Fines", "a line of text that runs long", "https://x.example/p", null);
        List<ShareType> platforms = new ArrayList<>();
        for (ShareChannelItem item : content.buildItems()) {
            platforms.add(item.getPlatform());
        }
        assertEquals(Arrays.asList(ShareType.TYPE_CHEYOU, ShareType.TYPE_WEIXIN, ShareType.TYPE_WEIXIN_CIRCLE,
                ShareType.TYPE_SMS, ShareType.TYPE_COPY_LINK), platforms);

        ShareParams weixin = content.createAction(ShareType.TYPE_WEIXIN);
        assertEquals("Fines", weixin.getWeixinTitle());
        assertEquals("a line of text that runs long", weixin.getQqTitle());
        assertEquals("https://x.example/p", weixin.getWeixinDesc());
    }
}
