/*
 * Serializable record for one contact in a contact group, holding user and class IDs, account,
 * profile and staff details, a numeric INTEGRATION value and a selection flag. Numeric fields
 * start at -1 and text fields at empty strings, so a value that was never set reads as -1 or "".
 * Getters and setters pass values through unchanged, and serialization writes out the whole
 * object, including the selection flag.
 */
package com.garnovo.parent.contacts.bean;

import java.io.Serializable;

public class ContactGroupChildDataBean implements Serializable {

    /**
     * FK_USERID, USERTYPE, FK_CLASSID and GENDER all default to -1, so a value that was never set
     * differs from a real zero.
     */
    private int FK_USERID = -1;// 用户ID
    private int USERTYPE = -1;// 用户类型
    private String ACCOUNTNAME = "";// 账号
    private String PHOTOURL = "";// 用户头像
    /**
     * Stored as a double with a default of -1, so fractional values are kept; nothing in this
     * class limits its range.
     */
    private double INTEGRATION = -1;
    private int FK_CLASSID = -1;// 班级ID
    private String CLASSNAME = "";// 班级名称
    private String NAME = "";// 姓名
    private String CODE = "";// 编码
    private String PHONE = "";// 联系电话
    private int GENDER = -1;// 性别
    /**
     * BIRTHDAY and ENROLLTIME are plain strings, stored without parsing or format checks.
     */
    private String BIRTHDAY = "";// 出生日期
    private String ADDRESS = "";// 地址
    private String ENROLLTIME = "";// 入职时间
    private String GRADUATEDSCHOOL = "";// 毕业学校
    private String PASSWROD = "";// 密码
    /**
     * GRADUATIONSCHOOL is a separate field from GRADUATEDSCHOOL; each has its own accessors, and
     * setting one leaves the other unchanged.
     */
    private String GRADUATIONSCHOOL = "";
    private String RECORDSCHOOLING = "";// 学历
    private String THETITLE = "";// 职称
    private String OFSCHOOLAGE = "";// 教龄
    /**
     * This field is public and is also reached through isSelected() and setSelected(), so both
     * routes read and write the same flag; it is not transient, so the selection survives
     * serialization.
     */
    public boolean isSelected = false;

    public int getFK_USERID() {
        return FK_USERID;
    }

    public void setFK_USERID(int fK_USERID) {
        FK_USERID = fK_USERID;
    }

    public String getACCOUNTNAME() {
        return ACCOUNTNAME;
    }

    public void setACCOUNTNAME(String aCCOUNTNAME) {
        ACCOUNTNAME = aCCOUNTNAME;
    }

    public String getPHOTOURL() {
        return PHOTOURL;
    }

    public void setPHOTOURL(String pHOTOURL) {
        PHOTOURL = pHOTOURL;
    }

    public double getINTEGRATION() {
        return INTEGRATION;
    }

    public void setINTEGRATION(double iNTEGRATION) {
        INTEGRATION = iNTEGRATION;
    }

    public int getFK_CLASSID() {
        return FK_CLASSID;
    }

    public void setFK_CLASSID(int fK_CLASSID) {
        FK_CLASSID = fK_CLASSID;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String nAME) {
        NAME = nAME;
    }

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String cODE) {
        CODE = cODE;
    }

    public String getPHONE() {
        return PHONE;
    }

    public void setPHONE(String pHONE) {
        PHONE = pHONE;
    }

    /**
     * GENDER is a plain int with a default of -1, and this class does not map its values to any
     * meaning.
     */
    public int getGENDER() {
        return GENDER;
    }

    public void setGENDER(int gENDER) {
        GENDER = gENDER;
    }

    public String getBIRTHDAY() {
        return BIRTHDAY;
    }

    public void setBIRTHDAY(String bIRTHDAY) {
        BIRTHDAY = bIRTHDAY;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String aDDRESS) {
        ADDRESS = aDDRESS;
    }

    public String getENROLLTIME() {
        return ENROLLTIME;
    }

    public void setENROLLTIME(String eNROLLTIME) {
        ENROLLTIME = eNROLLTIME;
    }

    public String getGRADUATEDSCHOOL() {
        return GRADUATEDSCHOOL;
    }

    public void setGRADUATEDSCHOOL(String gRADUATEDSCHOOL) {
        GRADUATEDSCHOOL = gRADUATEDSCHOOL;
    }

    public String getPASSWROD() {
        return PASSWROD;
    }

    public void setPASSWROD(String pASSWROD) {
        PASSWROD = pASSWROD;
    }

    public String getGRADUATIONSCHOOL() {
        return GRADUATIONSCHOOL;
    }

    public void setGRADUATIONSCHOOL(String gRADUATIONSCHOOL) {
        GRADUATIONSCHOOL = gRADUATIONSCHOOL;
    }

    public String getRECORDSCHOOLING() {
        return RECORDSCHOOLING;
    }

    public void setRECORDSCHOOLING(String rECORDSCHOOLING) {
        RECORDSCHOOLING = rECORDSCHOOLING;
    }

    public String getTHETITLE() {
        return THETITLE;
    }

    public void setTHETITLE(String tHETITLE) {
        THETITLE = tHETITLE;
    }

    public String getOFSCHOOLAGE() {
        return OFSCHOOLAGE;
    }

    public void setOFSCHOOLAGE(String oFSCHOOLAGE) {
        OFSCHOOLAGE = oFSCHOOLAGE;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Changes only this contact's flag; ContactGroupDataBean keeps its own separate isSelected
     * field, and nothing here links the two.
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getCLASSNAME() {
        return CLASSNAME;
    }

    public void setCLASSNAME(String cLASSNAME) {
        CLASSNAME = cLASSNAME;
    }

    public int getUSERTYPE() {
        return USERTYPE;
    }

    public void setUSERTYPE(int uSERTYPE) {
        USERTYPE = uSERTYPE;
    }

}
