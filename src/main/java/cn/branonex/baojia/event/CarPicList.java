/*
 * Holds a picture count and a picture list; nothing keeps count equal to the list size.
 */
package cn.branonex.baojia.event;

import cn.branonex.baojia.model.CarPicModel;

import java.util.List;

public class CarPicList {
    public int count;
    public List<CarPicModel> pics;
}
