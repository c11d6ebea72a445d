/*
 * Wraps a nullable list of addresses, so a missing list stays distinct from an empty one.
 */
package com.dratetia.module.addressbook.model

data class CLABAddressList(val list: List<AddressBookAddressModel>?)
