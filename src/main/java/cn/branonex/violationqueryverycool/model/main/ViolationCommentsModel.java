package cn.branonex.violationqueryverycool.model.main;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A page of comments on a violation spot; each comment carries its first replies.
 */
public class ViolationCommentsModel {
    private List<CommentDetail> list;
    private Status status;

    public List<CommentDetail> getList() {
        return list;
    }

    public Status getStatus() {
        return status;
    }

    /** The spot's totals: how many comments it has. */
    public static class Status {
        private int commentNumber;

        public int getCommentNumber() {
            return commentNumber;
        }
    }

    /** Parcelable: the comment list hands one comment to its reply page as an intent extra. */
    public static class CommentDetail implements Parcelable {
        public static final Creator<CommentDetail> CREATOR = new Creator<CommentDetail>() {
            @Override
            public CommentDetail createFromParcel(Parcel in) {
                CommentDetail detail = new CommentDetail();
                detail.commentId = in.readInt();
                detail.userId = in.readString();
                detail.content = in.readString();
                detail.created = in.readString();
                detail.flow = in.readInt();
                detail.status = in.readInt();
                detail.reply = in.createTypedArrayList(CREATOR);
                return detail;
            }

            @Override
            public CommentDetail[] newArray(int size) {
                return new CommentDetail[size];
            }
        };

        private int commentId;
        private String userId;
        private String content;
        private String created;
        private int flow;
        private int status;
        private List<CommentDetail> reply;

        public int getCommentId() {
            return commentId;
        }

        public String getUserId() {
            return userId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreated() {
            return created;
        }

        public int getFlow() {
            return flow;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<CommentDetail> getReply() {
            return reply;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(commentId);
            dest.writeString(userId);
            dest.writeString(content);
            dest.writeString(created);
            dest.writeInt(flow);
            dest.writeInt(status);
            dest.writeTypedList(reply);
        }
    }
}
