package com.branonex.libries.send.courier;

/**
 * 发帖页所需的板块信息由宿主提供（SendManager.setProvider）。
 */
public interface ForumInfoProvider {
}
