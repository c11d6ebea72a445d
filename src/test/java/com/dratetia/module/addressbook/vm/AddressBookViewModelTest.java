package com.dratetia.module.addressbook.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dratetia.architecture.state.Result;
import com.dratetia.module.addressbook.model.AddressBookAddressModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressBookViewModelTest {

    /** The address book's first page comes from the address service, and the list state settles. */
    @Test
    public void loadsTheFirstPageOfAddresses() throws Exception {
        AddressBookViewModel viewModel = new AddressBookViewModel();
        List<List<AddressBookAddressModel>> pages = new ArrayList<>();
        List<Result> states = new ArrayList<>();
        viewModel.getAddressList().observeForever(pages::add);
        viewModel.getListState().observeForever(states::add);

        viewModel.loadPage(20);
        for (int i = 0; i < 500 && pages.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, pages.size());
        AddressBookAddressModel address = pages.get(0).get(0);
        assertEquals("张三", address.getReceiver());
        assertEquals("南山区", address.getDistrict());
        assertTrue(address.isDefault());
        assertSame(Result.Idle.INSTANCE, states.get(states.size() - 1));
    }
}
