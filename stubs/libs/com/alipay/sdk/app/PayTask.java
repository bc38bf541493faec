// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk), which no registry serves: Alipay is not here, so every payment answers unpaid (6001, cancelled).
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** the order parameters of an Alipay H5 cashier URL, "" for any other URL */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();
        return uri.getHost() != null && uri.getHost().endsWith("alipay.com") && query != null ? query : "";
    }

    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        return new H5PayResultModel("6001", "");
    }
}
