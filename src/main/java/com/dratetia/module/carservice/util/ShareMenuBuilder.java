/*
 * Base for share menus: a subclass lists the platforms to show through getShareTypes and decides
 * what each one does through resolveAction. buildItems turns that list into ShareItem entries that
 * carry an icon resource, a label and the platform type. Entries come out in the order given, and
 * a repeated platform gives a repeated entry. Any platform value without a case in the switch adds
 * nothing. One items list is cleared and refilled on every build, so a list returned earlier
 * changes when buildItems runs again.
 */
package com.dratetia.module.carservice.util;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.bean.ShareAction;
import com.dratetia.module.carservice.bean.ShareItem;
import com.dratetia.module.carservice.share.SharePlatform;

import java.util.ArrayList;
import java.util.List;

public abstract class ShareMenuBuilder {

    /**
     * Shared output of buildItems; every add method appends to it, so calling one outside a build
     * adds to the current list.
     */
    protected List<ShareItem> items = new ArrayList<>();

    /**
     * Returning null makes buildItems return null rather than an empty list.
     */
    protected abstract SharePlatform[] getShareTypes();

    /**
     * 菜单标题
     */
    public String getTitle() {
        // Subclasses may override this to change the menu heading.
        return "分享到";
    }

    public abstract ShareAction resolveAction(SharePlatform shareType);

    public List<ShareItem> buildItems(){
        // Clearing comes before the null check, so a null result still empties the list handed out
        // by the previous build.
        items.clear();
        SharePlatform[] shareTypes = getShareTypes();
        if (null == shareTypes){
            return null;
        }
        for (int i = 0; i < shareTypes.length; i++) {
            // A null entry in the array throws NullPointerException here, as any switch on a null
            // enum does.
            switch (shareTypes[i]){
                case TYPE_WEIXIN:
                    addWeixinItem();
                    break;
                case TYPE_WEIXIN_CIRCLE:
                    addWeixinCircleItem();
                    break;
                case TYPE_SINA:
                    addSinaItem();
                    break;
                case TYPE_CHEYOU:
                    addCheyouItem();
                    break;
                case TYPE_QQ:
                    addQqItem();
                    break;
                case TYPE_DOWNLOAD:
                    addDownloadItem();
                    break;
                case TYPE_COPY_LINK:
                    addCopyLinkItem();
                    break;
                case TYPE_SMS:
                    addSmsItem();
                    break;
                case TYPE_REFRESH:
                    addRefreshItem();
                    break;
            }
        }
        return items;
    }

    /**
     * Each add method is protected, so a subclass can override one platform's icon or label and
     * keep the dispatch in buildItems.
     */
    protected void addWeixinItem(){
        ShareItem shareItem = new ShareItem();
        shareItem.setImgRes(R.drawable.clcarservice_selector_share_weixin);
        shareItem.setName("微信");
        shareItem.setType(SharePlatform.TYPE_WEIXIN);

        items.add(shareItem);
    }

    protected void addWeixinCircleItem(){
        ShareItem shareItem = new ShareItem();
        shareItem.setImgRes(R.drawable.clcarservice_selector_share_weixin_circle);
        shareItem.setName("朋友圈");
        shareItem.setType(SharePlatform.TYPE_WEIXIN_CIRCLE);

        items.add(shareItem);
    }

    protected void addSinaItem(){
        ShareItem shareItem = new ShareItem();
        shareItem.setImgRes(R.drawable.clcarservice_selector_share_sina);
        shareItem.setName("新浪微博");
        shareItem.setType(SharePlatform.TYPE_SINA);

        items.add(shareItem);
    }

    protected void addQqItem(){
        ShareItem shareItem = new ShareItem();
        shareItem.setImgRes(R.drawable.clcarservice_selector_share_qq);
        shareItem.setName("QQ");
        shareItem.setType(SharePlatform.TYPE_QQ);

        items.add(shareItem);
    }

    protected void addCheyouItem(){
        ShareItem shareItem = new ShareItem();
        shareItem.setImgRes(R.drawable.clcarservice_selector_share_friends);
        shareItem.setName("车友");
        shareItem.setType(SharePlatform.TYPE_CHEYOU);

        items.add(shareItem);
    }

    protected void addDownloadItem(){
        ShareItem shareItem = new ShareItem();
        shareItem.setImgRes(R.drawable.clcarservice_selector_share_download);
        shareItem.setName("下载原图");
        shareItem.setType(SharePlatform.TYPE_DOWNLOAD);

        items.add(shareItem);
    }

    protected void addCopyLinkItem(){
        ShareItem shareItem = new ShareItem();
        shareItem.setImgRes(R.drawable.clcarservice_selector_share_copy);
        shareItem.setName("复制链接");
        shareItem.setType(SharePlatform.TYPE_COPY_LINK);

        items.add(shareItem);
    }

    protected void addSmsItem(){
        ShareItem shareItem = new ShareItem();
        shareItem.setImgRes(R.drawable.clcarservice_selector_share_sms);
        shareItem.setName("短信");
        shareItem.setType(SharePlatform.TYPE_SMS);

        items.add(shareItem);
    }

    protected void addRefreshItem(){
        ShareItem shareItem = new ShareItem();
        // Refresh sits in the menu beside the share targets but uses its own icon resource.
        shareItem.setImgRes(R.drawable.clcarservice_selector_refresh_icon_bg);
        shareItem.setName("刷新");
        shareItem.setType(SharePlatform.TYPE_REFRESH);

        items.add(shareItem);
    }

}
