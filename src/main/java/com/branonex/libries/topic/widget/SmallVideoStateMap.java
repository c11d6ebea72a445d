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
    public static final int[] $SwitchMap$com$branonex$libries$topic$widget$SmallVideoController$PlayState = new int[SmallVideoController.PlayStatus.values().length];

    static {
        $SwitchMap$com$branonex$libries$topic$widget$SmallVideoController$PlayState[SmallVideoController.PlayStatus.PLAY.ordinal()] = 1;
        $SwitchMap$com$branonex$libries$topic$widget$SmallVideoController$PlayState[SmallVideoController.PlayStatus.PAUSE.ordinal()] = 2;
        $SwitchMap$com$branonex$libries$topic$widget$SmallVideoController$PlayState[SmallVideoController.PlayStatus.PLAYFINISH.ordinal()] = 3;
        $SwitchMap$com$branonex$libries$topic$widget$SmallVideoController$PlayState[SmallVideoController.PlayStatus.PREVIEWATTIME.ordinal()] = 4;
    }
}
