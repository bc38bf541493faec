/*
 * Read-only parameters for a WeChat Pay request, with every value kept as a string, including the
 * timestamp.
 */
package com.garnovo.parent.find.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 网页调起微信支付时传入的参数，支付结束后带orderId回到resultUrl
 */
public class WeiXinPayEntity {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * Java cannot name a field package, so Gson's SerializedName maps the JSON key package onto
     * packageValue.
     */
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    /**
     * Kept as a String, so the value is passed on exactly as received, with no numeric parsing.
     */
    private String timestamp;
    private String sign;
    private String orderId;
    private String resultUrl;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getResultUrl() {
        return resultUrl;
    }
}
