package cn.branonex.baojia.ui.pic.provider;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import cn.branonex.baojia.model.CarTypePicModel;
import cn.branonex.baojia.model.PicCommonModel;
import cn.branonex.baojia.model.PicModel;

import java.util.List;

/**
 * Immutable holder for one car type's picture page; commonModels is the only reference allowed to
 * be null.
 */
public final class CarTypePicData {
    private final CarTypePicModel carTypePicModel;
    private final List<PicCommonModel> commonModels;
    private final boolean flag;
    private final PicModel picModel;
    private final List<PicModel> picModels;

    public CarTypePicData(CarTypePicModel carTypePicModel2, List<PicModel> list, List<PicCommonModel> list2, PicModel picModel2, boolean z) {
        Intrinsics.checkParameterIsNotNull(carTypePicModel2, "carTypePicModel");
        // The constructor rejects a null list, picModel or carTypePicModel, but commonModels is
        // stored without a check.
        Intrinsics.checkParameterIsNotNull(list, "lists");
        Intrinsics.checkParameterIsNotNull(picModel2, "model");
        this.carTypePicModel = carTypePicModel2;
        this.picModels = list;
        this.commonModels = list2;
        this.picModel = picModel2;
        this.flag = z;
    }

    // 默认参数构造：mask 的 0x10 位置位时 flag 取默认值 false
    public CarTypePicData(CarTypePicModel carTypePicModel2, List<PicModel> list, List<PicCommonModel> list2, PicModel picModel2, boolean z, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 0x10 of the mask marks flag as omitted, so it becomes false; for example i = 0x10
        // with z = true still yields false. The other mask bits are ignored.
        this(carTypePicModel2, list, list2, picModel2, (i & 0x10) != 0 ? false : z);
    }

    public final CarTypePicModel getCarTypePicModel() {
        return this.carTypePicModel;
    }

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
