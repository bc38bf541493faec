/*
 * Holds one article's detail data as four plain Serializable string fields: title, summary text,
 * photo URL and detail URL, each with a getter and a setter. ArtcleDetailsResponse uses this class
 * as its payload type, and every field stays null until it is set.
 */
package com.garnovo.parent.education_dynamics.bean;

import java.io.Serializable;

public class ArtcleDetailsBean implements Serializable{

    private String DETAILURL;
    private String PHOTOURL;
    private String RESUME;
    private String TITLE;

    public String getDETAILURL() {
        return DETAILURL;
    }

    public void setDETAILURL(String DETAILURL) {
        this.DETAILURL = DETAILURL;
    }

    public String getRESUME() {
        return RESUME;
    }

    public void setRESUME(String RESUME) {
        this.RESUME = RESUME;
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
