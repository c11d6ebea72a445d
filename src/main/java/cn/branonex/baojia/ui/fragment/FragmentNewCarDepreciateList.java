package cn.branonex.baojia.ui.fragment;

/**
 * 新车降价榜 (the container's page 16777216): the price drops of all series.
 */
public class FragmentNewCarDepreciateList {

    public static FragmentDepreciate newInstance() {
        return FragmentDepreciate.newInstance("", "");
    }
}
