/*
 * Holds the state of one ad slot: its id, an optional image size, whether data was requested for
 * it, the top and bottom fixed heights and the view currently shown for it. Fields are set
 * directly or through the height accessors, and nothing here loads or measures anything.
 */
package com.dratetia.libraries.clinfo.model.infodetail;

import android.view.View;

public class AdSlot {

    public String id;                     //广告位的id号
    public AdImgSize adImgSize;           //广告图片的大小
    /**
     * Starts false, and nothing in this class changes it.
     */
    public boolean isReqSuccessful = false; //记录广告位是否请求过数据

    public AdSlot(String id) {
        this.id = id;
    }

    public AdSlot() {
    }

    public static class AdImgSize {
        public int width;
        public int height;

        public AdImgSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private int topFixHeight; //头部聚合信息高度
    private int bottomFixHeight; //底部聚合信息高度

    public int getTopFixHeight() {
        return topFixHeight;
    }

    public void setTopFixHeight(int topFixHeight) {
        this.topFixHeight = topFixHeight;
    }

    public int getBottomFixHeight() {
        return bottomFixHeight;
    }

    public void setBottomFixHeight(int bottomFixHeight) {
        this.bottomFixHeight = bottomFixHeight;
    }

    public View currentView; // 当前广告位的view
}
