package com.branonex.libries.send.draft.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.branonex.libries.send.model.ForumCarModel;
import com.branonex.libries.send.model.TopicImageModel;
import com.branonex.libries.topic.model.TagModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛草稿：Draft 表的一行（DraftStore 读写），其图片为 Images 表的行，扩展信息以 JSON 存在 d_extra。
 */
public class ForumDraftModel implements Parcelable {

    private int id;
    private String title;
    private String content;
    private long createTime;
    private String uid;
    private int state;
    private int type;
    private String fid;
    private String tid;
    private int quote;
    private int imgSuccess;
    private String bname;
    private String imgSuccessPath;
    private String temp;
    private int enableLocation;
    private String tagId;
    private int pub;
    private String authId;
    private String atFriend;
    private String voiceSuccessPath;
    /** 录音的本地文件（上传后的地址为 voiceSuccessPath） */
    private String soundPath;
    /** 录音时长（秒） */
    private int voiceTime;
    private DraftExtra extra;
    private List<Image> images;
    /** 新建草稿时一并写入 Images 表的图片（DraftStore.insert） */
    private List<TopicImageModel> imageModels;

    public ForumDraftModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getQuote() {
        return quote;
    }

    public void setQuote(int quote) {
        this.quote = quote;
    }

    public int getImgSuccess() {
        return imgSuccess;
    }

    public void setImgSuccess(int imgSuccess) {
        this.imgSuccess = imgSuccess;
    }

    public String getBname() {
        return bname;
    }

    public void setBname(String bname) {
        this.bname = bname;
    }

    public String getImgSuccessPath() {
        return imgSuccessPath;
    }

