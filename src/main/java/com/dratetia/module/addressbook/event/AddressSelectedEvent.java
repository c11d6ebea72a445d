/*
 * Carries the address a user picked as an immutable event. The getter exposes it to receivers, and
 * equality and hashing depend only on that address.
 */
package com.dratetia.module.addressbook.event;

import kotlin.jvm.internal.Intrinsics;

import com.dratetia.module.addressbook.model.AddressBookAddressModel;

public final class AddressSelectedEvent {

    /**
     * A null address is rejected here by a throw, so getAddress never returns null.
     */
    public AddressSelectedEvent(AddressBookAddressModel address) {
        Intrinsics.checkParameterIsNotNull(address, "address");
        this.address = address;
    }

    private final AddressBookAddressModel address;

    public final AddressBookAddressModel getAddress() {
        return address;
    }

    @Override
    public boolean equals(Object other) {
        // The same instance returns true at once. Otherwise the other object must be this type,
        // and Intrinsics.areEqual compares the two addresses with equals.
        if (this != other) {
            return other instanceof AddressSelectedEvent
                    && Intrinsics.areEqual(this.address, ((AddressSelectedEvent) other).address);
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // With result at 0, the value is simply the address hash; the null branch cannot be
        // reached after the constructor check.
        result = (result * 31) + (address != null ? address.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CLABEventAddressSelected(address=" + address + ")";
    }
}
