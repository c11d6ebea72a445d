package cn.branonex.violationqueryverycool.widget.service;

import com.dratetia.support.clutils.util.DensityUtils;

public final class ServiceDimens {
    public static final ServiceDimens INSTANCE = new ServiceDimens();
    public static final int ITEM_HEIGHT = DensityUtils.dpToPx(50.0f);
    public static final float CORNER_RADIUS = DensityUtils.dpToPxFloat(10.0f);

    private ServiceDimens() {
    }
}
