/*
 * Holds search results in two lists, matching group members and matching app modules, and defines
 * the types used to show them. SearchType names three kinds of result, and ShowDataBean describes
 * one displayable row with its kind, a slot for a Model, a slot for a member and the keyword
 * searched for. Model carries the menu-entry fields of an app module plus an ordering code. Both
 * result lists start null until set.
 */
package com.garnovo.parent.study.bean;

import com.garnovo.parent.contacts.bean.ContactGroupChildDataBean;

import java.io.Serializable;
import java.util.List;

/**
 * Description:搜索实体类
 */
public class SearchBean implements Serializable {

    private List<ContactGroupChildDataBean> GROUPMEMEBERS;

    private List<Model> MODEL;

    public enum SearchType {
        APP_MODEL, GROUP_MEMBER,SEARCH_RESOURCE
    }

    /**
     * Description：搜索结果显示数据实体
     */
    public static class ShowDataBean implements Serializable {

        /**
         * Nothing in ShowDataBean checks this value against which of model or member is filled, so
         * the code that builds a row must keep the type and the filled slot in step.
         */
        private SearchType type; // 搜索类型
        private Model model;
        private ContactGroupChildDataBean member;
        private String searchKeyWord;

        public SearchType getType() {
            return type;
        }

        public void setType(SearchType type) {
            this.type = type;
        }

        public Model getModel() {
            return model;
        }

        public void setModel(Model model) {
            this.model = model;
        }

        public ContactGroupChildDataBean getMember() {
            return member;
        }

        public void setMember(ContactGroupChildDataBean member) {
            this.member = member;
        }

        public String getSearchKeyWord() {
            return searchKeyWord;
        }

        public void setSearchKeyWord(String searchKeyWord) {
            this.searchKeyWord = searchKeyWord;
        }
    }

    public List<Model> getMODEL() {
        return MODEL;
    }

    public void setMODEL(List<Model> MODEL) {
        this.MODEL = MODEL;
    }

    public List<ContactGroupChildDataBean> getGROUPMEMEBERS() {
        return GROUPMEMEBERS;
    }

    public void setGROUPMEMEBERS(List<ContactGroupChildDataBean> GROUPMEMEBERS) {
        this.GROUPMEMEBERS = GROUPMEMEBERS;
    }

    /**
     * A static nested class, so Model objects can be created without an enclosing SearchBean; its
     * fields mirror MainMenuBean's with ORDERCODE added, and none has a default, so ints start at
     * 0 and strings at null.
     */
    public static class Model implements Serializable {

        private int APPCODE;
        private String APPNAME;
        private String APP_URL;
        private String ICON;
        private int ISTATIC;
        private int ORDERCODE;

        public int getAPPCODE() {
            return APPCODE;
        }

        public void setAPPCODE(int APPCODE) {
            this.APPCODE = APPCODE;
        }

        public String getAPPNAME() {
            return APPNAME;
        }

        public void setAPPNAME(String APPNAME) {
            this.APPNAME = APPNAME;
        }

        public String getAPP_URL() {
            return APP_URL;
        }

        public void setAPP_URL(String APP_URL) {
            this.APP_URL = APP_URL;
        }

        public String getICON() {
            return ICON;
        }

        public void setICON(String ICON) {
            this.ICON = ICON;
        }

        public int getISTATIC() {
            return ISTATIC;
        }

        public void setISTATIC(int ISTATIC) {
            this.ISTATIC = ISTATIC;
        }

        public int getORDERCODE() {
            return ORDERCODE;
        }

        public void setORDERCODE(int ORDERCODE) {
            this.ORDERCODE = ORDERCODE;
        }

    }


}
