package cn.branonex.violationqueryverycool.viewModel.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import cn.branonex.violationqueryverycool.ui.tab_main.servicesbox.CategoryTitleModel;
import cn.branonex.violationqueryverycool.ui.tab_main.servicesbox.ServicesBoxEditServiceModel;
import cn.branonex.violationqueryverycool.ui.tab_main.servicesbox.ServicesBoxServiceModel;
import cn.branonex.violationqueryverycool.ui.tab_main.servicesbox.ServicesBoxTitleModel;

import com.dratetia.support.toolsbox.CustomerServiceBox;
import com.dratetia.support.toolsbox.ServicesBoxModel;
import com.dratetia.support.toolsbox.ServicesBoxStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreServicesBoxViewModelTest {

    /**
     * The services box: my services over the server's groups (backend data Platform/GetMoreService);
     * in edit, a group's service that I have is marked and the pinned "more" entry is not offered;
     * a save keeps that entry last and leaves edit mode.
     */
    @Test
    public void myServicesAreEditedAndSaved() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ServicesBoxStore mine = new ServicesBoxStore(app, new CustomerServiceBox());
        mine.replaceAll(Arrays.asList(service("s1", "b1", "违章代缴", 0), service("more", "b9", "更多", 1)));
        MoreServicesBoxViewModel model = new MoreServicesBoxViewModel(app);
        model.getEditItems().observeForever(it -> { });
        model.getSaveState().observeForever(it -> { });

        model.refresh();
        List<Object> items = await(model.getItems());
        assertEquals(2, ((ServicesBoxTitleModel) items.get(0)).getServices().size());
        assertEquals("车主服务", ((CategoryTitleModel) items.get(1)).getTitle());
        ServicesBoxServiceModel owned = (ServicesBoxServiceModel) items.get(2);
        ServicesBoxServiceModel other = (ServicesBoxServiceModel) items.get(3);
        assertEquals(1, model.getFixedServiceCount());

        model.startEdit();
        model.edit(new ArrayList<>(items));
        List<Object> edit = model.getEditItems().getValue();
        assertEquals(5, edit.size());
        assertEquals("s1", ((ServicesBoxEditServiceModel) edit.get(1)).getModel().getId());
        assertTrue(owned.isSelected());
        assertFalse(other.isSelected());

        edit.add(1, new ServicesBoxEditServiceModel(other.getModel()));
        model.save(edit);
        await(model.getSaveResult());
        List<String> saved = new ArrayList<>();
        for (ServicesBoxModel service : mine.queryAll()) {
            saved.add(service.getId());
        }
        assertEquals(Arrays.asList("s3", "s1", "more"), saved);
        assertFalse(model.getEditMode().getValue());
    }

    private static ServicesBoxModel service(String id, String basicId, String name, int sortState) {
        return new ServicesBoxModel(-1, id, "p1", basicId, name, null, "asset:///tools/service/baoyang.png", null,
                1, 0, null, sortState, null, 0, null, 0, "1", -1);
    }

    private static <T> T await(LiveData<T> data) throws InterruptedException {
        List<T> seen = new ArrayList<>();
        data.observeForever(seen::add);
        for (int i = 0; i < 250 && seen.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return seen.get(0);
    }
}
