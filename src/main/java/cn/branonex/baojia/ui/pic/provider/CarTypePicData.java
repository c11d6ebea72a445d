/*
 * Immutable holder for one car type's picture data: the type model, its picture list, an optional
 * list of common service entries, a current picture and a boolean flag. The main constructor
 * rejects null for the type model, picture list and picture.
 */
package cn.branonex.baojia.ui.pic.provider;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import cn.branonex.baojia.model.CarTypePicModel;
import cn.branonex.baojia.model.PicCommonModel;
import cn.branonex.baojia.model.PicModel;

import java.util.List;

public final class CarTypePicData {
    private final CarTypePicModel carTypePicModel;
    /**
     * Not null-checked in the constructor, unlike the other references, so this getter may return
     * null.
     */
    private final List<PicCommonModel> commonModels;
    private final boolean flag;
    private final PicModel picModel;
    private final List<PicModel> picModels;

    public CarTypePicData(CarTypePicModel carTypePicModel, List<PicModel> picModels, List<PicCommonModel> commonModels, PicModel picModel, boolean flag) {
        Intrinsics.checkParameterIsNotNull(carTypePicModel, "carTypePicModel");
        Intrinsics.checkParameterIsNotNull(picModels, "lists");
        Intrinsics.checkParameterIsNotNull(picModel, "model");
        this.carTypePicModel = carTypePicModel;
        this.picModels = picModels;
        this.commonModels = commonModels;
        this.picModel = picModel;
        this.flag = flag;
    }

    // 默认参数构造：mask 的 0x10 位置位时 flag 取默认值 false
    public CarTypePicData(CarTypePicModel carTypePicModel, List<PicModel> picModels, List<PicCommonModel> commonModels, PicModel picModel, boolean flag, int mask, DefaultConstructorMarker marker) {
        // Bit 0x10 of the mask marks flag as omitted, so it becomes false; for example mask = 0x10
        // with flag = true still yields false. The other mask bits are ignored.
        this(carTypePicModel, picModels, commonModels, picModel, (mask & 0x10) != 0 ? false : flag);
    }

    public final CarTypePicModel getCarTypePicModel() {
        return this.carTypePicModel;
    }

    /**
     * Returns the list passed to the constructor, not a copy, so changes the caller makes to that
     * list show up here.
     */
    public final List<PicModel> getPicModels() {
        return this.picModels;
    }

    public final PicModel getPicModel() {
        return this.picModel;
    }

    public final List<PicCommonModel> getCommonModels() {
        return this.commonModels;
    }

    public final boolean getFlag() {
        return this.flag;
    }
}
