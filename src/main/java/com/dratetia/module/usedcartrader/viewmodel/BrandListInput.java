/*
 * Immutable value holding an id, a city and an int position, with equality, hashing and a text
 * form all built from those three fields, so two inputs with the same values act as one key.
 */
package com.dratetia.module.usedcartrader.viewmodel;

import kotlin.jvm.internal.Intrinsics;

public final class BrandListInput {
    private final String id;
    private final String city;
    private final int position;

    /**
     * Rejects a null id or city through Intrinsics.checkNotNullParameter before any field is set;
     * position accepts any int, including zero and negatives.
     */
    public BrandListInput(String id, String city, int position) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(city, "city");
        this.id = id;
        this.city = city;
        this.position = position;
    }

    public final String getId() {
        return this.id;
    }

    public final String getCity() {
        return this.city;
    }

    public final int getPosition() {
        return this.position;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof BrandListInput) {
                BrandListInput brandListInput = (BrandListInput) object;
                if (Intrinsics.areEqual((Object) this.id, (Object) brandListInput.id) && Intrinsics.areEqual((Object) this.city, (Object) brandListInput.city)) {
                    if (this.position == brandListInput.position) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.id;
        // Hash is ((id * 31) + city) * 31 + position in wrapping int arithmetic; for id "a" (97),
        // city "b" (98), position 2: 97*31=3007, +98=3105, *31=96255, +2 gives 96257.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        str = this.city;
        return ((hashCode + (str != null ? str.hashCode() : 0)) * 31) + this.position;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("BrandListInput(id=");
        stringBuilder.append(this.id);
        stringBuilder.append(", city=");
        stringBuilder.append(this.city);
        stringBuilder.append(", pos=");
        // position is printed under the shorter label pos.
        stringBuilder.append(this.position);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
