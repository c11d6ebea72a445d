package com.dratetia.module.addressbook.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dratetia.module.addressbook.model.AddressBookAddressModel;

/**
 * The address the user taps in the list, handed from the row to the list screen.
 */
public class AddressBookItemViewModel extends ViewModel {

    private final MutableLiveData<AddressBookAddressModel> addressData = new MutableLiveData<>();

    public void selectAddress(AddressBookAddressModel address) {
        addressData.setValue(address);
    }

    public LiveData<AddressBookAddressModel> getAddressData() {
        return addressData;
    }
}
