package com.branonex.libries.send.courier;

import com.branonex.libries.send.model.callback.SuccessModel;

/**
 * 发帖页所需的板块信息由宿主提供（SendManager.setProvider）。
 */
public interface ForumInfoProvider {
    /** A reply was sent from the reply dialog. */
    void onReplySent(SuccessModel model);
}
