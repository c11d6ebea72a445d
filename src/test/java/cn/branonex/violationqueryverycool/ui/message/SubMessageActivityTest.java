package cn.branonex.violationqueryverycool.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SubMessageActivityTest {

    @Before
    public void signIn() {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
    }

    /** The "@me" messages list the mentioning users' rows, a topic's with its forum. */
    @Test
    public void atMeListsMentions() throws InterruptedException {
        try (ActivityController<SubMessageActivity> c = open("-8")) {
            View row = rowWith(c.get(), "@老张 这个路口你常走吗");
            assertEquals("老司机", ((TextView) row.findViewById(R.id.forum_msg_nick)).getText().toString());
            assertEquals("问答", ((TextView) row.findViewById(R.id.forum_msg_association)).getText().toString());
            // no reply line nor voice of its own: none is shown blank
            assertFalse(row.findViewById(R.id.forum_reply_content).isShown() || row.findViewById(R.id.forum_reply_voice).isShown()
                    || row.findViewById(R.id.forum_mine_voice).isShown());
            rowWith(c.get(), "@老张 去交警队处理就行");
        }
    }

    /** The system messages show the sender and the message in a laid-out row. */
    @Test
    public void systemMessagesAreListed() throws InterruptedException {
        try (ActivityController<SubMessageActivity> c = open("-1")) {
            rowWith(c.get(), "你的帖子“路口被拍了怎么处理”已被设为精华");
            rowWith(c.get(), "系统通知");
        }
    }

    /** The hot-spot pushes are listed, and a pushed message with a link opens it. */
    @Test
    public void hotPushesAreListedAndOpenTheirLink() throws InterruptedException {
        try (ActivityController<SubMessageActivity> c = open("-99")) {
            rowWith(c.get(), "新交规来了：这些违章扣分有变化").performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("https://m.example/news/201", next.getStringExtra("news_url"));
        }
    }

    /** The recommended items are listed as cards, and a tap on a card opens its link. */
    @Test
    public void recommendationsAreListedAndOpenTheirLink() throws InterruptedException {
        try (ActivityController<SubMessageActivity> c = open("-9")) {
            rowWith(c.get(), "年检快到期了，提前预约不排队");
            View card = rowWith(c.get(), "车险续保提醒：比价省钱").findViewById(R.id.ll_main);
            assertEquals(card, rowOrView(c.get(), card, "车险续保提醒：比价省钱", false).getParent());
            card.performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("https://m.example/insurance", next.getStringExtra("news_url"));
        }
    }

    /** The votes on one's polls name the voter and the poll's topic, and a row opens its link. */
    @Test
    public void votesNameTheVoterAndOpenTheTopic() throws InterruptedException {
        try (ActivityController<SubMessageActivity> c = open("-13")) {
            View row = rowWith(c.get(), "你觉得这个路口该不该装摄像头");
            assertEquals(row, rowWith(c.get(), "老司机"));
            row.findViewById(R.id.forum_msg_item).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("https://m.example/topic/9001", next.getStringExtra("news_url"));
        }
    }

    /** The likes page's second tab lists the users who liked one. */
    @Test
    public void likesTabListsTheLikers() throws InterruptedException {
        try (ActivityController<SubMessageActivity> c = open("-3")) {
            rowOrView(c.get(), null, "赞我的", false).performClick();
            View row = rowWith(c.get(), "赞了我");
            assertTrue(((ViewGroup) row.getParent()).getChildCount() >= 2);
        }
    }

    /** The car owners' handbook messages are listed; a row's source opens the handbook, which shows its header and articles. */
    @Test
    public void handbookOpensItsArticles() throws InterruptedException {
        try (ActivityController<SubMessageActivity> c = open("-18")) {
            rowWith(c.get(), "违章处理全流程").findViewById(R.id.car_owner_dictionary_item_info_bg).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(CarOwnerDictionaryActivity.class.getName(), next.getComponent().getClassName());
            try (ActivityController<CarOwnerDictionaryActivity> d = Robolectric.buildActivity(CarOwnerDictionaryActivity.class, next).setup()) {
                rowWith(d.get(), "用车、养车、处理违章的实用知识");
                rowWith(d.get(), "从查询到缴款，一文看懂");
            }
        }
    }

    private static ActivityController<SubMessageActivity> open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubMessageActivity.class).putExtra("extra_type_id", type);
        return Robolectric.buildActivity(SubMessageActivity.class, intent).setup();
    }

    /** Waits until a list row shows the text, laid out with height, and returns the row. */
    public static View rowWith(Activity activity, String text) throws InterruptedException {
        return rowIn(activity, null, text);
    }

    /** As rowWith, in the given part of the page only (the whole page if null). */
    public static View rowIn(Activity activity, View scope, String text) throws InterruptedException {
        View row = rowOrView(activity, scope, text, true);
        while (!(row.getParent() instanceof RecyclerView || row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        assertTrue(row.getHeight() > 0);
        return row;
    }

    private static View rowOrView(Activity activity, View scope, String text, boolean inList) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            View found = find(scope == null ? root : scope, text, inList, false);
            if (found != null) {
                return found;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("not shown: " + text);
    }

    private static View find(View view, String text, boolean inList, boolean listed) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.getHeight() > 0 && (listed || !inList)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text, inList, listed || view instanceof RecyclerView || view instanceof AbsListView);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
