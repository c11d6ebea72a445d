package com.branonex.libries.topic.widget;

/**
 * SmallVideoController.PlayState 到 switch 分支序号的映射
 */
public final class SmallVideoStateMap {
    /**
     * This array is indexed by SmallVideoController.PlayState ordinal and maps each state to a
     * branch number from 1 to 4. Its length follows values(), so a new state gets 0 until it is
     * listed below.
     */
    public static final int[] $SwitchMap$com$branonex$libries$topic$widget$SmallVideoController$PlayState = new int[SmallVideoController.PlayState.values().length];

    static {
        $SwitchMap$com$branonex$libries$topic$widget$SmallVideoController$PlayState[SmallVideoController.PlayState.PLAY.ordinal()] = 1;
        $SwitchMap$com$branonex$libries$topic$widget$SmallVideoController$PlayState[SmallVideoController.PlayState.PAUSE.ordinal()] = 2;
        $SwitchMap$com$branonex$libries$topic$widget$SmallVideoController$PlayState[SmallVideoController.PlayState.PLAYFINISH.ordinal()] = 3;
        $SwitchMap$com$branonex$libries$topic$widget$SmallVideoController$PlayState[SmallVideoController.PlayState.PREVIEWATTIME.ordinal()] = 4;
    }
}
