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
        submit(dispatcher, new int[] {1, 3, 4, 0, 2}, "source ", delivered);
        assertEquals(Arrays.asList("source 0", "source 1", "source 2", "source 3", "source 4"), delivered);
    }

    /**
     * A city picked while the page loads starts a new round (the page resets the dispatcher): the old round's two
     * answers count no more, so the new round's five all arrive (they had filled the old count, and the cars were lost).
     */
    @Test
    public void aNewRoundAfterAResetDeliversAllItsValues() {
        SequencedDispatcher dispatcher = new SequencedDispatcher(5);
        List<String> delivered = new ArrayList<>();
        submit(dispatcher, new int[] {0, 2}, "old ", delivered);
        dispatcher.reset();
        delivered.clear();
        submit(dispatcher, new int[] {4, 3, 2, 1, 0}, "new ", delivered);
        assertEquals(Arrays.asList("new 0", "new 1", "new 2", "new 3", "new 4"), delivered);
    }

    private static void submit(SequencedDispatcher dispatcher, int[] indexes, String round, List<String> delivered) {
        for (int index : indexes) {
            dispatcher.submit(index, round + index, new SequencedValueCallback<String>() {
                @Override
                public void onValue(String value) {
                    delivered.add(value);
                }
            });
        }
    }
}
