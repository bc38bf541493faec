/*
 * Carries a topic article list result as two lists of the same Article type, one named for
 * carousel images and one for articles. Each Article holds a title, organisation name, creation
 * time string, photo URL and integer id. ArticleAdapter reads the title, time, organisation and
 * photo URL of an Article to fill one row, and TopicArticleListResponse uses this class as its
 * payload.
 */
package com.garnovo.parent.education_dynamics.bean;

import java.io.Serializable;
import java.util.List;

public class TopicArticleListBean implements Serializable {

    private List<Article> CAROUSEIMG;
    private List<Article> ARTICLE;

    public List<Article> getCAROUSEIMG() {
        return CAROUSEIMG;
    }

    public void setCAROUSEIMG(List<Article> CAROUSEIMG) {
        this.CAROUSEIMG = CAROUSEIMG;
    }

    public List<Article> getARTICLE() {
        return ARTICLE;
    }

    public void setARTICLE(List<Article> ARTICLE) {
        this.ARTICLE = ARTICLE;
    }

    /**
     * Static, so an Article can be created and serialized on its own without an enclosing
     * TopicArticleListBean instance.
     */
    public static class Article implements Serializable {

        /**
         * Stored as text and shown unparsed by ArticleAdapter.
         */
        private String CREATETIME;
        private String ORGNAME;
        /**
         * A primitive int, so an id that was never set reads as 0 rather than null.
         */
        private int EDUCATIONARTICLEID;
        private String PHOTOURL;
        private String TITLE;


        public String getCREATETIME() {
            return CREATETIME;
        }

        public void setCREATETIME(String CREATETIME) {
            this.CREATETIME = CREATETIME;
        }

        public String getORGNAME() {
            return ORGNAME;
        }

        public void setORGNAME(String ORGNAME) {
            this.ORGNAME = ORGNAME;
        }

        public int getEDUCATIONARTICLEID() {
            return EDUCATIONARTICLEID;
        }

        public void setEDUCATIONARTICLEID(int EDUCATIONARTICLEID) {
            this.EDUCATIONARTICLEID = EDUCATIONARTICLEID;
        }

        public String getPHOTOURL() {
            return PHOTOURL;
        }

        public void setPHOTOURL(String PHOTOURL) {
            this.PHOTOURL = PHOTOURL;
        }

        public String getTITLE() {
            return TITLE;
        }

        public void setTITLE(String TITLE) {
            this.TITLE = TITLE;
        }
    }
}
