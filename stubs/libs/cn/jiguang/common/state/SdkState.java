// Stand-in for the JPush SDK's internal cn.jiguang.common.state (not served by any registry): the SDK is ready once JPushInterface.init
// has given it its registration id, which is the client id of the reports.
package cn.jiguang.common.state;

public class SdkState {

    private static volatile String clientId;

    public static void setClientId(String id) {
        clientId = id;
    }

    public static boolean isReady() {
        return clientId != null;
    }

    public static String getClientId() {
        return clientId;
    }
}
