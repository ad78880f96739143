/*
 * Maps a geocoder Address to one display string, using its first address line and falling back to
 * the thoroughfare when that line is null; if both are null, null is returned.
 */
package com.valdavex.location.tracker;

import android.location.Address;

import rx.functions.Func1;

public final class AddressLineFunction implements Func1<Address, String> {

    public final static Func1<Address, String> INSTANCE = new AddressLineFunction();

    private AddressLineFunction() { }

    @Override
    public final String call(Address address) {
        return (address.getAddressLine(0) != null) ?
                address.getAddressLine(0) : address.getThoroughfare();
    }
}
