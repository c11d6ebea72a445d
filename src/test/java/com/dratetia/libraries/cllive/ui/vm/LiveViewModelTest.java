package com.dratetia.libraries.cllive.ui.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.dratetia.libraries.cllive.model.LiveRoomStatusModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveViewModelTest {

    /** Loading a live room gives its status from the live service (code 1 is success). */
    @Test
    public void loadRoomGivesTheRoomStatus() throws InterruptedException {
        LiveViewModel vm = new LiveViewModel();
        LiveData<LiveRoomStatusModel> room = vm.getRoomLiveData();
        room.observeForever(new Observer<LiveRoomStatusModel>() {
            @Override
            public void onChanged(LiveRoomStatusModel model) {
            }
        });
        vm.loadRoom("7");
        for (int i = 0; i < 250 && room.getValue() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(room.getValue());
        assertEquals("新车发布会", room.getValue().getRoom_name());
        assertEquals(128, room.getValue().getOnline_num());
    }
}
