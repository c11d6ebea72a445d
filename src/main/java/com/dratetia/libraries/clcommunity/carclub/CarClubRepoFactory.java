/*
 * Supplies CarClubRepository instances to the view model's lazy holder. invoke builds a new
 * repository on every call, so it is the lazy holder that keeps one per view model.
 */
package com.dratetia.libraries.clcommunity.carclub;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CarClubRepoFactory extends Lambda<CarClubRepository> implements Function0<CarClubRepository> {
    public static final CarClubRepoFactory INSTANCE = new CarClubRepoFactory();


    @Override
    public CarClubRepository invoke() {
        return create();
    }

    public final CarClubRepository create() {
        return new CarClubRepository();
    }

    CarClubRepoFactory() {
        super(0);
    }
}
