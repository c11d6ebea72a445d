package cn.branonex.violationqueryverycool.ui.tab_forum;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.support.clchelunhelper.model.forum.ImageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ForumShowPhotoActivityTest {

    /** A post's pictures open at the tapped one, with its place in the set and its description. */
    @Test
    public void opensAtTappedPicture() {
        ArrayList<ImageModel> images = new ArrayList<>();
        for (String name : new String[]{"a", "b"}) {
            ImageModel image = new ImageModel();
            image.url = "http://127.0.0.1/" + name + ".jpg";
            image.description = "picture " + name;
            images.add(image);
        }
        Intent intent = new Intent().putParcelableArrayListExtra("tag_need_photo_model_list", images)
                .putExtra("tag_need_photo_current_index", 1);
        try (ActivityController<ForumShowPhotoActivity> controller =
                Robolectric.buildActivity(ForumShowPhotoActivity.class, intent).setup()) {
            ForumShowPhotoActivity activity = controller.get();

            assertEquals("2/2", ((TextView) activity.findViewById(R.id.text_count)).getText().toString());
            TextView description = activity.findViewById(R.id.img_describe_tv);
            assertEquals(View.VISIBLE, description.getVisibility());
            assertEquals("picture b", description.getText().toString());
        }
    }
}
