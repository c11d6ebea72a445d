package cn.branonex.baojia.ui.fragment;

/**
 * 降价率 of one series (the container's page 256): its price-drop list.
 */
public class FragmentCarDepreciate {

    public static FragmentDepreciate newInstance(String seriesId) {
        return FragmentDepreciate.newInstance(seriesId, "");
    }
}
