/*
 * Groups one car's photos into five named slots plus a list of extras, and getAll flattens them
 * into a single list.
 */
package cn.branonex.violationqueryverycool.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarPhotos implements Serializable {

    private CarPhoto cover;
    /**
     * 车前
     */
    private CarPhoto front;
    /**
     * 车侧
     */
    private CarPhoto side;
    /**
     * 车尾
     */
    private CarPhoto back;
    /**
     * 中控台
     */
    private CarPhoto central;
    /**
     * 其他图
     */
    private List<CarPhoto> others;

    /**
     * Explicit no-arg constructor; every slot and others start as null.
     */
    public CarPhotos() {
        super();
    }

    public CarPhoto getCover() {
        return cover;
    }

    public void setCover(CarPhoto cover) {
        this.cover = cover;
    }

    public CarPhoto getFront() {
        return front;
    }

    public void setFront(CarPhoto front) {
        this.front = front;
    }

    public CarPhoto getSide() {
        return side;
    }

    public void setSide(CarPhoto side) {
        this.side = side;
    }

    public CarPhoto getBack() {
        return back;
    }

    public void setBack(CarPhoto back) {
        this.back = back;
    }

    public CarPhoto getCentral() {
        return central;
    }

    public void setCentral(CarPhoto central) {
        this.central = central;
    }

    /**
     * Returns the stored list rather than a copy, so a caller's edits change this object.
     */
    public List<CarPhoto> getOthers() {
        return others;
    }

    public void setOthers(List<CarPhoto> others) {
        this.others = others;
    }

    /**
     * Returns a new list in the order cover, front, back, central, side, then others, skipping
     * null slots; elements of others are added as they are, without checks. For example, if only
     * front and two others are set, the result has three entries: front, then the two others. With
     * nothing set, the result is empty, never null.
     */
    public List<CarPhoto> getAll(){
        List<CarPhoto> imgList = new ArrayList<CarPhoto>();
        if (cover != null) {
            imgList.add(cover);
        }
        if (front != null) {
            imgList.add(front);
        }
        if (back != null) {
            imgList.add(back);
        }
        if (central != null) {
            imgList.add(central);
        }
        if (side != null) {
            imgList.add(side);
        }

        if (others != null) {
            for (int i = 0; i < others.size(); i++) {
                imgList.add(others.get(i));
            }
        }

        return imgList;
    }

}
