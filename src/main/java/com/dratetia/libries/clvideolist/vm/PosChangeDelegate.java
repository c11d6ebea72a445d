/*
 * Holds the paging position as an observable String and, after each assignment, sets the owning
 * view model's posChanged flag to whether the new value differs from the old one. The first
 * constructor argument is ignored and the second becomes the initial value.
 */
package com.dratetia.libries.clvideolist.vm;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

public final class PosChangeDelegate extends ObservableProperty<String> {

    private final VideoPostViewModel viewModel;

    public PosChangeDelegate(Object initialValue, Object initialValue2, VideoPostViewModel viewModel) {
        super((String) initialValue2);

        this.viewModel = viewModel;
    }

    @Override
    protected void afterChange(KProperty<?> property, String oldValue, String newValue) {
        Intrinsics.checkParameterIsNotNull(property, "property");

        // Equal values, including null to null, leave posChanged false, so re-storing the same
        // position does not count as a change.
        viewModel.posChanged = !Intrinsics.areEqual(oldValue, newValue);
    }
}