    public void setImgSuccessPath(String imgSuccessPath) {
        this.imgSuccessPath = imgSuccessPath;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public int getEnableLocation() {
        return enableLocation;
    }

    public void setEnableLocation(int enableLocation) {
        this.enableLocation = enableLocation;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public int getPub() {
        return pub;
    }

    public void setPub(int pub) {
        this.pub = pub;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getAtFriend() {
        return atFriend;
    }

    public void setAtFriend(String atFriend) {
        this.atFriend = atFriend;
    }

    public String getVoiceSuccessPath() {
        return voiceSuccessPath;
    }

    public void setVoiceSuccessPath(String voiceSuccessPath) {
        this.voiceSuccessPath = voiceSuccessPath;
    }

    public String getSoundPath() {
        return soundPath;
    }

    public void setSoundPath(String soundPath) {
        this.soundPath = soundPath;
    }

    public int getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }

    public DraftExtra getExtra() {
        return extra;
    }

    public void setExtra(DraftExtra extra) {
        this.extra = extra;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public List<TopicImageModel> getImageModels() {
        return imageModels;
    }

    public void setImageModels(List<TopicImageModel> imageModels) {
        this.imageModels = imageModels;
    }

    /** 同一 id 即同一草稿（DraftStore.listDrafts 按此合并连接查询的行） */
    @Override
    public boolean equals(Object o) {
        return o instanceof ForumDraftModel && ((ForumDraftModel) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeLong(this.createTime);
        dest.writeString(this.uid);
        dest.writeInt(this.state);
        dest.writeInt(this.type);
        dest.writeString(this.fid);
        dest.writeString(this.tid);
        dest.writeInt(this.quote);
        dest.writeInt(this.imgSuccess);
        dest.writeString(this.bname);
        dest.writeString(this.imgSuccessPath);
        dest.writeString(this.temp);
        dest.writeInt(this.enableLocation);
        dest.writeString(this.tagId);
        dest.writeInt(this.pub);
        dest.writeString(this.authId);
        dest.writeString(this.atFriend);
        dest.writeString(this.voiceSuccessPath);
        dest.writeString(this.soundPath);
        dest.writeInt(this.voiceTime);
        dest.writeParcelable(this.extra, flags);
        dest.writeTypedList(this.images);
        dest.writeTypedList(this.imageModels);
    }

    protected ForumDraftModel(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.createTime = in.readLong();
        this.uid = in.readString();
        this.state = in.readInt();
        this.type = in.readInt();
        this.fid = in.readString();
        this.tid = in.readString();
        this.quote = in.readInt();
        this.imgSuccess = in.readInt();
        this.bname = in.readString();
        this.imgSuccessPath = in.readString();
        this.temp = in.readString();
        this.enableLocation = in.readInt();
        this.tagId = in.readString();
        this.pub = in.readInt();
        this.authId = in.readString();
        this.atFriend = in.readString();
        this.voiceSuccessPath = in.readString();
        this.soundPath = in.readString();
        this.voiceTime = in.readInt();
        this.extra = in.readParcelable(DraftExtra.class.getClassLoader());
        this.images = in.createTypedArrayList(Image.CREATOR);
        this.imageModels = in.createTypedArrayList(TopicImageModel.CREATOR);
    }

    public static final Creator<ForumDraftModel> CREATOR = new Creator<ForumDraftModel>() {
        @Override
        public ForumDraftModel createFromParcel(Parcel source) {
            return new ForumDraftModel(source);
        }

        @Override
        public ForumDraftModel[] newArray(int size) {
            return new ForumDraftModel[size];
        }
    };

    /**
     * Images 表的一行：state 0 为本地待上传的 url，1 为已上传，successUrl 为上传后的地址。
     */
    public static class Image implements Parcelable {

        private int id;
        private String url;
        private int state;
        private int draftId;
        private String describe;
        private String successUrl;

        public Image() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getDraftId() {
            return draftId;
        }

        public void setDraftId(int draftId) {
            this.draftId = draftId;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getSuccessUrl() {
            return successUrl;
        }

        public void setSuccessUrl(String successUrl) {
            this.successUrl = successUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.url);
            dest.writeInt(this.state);
            dest.writeInt(this.draftId);
            dest.writeString(this.describe);
            dest.writeString(this.successUrl);
        }

        protected Image(Parcel in) {
            this.id = in.readInt();
            this.url = in.readString();
            this.state = in.readInt();
            this.draftId = in.readInt();
            this.describe = in.readString();
            this.successUrl = in.readString();
        }

        public static final Creator<Image> CREATOR = new Creator<Image>() {
            @Override
            public Image createFromParcel(Parcel source) {
                return new Image(source);
            }

            @Override
            public Image[] newArray(int size) {
                return new Image[size];
            }
        };
    }

    /**
     * 草稿的扩展信息（d_extra 列的 JSON）。
     */
    public static class DraftExtra implements Parcelable {

        public String activityId;
        public String liveId;
        private String askTag;
        private String userAskTag;
        private String featureId;
        private String from;
        private String pushFrom;
        private String source;
        private String categoryName;
        private String url;
        private List<ForumCarModel> cars;
        private List<String> options;
        private ArrayList<TagModel> tags;
        private List<VideoPath> videoPaths;
        private List<VideoPath> shortVideos;
        private List<VideoPath> longVideos;
        private List<VideoPath> videos;
        private List<VideoPath> covers;

        public DraftExtra() {
        }

        public String getAskTag() {
            return askTag;
        }

        public void setAskTag(String askTag) {
            this.askTag = askTag;
        }

        public String getUserAskTag() {
            return userAskTag;
        }

        public void setUserAskTag(String userAskTag) {
            this.userAskTag = userAskTag;
        }

        public String getFeatureId() {
            return featureId;
        }

        public void setFeatureId(String featureId) {
            this.featureId = featureId;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getPushFrom() {
            return pushFrom;
        }

        public void setPushFrom(String pushFrom) {
            this.pushFrom = pushFrom;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public List<ForumCarModel> getCars() {
            return cars;
        }

        public void setCars(List<ForumCarModel> cars) {
            this.cars = cars;
        }

        public List<String> getOptions() {
            return options;
        }

        public void setOptions(List<String> options) {
            this.options = options;
        }

        public ArrayList<TagModel> getTags() {
            return tags;
        }

        public void setTags(ArrayList<TagModel> tags) {
            this.tags = tags;
        }

        public List<VideoPath> getVideoPaths() {
            return videoPaths;
        }

        public void setVideoPaths(List<VideoPath> videoPaths) {
            this.videoPaths = videoPaths;
        }

        public List<VideoPath> getShortVideos() {
            return shortVideos;
        }

        public void setShortVideos(List<VideoPath> shortVideos) {
            this.shortVideos = shortVideos;
        }

        public List<VideoPath> getLongVideos() {
            return longVideos;
        }

        public void setLongVideos(List<VideoPath> longVideos) {
            this.longVideos = longVideos;
        }

        public List<VideoPath> getVideos() {
            return videos;
        }

        public void setVideos(List<VideoPath> videos) {
            this.videos = videos;
        }

        public List<VideoPath> getCovers() {
            return covers;
        }

        public void setCovers(List<VideoPath> covers) {
            this.covers = covers;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.activityId);
            dest.writeString(this.liveId);
            dest.writeString(this.askTag);
            dest.writeString(this.userAskTag);
            dest.writeString(this.featureId);
            dest.writeString(this.from);
            dest.writeString(this.pushFrom);
            dest.writeString(this.source);
            dest.writeString(this.categoryName);
            dest.writeString(this.url);
            dest.writeTypedList(this.cars);
            dest.writeStringList(this.options);
            dest.writeTypedList(this.tags);
            dest.writeTypedList(this.videoPaths);
            dest.writeTypedList(this.shortVideos);
            dest.writeTypedList(this.longVideos);
            dest.writeTypedList(this.videos);
            dest.writeTypedList(this.covers);
        }

        protected DraftExtra(Parcel in) {
            this.activityId = in.readString();
            this.liveId = in.readString();
            this.askTag = in.readString();
            this.userAskTag = in.readString();
            this.featureId = in.readString();
            this.from = in.readString();
            this.pushFrom = in.readString();
            this.source = in.readString();
            this.categoryName = in.readString();
            this.url = in.readString();
            this.cars = in.createTypedArrayList(ForumCarModel.CREATOR);
            this.options = in.createStringArrayList();
            this.tags = in.createTypedArrayList(TagModel.CREATOR);
            this.videoPaths = in.createTypedArrayList(VideoPath.CREATOR);
            this.shortVideos = in.createTypedArrayList(VideoPath.CREATOR);
            this.longVideos = in.createTypedArrayList(VideoPath.CREATOR);
            this.videos = in.createTypedArrayList(VideoPath.CREATOR);
            this.covers = in.createTypedArrayList(VideoPath.CREATOR);
        }

        public static final Creator<DraftExtra> CREATOR = new Creator<DraftExtra>() {
            @Override
            public DraftExtra createFromParcel(Parcel source) {
                return new DraftExtra(source);
            }

            @Override
            public DraftExtra[] newArray(int size) {
                return new DraftExtra[size];
            }
        };
    }

    /**
     * 草稿里的一个视频：本地路径、上传后的地址、封面与视频 id，uploadState 非 0 表示已上传。
     */
    public static class VideoPath implements Parcelable {

        private String path;
        private String localPath;
        private String url;
        private String coverUrl;
        private String videoId;
        private int uploadState;

        public VideoPath() {
        }

        public void copyFrom(VideoPath other) {
            this.path = other.path;
            this.localPath = other.localPath;
            this.url = other.url;
            this.coverUrl = other.coverUrl;
            this.videoId = other.videoId;
            this.uploadState = other.uploadState;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public int getUploadState() {
            return uploadState;
        }

        public void setUploadState(int uploadState) {
            this.uploadState = uploadState;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.path);
            dest.writeString(this.localPath);
            dest.writeString(this.url);
            dest.writeString(this.coverUrl);
            dest.writeString(this.videoId);
            dest.writeInt(this.uploadState);
        }

        protected VideoPath(Parcel in) {
            this.path = in.readString();
            this.localPath = in.readString();
            this.url = in.readString();
            this.coverUrl = in.readString();
            this.videoId = in.readString();
            this.uploadState = in.readInt();
        }

        public static final Creator<VideoPath> CREATOR = new Creator<VideoPath>() {
            @Override
            public VideoPath createFromParcel(Parcel source) {
                return new VideoPath(source);
            }

            @Override
            public VideoPath[] newArray(int size) {
                return new VideoPath[size];
            }
        };
    }
}
