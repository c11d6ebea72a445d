package com.dratetia.support.clchelunhelper.model.forum;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 话题共有的字段：话题 id、板块 id、标题、内容、作者 uid、回复数和话题类型（按位的标记，如 256 问答、2048 活动）。
 * 子类先写、先读这些字段，再写读自己的字段。
 */
public class BaseTopicModel implements Parcelable {
    public String tid;
    public String fid;
    public String title;
    public String content;
    public String uid;
    public String posts;
    public int type;

    public BaseTopicModel() {
    }

    protected BaseTopicModel(Parcel in) {
        tid = in.readString();
        fid = in.readString();
        title = in.readString();
        content = in.readString();
        uid = in.readString();
        posts = in.readString();
        type = in.readInt();
    }

    public String getTid() {
        return tid;
    }

    public String getFid() {
        return fid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUid() {
        return uid;
    }

    public String getPosts() {
        return posts;
    }

    public int getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tid);
        dest.writeString(fid);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(uid);
        dest.writeString(posts);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
