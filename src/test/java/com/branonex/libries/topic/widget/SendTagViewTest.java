package com.branonex.libries.topic.widget;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.branonex.libries.send.R;
import com.branonex.libries.topic.model.TagModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SendTagViewTest {

    @Test
    public void tagsPickedOnTheTagScreenShowAsTheFirstAndTheirCount() {
        try (ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup()) {
            FragmentActivity activity = controller.get();
            SendTagView view = new SendTagView(activity);
            TextView content = view.findViewById(R.id.cs_tag_content);

            ArrayList<TagModel> tags = new ArrayList<>();
            tags.add(new TagModel("1", "#a#"));
            tags.add(new TagModel("2", "b"));
            tags.add(new TagModel("3", "c"));
            view.onActivityResult(201, -1, new Intent().putParcelableArrayListExtra("selected_tags", tags));

            assertEquals("a\t\t等3个话题", content.getText().toString());
            assertEquals(3, view.getTagNum());
        }
    }
}
