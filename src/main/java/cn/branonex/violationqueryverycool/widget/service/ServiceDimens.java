package cn.branonex.violationqueryverycool.widget.service;

import com.dratetia.support.clutils.util.DensityUtils;

public final class ServiceDimens {
    public static final ServiceDimens INSTANCE = new ServiceDimens();
    public static final int ITEM_HEIGHT = DensityUtils.dpToPx(50.0f);
    public static final float CORNER_RADIUS = DensityUtils.dpToPxFloat(10.0f);
    /** How far the car image of a home car card moves down as the header starts to expand. */
    public static final int carTopOffset = DensityUtils.dpToPx(40.0f);
    /** How far below the car image the "pull on" hint rises from while it fades in. */
    public static final float expandDistance = DensityUtils.dpToPxFloat(20.0f);

    private ServiceDimens() {
    }
}
