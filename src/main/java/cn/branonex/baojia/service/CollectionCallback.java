/*
 * Receives notice when a collection run starts and finishes, and gets a result item with a success
 * flag.
 */
package cn.branonex.baojia.service;

import cn.branonex.baojia.model.CollectionItem;

/**
 * Class: 车辆收藏回调
 */
public interface CollectionCallback {
    void onResult(CollectionItem result, boolean isSuccess);

    void onStart();

    void onFinish();
}
