/*
 * Wraps one address model as an immutable event payload. Two events are equal exactly when their
 * addresses are equal, and the hash follows the address.
 */
package com.dratetia.module.addressbook.event;

import kotlin.jvm.internal.Intrinsics;

import com.dratetia.module.addressbook.model.AddressBookAddressModel;

public final class AddAddressEvent {

    /**
     * Throws on a null address, so the field is never null once an event exists.
     */
    public AddAddressEvent(AddressBookAddressModel address) {
        Intrinsics.checkParameterIsNotNull(address, "address");
        this.address = address;
    }

    private final AddressBookAddressModel address;

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            return other instanceof AddAddressEvent
                    && Intrinsics.areEqual(this.address, ((AddAddressEvent) other).address);
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Starting from 0, the expression 0 * 31 + h leaves just the address hash h.
        result = (result * 31) + (address != null ? address.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CLABEventAddAddress(address=" + address + ")";
    }
}
