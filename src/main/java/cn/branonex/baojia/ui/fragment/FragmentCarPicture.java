package cn.branonex.baojia.ui.fragment;

import androidx.fragment.app.Fragment;

import cn.branonex.baojia.ui.pic.FragmentPicList;

/**
 * 图片 (the container's page 32): the series' picture pages.
 */
public class FragmentCarPicture {

    public static Fragment newInstance(int type, String seriesId, String seriesName, String carTypeId,
                                       String askPriceCarId, String bottomButton, String guidePrice) {
        return FragmentPicList.Companion.newInstance(seriesId, null);
    }
}
