package com.dratetia.support.scan;

import java.util.Map;

/**
 * 比{@link ScanCallback} 增加进度、攻略提示
 *
 */

public interface ScanResultCallback {

    /**
     * 状态改变
     *
     * @param state 状态
     */
    void onStatusChanged(int state);

    /**
     * 文本识别结果, 一般是对传入的二维码的解析结果.
     *
     * @param result 识别的text
     */
    void onTextResult(String result);

    /**
     * 返回识别到的内容, 当文档被识别时, {@link #onTextResult} 应当替换文本识别结果
     */
    void onMapResult(Map<String, String> map);

    /**
     * Lets the scanner check whether the receiver still wants callbacks.
     */
    boolean isRunning();

    /**
     * 处理失败
     *
     * @param errorMessage 失败文字描述
     */
    void onError(String errorMessage);

    /**
     * 返回识别到的内容, 比{@link #onMapResult}会提前返回, 尤其在识别文档时,如果没有识别到内容, 会返回空数据
     */
    void onPartialResult(Map<String, String> map);

    /**
     * 正在上传或识别的进度, 如果无进度, 应当传入空字符串
     *
     * @param descript 进度描述
     */
    void onProgress(String descript);

    /**
     * 扫描过程的提示信息
     *
     * @param warning 提示内容
     */
    void onWarning(String warning);
}
