/*
 * Models one vehicle card as mostly plain getters and setters: identity, plate, brand logo, owner
 * flags, counters, photos, posts and a share link. A few flag helpers turn int codes into
 * booleans. Two list builders flatten the CarPhotos slots into one list, either as ImageModel
 * entries with full and thumbnail URLs for display or as the raw CarPhoto objects. Both builders
 * return a new list on every call, and both return an empty list when photos is null.
 */
package cn.branonex.violationqueryverycool.model;

import android.text.TextUtils;

import cn.branonex.violationqueryverycool.utils.VersionParser;
import com.dratetia.support.clchelunhelper.model.forum.ImageModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 车辆
 */
public class CarCard implements Serializable{

    /**
     * An int colour id, while UserCard keeps colorid as a String, so moving values between the two
     * needs a parse.
     */
    private int colorid;
    /**
     * Most identifiers, flags and counters here are Strings, including view_count, msg_count and
     * popularity, which UserCard holds as ints; unset ones read as null.
     */
    private String carid, uid, tid, fid, makr_carno, car_name, small_logo, small_logo_w, small_logo_h, auth_id,
            ctime, if_default, if_del, if_check, area_name, color_name, scan_pic,
            view_count, msg_count, popularity;
    /**
     * Int codes read by isAuth, isDefPhoto and isSelf; they default to 0, which each helper treats
     * as false.
     */
    private int status,if_def_photo,if_self;
    private int if_has_owner;
    private int view_power;
    private int msg_power,if_under_wanted;
    /**
     * A float that defaults to 0 when never set; no unit is given here.
     */
    private float distance;
    /**
     * Source for both image list builders; it may be null, in which case they return empty lists.
     */
    private CarPhotos photos;
    private List<ReplyMainModel> posts;
    private OwnerWanted owner_wanted;

    private String share_url;

    public String getPopularity() {
        return popularity;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }

