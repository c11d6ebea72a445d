/*
 * Wraps the address being removed as an immutable event. Two events compare equal when their
 * addresses are equal, and the hash matches the address hash.
 */
package com.dratetia.module.addressbook.event;

import kotlin.jvm.internal.Intrinsics;

import com.dratetia.module.addressbook.model.AddressBookAddressModel;

public final class DeleteAddressEvent {

    /**
     * Throws if address is null, so the stored value is always present.
     */
    public DeleteAddressEvent(AddressBookAddressModel address) {
        Intrinsics.checkParameterIsNotNull(address, "address");
        this.address = address;
    }

    private final AddressBookAddressModel address;

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            // Any other type, including a different address event holding the same address,
            // compares unequal.
            return other instanceof DeleteAddressEvent
                    && Intrinsics.areEqual(this.address, ((DeleteAddressEvent) other).address);
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // 0 * 31 plus the address hash gives that hash unchanged.
        result = (result * 31) + (address != null ? address.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CLABEventDeleteAddress(address=" + address + ")";
    }
}
