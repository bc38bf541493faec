/*
 * Holds one post with its id, class id, author id, name, photo URL, text and publish time, plus
 * three lists of static nested records. Media entries carry a type code and three URL strings.
 * Praise entries name a user. Comment entries carry their own comment id, the post id, the author,
 * the text and a parent comment id. Values only pass in through setters and out through getters,
 * and nothing is computed. No class here declares serialVersionUID, so the JVM derives one from
 * each class's members, and any member change makes earlier serialized copies unreadable.
 */
package com.garnovo.parent.personal_center.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我们说 评论详情
 */
public class AboutUsCommandDetailsBean implements Serializable {
    /**
     * Int fields default to 0 when no setter runs, so 0 cannot be told apart from a real id here.
     * ClassDynamicBean uses -1 for that instead.
     */
    private int FK_CLASSDYNAMICID;
    private int FK_CLASSID;
    private int FK_USERID;
    private String USERNAME;
    private String PHOTOURL;
    private String CONTENT;
    private String PUBLISHTIME;
    /**
     * The three lists have no initializer and stay null until set, so callers must check for null
     * before iterating. Serializing this bean also serializes every element of a non-null list,
     * which is why each nested element class implements Serializable.
     */
    private List<Media> MEDIA;
    private List<Praise> PRAISE;
    private List<Comment> COMMENT;


    public int getFK_CLASSDYNAMICID() {
        return FK_CLASSDYNAMICID;
    }

    public void setFK_CLASSDYNAMICID(int FK_CLASSDYNAMICID) {
        this.FK_CLASSDYNAMICID = FK_CLASSDYNAMICID;
    }

    public int getFK_CLASSID() {
        return FK_CLASSID;
    }

    public void setFK_CLASSID(int FK_CLASSID) {
        this.FK_CLASSID = FK_CLASSID;
    }

    public int getFK_USERID() {
        return FK_USERID;
    }

    public void setFK_USERID(int FK_USERID) {
        this.FK_USERID = FK_USERID;
    }

    public String getUSERNAME() {
        return USERNAME;
    }

    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }

    public String getPHOTOURL() {
        return PHOTOURL;
    }

    public void setPHOTOURL(String PHOTOURL) {
        this.PHOTOURL = PHOTOURL;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public void setCONTENT(String CONTENT) {
        this.CONTENT = CONTENT;
    }

    public String getPUBLISHTIME() {
        return PUBLISHTIME;
    }

    public void setPUBLISHTIME(String PUBLISHTIME) {
        this.PUBLISHTIME = PUBLISHTIME;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this bean.
     */
    public List<Media> getMEDIA() {
        return MEDIA;
    }

    /**
     * Keeps the caller's list reference as is; later changes the caller makes to that list show up
     * here.
     */
    public void setMEDIA(List<Media> MEDIA) {
        this.MEDIA = MEDIA;
    }

    public List<Praise> getPRAISE() {
        return PRAISE;
    }

    public void setPRAISE(List<Praise> PRAISE) {
        this.PRAISE = PRAISE;
    }

    public List<Comment> getCOMMENT() {
        return COMMENT;
    }

    public void setCOMMENT(List<Comment> COMMENT) {
        this.COMMENT = COMMENT;
    }


    /**
     * Being static, it can be created and serialized without an outer bean. MEDIATYPE is a raw int
     * with no named values in this class. Each of the three URL strings is set on its own, and any
     * of them may be null.
     */
    public static class Media implements Serializable {
        private int MEDIATYPE;
        private String MEDIAURL;
        private String BIGMEDIAURL;
        private String SMALLMEDIAURL;

        public int getMEDIATYPE() {
            return MEDIATYPE;
        }

        public void setMEDIATYPE(int MEDIATYPE) {
            this.MEDIATYPE = MEDIATYPE;
        }

        public String getMEDIAURL() {
            return MEDIAURL;
        }

        public void setMEDIAURL(String MEDIAURL) {
            this.MEDIAURL = MEDIAURL;
        }

        public String getBIGMEDIAURL() {
            return BIGMEDIAURL;
        }

        public void setBIGMEDIAURL(String BIGMEDIAURL) {
            this.BIGMEDIAURL = BIGMEDIAURL;
        }

        public String getSMALLMEDIAURL() {
            return SMALLMEDIAURL;
        }

        public void setSMALLMEDIAURL(String SMALLMEDIAURL) {
            this.SMALLMEDIAURL = SMALLMEDIAURL;
        }
    }

    /**
     * 点赞
     */
    public static class Praise implements Serializable {
        /**
         * There is no praise id, so two entries with the same FK_USERID are neither merged nor
         * rejected by this class.
         */
        private int FK_USERID;
        private String USERNAME;
        private String PHOTOURL;

        public int getFK_USERID() {
            return FK_USERID;
        }

        public void setFK_USERID(int FK_USERID) {
            this.FK_USERID = FK_USERID;
        }

        public String getUSERNAME() {
            return USERNAME;
        }

        public void setUSERNAME(String USERNAME) {
            this.USERNAME = USERNAME;
        }

        public String getPHOTOURL() {
            return PHOTOURL;
        }

        public void setPHOTOURL(String PHOTOURL) {
            this.PHOTOURL = PHOTOURL;
        }


    }

    /**
     * 评论
     */
    public static class Comment implements Serializable {
        private int FK_DYNAMICCOMMENTID;
        /**
         * Repeats the outer bean's post id field by name and type, so a comment carries its post
         * id without a reference to the outer object.
         */
        private int FK_CLASSDYNAMICID;
        private int FK_USERID;
        private String USERNAME;
        private String PHOTOURL;
        private String CONTENT;
        /**
         * Defaults to 0 when not set, the same value an unset FK_DYNAMICCOMMENTID has. This class
         * alone cannot tell "no parent" from an unset field.
         */
        private int FK_PARENTCOMMENTID;

        public int getFK_DYNAMICCOMMENTID() {
            return FK_DYNAMICCOMMENTID;
        }

        public void setFK_DYNAMICCOMMENTID(int FK_DYNAMICCOMMENTID) {
            this.FK_DYNAMICCOMMENTID = FK_DYNAMICCOMMENTID;
        }

        public int getFK_CLASSDYNAMICID() {
            return FK_CLASSDYNAMICID;
        }

        public void setFK_CLASSDYNAMICID(int FK_CLASSDYNAMICID) {
            this.FK_CLASSDYNAMICID = FK_CLASSDYNAMICID;
        }

        public int getFK_USERID() {
            return FK_USERID;
        }

        public void setFK_USERID(int FK_USERID) {
            this.FK_USERID = FK_USERID;
        }

        public String getUSERNAME() {
            return USERNAME;
        }

        public void setUSERNAME(String USERNAME) {
            this.USERNAME = USERNAME;
        }

        public String getPHOTOURL() {
            return PHOTOURL;
        }

        public void setPHOTOURL(String PHOTOURL) {
            this.PHOTOURL = PHOTOURL;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public void setCONTENT(String CONTENT) {
            this.CONTENT = CONTENT;
        }

        public int getFK_PARENTCOMMENTID() {
            return FK_PARENTCOMMENTID;
        }

        public void setFK_PARENTCOMMENTID(int FK_PARENTCOMMENTID) {
            this.FK_PARENTCOMMENTID = FK_PARENTCOMMENTID;
        }
    }

}
