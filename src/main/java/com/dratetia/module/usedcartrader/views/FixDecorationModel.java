/*
 * Holds the settings for a decoration: a registered class, a span count, a float spacing and a
 * position that can be changed. All four fields take part in equals, hashCode and toString. Two
 * models compare equal only when the class, span, spacing and position all match.
 */
package com.dratetia.module.usedcartrader.views;

public final class FixDecorationModel {
    private final Class<?> registerClass;
    private final int spanSize;
    private final float spaceSize;
    /**
     * This is the only mutable field, and it feeds equals and hashCode. Changing it through
     * setNowPosition therefore changes the hash of an instance already stored in a hash-based
     * collection.
     */
    private int nowPosition;

    public FixDecorationModel(Class<?> registerClass, int spanSize, float spaceSize, int nowPosition) {
        this.registerClass = registerClass;
        this.spanSize = spanSize;
        this.spaceSize = spaceSize;
        this.nowPosition = nowPosition;
    }

    public final Class<?> getRegisterClass() {
        return this.registerClass;
    }

    public final void setNowPosition(int nowPosition) {
        this.nowPosition = nowPosition;
    }

    public final int getSpanSize() {
        return this.spanSize;
    }

    public final int getNowPosition() {
        return this.nowPosition;
    }

    public final float getSpaceSize() {
        return this.spaceSize;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof FixDecorationModel) {
                FixDecorationModel other = (FixDecorationModel) object;
                boolean sameClass = this.registerClass == null ? other.registerClass == null : this.registerClass.equals(other.registerClass);
                // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f. This
                // matches the floatToIntBits used in hashCode.
                if (sameClass && this.spanSize == other.spanSize && Float.compare(this.spaceSize, other.spaceSize) == 0 && this.nowPosition == other.nowPosition) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        Class<?> clazz = this.registerClass;
        int classHash;
        if (clazz != null) {
            classHash = clazz.hashCode();
        } else {
            classHash = 0;
        }

        // Example: a null class, span 2, spacing 0f and position 3 give ((0*31+2)*31+0)*31+3 =
        // 1925.
        return ((classHash * 31 + this.spanSize) * 31 + Float.floatToIntBits(this.spaceSize)) * 31 + this.nowPosition;
    }

    @Override
    public String toString() {
        return "FixDecorationModel(registerClass=" + this.registerClass + ", spanSize=" + this.spanSize + ", spaceSize=" + this.spaceSize + ", nowPosition=" + this.nowPosition + ")";
    }
}
