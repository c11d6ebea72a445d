package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.StationTipButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StationTipViewTest {

    /** A button with an enable time stays disabled, counting the seconds down, then turns on. */
    @Test
    public void countdownKeepsTheButtonDisabledUntilItRunsOut() {
        StationTipView view = new StationTipView(RuntimeEnvironment.getApplication());
        StationTipButton model = new StationTipButton("领取", null, null, null, null, null, null, null,
                "2", null, null, null, null, null, null, null, null);
        view.bind(model, tag -> null);

        TextView title = view.findViewById(R.id.tv_button);
        assertEquals("领取(2s)", title.getText().toString());
        assertFalse(view.findViewById(R.id.layout).isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("领取", title.getText().toString());
        assertTrue(view.findViewById(R.id.layout).isEnabled());
    }
}
