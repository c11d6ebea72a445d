package com.dratetia.module.usedcartrader.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dratetia.module.usedcartrader.model.NormalRange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PriceRangeViewTest {

    /** A typed price range is reported as "low-high"; a maximum not above the minimum is refused. */
    @Test
    public void typedRangeIsReportedOnlyWhenMaxAboveMin() {
        PriceRangeView view = new PriceRangeView(RuntimeEnvironment.getApplication());
        List<NormalRange> picked = new ArrayList<>();
        view.setListener(picked::add);

        view.etLowView.setText("8");
        view.etBigView.setText("5");
        view.btnSure.performClick();
        assertTrue(picked.isEmpty());

        view.etBigView.setText("12");
        view.btnSure.performClick();
        assertEquals(1, picked.size());
        assertEquals("8-12", picked.get(0).getRange());
        assertEquals("8-12万", picked.get(0).getText());
    }
}
