/*
 * Maps a ShareType to a new ShareAction for that channel, built with the calling Activity.
 * ShareHelper.startAction calls this for each share and skips sharing when it gets null.
 */
package cn.branonex.violationqueryverycool.common.share;

import android.app.Activity;

import cn.branonex.violationqueryverycool.share.wechat.CopyTextAction;
import cn.branonex.violationqueryverycool.share.wechat.FavoriteAction;
import cn.branonex.violationqueryverycool.share.wechat.QZoneShareAction;
import cn.branonex.violationqueryverycool.share.wechat.QqShareAction;
import cn.branonex.violationqueryverycool.share.wechat.SaveImageAction;
import cn.branonex.violationqueryverycool.share.wechat.SinaShareAction;
import cn.branonex.violationqueryverycool.share.wechat.SmsShareAction;
import cn.branonex.violationqueryverycool.share.wechat.WeixinCircleShareAction;
import cn.branonex.violationqueryverycool.share.wechat.WeixinShareTask;

/**
 * 分享工厂
 */
public class ShareActionFactory {

    /**
     * 创建分享对象
     */
    public static ShareAction create(Activity context, ShareType type) {
        // Stays null for any type without a case, so callers have to check the result.
        ShareAction action = null;
        switch (type) {
            case TYPE_WEIXIN_CIRCLE:
                action = new WeixinCircleShareAction(context);
                break;
            case TYPE_WEIXIN:
                action = new WeixinShareTask(context);
                break;
            case TYPE_SINA:
                action = new SinaShareAction(context);
                break;
            case TYPE_QQ:
                action = new QqShareAction(context);
                break;
            case TYPE_QQ_ZONE:
                action = new QZoneShareAction(context);
                break;
            // Uses the same WeixinShareTask class as TYPE_WEIXIN, so the two types run the same
            // action class.
            case TYPE_CHEYOU:
                action = new WeixinShareTask(context);
                break;
            case TYPE_DOWNLOAD:
                action = new SaveImageAction(context);
                break;
            case TYPE_COPY_LINK:
                action = new CopyTextAction(context);
                break;
            case TYPE_SMS:
                action = new SmsShareAction(context);
                break;
            case TYPE_FAVORITE:
                action = new FavoriteAction(context);
                break;
            // TYPE_REFRESH has no case and lands here, returning null. A null type throws
            // NullPointerException at the switch instead.
            default:
                break;
        }
        return action;
    }
}
