package cn.branonex.violationqueryverycool.ui.tab_forum.vm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import cn.branonex.violationqueryverycool.model.forum.BaseForumModel;
import cn.branonex.violationqueryverycool.state.LoadState;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyForumViewModelTest {

    /** The forums a user joined are asked of the backend; the first load reports its status. */
    @Test
    public void ownForumsComeFromTheBackend() throws InterruptedException {
        MyForumViewModel model = new MyForumViewModel(RuntimeEnvironment.getApplication());
        LiveData<List<BaseForumModel>> forums = model.getForums();
        forums.observeForever(list -> { });
        model.loadOwnForums("42");
        for (int i = 0; i < 250 && forums.getValue() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, forums.getValue().size());
        assertEquals("奥迪A4L车友会", forums.getValue().get(0).getName());
        assertEquals(LoadState.Status.SUCCESS, model.getForumStatus().getValue().status);
    }
}
