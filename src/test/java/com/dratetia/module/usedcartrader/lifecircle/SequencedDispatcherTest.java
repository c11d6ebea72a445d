package com.dratetia.module.usedcartrader.lifecircle;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SequencedDispatcherTest {

    /**
     * The used-car home's five sources reach it in index order whatever order they answer in: here the brands (2)
     * answer last, after the video (0) let the page head (1) through, and are still delivered before the cars (3, 4).
     */
    @Test
    public void valuesAreDeliveredInIndexOrderWhateverTheyArriveIn() {
        SequencedDispatcher dispatcher = new SequencedDispatcher(5);
        List<String> delivered = new ArrayList<>();
        for (int index : new int[] {1, 3, 4, 0, 2}) {
            dispatcher.submit(index, "source " + index, new ValueCallback2<String>() {
                @Override
                public void onValue(String value) {
                    delivered.add(value);
                }
            });
        }
        assertEquals(Arrays.asList("source 0", "source 1", "source 2", "source 3", "source 4"), delivered);
    }
}
