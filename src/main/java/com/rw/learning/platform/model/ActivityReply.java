/*
 * Holds a discussion post and its replies as plain data. The outer type wraps the post in data.
 * The post keeps its ids, title, text, time, author and avatar, plus a list of ReplylistBean. Each
 * reply keeps its own id, author, time, text, avatar file and picture info. There are getters
 * only, so every value is whatever was put into the fields directly.
 */
package com.rw.learning.platform.model;

import java.util.List;

/**
 * A discussion post with its replies.
 */
public class ActivityReply {
    /**
     * Null until filled, so getData().getX() needs a check first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        /**
         * An int, so an unset parent id reads as 0.
         */
        private int parentid;
        private String title;
        private String content;
        private String addtime;
        private String adduser;
        private String realname;
        private String logofile;
        /**
         * Null rather than empty when no replies were set; callers iterating it should check.
         */
        private List<ReplylistBean> replylist;

        public int getId() {
            return id;
        }

        public int getParentid() {
            return parentid;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getAdduser() {
            return adduser;
        }

        public String getRealname() {
            return realname;
        }

        public String getLogofile() {
            return logofile;
        }

        public List<ReplylistBean> getReplylist() {
            return replylist;
        }

        public static class ReplylistBean {
            /**
             * A string here, while the post's own id is an int.
             */
            private String replyid;
            private String adduser;
            private String realname;
            private String addtime;
            private String content;
            private String logofile;
            private String picinfo;

            public String getReplyid() {
                return replyid;
            }

            public String getAdduser() {
                return adduser;
            }

            public String getRealname() {
                return realname;
            }

            public String getAddtime() {
                return addtime;
            }

            public String getContent() {
                return content;
            }

            public String getLogofile() {
                return logofile;
            }

            public String getPicinfo() {
                return picinfo;
            }
        }
    }
}
