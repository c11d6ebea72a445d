/*
 * Pairs a tag item with a serial item in two public, reassignable fields that the constructor sets
 * together.
 */
package cn.branonex.baojia.event;

import cn.branonex.baojia.model.CarSerialItem;
import cn.branonex.baojia.model.CarTagItem;

public class CarSelection {
    public CarTagItem first;
    public CarSerialItem second;

    public CarSelection(CarTagItem tag, CarSerialItem serial) {
        first = tag;
        second = serial;
    }
}
