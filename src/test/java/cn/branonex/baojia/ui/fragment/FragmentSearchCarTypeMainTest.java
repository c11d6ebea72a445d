package cn.branonex.baojia.ui.fragment;

import static cn.branonex.violationqueryverycool.Waits.shown;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitUntilTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import cn.branonex.baojia.NewCarMainActivity;
import cn.branonex.baojia.R;
import cn.branonex.baojia.model.TitleDateItem;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.fragment.searchcartype.data.SearchCarTypeModelImpl;
import cn.branonex.baojia.utils.prefs.CarTypeHistoryPrefs;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FragmentSearchCarTypeMainTest {

    /**
     * The car-price home's search bar opens the search page, which takes its hint and hot tags from the server:
     * a search with the box left empty searches the hint, and a hot tag, under its heading 热门搜索, searches its word;
     * a hot car, under its heading 大家都在看, opens its page. The box takes the page's width, and the camera beside
     * it opens the car recognition.
     * Opened again, the page shows the words searched under 搜索历史 until 清空 clears them; 取消 closes it.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theHintAndTheHotTagsSearchTheirWords() throws InterruptedException {
        try (ActivityController<NewCarMainActivity> home = Robolectric.buildActivity(NewCarMainActivity.class).setup()) {
            while (shadowOf(home.get()).getNextStartedActivity() != null) {
                // what the home started on opening
            }
            tap(shownText(home.get().getWindow().getDecorView(), "搜索车型"));
            Intent opened = shadowOf(home.get()).getNextStartedActivity();
            try (ActivityController<BaojiaContainerActivity> c = Robolectric.buildActivity(BaojiaContainerActivity.class, opened).setup()) {
                BaojiaContainerActivity page = c.get();
                EditText box = page.findViewById(R.id.etSearch);
                waitUntilTrue(() -> box.getHint() != null && shownText(page.getWindow().getDecorView(), "凯美瑞") != null);
                assertEquals("卡罗拉", box.getHint().toString());
                View hotTags = page.findViewById(R.id.flHotSearch);
                assertTrue(above(shownText(page.getWindow().getDecorView(), "热门搜索"), hotTags));
                ViewGroup hotCars = page.findViewById(R.id.llImgTag);
                assertTrue(above(shownText(page.getWindow().getDecorView(), "大家都在看"), hotCars));
                tap(shownText(hotCars, "秦PLUS"));
                Intent car = shadowOf(page).getNextStartedActivity();
                assertEquals(CommonBrowserActivity.class.getName(), car.getComponent().getClassName());
                assertEquals("https://m.example/car/3001", car.getStringExtra("news_url"));
                assertTrue(box.getWidth() == page.getWindow().getDecorView().getWidth());
                View camera = page.findViewById(R.id.iv_car_camera);
                assertTrue(camera.isShown() && camera.getWidth() > 0 && camera.getHeight() > 0);
                tap(camera);
                assertEquals("autopaiwz://toolkit/identifycartype", shadowOf(page).getNextStartedActivity().getStringExtra("news_url"));

                box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                assertEquals("卡罗拉", searchedWord(page));

                tap(shownText(page.getWindow().getDecorView(), "凯美瑞"));
                assertEquals("凯美瑞", searchedWord(page));
            }
            try (ActivityController<BaojiaContainerActivity> c = Robolectric.buildActivity(BaojiaContainerActivity.class, opened).setup()) {
                BaojiaContainerActivity page = c.get();
                ViewGroup history = page.findViewById(R.id.llSearchHistory);
                assertTrue(shown(history, "卡罗拉") && shown(history, "凯美瑞"));
                assertTrue(above(shownText(page.getWindow().getDecorView(), "搜索历史"), history));

                tap(shownText(page.getWindow().getDecorView(), "清空"));
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertFalse(page.findViewById(R.id.tvSearchHistory).isShown());
                assertEquals(0, history.getChildCount());

                tap(shownText(page.getWindow().getDecorView(), "取消"));
                assertTrue(page.isFinishing());
            }
        }
    }

    /** With 20 words in the history, a word searched again moves to the top and none of the others is lost. */
    @Test
    public void aWordSearchedAgainKeepsAFullHistory() {
        CarTypeHistoryPrefs.clearHistory();
        SearchCarTypeModelImpl model = new SearchCarTypeModelImpl(null);
        for (int i = 0; i < 20; i++) {
            model.addHistory("车型" + i);
        }
        model.addHistory("车型5");
        List<TitleDateItem> history = model.getHistory();
        assertEquals(20, history.size());
        assertEquals("车型0", history.get(0).title);
        assertEquals("车型5", history.get(19).title);
    }

    /** Taps the view a user sees, which or whose nearest holder takes the tap. */
    private static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Whether the heading's bottom is at or above the top of what it heads, in the window. */
    private static boolean above(View heading, View headed) {
        int[] top = new int[2];
        int[] bottom = new int[2];
        heading.getLocationInWindow(bottom);
        headed.getLocationInWindow(top);
        return bottom[1] + heading.getHeight() <= top[1];
    }

    /** The word of the next search result page that the page opened. */
    private static String searchedWord(BaojiaContainerActivity page) {
        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(BaojiaContainerActivity.class.getName(), result.getComponent().getClassName());
        return result.getStringExtra("extra_search_car_type_keyword");
    }
}
