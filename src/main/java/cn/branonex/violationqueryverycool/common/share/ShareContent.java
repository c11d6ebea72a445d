/*
 * Describes shareable content: subclasses name the target channels in getTargets and build each
 * channel's ShareParams in createAction. buildItems turns the targets into ShareChannelItem
 * entries, each with an icon, a label and a type, in target order. ShareHelper lays those items
 * out as dialog choices, and when one is picked it asks createAction for that channel's
 * parameters.
 */
package cn.branonex.violationqueryverycool.common.share;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.share.model.ShareChannelItem;
import cn.branonex.violationqueryverycool.share.model.ShareParams;

import java.util.ArrayList;
import java.util.List;

public abstract class ShareContent {

    /**
     * Reused across calls: buildItems clears and refills this same list and returns it, so a list
     * it returned earlier changes on the next call.
     */
    protected List<ShareChannelItem> items = new ArrayList<>();

    /**
     * 创建 ShareChannelItem 数据结构
     */
    public List<ShareChannelItem> buildItems() {
        items.clear();

        ShareType[] types = getTargets();
        // Null targets give null, which ShareHelper.setContent treats as nothing to render; an
        // empty array gives an empty list.
        if (types == null) {
            return null;
        }

        // Items follow the order of getTargets, so a type listed twice adds two items.
        for (int i = 0; i < types.length; i++) {
            ShareType type = types[i];
            switch (type) {
                case TYPE_WEIXIN:
                    addWeixin();
                    break;

                case TYPE_WEIXIN_CIRCLE:
                    addWeixinCircle();
                    break;

                case TYPE_QQ_ZONE:
                    addQqZone();
                    break;

                case TYPE_CHEYOU:
                    addCheyou();
                    break;

                case TYPE_DOWNLOAD:
                    addDownload();
                    break;

                case TYPE_COPY_LINK:
                    addCopyLink();
                    break;

                case TYPE_SMS:
                    addSms();
                    break;
                case TYPE_REFRESH:
                    addRefresh();
                    break;

                case TYPE_FAVORITE:
                    addFavorite();
                    break;

                // TYPE_SINA and TYPE_QQ have no case, so listing them in getTargets adds no item.
                default:
                    break;
            }
        }
        return items;
    }


    /**
     * 分享标题
     */
    protected String getTitle() {
        // Default dialog title, which ShareHelper.renderMenu puts in the title view; subclasses
        // may override it.
        return "分享到";
    }

    /**
     * 创建分享参数
     */
    protected abstract ShareParams createAction(ShareType type);

    /**
     * 获取分享目标 ShareType
     */
    protected abstract ShareType[] getTargets();

    /**
     * Each add method appends one item pairing an icon drawable, a visible label and the ShareType
     * it stands for.
     */
    protected void addWeixin() {
        ShareChannelItem item = new ShareChannelItem();
        item.setIconRes(R.drawable.selector_share_weixin);
        item.setLabel("微信");
        item.setPlatform(ShareType.TYPE_WEIXIN);
        items.add(item);
    }

    protected void addWeixinCircle() {
        ShareChannelItem item = new ShareChannelItem();
        item.setIconRes(R.drawable.selector_share_weixin_circle);
        item.setLabel("朋友圈");
        item.setPlatform(ShareType.TYPE_WEIXIN_CIRCLE);

        items.add(item);
    }

    protected void addQqZone() {
        ShareChannelItem item = new ShareChannelItem();
        item.setIconRes(R.drawable.selector_share_qq_zone);
        item.setLabel("QQ空间");
        item.setPlatform(ShareType.TYPE_QQ_ZONE);

        items.add(item);
    }

    protected void addCheyou() {
        ShareChannelItem item = new ShareChannelItem();
        item.setIconRes(R.drawable.selector_share_friends);
        item.setLabel("车友");
        item.setPlatform(ShareType.TYPE_CHEYOU);

        items.add(item);
    }

    protected void addDownload() {
        ShareChannelItem item = new ShareChannelItem();
        item.setIconRes(R.drawable.selector_share_download);
        item.setLabel("下载原图");
        item.setPlatform(ShareType.TYPE_DOWNLOAD);

        items.add(item);
    }

    protected void addCopyLink() {
        ShareChannelItem item = new ShareChannelItem();
        item.setIconRes(R.drawable.selector_share_copy);
        item.setLabel("复制链接");
        item.setPlatform(ShareType.TYPE_COPY_LINK);

        items.add(item);
    }

    protected void addSms() {
        ShareChannelItem item = new ShareChannelItem();
        item.setIconRes(R.drawable.selector_share_sms);
        item.setLabel("短信");
        item.setPlatform(ShareType.TYPE_SMS);

        items.add(item);
    }

    /**
     * Refresh is listed like a channel, but ShareActionFactory returns null for TYPE_REFRESH, so
     * choosing it through ShareHelper starts no share.
     */
    protected void addRefresh() {
        ShareChannelItem item = new ShareChannelItem();
        item.setIconRes(R.drawable.selector_refresh_icon_bg);
        item.setLabel("刷新");
        item.setPlatform(ShareType.TYPE_REFRESH);

        items.add(item);
    }
    /**
     * Adds nothing here, so TYPE_FAVORITE produces no item unless a subclass overrides this.
     */
    protected void addFavorite() {

    }
}
