package cn.branonex.violationqueryverycool.model.main;

import java.util.List;

/**
 * A page of comments on a violation spot; each comment carries its first replies.
 */
public class ViolationCommentsModel {
    private List<CommentDetail> list;

    public List<CommentDetail> getList() {
        return list;
    }

    public static class CommentDetail {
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
    }
}
