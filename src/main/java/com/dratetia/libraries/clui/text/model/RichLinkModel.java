package com.dratetia.libraries.clui.text.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A piece of text to show as a link: the text as it stands in the content, and where it leads
 * (its key). Posts carry them in their highlight list; the editor adds them as url and name.
 */
public class RichLinkModel implements Parcelable {

    private String text;
    private String link;
    private String toId;
    private String eventId;

    public RichLinkModel() {
    }

    protected RichLinkModel(Parcel in) {
        text = in.readString();
        link = in.readString();
        toId = in.readString();
        eventId = in.readString();
    }

    public static final Creator<RichLinkModel> CREATOR = new Creator<RichLinkModel>() {
        @Override
        public RichLinkModel createFromParcel(Parcel in) {
            return new RichLinkModel(in);
        }

        @Override
        public RichLinkModel[] newArray(int size) {
            return new RichLinkModel[size];
        }
    };

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /** What the link leads to. */
    public String getKey() {
        return link;
    }

    public void setUrl(String url) {
        this.link = url;
    }

    public void setName(String name) {
        this.text = name;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(link);
        dest.writeString(toId);
        dest.writeString(eventId);
    }
}
