// Stand-in for the Alipay SDK's H5PayResultModel (com.alipay.sdk), which no registry serves: the result that PayTask.h5Pay answers.
package com.alipay.sdk.util;

public class H5PayResultModel {
    private final String resultCode;
    private final String returnUrl;

    public H5PayResultModel(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }

    /** 9000 paid; anything else is not */
    public String getResultCode() {
        return resultCode;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
