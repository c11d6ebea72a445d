package com.branonex.libries.topic.widget;

/**
 * SmallVideoController.PlayStatus 到 switch 分支序号的映射
 */
public final class SmallVideoStateMap {
    /**
     * This array is indexed by SmallVideoController.PlayStatus ordinal and maps each state to a
     * branch number from 1 to 4. Its length follows values(), so a new state gets 0 until it is
     * listed below.
     */
    public static final int[] PLAY_STATE_MAP = new int[SmallVideoController.PlayStatus.values().length];

    static {
        PLAY_STATE_MAP[SmallVideoController.PlayStatus.PLAY.ordinal()] = 1;
        PLAY_STATE_MAP[SmallVideoController.PlayStatus.PAUSE.ordinal()] = 2;
        PLAY_STATE_MAP[SmallVideoController.PlayStatus.PLAYFINISH.ordinal()] = 3;
        PLAY_STATE_MAP[SmallVideoController.PlayStatus.PREVIEWATTIME.ordinal()] = 4;
    }
}