    public String getCarid() {
        return carid;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMakr_carno() {
        return makr_carno;
    }

    public void setMakr_carno(String makr_carno) {
        this.makr_carno = makr_carno;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public String getSmall_logo() {
        return small_logo;
    }

    public void setSmall_logo(String small_logo) {
        this.small_logo = small_logo;
    }


    public String getSmall_logo_w() {
        return small_logo_w;
    }

    public void setSmall_logo_w(String small_logo_w) {
        this.small_logo_w = small_logo_w;
    }

    public String getSmall_logo_h() {
        return small_logo_h;
    }

    public void setSmall_logo_h(String small_logo_h) {
        this.small_logo_h = small_logo_h;
    }

    public CarPhotos getPhotos() {
        return photos;
    }

    public void setPhotos(CarPhotos photos) {
        this.photos = photos;
    }

    public String getAuth_id() {
        return auth_id;
    }

    public void setAuth_id(String auth_id) {
        this.auth_id = auth_id;
    }


    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getIf_default() {
        return if_default;
    }

    public void setIf_default(String if_default) {
        this.if_default = if_default;
    }

    public String getIf_del() {
        return if_del;
    }

    public void setIf_del(String if_del) {
        this.if_del = if_del;
    }

    public String getIf_check() {
        return if_check;
    }

    public void setIf_check(String if_check) {
        this.if_check = if_check;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getColor_name() {
        return color_name;
    }

    public void setColor_name(String color_name) {
        this.color_name = color_name;
    }

    public int getColorid() {
        return colorid;
    }

    public void setColorid(int colorid) {
        this.colorid = colorid;
    }

    public int getIf_def_photo() {
        return if_def_photo;
    }

    public void setIf_def_photo(int if_def_photo) {
        this.if_def_photo = if_def_photo;
    }

    public int getIf_self() {
        return if_self;
    }

    public void setIf_self(int if_self) {
        this.if_self = if_self;
    }

    public int getIf_has_owner() {
        return if_has_owner;
    }

    public void setIf_has_owner(int if_has_owner) {
        this.if_has_owner = if_has_owner;
    }

    public int getView_power() {
        return view_power;
    }

    public void setView_power(int view_power) {
        this.view_power = view_power;
    }

    public int getMsg_power() {
        return msg_power;
    }

    public void setMsg_power(int msg_power) {
        this.msg_power = msg_power;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public String getScan_pic() {
        return scan_pic;
    }

    public void setScan_pic(String scan_pic) {
        this.scan_pic = scan_pic;
    }

    public int getIf_under_wanted() {
        return if_under_wanted;
    }

    public void setIf_under_wanted(int if_under_wanted) {
        this.if_under_wanted = if_under_wanted;
    }

    public String getView_count() {
        return view_count;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    public String getMsg_count() {
        return msg_count;
    }

    public void setMsg_count(String msg_count) {
        this.msg_count = msg_count;
    }


    /**
     * True only when status is exactly 2; a status of 0, 1 or 3 gives false.
     */
    public boolean isAuth() {
        return status == 2;
    }

    /**
     * True only when if_self equals 1; 0 or any other value gives false.
     */
    public boolean isSelf() {
        return if_self == 1;
    }

    /**
     * Same rule as isSelf, applied to if_has_owner: only 1 counts as true.
     */
    public boolean isHasOwner() {
        return if_has_owner == 1;
    }

    /**
     * Only an if_def_photo of 1 gives true.
     */
    public boolean isDefPhoto() {
        return if_def_photo == 1;
    }
    /**
     * Returns the stored list itself, so changes a caller makes show up on this card.
     */
    public List<ReplyMainModel> getPosts() {
        return posts;
    }

    public void setPosts(List<ReplyMainModel> posts) {
        this.posts = posts;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public OwnerWanted getOwner_wanted() {
        return owner_wanted;
    }

    public void setOwner_wanted(OwnerWanted owner_wanted) {
        this.owner_wanted = owner_wanted;
    }

    /**
     * Builds a fresh display list in the order cover, front, side, back, central, then others,
     * skipping any slot that is null or whose URL is empty. Each entry keeps the full URL and a
     * thumbnail URL derived from it. For example, with a cover and two others, one of which has an
     * empty URL, the result holds two entries: the cover, then the other that has a URL.
     */
    public List<ImageModel> getImgList() {
        ArrayList<ImageModel> imgList = new ArrayList<>();
        if (photos != null) {
            // Both the slot and its URL are checked, so a photo object with an empty or null URL
            // adds nothing.
            if (photos.getCover() != null && !TextUtils.isEmpty(photos.getCover().getUrl())) {
                ImageModel imageModel = new ImageModel();
                imageModel.url = photos.getCover().getUrl();
                // Every thumbnail uses buildLevelUrl with level 4; change all six places together
                // so list and viewer thumbnails stay alike.
                imageModel.thumb = VersionParser.buildLevelUrl(4, photos.getCover().getUrl());
                imgList.add(imageModel);
            }

            if (photos.getFront() != null && !TextUtils.isEmpty(photos.getFront().getUrl())) {
                ImageModel imageModel = new ImageModel();
                imageModel.url = photos.getFront().getUrl();
                imageModel.thumb = VersionParser.buildLevelUrl(4, photos.getFront().getUrl());
                imgList.add(imageModel);
            }

            if (photos.getSide() != null && !TextUtils.isEmpty(photos.getSide().getUrl())) {
                ImageModel imageModel = new ImageModel();
                imageModel.url = photos.getSide().getUrl();
                imageModel.thumb = VersionParser.buildLevelUrl(4, photos.getSide().getUrl());
                imgList.add(imageModel);
            }

            if (photos.getBack() != null && !TextUtils.isEmpty(photos.getBack().getUrl())) {
                ImageModel imageModel = new ImageModel();
                imageModel.url = photos.getBack().getUrl();
                imageModel.thumb = VersionParser.buildLevelUrl(4, photos.getBack().getUrl());
                imgList.add(imageModel);
            }

            if (photos.getCentral() != null && !TextUtils.isEmpty(photos.getCentral().getUrl())) {
                ImageModel imageModel = new ImageModel();
                imageModel.url = photos.getCentral().getUrl();
                imageModel.thumb = VersionParser.buildLevelUrl(4, photos.getCentral().getUrl());
                imgList.add(imageModel);
            }

            // Each element of others is dereferenced directly, so the list is expected to hold no
            // null elements; empty URLs are skipped, as they are for the fixed slots.
            if (photos.getOthers() != null && photos.getOthers().size() > 0) {
                for (int i = 0; i < photos.getOthers().size(); i++) {
                    if (!TextUtils.isEmpty(photos.getOthers().get(i).getUrl())) {
                        ImageModel imageModel = new ImageModel();
                        imageModel.url = photos.getOthers().get(i).getUrl();
                        imageModel.thumb = VersionParser.buildLevelUrl(4, photos.getOthers().get(i).getUrl());
                        imgList.add(imageModel);
                    }
                }
            }
        }
        return imgList;
    }

    /**
     * Returns the raw CarPhoto objects in the order cover, front, back, central, side, then
     * others. This matches CarPhotos.getAll, but getImgList puts side third. Unlike getImgList, it
     * does not look at URLs, so a photo with an empty URL still appears, and positions in the two
     * lists can differ for the same card.
     */
    public List<CarPhoto> getCarImgList() {
        ArrayList<CarPhoto> imgList = new ArrayList<>();
        if (photos != null) {
            if (photos.getCover() != null) {
                imgList.add(photos.getCover());
            }
            if (photos.getFront() != null) {
                imgList.add(photos.getFront());
            }
            if (photos.getBack() != null) {
                imgList.add(photos.getBack());
            }
            if (photos.getCentral() != null) {
                imgList.add(photos.getCentral());
            }
            if (photos.getSide() != null) {
                imgList.add(photos.getSide());
            }
            // Elements of others are added one by one without any check, so whatever the list
            // holds, including photos with empty URLs, is passed through.
            List<CarPhoto> tmpOthers = photos.getOthers();
            if (tmpOthers != null) {
                for (int i = 0; i < tmpOthers.size(); i++) {
                    imgList.add(tmpOthers.get(i));
                }
            }
        }
        return imgList;
    }
}
