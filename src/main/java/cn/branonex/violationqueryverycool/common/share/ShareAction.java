/*
 * Base for one share channel: a subclass implements share for the given parameters and reports
 * progress through the listener. The listener is a public field, null until bind is called and
 * again after clearListener.
 */
package cn.branonex.violationqueryverycool.common.share;

import cn.branonex.violationqueryverycool.share.model.ShareParams;

public abstract class ShareAction {

    public ShareListener listener;

    /**
     * 分享操作
     */
    public abstract void share(ShareParams params);

    /**
     * 绑定分享结束回调
     */
    public void bind(ShareListener listener) {
        this.listener = listener;
    }

    public void clearListener(){
        // After this, the action holds no reference to the earlier listener.
        this.listener = null;
    }

    public interface ShareListener {
        /**
         * 发送分享请求，准备发送
         */
        void onStart(ShareType type);

        /**
         * 分享成功
         */
        void onSuccess(ShareType type);

        /**
         * 分享失败
         */
        void onFailure(ShareType type);

        /**
         * 取消分享
         */
        void onCancel(ShareType type);
    }
}
