/*
 * Mutable holder for a page of used-car sources together with manufacturer info and an integer
 * position. Fields start null, or 0 for pos, and the list is kept by the reference passed to the
 * setter.
 */
package com.dratetia.module.usedcartrader.model;

import java.util.List;

public final class CarSourcePage {
    private List<UsedCarSource> carSourceList;
    private ManufacturerInfo manufacturer;
    private int pos;

    public final ManufacturerInfo getManufacturer() {
        return this.manufacturer;
    }

    public final void setManufacturer(ManufacturerInfo manufacturerInfo) {
        this.manufacturer = manufacturerInfo;
    }

    public final int getPos() {
        return this.pos;
    }

    public final void setPos(int pos) {
        this.pos = pos;
    }

    public final List<UsedCarSource> getCarSourceList() {
        return this.carSourceList;
    }

    public final void setCarSourceList(List<UsedCarSource> list) {
        this.carSourceList = list;
    }
}
